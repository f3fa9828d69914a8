import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Runs one delivery screen of a cricket match: painting each phase, reading keys, setting up the
 * delivery and picking the batsman's shot.
 */
public final class CricketGame2 {
    private BatsmanSprite batsmanSprite;
    private BatsmanSprite2 batSprite;
    private Bowler bowlerSprite;
    private WicketKeeper wicketKeeper;
    private BatterHud batterHud;
    private boolean paused = false;
    /**
     * Indexes aimOffsets in chooseShot, so it must stay within 0 to 2. Mode 2 also hides the
     * target marker in paintBatting.
     */
    public static int gameMode = 1;
    private String message;
    private byte phase = (byte)-1;
    private static boolean enabled;
    static boolean flag;
    private MatchScreen fieldRenderer;
    private SpriteSheet fieldSprites;
    private Image cursorImage;
    private PlayerProfile activeBatsman;
    private PlayerProfile activeBowler;
    public static Image patchImage;
    private boolean batting = true;
    public int state = -1;
    private int previousState = -1;
    private byte frameCounter;
    private Vector commentary;
    public static int deliveryCount = 0;
    private static boolean isSpecialDelivery;
    private static boolean edgeFlag;
    public static boolean dotGiven;
    private int ballPosX = 0;
    private int ballPosY = 0;
    private int ballHeight = 0;
    private int runRateA;
    private int ballsLeft;
    private int overCount;
    private int batX;
    private int batY;
    private int ballX;
    private int ballY;
    private int baseSpeed = 75;
    private int fieldDefault = 200;
    private int fieldOffset = 100;
    private int shotPowerStep = 10;
    private int[] leftHandBat = Layouts.leftHandBat;
    private int[] rightHandBat = Layouts.rightHandBat;
    /**
     * Row-major 4x4 grids of percent chances. Each grid sums to 100, so a roll below 100 always
     * lands in a cell.
     */
    private int[] batsmanRatings = {2, 7, 7, 2, 3, 25, 15, 2, 1, 15, 8, 1, 0, 6, 6, 0};
    private int[] bowlerRatings = {2, 6, 4, 1, 5, 28, 14, 1, 5, 25, 3, 0, 0, 5, 1, 0};
    private int[] fielderRatings = {1, 4, 4, 2, 1, 12, 30, 8, 1, 8, 20, 5, 0, 2, 2, 0};
    private int[] shotRegion = Layouts.shotRegion;
    private int[] currentRatings = batsmanRatings;
    private int bowlChoiceSaved;
    private int pendingExtras;
    private int pendingNoBall;
    private int carryDistance;
    private int[] bounceSpeeds = {28, 21};
    private int[] bounceHeights = {34, 26};
    private int[] distanceRange = {70, 150};
    private int[] distanceRangeH = {120, 150};
    private int[] distanceRangeM = {110, 140};
    private int[] distanceRangeL = {90, 120};
    private int[] distanceRangeX = {70, 110};
    private int pitchRangeSpan = distanceRange[0] - distanceRange[1];
    private int fieldingSpeed = 8;
    private int catchRadius = 15;
    private int catchTimer;
    private int aimOffset = -5;
    private int maxAimOffset = 5;
    private int aimCurrent;
    private int aimBonus = 0;
    private int pendingShot = -1;
    private int chanceScore = 10;
    private int deliveryFrames = 0;
    private int[] fieldPlacements = Layouts.fieldPlacements;
    private boolean isRunning = false;
    private int[] aimOffsets = {10, 0, -10};
    private int[] fieldLayoutA = {0, 5, 15, 5, 0, 5, 5, 0, 0, 15, 5, 0, 10, 5, 5, 0};
    private int[] fieldLayoutB = {5, 10, 15, 0, 5, 10, 5, 0, 5, 15, 5, 0, 5, 10, 5, 0};
    private int[] fieldLayoutC = {0, 10, 15, 5, 0, 10, 5, 0, 0, 10, 10, 5, 0, 10, 5, 0};
    private int modeNormal = 1;
    private int modeSpecial = 2;
    private int frameIndex = modeNormal;
    private int ballHeight2 = -500;
    private int angleBase = 45;
    private int ballStartTick;
    private boolean bigShot = false;
    private int animTick = 0;
    private int[][][] fieldMap2;
    private int waitTimer;
    private String lastMessage;
    private boolean quitRequested;
    private boolean exitRequested;
    private int[][][] ballTrajectories;

