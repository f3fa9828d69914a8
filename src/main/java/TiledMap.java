/*
 * Draws a 240 by 320 screen: first a wrapping background image, then a grid of 34-pixel tiles cut
 * from one tile sheet. setScroll sets the pixel offset that draw adds to every position.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TiledMap {
	private Image tileImage;
	private Image backgroundImage;
	private int tileWidth = 34;
	private int tileHeight = 34;
	private int scrollX, scrollY;
	private int columns;
	private int imageWidth, imageHeight;

	public TiledMap(String tilePath, String backgroundPath, int width, int height) 
	{
		tileImage = BatsmanSprite.loadImage(tilePath);
		backgroundImage = BatsmanSprite.loadImage(backgroundPath);
		columns = tileImage.getWidth() / tileWidth;
		scrollX = 0;
		scrollY = 0;
 	}

	public final void setScroll(int i, int j) {
		scrollX = i;
		scrollY = j;
	}

	public final void draw(Graphics g, int[][] map, int i, int j) {
		int xstart = scrollX;
		int ystart = scrollY;
		int clipx = g.getClipX();
		int clipy = g.getClipY();
		int clipw = g.getClipWidth();
		int cliph = g.getClipHeight();
		imageWidth = backgroundImage.getWidth();
		imageHeight = backgroundImage.getHeight();

		// A negative offset is raised by whole image heights, and drawing starts one image earlier
		// to cover the top edge. For example, scrollY -50 with height 120 gives ystart 70 and a
		// first y of -50.
		for (; ystart < 0; ystart += imageHeight){};

		for (int y = ystart - imageHeight; y < 320; y += imageHeight) {
			for (; xstart < 0; xstart += imageWidth){};

			for (int x = xstart - imageWidth; x < 240; x += imageWidth) {
				g.drawImage(backgroundImage, x, y, Graphics.TOP | Graphics.LEFT);
			}
			xstart = scrollX;
		}

		for (int row = 0; row < map.length; row++) {
			// Rows and columns wholly off screen are skipped, and the first ones past the screen
			// end the loop.
			if (row * tileHeight + scrollY + tileHeight < 0) {
				continue;
			}
			if (row * tileHeight + scrollY > 320) {
				break;
			}
			for (int col = 0; col < map[0].length; col++) {
				if (col * tileWidth + scrollX + tileWidth < 0) {
					continue;
				}
				if (col * tileWidth + scrollX > 240) {
					break;
				}
				g.setClip(col * tileWidth + scrollX, row * tileHeight + scrollY, tileWidth, tileHeight);
				// tiles in the central half of the map are not drawn
				if (col > map[0].length / 4 && col < 3 * map[0].length / 4 && row > map.length / 4 && row < 3 * map.length / 4) {
					continue;
				}
				// The value picks a sheet cell left to right, top to bottom. The whole sheet is
				// drawn shifted so that cell lands in the clip: 7 with 5 columns gives column 2,
				// row 1 and a shift of 68, 34. Negative values draw nothing.
				int tileCol = map[row][col] % columns;
				int tileRow = map[row][col] / columns;
				if (map[row][col] >= 0) {
					g.drawImage(tileImage, col * tileWidth + scrollX - tileCol * tileWidth, row * tileHeight + scrollY - tileRow * tileWidth, Graphics.TOP | Graphics.LEFT);
				}
			}
		}

		g.setClip(clipx, clipy, clipw, cliph);
	}

}
