/*
 * Animates the keeper from its own recolored sprite sheet at x 120 and a settable y. setFrame
 * restarts an animation and clears done. isFrameValid advances the animation and stores
 * advanceFrame's result, which isDone then returns.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class WicketKeeper {
	

	SpriteSheet sprite;
	public boolean active = false;
	int frame;
	private int baseX = 120;
	int posY = 50;
	private boolean done = false;
	int offsetX, offsetY;

	public WicketKeeper(int i, int j) {
		int[] colors = MatchScreen.getSecondaryColors();
		Image keeperimg = BatsmanSprite.loadImage("/wicketkeeper.png");
		keeperimg = BatsmanSprite.recolorImage(keeperimg, MatchScreen.palette, colors);
		
		sprite = new SpriteSheet(keeperimg, "/wicketkeeper.bin");
		sprite.load();
		posY = 50;
		baseX = 120;
		setFrame(0);
	}


	
	public final void setPosY(int y) {
		posY = y;
	}
	public final boolean isDone() {
		return done;
	}
	
	public final void setFrame(int frame) {
		this.frame = frame;
		done = false;
		sprite.resetFrame(frame);
	}
	
	public final boolean isFrameValid() {
		done =  sprite.advanceFrame(frame);
		return done;
	}
	
	public final void setActive(boolean b) {
		active = b;
	}
	
	public final boolean isActive() {
		return active;
	}
	
	public final void draw(Graphics g) {
		// Only animation 4 is shifted by offsetX and offsetY.
		if (frame == 4) {
			sprite.paintAnimation(g, frame, baseX + offsetX, posY + offsetY);
		}
		else {
			sprite.paintAnimation(g, frame, baseX, posY);
		}
	}
	
	public final void drawShadow(Graphics g) {
		// The shadow and the overlay are single sheet frames 7 and 8, drawn at the unshifted base
		// position.
		sprite.paintFrame(g, 7, baseX, posY);
	}
	
	public final void drawOverlay(Graphics g) {
		sprite.paintFrame(g, 8, baseX, posY);
	}

}