    private void paintFrame(Graphics graphics) {
        if (this.phase == -1) {
            return;
        }
        this.paintOverlay(graphics);
        if (!this.paused) {
            this.wicketKeeper.drawShadow(graphics);
            this.batterHud.draw(graphics);
        }
        this.batSprite.render(graphics);
        this.bowlerSprite.render(graphics);
        this.paintShadow(graphics);
        if (!this.paused && !this.batting) {
            GameCanvas.drawSoftKeys(graphics, "FIELD", "IGM");
        }
        GameCanvas.drawSoftKeys(graphics, "", "IGM");
        this.paintScoreboard(graphics);
        if (!this.paused && this.fieldRenderer.getLegalBallCount() < 1) {
            String bowlingStyle;
            graphics.drawImage(this.cursorImage, 95, 223, 24);
            GameCanvas.smallFont.setFrame(0);
            GameCanvas.smallFont.drawString(graphics, new StringBuffer().append("").append(this.activeBatsman.name.trim()).toString(), 50, 238, 33);
            String arm = this.activeBatsman.canRun ? "RH " : "LH ";
            // The first matching role flag sets the bowling style, so the order of these tests
            // matters.
            if (this.activeBatsman.wicketKeeperRole) {
                bowlingStyle = new StringBuffer().append(arm).append("Off Break").toString();
            } else if (this.activeBatsman.bowlerRole) {
                bowlingStyle = new StringBuffer().append(arm).append("Leg Break").toString();
            } else if (this.activeBatsman.allRounderRole) {
                bowlingStyle = new StringBuffer().append(arm).append("Med").toString();
            } else if (this.activeBatsman.hasRole) {
                bowlingStyle = new StringBuffer().append(arm).append("Fast Med").toString();
            } else {
                bowlingStyle = new StringBuffer().append(arm).append("Fast").toString();
            }
            GameCanvas.smallFont.setFrame(0);
            GameCanvas.smallFont.drawString(graphics, new StringBuffer().append("").append(bowlingStyle).toString(), 50, 254, 33);
            String attribute = new StringBuffer().append("Attribute: ").append(this.activeBatsman.keepingSkill + this.activeBatsman.fieldingSkill).toString();
            GameCanvas.smallFont.drawString(graphics, new StringBuffer().append("").append(attribute).toString(), 50, 268, 33);
        }
        if (!this.paused && this.batting) {
            GameCanvas.smallFont.setFrame(0);
            graphics.drawImage(this.cursorImage, 145, 47, 0);
            GameCanvas.smallFont.drawString(graphics, new StringBuffer().append("").append(this.activeBowler.name.trim()).toString(), 190, 63, 33);
            GameCanvas.smallFont.setFrame(0);
            // In the else branch at least one ball has been faced, so the strike-rate division
            // never divides by zero.
            if (this.activeBowler.ballsFaced < 1) {
                String hand = this.activeBowler.rightHanded ? "Right Hand Bat" : "Left Hand Bat";
                GameCanvas.smallFont.drawString(graphics, new StringBuffer().append("").append(hand).toString(), 190, 77, 33);
                String attribute = new StringBuffer().append("Attribute: ").append(this.activeBowler.battingSkill + this.activeBowler.bowlingSkill).toString();
                GameCanvas.smallFont.drawString(graphics, new StringBuffer().append("").append(attribute).toString(), 190, 92, 33);
            } else {
                int[] stats = null;
                if (this.activeBowler != null) {
                    stats = new int[]{this.activeBowler.runsScored, this.activeBowler.ballsFaced};
                }
                // For 7 runs off 3 balls this shows "7 (3)" and S/R "233.3". 700 / 3 = 233, and
                // 7000 / 3 = 2333 supplies the decimal 3.
                String runs = new StringBuffer().append("").append(stats[0]).append(" (").append(stats[1]).append(")").toString();
                GameCanvas.smallFont.drawString(graphics, new StringBuffer().append("Runs: ").append(runs).toString(), 190, 77, 33);
                // Strike rate with one decimal digit
                String strikeRate = new StringBuffer().append("").append(stats[0] * 100 / stats[1]).append(".")
                        .append(stats[0] * 1000 / stats[1] % 10).toString();
                GameCanvas.smallFont.drawString(graphics, new StringBuffer().append("S/R: ").append(strikeRate).toString(), 190, 92, 33);
            }
        }
        if (!this.paused) {
            this.paintLog(graphics);
        }
        GameCanvas.smallFont.setFrame(0);
        if (this.batting) {
            GameCanvas.smallFont.getStringWidth("Press 5 When Ready To Bat");
        } else {
            GameCanvas.smallFont.getStringWidth("Press 5 To Start Bowling");
        }
        // Tiles over a strip one font height tall, centred on y = 160. The prompt then blinks on a
        // clean background.
        GameUtil.tileArea(graphics, new int[]{0, 160 - (GameCanvas.smallFont.getHeight() >> 1), 240, GameCanvas.smallFont.getHeight()}, patchImage);
        // Prompt shows on 3 frames out of every 5.
        if (this.frameCounter % 5 < 3) {
            if (this.batting) {
                GameCanvas.smallFont.drawString(graphics, "Press 5 When Ready To Bat", 120, 160, 3);
            } else {
                GameCanvas.smallFont.drawString(graphics, "Press 5 To Start Bowling", 120, 160, 3);
            }
        }
        // The tips box is redrawn only on every sixth animTick and never in state 16.
        if (this.state != 16 && this.lastMessage != null && this.animTick % 6 == 0) {
            GameUtil.tileArea(graphics, new int[]{0, 200, 240, 80}, patchImage);
            GameCanvas.whiteFont.setFrame(0);
            GameCanvas.whiteFont.drawString(graphics, "TIPS", 120, 205, 17);
            GameCanvas.smallFont.setFrame(0);
            GameCanvas.smallFont.drawWrappedString(graphics, this.lastMessage, 120, 240, 3, 225);
        }
    }

