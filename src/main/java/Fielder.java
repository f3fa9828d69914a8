/*
 * Represents one fielder that walks toward a target on a grid of 34-pixel cells and plays
 * recolored sprite animations. moveToward moves by the current per-axis step, then calls
 * computeStep to size the next one. updateAnimation and isActionFrame let callers detect when an
 * animation reaches its key sub-frame. The sprite sheet is static, so all fielders share the one
 * built last.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Fielder {
	public int posX, posY;
	private int originX, originY;
	private int speed = 7;
	/**
	 * Both steps start at 0, so the first moveToward call only computes a step and does not move.
	 */
	private int stepX = 0, stepY = 0;
	/**
	 * Shared by every instance; each constructor replaces it with a freshly loaded sheet.
	 */
	static SpriteSheet sprite;
	public int frame;
	
	public Fielder(int sx, int sy, int side) {
		posX = sx;
		originX = sx;
		posY = sy;
		originY = sy;

		int[] colors = MatchScreen.getSecondaryColors();
		Image fieldersimg = BatsmanSprite.loadImage("/fielder.png");
		fieldersimg = BatsmanSprite.recolorImage(fieldersimg, MatchScreen.palette, colors);

		sprite = null;
		sprite = new SpriteSheet(fieldersimg, "/fielder.bin");
		sprite.load();
		frame = 0;
	
	}
	
	public final void setFrame(int frame) {
		// Both animations are reset only on a real change, so setting the same animation again
		// does not restart it.
		if (frame != this.frame) {
			sprite.resetFrame(this.frame);
			this.frame = frame;
			sprite.resetFrame(this.frame);
		}
	}

	public final void resetPosition(int i, int j) {
		originX = i;
		originY = j;
		posX = originX;
		posY = originY;
	}

	/**
	 * True when the current animation is on its key sub-frame: 5 or 7 for animations 16 to 23, and
	 * 4 for animations 8 to 15 and 24 to 31. Any other animation gives false.
	 */
	public final boolean isActionFrame() {
		switch (frame) {
		case 16: // '\020'
			if (sprite.getCurrentFrame(frame) == 5) {
				return true;
			}
			break;
	
		case 17: // '\021'
			if (sprite.getCurrentFrame(frame) == 7) {
				return true;
			}
			break;
	
		case 18: // '\022'
			if (sprite.getCurrentFrame(frame) == 5) {
				return true;
			}
			break;
	
		case 19: // '\023'
			if (sprite.getCurrentFrame(frame) == 5) {
				return true;
			}
			break;
	
		case 20: // '\024'
			if (sprite.getCurrentFrame(frame) == 7) {
				return true;
			}
			break;
	
		case 21: // '\025'
			if (sprite.getCurrentFrame(frame) == 5) {
				return true;
			}
			break;
	
		case 22: // '\026'
			if (sprite.getCurrentFrame(frame) == 5) {
				return true;
			}
			break;
	
		case 23: // '\027'
			if (sprite.getCurrentFrame(frame) == 7) {
				return true;
			}
			break;
		case 8: // '\b'
		case 9: // '\t'
		case 10: // '\n'
		case 11: // '\013'
		case 12: // '\f'
		case 13: // '\r'
		case 14: // '\016'
		case 15: // '\017'
		case 24: // '\030'
			if (sprite.getCurrentFrame(frame) == 4) {
				return true;
			}
			break;
	
		case 25: // '\031'
			if (sprite.getCurrentFrame(frame) == 4) {
				return true;
			}
			break;
	
		case 26: // '\032'
			if (sprite.getCurrentFrame(frame) == 4) {
				return true;
			}
			break;
	
		case 27: // '\033'
			if (sprite.getCurrentFrame(frame) == 4) {
				return true;
			}
			break;
	
		case 28: // '\034'
			if (sprite.getCurrentFrame(frame) == 4) {
				return true;
			}
			break;
	
		case 29: // '\035'
			if (sprite.getCurrentFrame(frame) == 4) {
				return true;
			}
			break;
	
		case 30: // '\036'
			if (sprite.getCurrentFrame(frame) == 4) {
				return true;
			}
			break;
	
		case 31: // '\037'
			if (sprite.getCurrentFrame(frame) == 4) {
				return true;
			}
			break;
		}
		return false;
	}

	public final boolean updateAnimation() {
		// -1 means no animation. Animations 8 to 31 return advanceFrame's result; all others loop
		// through nextFrame and give true.
		if (frame != -1) {
			if (frame >= 8 && frame <= 31) {
				return sprite.advanceFrame(frame);
			}
			sprite.nextFrame(frame);
		}
		return true;
	}

	public final void draw(Graphics g) {
		sprite.paintAnimation(g, frame, posX, posY);
	}


	public final void moveToward(int tx, int ty) {
		// An axis moves only outside a 5-pixel dead zone around the target, and only when the
		// destination cell holds -1. Rows index by y and columns by x, and the y check uses the x
		// already moved.
		if (posX + stepX < tx - 5) {
			if (CricketGame2.mapCollision[posY / 34][(posX + stepX) / 34] == -1) {
				posX += stepX;
			}
		}
		else if (posX - stepX > tx + 5) {
			if (CricketGame2.mapCollision[posY / 34][(posX - stepX) / 34] == -1) {
				posX -= stepX;
			}
		}
		if (posY + stepY < ty - 5) {
			if (CricketGame2.mapCollision[(posY + stepY) / 34][posX / 34] == -1) {
				posY += stepY;
			}
		}
		else if (posY - stepY > ty + 5) {
			if (CricketGame2.mapCollision[(posY - stepY) / 34][posX / 34] == -1) {
				posY -= stepY;
			}
		}
		computeStep(tx, ty);
	}

	public final void computeStep(int tx, int ty) {
		int dx = Math.abs(posX - tx);
		int dy = Math.abs(posY - ty);
		// The longer axis moves at full speed and the shorter one proportionally plus one: dx=70,
		// dy=35 gives stepX=7, stepY=7*35/70+1=4. Equal distances, including both zero, give 7 on
		// each axis, which avoids dividing by zero.
		if (dx > dy) {
			stepX = speed;
			stepY = speed * dy / dx;
			stepY++;
		}
		else if (dx < dy) {
			stepX = speed * dx / dy;
			stepY = speed;
			stepX++;
		}
		else {
			stepX = speed;
			stepY = speed;
		}
	}

}
