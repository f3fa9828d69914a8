import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CricketGame2
{

    private boolean        isBallLive, isBatsmanRunning;
    private boolean        isFiveWickets;
    private Bowler         batterHud;
    private BatsmanSprite  ball3;

    private WicketKeeper   backgroundLayer;

    private BatsmanSprite2 batsmanSprite;

    public static int      gameMode      = 1;

    private byte                       phase              = -1;
    private static boolean      enabled                = false;

    private int                        distance;

    private PlayerProfile[] allPlayers;
    private Fielder[]            bowlers;
    // celebration
    private boolean                    isFifty;
    private boolean                    isCentury;

    private boolean                    isFastest;
    private int                        pendingNextState = -1;
    private byte                       frameCounter;

    private SpriteSheet menuPanel,eventSprites;

    private static int                 lastKeyCode        = 0;

    private String                     celebrationText;

    private byte                       inningsTimer;
    private String            message;
    public static Image                patchImage;
    private Image                      finalImage;
    // milestone tallies: [0] centuries, [1] fifties, [5] five-wicket hauls
    private short[] milestoneCounts;
    private boolean batting = true;
    public int                         state              = -1;

    private void paintScoreMeter(Graphics g) {
		// A phase of -1 means no celebration or overlay is active, so nothing is drawn at all, not
		// even the field.
		if (this.phase == -1) {

			return;
		} else {
			this.drawField(g);
			// The overlay is only drawn while the innings timer is below 40. After that only the
			// field remains.
			if (this.inningsTimer < 40) {
				int[] r;
				int dy;
				CricketGame2 self;
				if (this.isBallLive) {
					self = this;
					r = self.eventSprites.getFrameBounds(4);
					// This is the vertical centre of frame 4. For example, r[1]=40 and r[3]=20
					// give dy=50.
					dy = r[1] + (r[3] >> 1);
					GameCanvas.whiteFont.setColor(0);
					// the distance banner blinks: shown only in these timer windows
					if (self.inningsTimer >= 5
							&& (self.inningsTimer <= 15 || self.inningsTimer >= 20)
							&& self.inningsTimer <= 25) {
						// The banner text shows when the timer is in 5–15 or 20–25. Outside those
						// windows frame 4 is drawn instead.
						self.eventSprites.drawFrame(g, 18, 0, 0);
						GameCanvas.whiteFont.drawString(
								g,
								(new StringBuffer()).append("Distance : ")
										.append(self.distance)
										.append(" METERS").toString(), 120, dy,
								3);
					} else {
						self.eventSprites.drawFrame(g, 4, 0, 0);
					}

					self.menuPanel.drawFrame(g, 0, 0, 0);
					self.menuPanel.drawFrame(g, 1, 0, 0);
					self.menuPanel.drawFrame(g, 2, 0, 0);
					self.menuPanel.drawFrame(g, 3, 0, 0);
					int meterValue = lastKeyCode;
					int[] labelRect = self.menuPanel.getFrameBounds(0);
					int[] hundredsRect = self.menuPanel.getFrameBounds(1);
					int[] tensRect = self.menuPanel.getFrameBounds(2);
					int[] unitsRect = self.menuPanel.getFrameBounds(3);
					GameCanvas.whiteFont.drawStringInWidth(g, "Sixometer", labelRect[0]
							+ (labelRect[2] >> 1), labelRect[1] + (labelRect[3] >> 1), 3,
							labelRect[2]);
					GameCanvas.whiteFont.setColor(1);
					// meter value drawn one digit per box
					GameCanvas.whiteFont.drawStringInWidth(
							g,
							(new StringBuffer()).append("").append(meterValue / 100)
									.toString(), hundredsRect[0] + (hundredsRect[2] >> 1),
							hundredsRect[1] + (hundredsRect[3] >> 1), 3, hundredsRect[2]);
					// The value is split into one digit per box. For example, 347 draws 3, 4 and
					// 7.
					int lastTwoDigits = meterValue % 100;
					GameCanvas.whiteFont.drawStringInWidth(
							g,
							(new StringBuffer()).append("").append(lastTwoDigits / 10)
									.toString(), tensRect[0] + (tensRect[2] >> 1),
							tensRect[1] + (tensRect[3] >> 1), 3, tensRect[2]);
					GameCanvas.whiteFont.drawStringInWidth(
							g,
							(new StringBuffer()).append("").append(lastTwoDigits % 10)
									.toString(), unitsRect[0] + (unitsRect[2] >> 1),
							unitsRect[1] + (unitsRect[3] >> 1), 3, unitsRect[2]);
					if (self.batting) {
						self.paintTitle(g);
					}
				}

				// This is checked separately from isBallLive, so the running frame can draw over
				// the distance overlay in the same frame.
				if (this.isBatsmanRunning) {
					this.eventSprites.getFrameBounds(3);
					this.eventSprites.drawFrame(g, 3, 0, 0);
					if (this.batting) {
						this.paintTitle(g);
					}
				}

			}
		}
	}

    /**
     * Only one milestone is celebrated, checked in order: fifty, then century, then five wickets.
     * Fifty and century tallies are incremented here.
     */
    private void startCelebration() {
		this.finalImage = BatsmanSprite.loadImage("/shield.png");
		this.celebrationText = null;
		if (this.isFifty) {
			int[] parseInt = { Integer.parseInt((new StringBuffer()).append("")
					.append(this.milestoneCounts[1]).toString()) };
			if (this.isFastest) {
				this.celebrationText = "You have Scored Fastest Fifty";
			} else {
				// This shows the count before the increment, plus one. A stored 2 displays as 3.
				this.celebrationText = (new StringBuffer())
						.append("You have Scored ")
						.append(parseInt[0] + 1).append("Fifty").toString();
			}

			this.milestoneCounts[1] = (short) (this.milestoneCounts[1] + 1);
		} else if (this.isCentury) {
			int[] parseInt = { Integer.parseInt((new StringBuffer()).append("")
					.append(this.milestoneCounts[0]).toString()) };
			if (this.isFastest) {
				this.celebrationText = "You have Scored Fastest Century";
			} else {
				this.celebrationText = (new StringBuffer())
						.append("You have Scored ")
						.append(parseInt[0] + 1).append("Century").toString();
			}

			this.milestoneCounts[0] = (short) (this.milestoneCounts[0] + 1);
		} else if (this.isFiveWickets) {
			int[] parseInt = { Integer.parseInt((new StringBuffer()).append("")
					.append(this.milestoneCounts[5]).toString()) };
			this.celebrationText = (new StringBuffer()).append(parseInt[0])
					.append(" Times you have taken 5 Wicket").toString();
		}

		// The phase advances first. With no text, it is reset to -1 and control passes to
		// pendingNextState.
		++this.phase;
		if (this.celebrationText == null) {
			this.clearCelebration();
			this.phase = -1;
			this.state = this.pendingNextState;
		}

	}

    private void clearCelebration() {
        finalImage   = null;
        celebrationText = null;

    }

    /**
     * Layers are drawn back to front, with the panel and prompt on top.
     */
    private void paintCelebration(final Graphics g) {
		if (this.phase != -1 && this.celebrationText != null) {

			// The values are x, y, width and height. 60 + 120/2 centres the panel on x=120.
			int[] panelRect = new int[] { 60, 200, 120, 60 };
			String prompt;
			int[] promptRect;
			this.paintOverlay(g);
			this.backgroundLayer.drawShadow(g);
			this.ball3.render(g);
			this.batsmanSprite.render(g);
			this.batterHud.render(g);
			this.paintShadow(g);
			this.paintBall(g);
			GameCanvas.whiteFont.setColor(1);
			if (this.isCentury) {
				this.eventSprites.drawFrame(g, 16, 0, 0);
			} else if (this.isFifty) {
				this.eventSprites.drawFrame(g, 15, 0, 0);
			} else if (this.isFiveWickets) {
				GameCanvas.smallFont.drawString(g, "5 Wickets", 120, 145, 33);
			}

			GameUtil.drawPatch(g, panelRect, patchImage);
			g.drawImage(this.finalImage, 120, 230, 3);
			prompt = "Press 5 To Continue";
			// blinking prompt
			if (this.frameCounter % 5 < 3) {
				// The patch is centred on x=120 with 5 pixels of padding on each side. Its bottom
				// edge sits at y=320, matching the BOTTOM|HCENTER anchor (33) of the text.
				promptRect = new int[] {
						120 - GameCanvas.smallFont.stringWidth(prompt) / 2 - 5,
						320 - GameCanvas.smallFont.getHeight(),
						GameCanvas.smallFont.stringWidth(prompt) + 10,
						GameCanvas.smallFont.getHeight() };
				GameUtil.drawPatch(g, promptRect, patchImage);
				GameCanvas.smallFont.setColor(0);
				GameCanvas.smallFont.drawString(g, prompt, 120, 320, 33);
			}
			return;
		}
	}
    
}