    private void paintLog(Graphics graphics) {
        int entry;
        int count = this.commentary.size();
        // At most eight 22 px slots fit: the latest entries plus one marker per ball left in the
        // over. More than six slots start at x = 43, fewer at x = 65. With 10 entries and 4 legal
        // balls, entries 4 to 9 and two markers fill all eight slots.
        int left = count + (6 - this.fieldRenderer.getLegalBallCount()) > 6 ? 32 : 54;
        left += 11;
        int slot = 0;
        GameCanvas.smallFont.setFrame(0);
        for (entry = count - 8 + (6 - this.fieldRenderer.getLegalBallCount()); entry < count; ++entry) {
            // Fewer entries than slots gives negative indices; those slots are skipped.
            if (entry <= -1) continue;
            String text = (String)this.commentary.elementAt(entry);
            this.fieldSprites.paintFrame(graphics, 40, left + slot * 22, 309);
            GameCanvas.smallFont.drawString(graphics, text, left + slot * 22 + 2, 309, 3);
            ++slot;
        }
        // Empty markers for the balls still to come in the over
        for (entry = count; entry < count + (6 - this.fieldRenderer.getLegalBallCount()); ++entry) {
            this.fieldSprites.paintFrame(graphics, 3, left + slot * 22, 309);
            ++slot;
        }
    }

