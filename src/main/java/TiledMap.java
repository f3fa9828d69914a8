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

	public TiledMap(String s, String path, int width, int height) 
	{
		tileImage = BatsmanSprite.loadImage(s);
		backgroundImage = BatsmanSprite.loadImage(path);
		tileImage.getHeight();
		// Tiles are 34 pixels square. Tile index n sits at column n % columns and row n / columns
		// of the tile image.
		columns = tileImage.getWidth() / 34;
		scrollX = 0;
		scrollY = 0;
 	}

	public final void setScroll(int i, int j) {
		scrollX = i;
		scrollY = j;
	}

	public final void draw(Graphics g, int[][] array, int i, int j) {
		int xstart = scrollX;
		int ystart = scrollY;
		int clipx = g.getClipX();
		int clipy = g.getClipY();
		int clipw = g.getClipWidth();
		int cliph = g.getClipHeight();
		imageWidth = backgroundImage.getWidth();
		imageHeight = backgroundImage.getHeight();

		// A negative scroll is raised by whole image heights. Drawing starts one image earlier so
		// the top edge of the 240x320 screen is covered.
		for (; ystart < 0; ystart += imageHeight){};

		for (int y = ystart - imageHeight; y < 320; y += imageHeight) {
			for (; xstart < 0; xstart += imageWidth){};

			for (int x = xstart - imageWidth; x < 240; x += imageWidth) {
				g.drawImage(backgroundImage, x, y, 0x14);
			}
			xstart = scrollX;
		}

		for (int i2 = 0; i2 < array.length; i2++) {
			// Rows and columns wholly off screen are skipped, and the loop stops once past the
			// bottom or right edge.
			if (i2 * tileHeight + scrollY + tileHeight < 0) {
				continue;
			}
			if (i2 * tileHeight + scrollY > 320) {
				break;
			}
			for (int j2 = 0; j2 < array[0].length; j2++) {
				if (j2 * tileWidth + scrollX + tileWidth < 0) {
					continue;
				}
				if (j2 * tileWidth + scrollX > 240) {
					break;
				}
				// Clipping to one cell lets the whole tile image be drawn shifted so only the
				// chosen tile shows. Example: 4 columns and index 6 shift it 68 left and 34 up.
				g.setClip(j2 * tileWidth + scrollX, i2 * tileHeight + scrollY, tileWidth, tileHeight);
				// tiles in the central half of the map are not drawn
				if (j2 > array[0].length / 4 && j2 < 3 * array[0].length / 4 && i2 > array.length / 4 && i2 < 3 * array.length / 4) {
					continue;
				}
				int i1 = array[i2][j2] % columns;
				int k = array[i2][j2] / columns;
				// Negative indices, such as -1 from loadMap, are empty cells.
				if (array[i2][j2] >= 0) {
					g.drawImage(tileImage, j2 * tileWidth + scrollX - i1 * tileWidth, i2 * tileHeight + scrollY - k * tileWidth, 0x14);
				}
			}
		}

		// Restores the caller's clip after the per-tile clips.
		g.setClip(clipx, clipy, clipw, cliph);
	}

}
