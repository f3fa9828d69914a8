import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// J2ME rendering for the cricket match screen.
public final class CricketGame2 {
	private FieldObject ball3;
	private BatsmanSprite batsmanSprite;
	private boolean paused = false;
	private String message;
	static boolean displayControls;
	private MatchScreen fieldRenderer;
	private SpriteSheet fieldSprites;
	private Image runnerImage;
	private PlayerProfile activeBowler;
	public static Image patchImage;
	private int idleFrame = 0;
	private int activeFrame = 0;
	private boolean batting = true;
	public int state = -1;
	private Image ballShadowImage2;
	private boolean bannerShown = false;
	private byte frameCounter;
	private SpriteSheet eventSprites;
	private Image cheerleaderBackground;
	private SpriteSheet animator;
	private int bowlChoiceSaved;
	private int shotMode = 2;
	private int modeCommentary;
	private boolean specialHitting = false;
	private int cameraZoom;
	private int modeSpecial = 2;
	private int frameIndex = modeNormal;
	private boolean freeHit = false;


	private void paintScoreboard(Graphics g) {
		// Pausing hides the scoreboard and the field-placement inset, but the shot/bowl panel
		// below still draws.
		if(!(paused)) {
			if (state < 8) {

				int[] bounds ;
				Game.smallFont.setFrame(0);
				// Overs indicator box
				fieldSprites.paintFrame(g, 30, 120, 0);
				bounds = fieldSprites.getModuleBounds(30);
				// Overs are shown as whole overs plus the balls left over, so 27 balls reads
				// "Overs 4.3".
				Game.smallFont.drawString(g, "Overs " + (fieldRenderer.getBallsFaced(-1) / 6) + "." + (fieldRenderer.getBallsFaced(-1)%6), bounds[0] + 120,
						bounds[1] + (bounds[3] >> 1) -1, Graphics.VCENTER | Graphics.LEFT);

				// target box
				if(MatchScreen.getCurrentSide() != 0) {
					fieldSprites.paintFrame(g, 29, 120, 0);
					Game.smallFont.setFrame(1);
					bounds = fieldSprites.getModuleBounds(29);
	                // The target is side 0's total plus one, so 150 runs shows "Target 151".
	                Game.smallFont.drawString(g, "Target " + (fieldRenderer.getTotalRuns(0) +1), bounds[0] + 120 + (bounds[2] >> 1),
	    					bounds[1] + (bounds[3] >> 1)-1, Graphics.VCENTER | Graphics.HCENTER);
				}
				else {
					Game.smallFont.setFrame(1);
					fieldSprites.paintFrame(g, 29, 120, 0);
					bounds = fieldSprites.getModuleBounds(29);
					Game.smallFont.drawString(g, "1st Innings",  bounds[0] + 120 + (bounds[2] >> 1), bounds[1] + (bounds[3] >> 1)-1, Graphics.VCENTER | Graphics.HCENTER);
				}

				// team name and runs/wickets
				Game.smallFont.setFrame(0);

				fieldSprites.paintFrame(g, 28, 120, 0);
				fieldSprites.paintFrame(g, 66, 120, 0);
				bounds = fieldSprites.getModuleBounds(66);

				int[] bounds2 = fieldSprites.getModuleBounds(28);

				Game.smallFont.drawString(g, " " + fieldRenderer.getTeamName(-1) + ": ", bounds[0] + 120, bounds[1], Graphics.LEFT | Graphics.TOP);
				Game.smallFont.drawString(g," " + fieldRenderer.getTotalRuns(-1) + "/" + fieldRenderer.getWicketCount(-1),
						bounds2[0] + 120, bounds2[1], Graphics.LEFT | Graphics.TOP);
			}

			if (state == 4)
 {
				fieldSprites.paintFrame(g, 1, 120, 0);
			} else if (!(bannerShown)) {
				// Once showWicket or showBoundary sets bannerShown, this inset is hidden until the
				// flag is cleared.
				g.drawImage(ballShadowImage2, 200, 70, Graphics.HCENTER | Graphics.VCENTER);
				if (batting) {
					// The inset is placed at the image's top-left corner, worked out from the
					// centre (200, 70). A 60x40 image gives an origin of (170, 50).
					drawFieldPlacement(g, (200 - (ballShadowImage2.getWidth() >> 1)), 70
							- (ballShadowImage2.getHeight() >> 1), ballShadowImage2.getWidth(), ballShadowImage2.getHeight(), activeFrame);
				} else {
					drawFieldPlacement(g, (200 - (ballShadowImage2.getWidth() >> 1)), 70
							- (ballShadowImage2.getHeight() >> 1), ballShadowImage2.getWidth(), ballShadowImage2.getHeight(), idleFrame);
				}

			}
		}



		if ((state > 5) && (state <= 10)) {
			fieldSprites.paintFrame(g, 63, 35, 90);

			if (batting) {
				// shotMode starts at 2, so this begins at frame 31.
				fieldSprites.paintFrame(g, (31 + shotMode - 2), 35, 90);

				// Commentary frames step by two, so mode 0 gives frame 17 and mode 1 gives frame
				// 19.
				fieldSprites.paintFrame(g, (17 + (modeCommentary << 1)), 35, 90);
			} else {
				if (state > 6) {
					fieldSprites.paintFrame(g, (31 + shotMode - 2), 35, 90);
					fieldSprites.paintAnimation(g, shotMode, 35, 90);
				}

			}
			if (batting) {
				fieldSprites.paintFrame(g, (43 + bowlChoiceSaved), 35, 90);

			} else {
				fieldSprites.paintAnimation(g, 0, 35, 90);
			}
		}

		// blinking "Free Hit" label
		if (!(paused) && freeHit && ((frameCounter % 5) < 3)) {
			Game.smallFont.setFrame(0);
			g.setColor(-13740185);
			// The fill is as wide as " Free Hit " with its padding and ends at x 235, where the
			// right-aligned text also ends.
			g
					.fillRect(235 - Game.smallFont.getStringWidth(" Free Hit "), 49, Game.smallFont
							.getStringWidth(" Free Hit "), Game.smallFont.getHeight() + 2);
			Game.smallFont.drawString(g, "Free Hit ", 235, 50, Graphics.RIGHT | Graphics.TOP);
		}

	}