    private void prepareDelivery() {
        this.shotPowerStep = this.activeBatsman.hasAnyRole() ? 5 : 7;
        if (this.batting) {
            if (this.activeBowler.rightHanded && this.bowlerSprite.getSpeed() < 120 && !this.activeBowler.rightHanded && this.bowlerSprite.getSpeed() > 120) {
                this.shotRegion[2] = this.leftHandBat[0];
                this.shotRegion[3] = this.leftHandBat[1];
            } else {
                this.shotRegion[2] = this.rightHandBat[0];
                this.shotRegion[3] = this.rightHandBat[1];
            }
            // Places the region so 5/8 of its width lies left of x = 120 for a right hander and
            // 3/8 otherwise. An 80 px region starts at 70 or at 90.
            this.shotRegion[0] = this.activeBowler.rightHanded ? 120 - this.shotRegion[2] * 5 / 8 : 120 - this.shotRegion[2] * 3 / 8;
            this.shotRegion[1] = this.batSprite.posY;
            this.currentRatings = this.activeBatsman.wicketKeeperRole ? this.bowlerRatings : this.activeBatsman.bowlerRole ? this.fielderRatings : this.batsmanRatings;
            if (!this.activeBowler.rightHanded) {
                // Mirror a copy so the shared grid keeps its orientation
                int[] mirrored = new int[this.currentRatings.length];
                System.arraycopy(this.currentRatings, 0, mirrored, 0, mirrored.length);
                CricketGame2.mirrorPairs(mirrored);
                this.currentRatings = mirrored;
            }
            int roll = GameUtil.randomInt(100);
            int total = 0;
            // deliveryCount indexes CricketGame.ballOrder below. It moves to the next entry only
            // after a delivery that gave the fixed ball.
            if (dotGiven) {
                ++deliveryCount;
                edgeFlag = true;
            } else {
                edgeFlag = false;
            }
            // Pick a cell of the 4x4 grid by weighted chance, then a point inside it
            if (this.paused) {
                pick:
                for (int i = 0; i < 4; ++i) {
                    for (int j = 0; j < 4; ++j) {
                        // Running total of percent weights; the first cell whose total passes the
                        // roll is taken. With batsmanRatings and a roll of 15, the totals run 2,
                        // 9, 16, so row 0, column 2 is chosen.
                        if ((total += this.currentRatings[(i << 2) + j]) <= roll) continue;
                        // Each cell is a quarter of the region, by integer shift; an 80 px wide
                        // region gives 20 px cells.
                        int cellX = this.shotRegion[0] + j * (this.shotRegion[2] >> 2);
                        int cellY = this.shotRegion[1] + i * (this.shotRegion[3] >> 2);
                        int cellWidth = this.shotRegion[2] >> 2;
                        int cellHeight = this.shotRegion[3] >> 2;
                        this.ballX = cellX + GameUtil.randomInt(cellWidth);
                        this.ballY = cellY + GameUtil.randomInt(cellHeight);
                        break pick;
                    }
                }
            } else {
                pick:
                for (int i = 0; i < 4; ++i) {
                    for (int j = 0; j < 4; ++j) {
                        if ((total += this.currentRatings[(i << 2) + j]) <= roll) continue;
                        int cellX = this.shotRegion[0] + j * (this.shotRegion[2] >> 2);
                        int cellY = this.shotRegion[1] + i * (this.shotRegion[3] >> 2);
                        int cellWidth = this.shotRegion[2] >> 2;
                        int cellHeight = this.shotRegion[3] >> 2;
                        int side = MatchScreen.getCurrentSide();
                        int ballsFaced = this.fieldRenderer.getBallsFaced(side);
                        System.out.println(new StringBuffer().append("chk_Delivery value is......*******").append(deliveryCount).toString());
                        int specialBall = CricketGame.ballOrder[deliveryCount];
                        System.out.println(new StringBuffer().append("VALUE OF SPECIAL DELIVERY IS++++++@@@@@@@@@@").append(specialBall).toString());
                        // When the ballOrder entry matches the balls faced by the current side,
                        // the ball goes to the fixed point (120, 90). dotGiven then makes the next
                        // delivery advance deliveryCount.
                        if (specialBall == ballsFaced) {
                            this.ballX = 120;
                            this.ballY = 90;
                            dotGiven = true;
                            edgeFlag = true;
                            break pick;
                        }
                        dotGiven = false;
                        edgeFlag = false;
                        this.ballX = cellX + GameUtil.randomInt(cellWidth);
                        this.ballY = cellY + GameUtil.randomInt(cellHeight);
                        break pick;
                    }
                }
            }
        }
        if (this.batSprite.facing == 0) {
            this.batSprite.setAnimation(24);
        } else {
            this.batSprite.setAnimation(51);
        }
        if (this.batting) {
            this.batX = this.ballX;
            this.batY = this.ballY;
        }
        if (this.paused) {
            this.batX = this.ballX;
            this.batY = this.ballY;
        }
        this.waitTimer = 0;
        this.phase = (byte)(this.phase + 1);
    }

