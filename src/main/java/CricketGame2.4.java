import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CricketGame2 {

    private Ball ball2;

    private WicketKeeper backgroundLayer;
    private boolean paused = false;
    public static int gameMode = 1;
    private String message;

    private byte phase = -1;

    private static boolean enabled;
    static boolean flag;
    private static boolean isSecondInnings;

    private MatchScreen fieldRenderer;
    private SpriteSheet fieldSprites;
    private SpriteSheet keeperPanel;
    private Image runnerImage;
    private Image cursorImage;

    private PlayerProfile activeBatsman;
    private PlayerProfile activeBowler;
    private PlayerProfile[] batsmenTeam;
    private PlayerProfile[] awaySquad;
    private PlayerProfile[] allPlayers;
    private Fielder[] bowlers;
    private BowlerSprite aimIndicator;
    private FvKeeper ball;
    private FielderSprite[] fieldPlayers;
    private int[][] mapData;
    private TiledMap ballSprite;
    private Image pitchImage;
    private Image grassImage;
    private Image hardImage;
    private Image batImage;
    private Image fieldImage;
    private int cursorX;
    private int cursorY;
    private int cursorPrevX;
    private int cursorPrevY;
    private static Image loadingImage;
    public static Image patchImage;
    private static Image loadingBackground;
    private boolean batting = true;
    public int state = -1;
    private byte frameCounter;
    private SpriteSheet helpPanel;
    private int helpScroll = 0;
    private Image helpImage;
    private Image man1Image;
    private Image cloudImage;
    private Image crowdImage;
    private Image pitchCardImage;
    private int maxSelection;
    private String playerName;
    private int loadIndex = 0;
    private SpriteSheet animator;
    public static boolean dotGiven;
    private boolean bigShot = false;
    private int batsmanX;
    private int batsmanY;
    private boolean isRunAttempted;
    private boolean isCaught;
    private boolean isBallRecorded;
    private byte dismissalState;

    // Direction bit flags: 1 up, 2 down, 4 left, 8 right.
    private static int computeDirection(int fromX, int fromY, int toX, int toY) {
        int dir = 0;
        int absY = Math.abs(toY - fromY);
        int absX = Math.abs(toX - fromX);
        // An axis counts only when its offset times 9/5 beats the other axis's offset, i.e. it is
        // more than about 5/9 of it. From (0,0) to (10,3): 9*3/5 = 5, not above 10, so there is no
        // vertical bit; 9*10/5 = 18 > 3 gives 8, plain right. To (10,10) both pass, giving 10.
        if (9 * (toY - fromY) / 5 > absX) {
            dir = 2;
        } else if (9 * (toY - fromY) / 5 < absX * -1) {
            dir = 1;
        }
        if (9 * (toX - fromX) / 5 > absY) {
            dir |= 8;
        } else if (9 * (toX - fromX) / 5 < absY * -1) {
            dir |= 4;
        }
        return dir;
    }

    public final void paint(Graphics graphics) {
        // Until enabled is set, only the full 240x320 loading screen is drawn and the state is
        // ignored.
        if (!enabled) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, 240, 320);
            graphics.setColor(255, 255, 255);
            GameUtil.drawLoading(graphics, phase, loadingImage, patchImage, loadingBackground);
            graphics.setColor(0, 0, 0);
            return;
        }
        switch (state) {
            case 0:
                drawSubScreen(graphics);
                break;
            case 1:
                drawBattingView(graphics);
                break;
            case 2:
                drawBowlingView(graphics);
                break;
            case 3:
                paintFrame(graphics);
                break;
            case 4:
                paintReplay(graphics);
                break;
            case 5:
                paintBowling(graphics);
                break;
            case 6:
                paintBatting(graphics);
                break;
            case 7:
                drawWicketScreen(graphics);
                break;
            case 8:
                drawBallScreen(graphics);
                break;
            case 9:
                drawFieldScreen(graphics);
                break;
            case 10:
                drawCrowdScreen(graphics);
                break;
            case 11:
                drawKeeperScreen(graphics);
                break;
            case 12:
                drawGameLayers(graphics);
                break;
            case 13:
                drawRunnerScreen(graphics);
                break;
            case 14:
                drawHud(graphics);
                break;
            case 15:
                paintMenu(graphics);
                break;
            case 16:
                drawScreen(graphics);
                break;
            case 17:
                paintGame(graphics);
                break;
            case 18:
                paintScoreMeter(graphics);
                break;
            case 19:
                paintCelebration(graphics);
                break;
            case 20:
                paintStateTwenty(graphics);
                break;
        }
        // These states draw their own soft keys or none, so the shared soft-key bar is skipped.
        if (state == 2 || state == 3 || state == 0 || state == 1 || state == 18 || state == 17 || (state == 16 && dismissalState == 3)) {
            return;
        }
        // While fielding in states 4 to 7, the FIELD key is offered only when not paused.
        if (state >= 4 && state < 8 && !batting) {
            if (!paused) {
                GameCanvas.drawSoftKeys(graphics, "FIELD", "");
            }
            GameCanvas.drawSoftKeys(graphics, "", "IGM");
            return;
        }
        GameCanvas.drawSoftKeys(graphics, "", "IGM");
    }

    /**
     * Draws the same screen as paint for a given state, but without soft keys. Values outside 0 to
     * 20 draw nothing.
     */
    private void renderScreen(Graphics graphics, int screen) {
        switch (screen) {
            case 0:
                drawSubScreen(graphics);
                return;
            case 1:
                drawBattingView(graphics);
                return;
            case 2:
                drawBowlingView(graphics);
                return;
            case 3:
                paintFrame(graphics);
                return;
            case 4:
                paintReplay(graphics);
                return;
            case 5:
                paintBowling(graphics);
                return;
            case 6:
                paintBatting(graphics);
                return;
            case 7:
                drawWicketScreen(graphics);
                return;
            case 8:
                drawBallScreen(graphics);
                return;
            case 9:
                drawFieldScreen(graphics);
                return;
            case 10:
                drawCrowdScreen(graphics);
                return;
            case 11:
                drawKeeperScreen(graphics);
                return;
            case 12:
                drawGameLayers(graphics);
                return;
            case 13:
                drawRunnerScreen(graphics);
                return;
            case 14:
                drawHud(graphics);
                return;
            case 15:
                paintMenu(graphics);
                return;
            case 16:
                drawScreen(graphics);
                return;
            case 17:
                paintGame(graphics);
                return;
            case 18:
                paintScoreMeter(graphics);
                return;
            case 19:
                paintCelebration(graphics);
                return;
            case 20:
                paintStateTwenty(graphics);
                break;
        }
    }

    private void drawField(Graphics graphics) {
        drawPitch(graphics);
        // Shifts the origin by the batsman offset so sprites can use field coordinates. It must be
        // undone before the overlay below is drawn in screen coordinates. drawPitch applies and
        // undoes its own shift, so it is called first.
        graphics.translate(-batsmanX, -batsmanY);
        if (isBallRecorded) {
            ball2.draw(graphics);
        }
        for (int i = 0; i < bowlers.length; i++) {
            bowlers[i].draw(graphics);
        }
        ball.sprite.paintAnimation(graphics, ball.frame, ball.posX, ball.posY);
        for (int i = 0; i < fieldPlayers.length; i++) {
            fieldPlayers[i].sprite.paintAnimation(graphics, fieldPlayers[i].frame, fieldPlayers[i].posX, fieldPlayers[i].posY);
        }
        aimIndicator.sprite.paintAnimation(graphics, aimIndicator.frame, aimIndicator.homeX, aimIndicator.homeY);
        graphics.drawImage(pitchImage, 910, 420, 33);
        graphics.translate(batsmanX, batsmanY);
        // Blinks the warning by showing it on 3 of every 5 frames.
        if (!paused && bigShot && frameCounter % 5 < 3) {
            GameCanvas.smallFont.setFrame(0);
            // MIDP setColor(int) ignores the top byte, so only the low 24 RGB bits of this
            // negative value matter.
            graphics.setColor(-6611672);
            // The box ends at x = 235 because the text is anchored RIGHT|TOP (24) at that x.
            graphics.fillRect(235 - GameCanvas.smallFont.getStringWidth(" No Ball "), 50, GameCanvas.smallFont.getStringWidth(" No Ball "), GameCanvas.smallFont.getHeight());
            GameCanvas.smallFont.drawString(graphics, "No Ball ", 235, 50, 24);
        }
    }

    private void drawPitch(Graphics graphics) {
        ballSprite.draw(graphics, mapData, 240, 320);
        graphics.translate(-batsmanX, -batsmanY);
        // pitchIndex picks one surface image. Values outside 0 to 2 draw the tile map only.
        if (CricketGame.pitchIndex == 0) {
            graphics.drawImage(batImage, 673, 344, 0);
        }
        if (CricketGame.pitchIndex == 1) {
            graphics.drawImage(hardImage, 673, 344, 0);
        }
        if (CricketGame.pitchIndex == 2) {
            graphics.drawImage(grassImage, 673, 344, 0);
        }
        graphics.translate(batsmanX, batsmanY);
    }

    private void drawFieldMap(Graphics graphics) {
        if (batting && frameCounter % 5 < 3 && state != 16 && state != 18) {
            String label;
            // The cancel prompt shows only while a run is under way and no catch has been taken.
            if (!isCaught && isRunAttempted) {
                label = "Press 2 to Cancel Run";
            } else {
                label = "Press 8 to Run";
            }
            GameUtil.tileArea(graphics, new int[]{120 - GameCanvas.smallFont.getStringWidth(label) / 2 - 5, 320 - GameCanvas.smallFont.getHeight(), GameCanvas.smallFont.getStringWidth(label) + 10, GameCanvas.smallFont.getHeight()}, patchImage);
            GameCanvas.smallFont.drawString(graphics, label, 120, 320, 33);
        }
        graphics.translate(cursorX, cursorY);
        graphics.drawImage(fieldImage, 0, 0, 0);
        graphics.setColor(0, 0, 0);
        // Scales a world position onto the minimap by cursorPrevX/cursorPrevY, so cursorPrevY must
        // not be 0 or the division throws. For example 50 * 400 / 1000 = 20 pixels. Each marker is
        // a 4x4 square centred by the -2 offsets.
        int offsetA = cursorPrevX * (fieldPlayers[0].posX - UiConstants.widthRangeA[0]) / cursorPrevY;
        graphics.setColor(0, 0, 0);
        graphics.fillRect(UiConstants.boundsRange[0] + offsetA - 2, UiConstants.marginRange[0] - 2, 4, 4);
        int offsetB = cursorPrevX * (UiConstants.widthRangeA[1] - fieldPlayers[1].posX) / cursorPrevY;
        graphics.setColor(0, 0, 0);
        graphics.fillRect(UiConstants.boundsRange[1] - offsetB - 2, UiConstants.marginRange[1] - 2, 4, 4);
        graphics.translate(-cursorX, -cursorY);
    }

    private void drawSubScreen(Graphics graphics) {
        // Phase -1 means nothing has loaded yet, so nothing is drawn.
        if (phase == -1) {
            return;
        }
        drawPitch(graphics);
        // helpScroll selects the overlay: 0 is the pitch only, 1 the team sheets, 2 the pitch
        // report.
        if (helpScroll == 0) {
            return;
        }
        if (helpScroll == 1) {
            Graphics graphics1 = graphics;
            CricketGame2 game = this;
            int rowY = 40;
            GameUtil.tileArea(graphics1, game.helpPanel.getModuleBounds(15), patchImage);
            game.helpPanel.paintFrame(graphics1, 15, 0, 0);
            GameCanvas.whiteFont.setFrame(0);
            GameCanvas.whiteFont.drawString(graphics1, "Team Sheets", 75, 20, 6);
            // Reveals one more team-sheet row every second frame until all batsmenTeam rows are
            // shown.
            if (game.loadIndex < game.batsmenTeam.length && game.frameCounter % 2 == 0) {
                game.loadIndex++;
            }
            GameCanvas.whiteFont.setFrame(0);
            GameCanvas.whiteFont.drawString(graphics1, game.fieldRenderer.homeName, 55, 40, 17);
            GameCanvas.whiteFont.drawString(graphics1, game.fieldRenderer.awayName, 180, 40, 17);
            GameCanvas.smallFont.setFrame(1);
            for (int row = 0; row < game.batsmenTeam.length; row++) {
                rowY += game.maxSelection;
                game.helpPanel.paintFrame(graphics1, 1, 0, rowY);
                GameCanvas.smallFont.setFrame(0);
                if (row < game.loadIndex) {
                    PlayerProfile batter;
                    GameCanvas.smallFont.drawString(graphics1, (batter = game.batsmenTeam[row]).name.trim(), 55, rowY, 17);
                    PlayerProfile bowler;
                    // awaySquad is read with the batsmenTeam row index, so it must be at least as
                    // long.
                    GameCanvas.smallFont.drawString(graphics1, (bowler = game.awaySquad[row]).name.trim(), 180, rowY, 17);
                }
            }
            GameCanvas.smallFont.setFrame(0);
            if (game.frameCounter % 5 < 3) {
                GameCanvas.smallFont.drawString(graphics1, game.message, 120, 304, 3);
            }
            return;
        }
        if (helpScroll == 2) {
            graphics.drawImage(helpImage, 120, 103, 24);
            // Transform 2 is TRANS_MIRROR. With the copy above anchored to its right edge and this
            // one to its left edge at x = 120, the two halves form a symmetric image.
            graphics.drawRegion(helpImage, 0, 0, helpImage.getWidth(), helpImage.getHeight(), 2, 120, 103, 20);
            graphics.drawImage(man1Image, 182, 149, 20);
            graphics.drawImage(cloudImage, 210, 121, 20);
            graphics.drawImage(crowdImage, 0, 320, 36);
            animator.paintAnimation(graphics, 0, 120, 110);
            graphics.drawImage(pitchCardImage, 50, 20, 3);
            GameCanvas.whiteFont.setFrame(0);
            // The label is drawn with smallFont, so the whiteFont frame calls in these branches do
            // not affect it.
            if (CricketGame.pitchIndex == 0) {
                GameCanvas.whiteFont.setFrame(0);
                GameCanvas.smallFont.drawString(graphics, "HARD PITCH", 50, 20, 3);
            } else if (CricketGame.pitchIndex == 1) {
                GameCanvas.whiteFont.setFrame(0);
                GameCanvas.smallFont.drawString(graphics, "Dry Pitch ", 50, 20, 3);
            } else if (CricketGame.pitchIndex == 2) {
                GameCanvas.whiteFont.setFrame(0);
                GameCanvas.smallFont.drawString(graphics, "Grassy Pitch", 50, 20, 3);
            }
            graphics.drawImage(cursorImage, 240, 5, 24);
            GameCanvas.smallFont.setFrame(0);
            GameCanvas.smallFont.drawString(graphics, "Day : Sunny", 198, 20, 33);
            GameCanvas.smallFont.setFrame(0);
            GameCanvas.smallFont.drawString(graphics, "Temp : 35 c", 198, 35, 33);
            GameCanvas.smallFont.drawString(graphics, "Humidity : 65%", 198, 50, 33);
            GameUtil.tileArea(graphics, new int[]{0, 175, 240, 80}, patchImage);
            GameUtil.tileArea(graphics, UiConstants.sizeTable, GameCanvas.grayPatch);
            GameCanvas.whiteFont.setFrame(0);
            GameCanvas.whiteFont.drawString(graphics, "TIPS", 120, 185, 17);
            GameCanvas.smallFont.setFrame(0);
            GameCanvas.smallFont.drawString(graphics, playerName, 120, 220, 3, 225);
            GameCanvas.smallFont.setFrame(0);
            if (frameCounter % 5 < 3) {
                GameCanvas.smallFont.drawString(graphics, " Press 5 to Skip ", 120, 304, 3);
                return;
            }
        }
    }

    /**
     * Picks the walk frame for the direction towards the target. Offsets run clockwise from
     * baseFrame: up 0, up-right 1, right 2, down-right 3, down 4, down-left 5, left 6, up-left 7.
     * Returns false, leaving the frame unchanged, when the target is the current position.
     */
    private static boolean moveFielder(Fielder fielder, int targetX, int targetY, int baseFrame) {
        switch (computeDirection(fielder.posX, fielder.posY, targetX, targetY)) {
            case 1:
                fielder.setFrame(baseFrame);
                return true;
            case 2:
                fielder.setFrame(baseFrame + 4);
                return true;
            case 4:
                fielder.setFrame(baseFrame + 6);
                return true;
            case 5:
                fielder.setFrame(baseFrame + 7);
                return true;
            case 6:
                fielder.setFrame(baseFrame + 5);
                return true;
            case 8:
                fielder.setFrame(baseFrame + 2);
                return true;
            case 9:
                fielder.setFrame(baseFrame + 1);
                return true;
            case 10:
                fielder.setFrame(baseFrame + 3);
                return true;
            default:
                return false;
        }
    }

    /**
     * Uses the same clockwise direction-to-frame order as moveFielder, but as absolute frames 0 to
     * 7.
     */
    private static boolean moveBall(FvKeeper keeper, int targetX, int targetY, int baseFrame) {
        switch (computeDirection(keeper.posX, keeper.posY, targetX, targetY)) {
            case 1:
                keeper.setFrame(0);
                return true;
            case 2:
                keeper.setFrame(4);
                return true;
            case 4:
                keeper.setFrame(6);
                return true;
            case 5:
                keeper.setFrame(7);
                return true;
            case 6:
                keeper.setFrame(5);
                return true;
            case 8:
                keeper.setFrame(2);
                return true;
            case 9:
                keeper.setFrame(1);
                return true;
            case 10:
                keeper.setFrame(3);
                return true;
            default:
                return false;
        }
    }

}
