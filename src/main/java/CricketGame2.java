import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CricketGame2 {
    private Ball ball2;
    private BatsmanSprite ball3;
    private BatsmanSprite2 batsmanSprite;
    private WicketKeeper backgroundLayer;
    private Bowler batterHud;
    private boolean paused = false;
    public static int gameMode = 1;
    private String message;
    private byte phase = -1;
    private static boolean enabled;
    static boolean inningsOver;
    static boolean flag;
    static boolean isBatting;
    static boolean isBowling2;
    private static boolean isFirstInnings;
    private static boolean isSecondInnings;
    private MatchScreen         fieldRenderer;
    private SpriteSheet         fieldSprites;
    private SpriteSheet         keeperPanel;
    private Image       runnerImage;
    private Image		cursorImage;
    private PlayerProfile activeBatsman;
    private PlayerProfile activeBowler;
    private PlayerProfile activeFielder;
    private PlayerProfile[] batsmenTeam;
    private PlayerProfile[] awaySquad;
    private PlayerProfile[] allPlayers; // used while loading
    private Fielder[] bowlers;
    private Fielder ballMarker;
    private BowlerSprite aimIndicator;
    private  FvKeeper ball;
    private FielderSprite[] fieldPlayers;
    public static int difficulty;
    public static int screenHeight;
    private int[][] mapData;
    public static int[][] mapCollision;
    private TiledMap ballSprite;
    private Image pitchImage;
    private Image shadowImage;
    private Image  hardImage;
    private Image batImage;
    private Image fieldImage;
    private int  cursorX, cursorY;
    private int cursorPrevX, cursorPrevY;
    private static Image loadingImage;
    public static Image patchImage;
    private static Image backgroundImage;
    private static Image loadingBackground;
    public static SpriteSheet menuIcons;

    private int                 idleFrame = 0, activeFrame = 0;
    private short[]             milestoneCounts;
    private boolean             batting = true, showTutorialA = true, isBowling = true;
    public int                  state = -1;
    private int                 previousState = -1, pendingNextState=-1;

    private Image backgroundImage2;
    private Image ballImage, ballShadowImage, ballShadowImage2;
    private Image crowdLowImage,crowdMidImage,crowdHighImage;
    private boolean bannerShown = false;

    private byte frameCounter;

    private int animTimer;
    private SpriteSheet         helpPanel;
    private int helpScroll =0;
    private Image helpImage;
    private Image man1Image, cloudImage, crowdImage, pitchCardImage;
    private int frameTick = 0;
    private int maxSelection;
    private String[] batTips = {"Use Defensive shots on a special delivery to avoid getting out.", "Big Shots: Use Aggressive shots to score more runs but at a risk", "Field Positions: Keep the opponent's field settings in mind while picking your shots.", "Timing: Monitor the bowler's speed to help timing the shots.", "Shot directions & force depend on your timing.Time your shots well!", "Player attributes affect their cricketing skills.",
        "Good batting attributes improve the batsman's timing and connection."};

    private String[] bowlTips = {"Ball Behaviour may vary depending on the type of pitch.", "Setting the field: Bowl to your field to get the best results.", "Line and Length: Bowl a good line and length to keep a check on the run-rate.", "Get Wickets: Bowling a good line & length will get you more wickets.", "Extras: Avoid bowling wides and gifting opponent's runs.", "Change Sides: Switch bowling side to change the angle of your deliveries. "};

    private String playerName;
    private int loadIndex=0;
    private SpriteSheet         eventSprites;
    private Image battingNetImage;
    private SpriteSheet menuPanel;

    private static int lastKeyCode = 0;
    private Image cheerleaderBackground;
    private SpriteSheet         animator;
    private Vector commentary;
    public static int deliveryCount=0;
    private static boolean isSpecialDelivery, edgeFlag;
    public static boolean dotGiven;
    private int ballPosX = 0, ballPosY = 0, ballHeight = 0;
    private int runRateA, ballsLeft, overCount;
    private int batX, batY, batVelY, batVelX, ballX, ballY;
    private int baseSpeed = 75;
    private int fieldDefault = 200, fieldOffset = 100, shotPowerStep = 10,
            ballReleaseY = 35;
    private int[] leftHandBat = GameData.leftHandBat, rightHandBat = GameData.rightHandBat;
    private int[] batsmanRatings = {2, 7, 7, 2, 3, 25, 15, 2, 1, 15, 8, 1, 0, 6, 6, 0};
    private int[] bowlerRatings = {2, 6, 4, 1, 5, 28, 14, 1, 5, 25, 3, 0, 0, 5, 1, 0};
    private int[] fielderRatings = {1, 4, 4, 2, 1, 12, 30, 8, 1, 8, 20, 5, 0, 2, 2, 0};
    /**
     * currentRatings starts as the same array object as batsmanRatings, not a copy, so writing
     * through either name changes both.
     */
    private int[] shotRegion = GameData.shotRegion,currentRatings = batsmanRatings;
    private int bowlChoice, bowlChoiceSaved, pendingExtras, pendingNoBall, carryDistance;
    private int[] bounceSpeeds = {28, 21}, bounceHeights = {34, 26};
    private int[] distanceRange = {70, 150}, distanceRangeH = {120, 150}, distanceRangeM = {110, 140}, distanceRangeL = {90, 120},distanceRangeX = {70, 110};
    /**
     * This evaluates to 70 - 150 = -80. It depends on distanceRange being declared earlier in the
     * class; moving it below would be an illegal forward reference.
     */
    private int pitchRangeSpan = distanceRange[0] - distanceRange[1];
    private int[] ballSpeedTable = {34, 21};
    private int fieldingSpeed = 8, catchRadius = 15, catchTimer, aimOffset = -5, maxAimOffset = 5, aimStep = 2, aimCurrent, aimBonus = 0, pendingShot = -1, chanceScore = 10;
    private int deliveryFrames = 0;
    private int[] fieldPlacements = GameData.fieldPlacements;
    private boolean isRunning = false, holdingShot = false;
    private int cameraZoom;
    private int[] aimOffsets = {10, 0, -10};
    private int[] fieldLayoutA = {0, 5, 15, 5, 0, 5, 5, 0, 0, 15, 5, 0, 10, 5, 5, 0},
            fieldLayoutB = {5, 10, 15, 0, 5, 10, 5, 0, 5, 15, 5, 0, 5, 10, 5, 0},
            fieldLayoutC = {0, 10, 15, 5, 0, 10, 5, 0, 0, 10, 10, 5, 0, 10, 5, 0};
    private int currentStroke = 0, modeNormal = 1, modeSpecial = 2,
            frameIndex = modeNormal;
    private boolean isStrokeLocked = false;
    private int ballScreenX, ballScreenY, ballInAir = 0, ballHeight2 = -500, ballSpin = 0,
            angleBase = 45;
    private int ballStartTick, ballPhase = 0;
    private int ballBounceCount = 0;
    /**
     * Index 0 is the only "PERFECT" timing; the other entries are early or late grades.
     */
    private String[] timingLabels = {"PERFECT", "TOO EARLY", "EARLY", "TOO LATE", "LATE"};
    private boolean edgeHit = false;
    private int spinAmount = 0;
    private boolean isTimingSweet = false, bigShot = false, isDelivering = false, isCatching = false, isBowledOut = false,  freeHit = false;
    private int[] pitchSpeedTable = GameData.pitchSpeedTable, spinOffsets = {0, 50, 100};
    private int[] fieldSpeedsLow = {90, 80, 60}, fieldSpeedsMid = {60, 70, 60},
            fieldSpeedsHigh = {70, 80, 70}, fieldTargets = {90, 80, 70},
            fieldReach = {50, 60, 30}, fieldReactionTimes = {40, 60, 40};
    private int activeFieldIndex = -1;
        /**
         * These are sixteen direction steps in sequence around a circle, starting at {2, 0}. Each
         * component lies in the range -2 to 2.
         */
        private int[][] aimVectors = { { 2, 0 },
            { 2, 1 }, { 2, 2 }, { 1, 2 }, { 0, 2 }, { -1, 2 }, { -2, 2 },
            { -2, 1 }, { -2, 0 }, { -2, -1 }, { -2, -2 }, { -1, -2 }, { 0, -2 },
            { 1, -2 }, { 2, -2 }, { 2, -1 } };
    private boolean isBowlerReady, isRunAttempted;

    private int animTick = 0;

    /**
     * fieldMap1[1] mirrors fieldMap1[0]: each group of three is reversed, for example {0, 1, 3}
     * becomes {3, 1, 0}.
     */
    private int[][][] fieldMap1 = {{{0, 1, 3, 4, 5, 6, 7, 8, 9}, {10, 11, 12, 13, 14, 15, 16, 17, 18},
            {19, 1, 21, 22, 23, 24, 25, 26, 27}},
            {{3, 1, 0, 6, 5, 4, 9, 8, 7}, {12, 11, 10, 15, 14, 13, 18, 17, 16}, {21, 1, 19, 24, 23, 22, 27, 26, 25}}},
            fieldMap2,fieldMap3,fieldMap4;

    private boolean isLastBall = false;
    private int batsmanX, batsmanY, ballTravelLimit = 20, waitTimer;
    private boolean isBatsmanOut, deliveryReady, bowlerRunUp;
    private int bowlerSpeedBase=10;
    private int runsScored = 0;
    private int batsmenScore = 0;

    private boolean isCaught, isBowled, bowlingDone,
            isStumped, isRunOutFlag, isBallRecorded, hideBall, isInningsEnd;
    private static boolean isSuperOver;
    private boolean isStrikerSide, isScoreShown, isSummaryShown, isPopupShown = false;
    private String batterName, dismissal, bowlerName, runsText,
            overText, ballsText, extrasText, doLabel;
    private boolean isFifty, isCentury,isFastest, isFiveWickets,isHighlighted,isCelebrating;
    private byte dismissalState;
    private boolean isFirstFrame = false;
    private String hintText = null;
    private String lastMessage = null;
    private static String[] menuItems;
    private byte menuCursor;
    private boolean isMenuOpen, quitRequested, exitRequested, isExitPrompt;
    private int menuSelection = -1;
    private static String[] helpPages, ballTypeOptions, errorMessages, pitchOptions;
    private int[][][] ballTrajectories = {{{13, 22, -1}, {13, 22, -1}, {13, 22, -1}},
            {{13, 22, 4, 8, 16, 17, 25}, {13, 22, 7, 16, 17, 25}, {13, 22, 4, 8, 16, 17, 25}},
            {{17, 7, 21, 27, 26, 21, 18}, {17, 21, 27, 26, 21, 18}, {17, 7, 21, 27, 26, 21, 18}},
            {{12, 18, 27, 19, -1}, {12, 18, 27, 19, -1}, {12, 18, 27, 19, -1}},
            {{19, 0, -1}, {19, 13, 4, 0}, {19, 13, 7, 21, 0}},
            {{13, 22, 19, 0, 12, 21}, {16, 25, 13, 22, 0, 19, 12, 21, 4}, {16, 25, 17, 26, 12, 19, 18, 27, 7, 21}},
            {{17, 26, 16, 25, 12, 19, 18, 27, 21}, {18, 27, 17, 26, 12, 19, 21, 8}, {18, 27, 12, 21, 19, 9}},
            {{-1, 19, 12, 27}, {-1, 27, 9, 12}, {-1, 27, 6, 12}},
            {{19, 0, 7}, {10, 19, 4, 0, 16, 13}, {10, 19, 0, 16, 13, 7}},
            {{10, 19, 0, 4}, {14, 16, 25, 13, 22, 0, 19, 12}, {14, 17, 26, 12, 19, 18, 27}},
            {{14, 17, 26, 16, 25, 12, 19, 18, 27}, {14, 18, 27, 17, 26, 12, 19, 3}, {6, 12, 27, 18, 3}},
            {{6, 26, 12, 3}, {12, 24, 15, 6, -1}, {24, 15, 12, 6, -1}},
            {{10, -1}, {10, 4, 0, 20, -1}, {10, 0, 4, 3, 14, 20}},
            {{10, 13, 0, 3, 4, 14, 20}, {15, 24, 13, 0, 10, 19, 14, 20}, {15, 24, 20, -1}},
            {{19, 6, 24, 15}, {19, 6, 24, 15, -1}, {24, 15, -1}}, {{6, 24, 15, -1}, {24, 15, -1}, {24, 15, 6, -1}}};
private Image resultImage;
private Image resultBackground;
private byte inningsTimer;
private String celebrationText;
private Image finalImage;
public CricketGame2(PlayerProfile[] squadA, PlayerProfile[] squadB,
int difficulty, int screenHeight, boolean isBowling, boolean firstInnings) {
    int[] frameSequence = {11, 1, 2, 8, 7, 5, 8, 7, 5, 10, 7, 3, 9, 7, 4, 8, 7, 6, 11, 1, 1, 9, 7, 3, 8, 7, 6};
    int[] emptySlots = {-1, -1, -1, -1};
    // enabled, difficulty, screenHeight and isBowling2 are static, so building any instance resets
    // them for every other instance as well.
    enabled = false;
    patchImage = BatsmanSprite.loadImage("/patch.png");
    backgroundImage = BatsmanSprite.loadImage("/whitepatch.png");
    // FETCHING TEAM
    this.phase = -1;
    this.batsmenTeam = squadA;
    isFirstInnings = firstInnings;
    this.awaySquad = squadB;
    CricketGame2.difficulty = difficulty;
    CricketGame2.screenHeight = screenHeight;

    this.isBowling = isBowling;
    this.paused = false;
    isBowling2 = false;
    GameUtil.loadText("/STR_ID.bin");
    this.message = GameUtil.getString(3);
    this.state = 0;
}

public CricketGame2(boolean isBowling) {
    int[] frameSequence = {11, 1, 2, 8, 7, 5, 8, 7, 5, 10, 7, 3, 9, 7, 4, 8, 7, 6, 11, 1, 1, 9, 7, 3, 8, 7, 6};
    int[] emptySlots = {-1, -1, -1, -1};
    enabled = false;
    isBowling2 = false;
    loadingImage = BatsmanSprite.loadImage("/loading.png");
    loadingBackground = BatsmanSprite.loadImage("/loadingbg.png");
    patchImage = BatsmanSprite.loadImage("/patch.png");
    backgroundImage = BatsmanSprite.loadImage("/whitepatch.png");
    this.phase = -1;
    this.batsmenTeam = new PlayerProfile[11];
    this.awaySquad = new PlayerProfile[11];
    difficulty = 14;
    screenHeight = 14;
    isFirstInnings = false;
    GameUtil.loadText("/STR_ID.bin");
    // The player file name comes from the string table, so loadText must run before this call.
    this.allPlayers = GameUtil.loadLines("/"
            + GameUtil.getString(71) + ".bin");
    this.message = GameUtil.getString(3);
    // Both squads are filled from the same first eleven loaded profiles. The arrays hold the same
    // object references, so a change to a player in one squad shows in the other.
    for (int i = 0; i < batsmenTeam.length; i++) {
        batsmenTeam[i] = allPlayers[i];
        awaySquad[i] = allPlayers[i];
    }
    // allPlayers is needed only while loading and is released here.
    allPlayers = null;
    this.isBowling = isBowling;
    this.paused = true;
    this.state = 1;
}

/**
 * Pause the game
 */
public final void pauseGame() {
    GameCanvas.stopSound();
    // States 0 and 1 are never paused. Excluding 18 stops a second pause from overwriting
    // previousState with the pause state itself, so resuming can still return to the real state.
    if (state != 0 && state != 1&&state!=18) {
        previousState = state; // Save the current state
        // phase is reset so the pause screen begins from its first step.
        phase=-1;
        state = 18;
    }
}



private boolean prepareInnings() {
        isFifty = false;
        isCentury = false;
        isFastest = false;
        isFiveWickets = false;
        isHighlighted = false;
        isCelebrating = false;
        // The milestone flags above are cleared on every call, including the call that ends the
        // match.
        if (!fieldRenderer.nextInnings()) {
            inningsOver = true;
        } else {
            inningsOver = false;
        }

            if (!inningsOver) {
            if (MatchScreen.currentSide == 1) {

                // The old sprite images are cleared before the recolored ones are loaded, so both
                // sets are never referenced at the same time.
                ball3.sprite.clearImage();
                batsmanSprite.sprite.clearImage();
                backgroundLayer.sprite.clearImage();
                runnerImage = null;
                // The cheerleader sheet is recolored only when matchType is not 3; otherwise
                // animator keeps its current image.
                if(CricketGame.matchType!=3)
                {
                    Image cheerGirl = BatsmanSprite.loadImage("/cheerleader.png");
                cheerGirl = BatsmanSprite.recolorImage(cheerGirl, MatchScreen.teamKits[0],MatchScreen.getKitColors());
                System.out.println( "cScoreBoard.getCheerLeaderColor()"+MatchScreen.getKitColors()[0]);
                animator.setImage(cheerGirl);
                }
                int kitColors[] = MatchScreen.getPrimaryColors();
                 Image batsmanImage = BatsmanSprite.loadImage("/batsman.png");

                batsmanImage = BatsmanSprite.recolorImage(batsmanImage, MatchScreen.palette,kitColors);
                ball3.sprite.setImage(batsmanImage);
                 batsmanSprite.update();

                kitColors = MatchScreen.getSecondaryColors();
                Image BatMainPlayer = BatsmanSprite.loadImage("/wicketkeeper.png");

                BatMainPlayer = BatsmanSprite.recolorImage(BatMainPlayer, MatchScreen.palette,kitColors);

                backgroundLayer.sprite.setImage(BatMainPlayer);

                 int runnerColors[] = MatchScreen.getPrimaryColors();
                 runnerImage = BatsmanSprite.loadImage("/runner.png");
                runnerImage = BatsmanSprite.recolorImage(runnerImage, MatchScreen.palette,runnerColors);

                }
            idleFrame = 0;
            // activeFrame is a random index within formations[0].length, and the batting side's
            // formation is derived from it below.
            activeFrame = GameUtil.randomInt(FieldSetup.formations[0].length);
            isBowlerReady = true;
            isRunAttempted = false;
            activeBowler = null;
            activeFielder = null;
            activeBatsman = null;
			// This result decides both which squad supplies the fielders and which frame index
			// picks their formation.
			batting = fieldRenderer.isInningsOver(-1);

            // Nine fielders are built per innings. j walks the squad and a player with
            // hasSpecialTrait becomes the keeper and is skipped, so fielder slots stay unique.
            // With the keeper at slot 3, fielders take slots 0-2 and 4-9, and j ends at 10.
            bowlers = new Fielder[9];
            int j = 0;
            ball = null;
            for (int i = 0; i < bowlers.length; i++) {
                if (batting) {
                    if (batsmenTeam[j].hasSpecialTrait == true) {
                        this.ball  = new FvKeeper( 703, 356,j);
                        j++;
                    }
                    // Formation entries are 1-based, hence the -1. A formation is picked as
                    // formations[frame / 4][frame % 4], so activeFrame 6 reads formations[1][2].
                    int indx = FieldSetup.formations[activeFrame / 4][activeFrame % 4][i]
                            - 1;
                    bowlers[i] = new Fielder(FieldSetup.fielderX[indx],
                            FieldSetup.fielderY[indx], j++);

                } else {
                    if (awaySquad[j].hasSpecialTrait == true) {
                        ball  = new FvKeeper(703, 356,j);
                        j++;
                    }
                    // idleFrame was just reset to 0, so this side always gets formations[0][0].
                    int indx = FieldSetup.formations[idleFrame / 4][idleFrame % 4][i] - 1;
                    bowlers[i] = new Fielder(FieldSetup.fielderX[indx],
                            FieldSetup.fielderY[indx], j++);
                }
            }
            // This runs only when no trait was found during the loop. In that case the keeper is
            // given j+2 without advancing j, so the BowlerSprite and FielderSprites below still
            // start numbering at j.
            if (ball == null) {
                if (batting) {
                    if (batsmenTeam[j].hasSpecialTrait == true) {
                        this.ball  = new FvKeeper(
                                703, 356,j++);
                    } else
                        ball  = new FvKeeper(703, 356,j + 2);
                } else {
                    if (awaySquad[j].hasSpecialTrait == true) {
                                this.ball  = new FvKeeper(
                                        703, 356,j++);
                            } else
                                ball  = new FvKeeper(703, 356,j+ 2);
                }
            }
            // The BowlerSprite and the two FielderSprites take the squad slots that follow the
            // ones used above, so they must stay after the keeper and fielder assignment.
            aimIndicator = new BowlerSprite( GameData.bowlerX[0], GameData.bowlerY[0],j);
            fieldPlayers = new FielderSprite[2];

            for (int i = 0; i < fieldPlayers.length; i++) {
                fieldPlayers[i] = new FielderSprite( GameData.fielderSpriteX[i],GameData.fielderSpriteY[i],j++);
            }

        } else {
        	isBatting=false;
            isBowling2 = false;
            isSecondInnings = false;
            // compareScores is called up to twice and only its return values 1 and 0 are
            // distinguished; any other value leaves isBatting false.
            if (fieldRenderer.compareScores()==1) {
                isBatting = true;
            } else if (fieldRenderer.compareScores()==0) {
                    if (isFirstInnings) {
                        isBowling2 = false;
                        isSecondInnings = true;
                        // difficulty and screenHeight are both used here as indexes into
                        // GameData.teamRatings. The comparison is strict, so equal ratings give
                        // isBatting false.
                        if (GameData.teamRatings[difficulty] > GameData.teamRatings[screenHeight]) {
                            isBatting = true;
                        } else {
                            isBatting = false;
                        }
                    } else {
                        isBowling2 = true;
                    }
            } else {
                isBatting = false;
            }

        }
        // This method always returns true, so callers cannot use the result to tell whether the
        // innings ended.
        return true;

    }
    private void paintOverlay(Graphics graphics) {
        graphics.drawImage(backgroundImage2, 0, 0, Graphics.TOP|Graphics.LEFT);
        // The background is drawn a second time with transform 2, which is a mirror, and anchored
        // at its right edge at x 240. This assumes a 240-pixel-wide screen.
        graphics.drawRegion(backgroundImage2, 0, 0, backgroundImage2.getWidth(), backgroundImage2.getHeight() , 2, 240, 0, Graphics.TOP|Graphics.RIGHT);
        // Only pitchIndex values 0, 1 and 2 draw a crowd image; any other value leaves this area
        // showing the background.
        if(CricketGame.pitchIndex==0)
        graphics.drawImage(crowdMidImage, 120, 160, Graphics.HCENTER|Graphics.VCENTER);
        if(CricketGame.pitchIndex==1)
        graphics.drawImage(crowdLowImage, 120, 160, Graphics.HCENTER|Graphics.VCENTER);
        if(CricketGame.pitchIndex==2)
        graphics.drawImage(crowdHighImage, 120, 160, Graphics.HCENTER|Graphics.VCENTER);
         if(paused){
            graphics.drawImage(battingNetImage, 0, 0, Graphics.TOP|Graphics.LEFT);

            graphics.drawImage(battingNetImage, 0, 0, Graphics.TOP|Graphics.RIGHT);

             graphics.drawRegion(battingNetImage, 0, 0,  battingNetImage.getWidth(),  battingNetImage.getHeight() ,2, 240,0, Graphics.TOP|Graphics.RIGHT);
        }
        // On a bowled dismissal the keeper panel plays animation 0 or 1, chosen by batsmanRole;
        // otherwise it shows static frame 8.
        if(isBowledOut){
            if(activeBatsman.batsmanRole)
            this.keeperPanel.paintAnimation(graphics, 0, 120, 83);
            else  this.keeperPanel.paintAnimation(graphics, 1, 120, 83);
        }
        else this.keeperPanel.paintFrame(graphics, 8, 120, 83);
        if(edgeFlag&&!paused){
            fieldSprites.paintFrame(graphics,67,0,0);
             // The banner is visible for 3 of every 5 frameCounter values, which makes it blink.
             if(frameCounter%5<3){
              GameCanvas.smallFont.setFrame(0);
              int[] bounds = fieldSprites.getModuleBounds(67);
              // The module bounds are x, y, width and height. The text is centered by adding half
              // the width and height, and it is wrapped to the module width.
              GameCanvas.smallFont.drawWrappedString(graphics, "Special Delivery", bounds[0]+(bounds[2]>>1), bounds[1]+(bounds[3]>>1), Graphics.VCENTER|Graphics.HCENTER, bounds[2]);
            }
        }
    }
 }