    private void paintReplay(Graphics graphics) {
        this.paintOverlay(graphics);
        if (!this.paused) {
            this.wicketKeeper.drawShadow(graphics);
            this.batterHud.draw(graphics);
        }
        this.batSprite.render(graphics);
        this.bowlerSprite.render(graphics);
        this.paintShadow(graphics);
        this.paintBall(graphics);
        this.fieldSprites.nextFrame(5);
        this.paintScoreboard(graphics);
        this.paintFrameMarker(graphics);
        this.paintBallMarkers(graphics);
    }

    private void paintBall(Graphics graphics) {
        if (this.phase == -1) {
            return;
        }
        if (!this.batting) {
            this.fieldSprites.paintAnimation(graphics, 5, this.batX, this.batY);
        }
    }

    // Swaps the columns of a 4x4 grid from left to right, in place.
    private static void mirrorPairs(int[] grid) {
        // Row {3, 25, 15, 2} becomes {2, 15, 25, 3}. Only j = 0 and 1 swap, so no pair is swapped
        // back.
        for (int i = 0; i < 4; ++i) {
            for (int j = 0; j < 2; ++j) {
                int swap = grid[(i << 2) + j];
                grid[(i << 2) + j] = grid[(i << 2) + (4 - j - 1)];
                grid[(i << 2) + (4 - j - 1)] = swap;
            }
        }
    }

