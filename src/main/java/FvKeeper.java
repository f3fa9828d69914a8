/*
 * Holds the keeper's fixed position and current animation on a recolored sprite sheet. The sheet
 * is static, so each new instance replaces the one all instances share, and setFrame resets
 * animations only on a change.
 */
import javax.microedition.lcdui.Image;

public final class FvKeeper {
	int posX = 703, posY = 356;
	static SpriteSheet sprite;
	public int frame;

	public FvKeeper(int i, int j, int side) {
		int[] colors = MatchScreen.getSecondaryColors();
		Image keeperimg = BatsmanSprite.loadImage("/fv_keeper.png");
		keeperimg = BatsmanSprite.recolorImage(keeperimg, MatchScreen.palette, colors);
		sprite = new SpriteSheet(keeperimg, "/fv_wk.bin");
		sprite.load();
		frame = 0;
	}

	

	public final void setFrame(int frame) {
		if (frame != this.frame) {
			sprite.resetFrame(this.frame);
			this.frame = frame;
			sprite.resetFrame(this.frame);
		}
	}

}