	private void showWicket(Graphics graphics) {
		bannerShown = true;
		eventSprites.paintFrame(graphics, 11, 0, 0);
	}

	private void showBoundary(Graphics graphics) {
		bannerShown = true;
		eventSprites.paintFrame(graphics, 9, 0, 0);
	}


	private void paintTitle(Graphics g)
	{
		g.drawImage(cheerleaderBackground, 120, 10, Graphics.HCENTER | Graphics.TOP);
		animator.paintAnimation(g, 0, 120, 90);
	}

	private void paintShadow(Graphics g) {
		if (paused) return;
		if (batsmanSprite.getX() > 120) {
			// mirrored when the batsman is on the right half
			g.drawRegion(runnerImage, 0, 0, runnerImage.getWidth(), runnerImage
					.getHeight(), 2, 70, 230, Graphics.HCENTER | Graphics.BOTTOM);
		} else {
			g.drawImage(runnerImage, 170, 230, Graphics.HCENTER | Graphics.BOTTOM);
		}
	}

	private void paintFrameMarker(Graphics g) {
		if (batting) {
			// Only frameIndex 0 and modeSpecial draw a marker, and nextFrame advances the
			// animation before each paint.
			if (frameIndex == 0) {
				fieldSprites.nextFrame(7);
				fieldSprites.paintAnimation(g, 7, 218, 164);
			} else if (frameIndex == modeSpecial) {
				fieldSprites.nextFrame(6);
				fieldSprites.paintAnimation(g, 6, 218, 164);
			}
		}
	}

	private void paintBallMarkers(Graphics g) {
		if (batting) {
			// The marker sits 5 px to the left of the ball for a right-handed bowler and 5 px to
			// the right otherwise. cameraZoom is used as a frame index.
			if (activeBowler.rightHanded) {
				fieldSprites.paintFrame(g, 62, ball3.posX - 5, ball3.posY);
				if (specialHitting) {
					fieldSprites.paintFrame(g, cameraZoom, ball3.posX - 5, ball3.posY);
				}
			} else {
				fieldSprites.paintFrame(g, 62, ball3.posX + 5, ball3.posY);
				if (specialHitting) {
					fieldSprites.paintFrame(g, cameraZoom, ball3.posX + 5, ball3.posY);
				}
			}
		}
	}


}