    private void handleInput() {
        if (this.phase == -1) {
            this.waitTimer = 0;
            this.phase = (byte)(this.phase + 1);
        }
        // Key 64 saves the state to return to and resets the phase, so the next state sets itself
        // up afresh.
        if (GameCanvas.isKeyPressed(64)) {
            this.previousState = this.state;
            this.phase = (byte)-1;
            this.state = 18;
            return;
        }
        // Only while bowling and not paused does key 32 also raise both quit flags.
        if (GameCanvas.isKeyPressed(32) && !this.batting && !this.paused) {
            this.exitRequested = this.quitRequested = true;
            this.previousState = this.state;
            this.phase = (byte)-1;
            this.state = 18;
            return;
        }
        if (this.batting) {
            if (GameCanvas.isKeyPressed(2048)) {
                this.frameIndex = this.modeSpecial;
                isSpecialDelivery = false;
            }
            if (GameCanvas.isKeyPressed(4096)) {
                this.frameIndex = 0;
                isSpecialDelivery = true;
            }
            if (GameCanvas.isKeyPressed(8192)) {
                this.frameIndex = this.modeNormal;
                isSpecialDelivery = false;
            }
        }
        if (!this.batting) {
            if (GameCanvas.isKeyPressed(8)) {
                --this.bowlChoiceSaved;
            } else if (GameCanvas.isKeyPressed(4)) {
                ++this.bowlChoiceSaved;
            }
            // Kept within 0 to 10, because later lines use it as tenths of a span.
            if (this.bowlChoiceSaved < 0) {
                this.bowlChoiceSaved = 0;
            }
            if (this.bowlChoiceSaved > 10) {
                this.bowlChoiceSaved = 10;
            }
        }
        this.batSprite.update();
        if (!this.batting) {
            this.fieldSprites.nextFrame(0);
        }
        // While batting the delivery starts without waiting for a key
        boolean autoStart = true;
        if (!this.batting) {
            autoStart = false;
        }
        if (this.waitTimer > 0) {
            --this.waitTimer;
        }
        // Reads as (bowling and key 16) or key 0x40000 or autoStart. While batting autoStart is
        // true, so the delivery is set up on every call that reaches here.
        if (!this.batting && GameCanvas.isKeyPressed(16) || GameCanvas.isKeyPressed(0x40000) || autoStart) {
            if (!this.batting) {
                // The clamped value is replaced by the current frame of fieldSprites track 0, less
                // 43.
                this.bowlChoiceSaved = this.fieldSprites.getAnimFrame(0, this.fieldSprites.getCurrentFrame(0)) - 43;
            }
            if (this.activeBatsman.hasAnyRole()) {
                this.pendingExtras = this.bounceHeights[0];
                int span = this.bounceHeights[0] - this.bounceHeights[1];
                // Interpolates from the first entry at choice 0 to the second at choice 10. With a
                // role and choice 5 this gives 34 - 8 * 5 / 10 = 30; without a role it gives 28 -
                // 7 * 5 / 10 = 25.
                this.pendingExtras -= span * this.bowlChoiceSaved / 10;
            } else {
                this.pendingExtras = this.bounceSpeeds[0];
                int span = this.bounceSpeeds[0] - this.bounceSpeeds[1];
                this.pendingExtras -= span * this.bowlChoiceSaved / 10;
            }
            this.distanceRange = this.activeBatsman.batsmanRole ? this.distanceRangeH : (this.activeBatsman.hasRole ? this.distanceRangeM : (this.activeBatsman.allRounderRole ? this.distanceRangeL : this.distanceRangeX));
            this.pitchRangeSpan = this.distanceRange[1] - this.distanceRange[0];
            // Only the full choice of 10 gets a 20 percent chance of a big shot.
            if (this.bowlChoiceSaved >= 10) {
                int roll = GameUtil.randomInt(100);
                if (roll < 20) {
                    this.bigShot = true;
                }
            }
            this.bowlerSprite.update();
            this.baseSpeed = this.bowlerSprite.getSpeed();
            // Positions are kept at 100 times pixel scale for sub-pixel movement.
            this.ballPosX = this.baseSpeed * 100;
            this.ballPosY = this.fieldDefault * 100;
            this.ballHeight = this.fieldOffset * 100;
            // Frames until the ball pitches: (200 - batY) * pendingExtras / 160. With batY 120 and
            // pendingExtras 30 that is 80 * 30 / 160 = 15. The three lines below divide by it, so
            // it must not be zero.
            this.pendingNoBall = (this.fieldDefault - this.batY) * this.pendingExtras / (this.fieldDefault - 40);
            this.carryDistance = CricketGame.pitchIndex == 0 ? this.pendingExtras - this.pendingNoBall + 10 : this.pendingExtras - this.pendingNoBall;
            // Per-frame steps kept at 100 times pixel scale. With batX 100, baseSpeed 75 and 15
            // frames, x moves 25 * 100 / 15 = 166, about 1.66 px a frame. y moves (120 - 200) *
            // 100 / 15 = -533 and height moves -10000 / 15 = -666.
            this.runRateA = (this.batX - this.baseSpeed) * 100 / this.pendingNoBall;
            this.ballsLeft = (this.batY - this.fieldDefault) * 100 / this.pendingNoBall;
            this.overCount = (0 - this.fieldOffset) * 100 / this.pendingNoBall;
            // Angle drops from 45 at choice 0 to 37 at choice 10, or to 30 when the batsman has a
            // role.
            this.angleBase = 45 - this.bowlChoiceSaved * this.fieldingSpeed / 10;
            if (this.activeBatsman.hasAnyRole()) {
                this.angleBase = 45 - this.bowlChoiceSaved * this.catchRadius / 10;
                this.overCount = 1;
                // Height falls with a constant increment: 0 + 1 + ... + (n - 1) = n(n - 1) / 2
                // steps cover the full drop. For n = 15 that is 105, giving -10000 / 105 = -95.
                // Here pendingNoBall must be at least 2, or the divisor is zero.
                this.ballHeight2 = (0 - this.fieldOffset) * 100 / (this.pendingNoBall * (this.pendingNoBall - 1) / 2);
            }
            if (this.batting) {
                // Triangular-weighted aim offset, afterwards replaced by a uniform pick
                int range = Math.abs(this.maxAimOffset - this.aimOffset + 1);
                // With offsets -5 to 5 the range is 11, so the weights 1 to 11 total 66. A pick of
                // 10 ends at step 4, since 1 + 2 + 3 + 4 = 10.
                int weightTotal = range * (range + 1) / 2;
                int pick = GameUtil.randomInt(weightTotal);
                int step = 0;
                int sum = 0;
                while (sum < pick) {
                    sum += ++step;
                }
                this.aimCurrent = this.batX < 120 ? this.aimOffset + range - step + 1 : this.aimOffset + step - 1;
                this.aimCurrent = GameUtil.randomInt(range) + this.aimOffset;
                this.catchTimer = this.aimCurrent;
            }
            // Hands over to state 7 with the phase reset. The 40-tick wait drives the target
            // marker timing in paintBatting.
            this.phase = (byte)-1;
            this.waitTimer = 40;
            this.state = 7;
        }
    }

    private void paintBowling(Graphics graphics) {
        this.paintOverlay(graphics);
        if (!this.paused) {
            this.wicketKeeper.drawShadow(graphics);
            this.batterHud.draw(graphics);
        }
        this.batSprite.render(graphics);
        this.bowlerSprite.render(graphics);
        this.paintShadow(graphics);
        this.paintFrameMarker(graphics);
        this.paintBallMarkers(graphics);
        // While batting, this frame ends before the scoreboard is drawn.
        if (this.batting) {
            return;
        }
        if (!this.batting) {
            this.fieldSprites.paintAnimation(graphics, 5, this.batX, this.batY);
        }
        this.paintScoreboard(graphics);
    }

    private void paintBatting(Graphics graphics) {
        this.paintOverlay(graphics);
        if (!this.paused) {
            this.wicketKeeper.drawShadow(graphics);
            this.batterHud.draw(graphics);
        }
        this.batSprite.render(graphics);
        this.bowlerSprite.render(graphics);
        this.paintShadow(graphics);
        this.paintScoreboard(graphics);
        this.paintFrameMarker(graphics);
        this.paintBallMarkers(graphics);
        if (this.waitTimer < 40 && this.batting && gameMode != 2) {
            // The marker is solid below 15 ticks, blinks from 15 to 39, and is not drawn from 40
            // up.
            if (this.waitTimer < 15) {
                this.fieldSprites.paintFrame(graphics, 57, this.batX, this.batY);
            } else {
                if (this.frameCounter % 5 >= 3) {
                    return;
                }
                this.fieldSprites.paintFrame(graphics, 57, this.batX, this.batY);
            }
        }
    }

    private void chooseShot() {
        int centerX;
        if (!this.batting) {
            this.fieldPlacements[2] = this.leftHandBat[0];
            this.fieldPlacements[3] = this.leftHandBat[1];
            boolean firstPass = true;
            // If no shot is found at first, the batsman steps towards the ball and tries once more
            do {
                if (this.isRunning) {
                    centerX = this.batSprite.posX;
                    if (!firstPass) {
                        centerX = this.batX < this.batSprite.posX ? (centerX -= this.batSprite.frameDelay) : (centerX += this.batSprite.frameDelay);
                    }
                    this.batSprite.timer = this.batSprite.frameDelay;
                    if (this.batSprite.facing == 0) {
                        this.batSprite.setAnimation(62);
                    } else {
                        this.batSprite.setAnimation(63);
                    }
                    if (this.batX < this.batSprite.posX) {
                        this.batSprite.flipped = false;
                    } else {
                        this.batSprite.flipped = true;
                    }
                    // Puts 6/8 of the width left of centerX for a right hander and 2/8 otherwise.
                    // An 80 px region starts 60 or 20 px to the left.
                    this.fieldPlacements[0] = this.activeBowler.rightHanded ? centerX - this.fieldPlacements[2] * 6 / 8 : centerX - (this.fieldPlacements[2] << 1) / 8;
                } else {
                    this.fieldPlacements[0] = this.activeBowler.rightHanded ? this.batSprite.posX - this.fieldPlacements[2] * 6 / 8 : this.batSprite.posX - (this.fieldPlacements[2] << 1) / 8;
                }
                this.fieldPlacements[1] = this.batSprite.posY - 15;
                int[] layout = null;
                layout = this.activeBatsman.wicketKeeperRole ? this.fieldLayoutB : (this.activeBatsman.bowlerRole ? this.fieldLayoutC : this.fieldLayoutA);
                if (!this.activeBowler.rightHanded) {
                    // Mirror a copy so the shared grid keeps its orientation
                    int[] mirrored = new int[layout.length];
                    System.arraycopy(layout, 0, mirrored, 0, mirrored.length);
                    CricketGame2.mirrorPairs(mirrored);
                    layout = mirrored;
                }
                int col = 0;
                int row = 0;
                block4:
                for (row = 0; row < 4; ++row) {
                    for (col = 0; col < 4; ++col) {
                        int cellX = this.fieldPlacements[0] + col * (this.fieldPlacements[2] >> 2);
                        int cellY = this.fieldPlacements[1] + row * (this.fieldPlacements[3] >> 2);
                        int cellWidth = this.fieldPlacements[2] >> 2;
                        int cellHeight = this.fieldPlacements[3] >> 2;
                        if (!GameUtil.inRect(this.batX, this.batY, cellX, cellY, cellWidth, cellHeight)) continue;
                        int cell = (row << 2) + col;
                        this.aimBonus = layout[cell];
                        // Indexed by gameMode: mode 0 adds 10, mode 1 adds nothing, mode 2
                        // subtracts 10. The result never drops below 0.
                        this.aimBonus += this.aimOffsets[gameMode];
                        if (this.aimBonus < 0) {
                            this.aimBonus = 0;
                        }
                        int direction = 1;
                        // The sign of catchTimer, set from aimCurrent, picks the trajectory set.
                        // Positive gives 2, negative gives 0 and zero gives 1.
                        if (this.catchTimer > 0) {
                            direction = 2;
                        }
                        if (this.catchTimer < 0) {
                            direction = 0;
                        }
                        int[] shots = this.ballTrajectories[cell][direction];
                        // With the aim bonus as chance, take the shots of one of the other directions
                        if (GameUtil.randomInt(100) < this.aimBonus) {
                            Vector vector = new Vector();
                            for (int i = 0; i < 3; ++i) {
                                if (i == direction) continue;
                                vector.addElement(new Integer(i));
                            }
                            int otherDirection = (Integer)vector.elementAt(GameUtil.randomInt(vector.size()));
                            shots = this.ballTrajectories[cell][otherDirection];
                        }
                        int[] shotWeights = new int[]{25, 60, 15};
                        GameUtil.randomInt(100);
                        // Rerolls until the shot is allowed for this batsman. Batsman, hasRole and
                        // all-rounder roles reject 19 and 12, any role rejects 20, and the second
                        // pass rejects -1. Every shots list must hold at least one allowed value,
                        // or this loop never ends.
                        do {
                            this.pendingShot = shots[GameUtil.randomInt(shots.length)];
                        } while ((this.activeBatsman.batsmanRole || this.activeBatsman.hasRole || this.activeBatsman.allRounderRole) && (this.pendingShot == 19 || this.pendingShot == 12) || this.activeBatsman.hasAnyRole() && this.pendingShot == 20 || !firstPass && this.pendingShot == -1);
                        break block4;
                    }
                }
                // The first miss retries with the batsman stepping towards the ball. A miss on the
                // second pass falls back to shot 1.
                if (this.pendingShot == -1 && firstPass) {
                    this.isRunning = true;
                    firstPass = false;
                } else {
                    if (this.pendingShot == -1 && !firstPass) {
                        this.pendingShot = 1;
                    }
                    if (this.pendingShot == -1) {
                        this.pendingShot = 1;
                    }
                    if (this.pendingShot == 19 && (this.activeBatsman.batsmanRole || this.activeBatsman.hasRole || this.activeBatsman.allRounderRole)) {
                        this.pendingShot = 20;
                    }
                    // chanceScore is read from fieldMap2 by facing and shot. pendingShot is never
                    // -1 here, so the index is valid if the table covers every shot.
                    this.chanceScore = this.fieldMap2[this.batSprite.facing][this.pendingShot][1];
                    int skill = this.activeBowler.bowlingSkill;
                    // A skill of 5 or more never reaches this branch if randomInt(5) stays below
                    // 5. Lower skill may shift chanceScore by one either way, with equal odds.
                    if (GameUtil.randomInt(5) >= skill) {
                        int coin = GameUtil.randomInt(2);
                        if (coin == 1) {
                            ++this.chanceScore;
                        } else {
                            --this.chanceScore;
                        }
                    }
                    // Frames from pitching to the bat: (95 - batY) * carryDistance / (40 - batY).
                    // With batY 120 and carryDistance 15 this is -375 / -80 = 4. batY must never
                    // be 40.
                    int carry = (95 - this.batY) * this.carryDistance / (40 - this.batY);
                    this.deliveryFrames = this.pendingNoBall + carry;
                    break;
                }
            } while (true);
        } else {
            int carry = (95 - this.batY) * this.carryDistance / (40 - this.batY);
            this.deliveryFrames = this.pendingNoBall + carry;
        }
        // Start x at the same 100 times scale as the other ball positions.
        this.ballStartTick = this.batX * 100;
        this.waitTimer = 0;
        this.phase = (byte)(this.phase + 1);
    }
}
