/*
 * Runs a cricket match on a 240x320 screen as a state machine, or a loop of single deliveries when
 * paused is set. updateFrame advances the integer state one step per call and paint draws the view
 * for the same state, so the two must agree on every field they share. A ball moves from the ready
 * screen (4) through speed and aim selection (5–7), the run-up (8) and the flight (9) to a hit
 * (10), a ball that passes (11) or an appeal (12). Hits continue in a scrolling top-down field
 * (13–15, 19) with running, chasing, catching and throwing. State 16 books the ball and steps
 * through the result banners, 17 shows the match result, 18 is the in-game menu and 20 a milestone
 * celebration. phase is a per-state sub-step where -1 asks for one-time set-up, and the scores and
 * batting order live in the MatchScreen held by fieldRenderer.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One instance runs one match. The two constructors differ in where the squads come from and in
 * whether play opens on the team sheet (state 0) or the loader (state 1). Several flags are
 * static, so their values outlive the instance that set them and are shared by every instance.
 */
public final class CricketGame2 {
    /**
     * Ball used only in the top-down field view. It is created in loader step 6, placed at the
     * striker's crease and kicked in state 13, then advanced by states 14, 15 and 19. Its
     * positions are whole field pixels, unlike the hundredths used by ballPosX, ballPosY and
     * ballHeight on the pitch view.
     */
    private Ball fieldBall;
    /**
     * Sprite at the crease on the pitch view. Its facing, 0 or 1, is the first index of
     * shotKeyTable, shotStrokeTable, shotKickDirections and shotKickSpeeds, and it follows the
     * striker's hand. Its animation is replaced by column 0 of shotStrokeTable once a stroke is
     * locked.
     */
    private BatsmanSprite batsman;
    /**
     * Sprite that plays the delivery run-up. It is given the bowler's type and arm, its x becomes
     * the release x deliveryStartX, and its isFinished moves state 8 into the flight of state 9.
     */
    private BatsmanSprite2 batsmanSprite;
    /**
     * Keeper on the pitch view. State 9 picks his dive frame from ballTargetX five frames before
     * the ball arrives, and state 12 switches him to the catching frame 4 once the dive is done.
     */
    private WicketKeeper wicketKeeper;
    /**
     * Object of type Bowler that is drawn and updated on the pitch view. setMode(1) follows the
     * off-line check of state 11, setMode(2) follows a bigShot release, and setMode(3) follows a
     * dismissal appeal. In state 12 the end of the mode 3 update ends the delivery.
     */
    private Bowler umpire;
    /**
     * Fixed at construction and never assigned anywhere else in this class: false from the squad
     * constructor, true from the single-flag one. When true the batting net is drawn, most HUD
     * drawing is skipped, hints replace the result banners, and each ball ends in resetDelivery
     * instead of state 16.
     */
    private boolean paused = false;
    /**
     * Index into batsman.frameOffsets, batsman.frameSpeeds and the three-entry aimOffsets, so it
     * must stay within 0..2. A value of 2 also hides the computer's pitching marker.
     */
    public static int gameMode = 1;
    /**
     * Prompt text taken from string 3 of STR_ID.bin and drawn, blinking, at the bottom of the team
     * sheet, the result banners and the result screen.
     */
    private String message;
    /**
     * Sub-step of the current state. Most states treat -1 as a request for one-time set-up and
     * then increment it, and many paint methods return early while it is -1. loadNextStage uses it
     * as its loading step instead, which ends at 9.
     */
    private byte phase = -1;
    /**
     * While false, paint draws only the loading screen and updateFrame does its first-call set-up
     * instead of running a state.
     */
    private static boolean resourcesLoaded;
    /**
     * Set by prepareInnings when fieldRenderer.nextInnings() returns false; resetDelivery then
     * sends the game to the match result state 17.
     */
    static boolean inningsOver;
    /**
     * Set when the field-view ball leaves the ground. It keeps a ball off the runs banner in
     * processBallOutcome and is cleared by resetDelivery.
     */
    static boolean isBoundary;
    /**
     * After the last innings, true means compareScores favoured the user or a tie was broken for
     * them. It selects the win images, the WON text for userTeamName and the extra win count in
     * saveScores.
     */
    static boolean isBatting;
    /**
     * True when the scores tie and isFirstInnings is false. The summary then reads MATCH DRAW and
     * the result screen draws frame 14 in place of a win or loss.
     */
    static boolean isBowling2;
    /**
     * Copied from the knockout argument. On a tie it makes teamStrengths decide the winner instead
     * of declaring a draw.
     */
    private static boolean isFirstInnings;
    /**
     * Set only when a tie was decided by teamStrengths, so the summary prints WON IN SUPER OVERS.
     */
    private static boolean decidedBySuperOver;
    /**
     * MatchScreen that keeps scores, overs, innings and batting order. This class fetches batters
     * and bowlers from it, reports each ball and wicket to it, and lets it draw the scorecard
     * screens.
     */
    private MatchScreen         fieldRenderer;
    /**
     * Sheet loaded from frame.png in loader step 2. Its fixed frame and track numbers are used for
     * the scoreboard boxes, the speed and aim meters, the shot mode icons and the timing meter.
     */
    private SpriteSheet         hudSprites;
    /**
     * Stumps sheet. Frame 8 shows them standing, and tracks 0 and 1 play their fall for a fast or
     * another bowler.
     */
    private SpriteSheet         stumpsSprite;
    /**
     * Runner drawn beside the crease on the pitch view, recoloured with the primary colours.
     */
    private Image       runnerImage;
    private Image		newBatsmanImage;
    /**
     * Profile returned by fieldRenderer.nextBowler(). Its style flags (spinner, fast, off break
     * and so on) and skills shape the delivery. It is set to null after six legal balls so that
     * state 3 fetches the next bowler.
     */
    private PlayerProfile activeBatsman;
    /**
     * Profile returned by fieldRenderer.getCurrentBatter() and flagged as on strike. Its hand,
     * batting skill and runs drive the pitch view, and it is set to null when this batter is
     * dismissed.
     */
    private PlayerProfile activeBowler;
    /**
     * The other batter. swapBatters exchanges it with activeBowler when the strike changes.
     */
    private PlayerProfile nonStriker;
    /**
     * Squad consulted for the keeper flag and fielder order when batting is true; awaySquad is
     * consulted otherwise.
     */
    private PlayerProfile[] batsmenTeam;
    private PlayerProfile[] awaySquad;
    private PlayerProfile[] allPlayers; // used while loading
    /**
     * Nine fielders, rebuilt for each innings in prepareInnings and repositioned by placeFielders
     * before every ball.
     */
    private Fielder[] fielders;
    /**
     * Fielder chosen by pickNearestFielder to chase, catch or pick up the ball and then throw it.
     */
    private Fielder nearestFielder;
    /**
     * Field-view bowler. During the chase its home point walks to fieldBowlerX[1],
     * fieldBowlerY[1], which is also the target of a throw to the non-keeper end.
     */
    private BowlerSprite fieldBowler;
    /**
     * Keeper in the field view, placed at (703, 356). That point is the throw target for the
     * keeper's end and the point fielders face between balls.
     */
    private  FvKeeper fieldKeeper;
    /**
     * Two runner sprites that move between the runnerHome and runnerAway points while runs are
     * taken.
     */
    private FielderSprite[] runners;
    /**
     * Index of the team named by string 60 + difficulty and of its teamStrengths entry. The squad
     * constructor sets it, and the single-flag constructor sets it to 14.
     */
    public static int difficulty;
    /**
     * Index of the other team, named by string 60 + screenHeight. It is compared with difficulty
     * through teamStrengths on a tie.
     */
    public static int screenHeight;
    /**
     * Ground tiles: 24 rows by 46 columns of 34-pixel tiles, which makes the 1564 x 816 field that
     * setCamera and the boundary test use.
     */
    private int[][] mapData;
    /**
     * Collision grid of the same shape. A ball over a tile of type 0 or 14 counts as a boundary in
     * handleBattingInput.
     */
    public static int[][] mapCollision;
    private TiledMap groundMap;
    /**
     * Minimap image drawn by drawFieldMap at miniMapX, miniMapY.
     */
    private Image pitchImage;
    private Image shadowImage;
    private Image  hardImage;
    private Image normalPitchImage;
    private Image umpireImage;
    /**
     * Top-left corner of the minimap on screen, worked out in loader step 7.
     */
    private int  miniMapX, miniMapY;
    /**
     * Minimap width between the two runner markers and the matching distance on the field; their
     * ratio scales the runner positions in drawFieldMap.
     */
    private int miniMapSpan, fieldSpan;
    private static Image loadingImage;
    /**
     * Public static tile image laid behind most text boxes in this class.
     */
    public static Image patchImage;
    private static Image backgroundImage;
    private static Image loadingBackground;
    /**
     * Public static sheet used for menu rows and the summary panels. It is not loaded in this
     * class, so it must be set before the menu or the match summary is drawn.
     */
    public static SpriteSheet menuIcons;

    /**
     * idleFrame is the user's field layout, applied when the user bowls, and cpuFieldSetting is
     * the computer's layout, applied when the user bats. Both are cursors read as
     * fieldLayouts[cursor / 4][cursor % 4], so cursor 6 is group 1, setting 2.
     */
    private int                 idleFrame = 0, cpuFieldSetting = 0;
    /**
     * Persistent stats read from the record store starting at GameConfig.statsStart and written
     * back by saveScores. Indexes used here: 0 centuries, 1 fifties, 2 dismissals taken while the
     * user bowls, 3 and 4 fewest balls for a fifty and a century, 5 five-wicket hauls, 6 and 7
     * match results, 10 highest score, 11 and 12 best bowling.
     */
    private short[]             milestoneCounts;
    /**
     * batting is true while the user's side bats. firstIntro is true until the first intro screen
     * has been left. isBowling is the constructor flag passed to MatchScreen, and it also orders
     * the summary rows and picks the result image colours.
     */
    private boolean             batting = true, firstIntro = true, isBowling = true;
    /**
     * Current state of the machine driven by updateFrame and paint; -1 until a constructor sets
     * it.
     */
    public int                  state = -1;
    /**
     * previousState is where the menu returns and what it draws underneath. pendingNextState is
     * where resetDelivery and the celebration lead on to.
     */
    private int                 previousState = -1, pendingNextState=-1;

    private Image pitchBackground;
    private Image ballImage, ballShadowImage, fieldInsetImage;
    private Image dryPitchImage,hardPitchImage,grassPitchImage;
    /**
     * Set while a wicket or boundary banner is on screen, so paintScoreboard does not draw the
     * field inset over it.
     */
    private boolean bannerShown = false;

    /**
     * Tick counter that runs 0..99. frameCounter % 5 < 3 drives blinking, and frameCounter % 2
     * halves the speed of the field-view updates.
     */
    private byte frameCounter;

    /**
     * Holds the state that led into state 16, so drawBallResult can redraw that view behind its
     * banners.
     */
    private int animTimer;
    private SpriteSheet         teamSheetSprite;
    private int helpScroll =0;
    private Image stageImage;
    private Image man1Image, man2Image, crowdImage, pitchCardImage;
    private int frameTick = 0;
    /**
     * Height of one team sheet row, set from sheet frame 2 plus 4 pixels of spacing.
     */
    private int teamSheetRowHeight;
    /**
     * Tips shown on the intro page and the ready screen while the user bats; bowlTips serves the
     * same purpose while the user bowls.
     */
    private String[] batTips = {"Use Defensive shots on a special delivery to avoid getting out.", "Big Shots: Use Aggressive shots to score more runs but at a risk", "Field Positions: Keep the opponent's field settings in mind while picking your shots.", "Timing: Monitor the bowler's speed to help timing the shots.", "Shot directions & force depend on your timing.Time your shots well!", "Player attributes affect their cricketing skills.",
        "Good batting attributes improve the batsman's timing and connection."};

    private String[] bowlTips = {"Ball Behaviour may vary depending on the type of pitch.", "Setting the field: Bowl to your field to get the best results.", "Line and Length: Bowl a good line and length to keep a check on the run-rate.", "Get Wickets: Bowling a good line & length will get you more wickets.", "Extras: Avoid bowling wides and gifting opponent's runs.", "Change Sides: Switch bowling side to change the angle of your deliveries. "};

    private String introTip;
    /**
     * Number of team sheet rows revealed so far. drawSubScreen raises it, and state 0 checks it to
     * end page 1.
     */
    private int teamSheetRowsShown=0;
    private SpriteSheet         eventSprites;
    private Image battingNetImage;
    private SpriteSheet sixMeterSprite;

    /**
     * Count of sixes, shown by the three-digit sixometer. It is static and reset to 0 in loader
     * step 0.
     */
    private static int sixCount = 0;
    private Image cheerleaderBackground;
    private SpriteSheet         cheerleaderSprite;
    /**
     * This over's log strings ("W", run counts), emptied in state 3 and drawn by paintLog.
     */
    private Vector commentary;
    /**
     * Index into CricketGame.ballOrder for the next special ball. It grows by one on the delivery
     * that follows each special ball.
     */
    public static int deliveryCount=0;
    /**
     * defensiveShot is true only in shot mode 0. specialDelivery marks the current ball as the
     * scheduled special ball, which draws the banner and shrinks the attacking hit box.
     */
    private static boolean defensiveShot, specialDelivery;
    /**
     * Set when the special ball is bowled, so the next prepareDelivery moves deliveryCount on.
     */
    public static boolean specialBallGiven;
    /**
     * Ball position and height on the pitch view in hundredths of a pixel; 7500 is pixel 75.
     */
    private int ballPosX = 0, ballPosY = 0, ballHeight = 0;
    /**
     * batX and batY hold the pitching point the ball is aimed at, which the user steers with
     * batVelX and batVelY when bowling. ballX and ballY hold the point the computer chose when the
     * user bats.
     */
    private int batX, batY, batVelY, batVelX, ballX, ballY;
    /**
     * Release x in pixels. handleInput overwrites it with the run-up sprite's x before every ball.
     */
    private int deliveryStartX = 75;
    /**
     * The ball is released at y 200 and height 100 and travels to y 40. shotPowerStep divides
     * angleBase at the bounce, and ballReleaseY is copied to currentReleaseY by resetDelivery.
     */
    private int deliveryStartY = 200, deliveryStartHeight = 100, shotPowerStep = 10,
            ballReleaseY = 35;
    /**
     * Width and height pairs for the pitching grid. leftHandBat is the large region and
     * rightHandBat the small one.
     */
    private int[] leftHandBat = UiConstants.largeRegionSize, rightHandBat = UiConstants.smallRegionSize;
    /**
     * Each of these three 4x4 weight grids sums to 100, to match a roll of 0..99 in
     * prepareDelivery. batsmanRatings is used for pace bowling, bowlerRatings for off break and
     * fielderRatings for leg break.
     */
    private int[] batsmanRatings = {2, 7, 7, 2, 3, 25, 15, 2, 1, 15, 8, 1, 0, 6, 6, 0};
    private int[] bowlerRatings = {2, 6, 4, 1, 5, 28, 14, 1, 5, 25, 3, 0, 0, 5, 1, 0};
    private int[] fielderRatings = {1, 4, 4, 2, 1, 12, 30, 8, 1, 8, 20, 5, 0, 2, 2, 0};
    /**
     * shotRegion is the same array object as UiConstants.deliveryRegion, so the values
     * prepareDelivery writes into it change that shared array. currentRatings points at the grid
     * chosen for the ball.
     */
    private int[] shotRegion = UiConstants.deliveryRegion,currentRatings = batsmanRatings;
    /**
     * bowlChoiceSaved is the speed setting 0..10. flightFrames is the whole flight, framesToPitch
     * the frames up to the bounce and framesAfterPitch the frames from the bounce to y 40.
     */
    private int bowlChoice, bowlChoiceSaved, flightFrames, framesToPitch, framesAfterPitch;
    /**
     * Flight frames at speed 0 and at speed 10, for pace and for spin. handleInput interpolates
     * between them.
     */
    private int[] paceFrameRange = {28, 21}, spinFrameRange = {34, 26};
    /**
     * Ranges picked by the bowler's pace in handleInput; only pitchRangeSpan is derived from them.
     */
    private int[] distanceRange = {70, 150}, distanceRangeH = {120, 150}, distanceRangeM = {110, 140}, distanceRangeL = {90, 120},distanceRangeX = {70, 110};
    private int pitchRangeSpan = distanceRange[0] - distanceRange[1];
    private int[] ballSpeedTable = {34, 21};
    /**
     * aimOffset and maxAimOffset bound the aim, and aimStep is the hudSprites track for this
     * bowler's aim meter. aimCurrent is the computer's aim and aimBonus the percentage chance of a
     * shot from another direction. pendingShot is the computer's stroke, -1 for none, and
     * chanceScore is how many frames before arrival that stroke starts.
     */
    private int paceAngleDrop = 8, spinAngleDrop = 15, aimValue, aimOffset = -5, maxAimOffset = 5, aimStep = 2, aimCurrent, aimBonus = 0, pendingShot = -1, chanceScore = 10;
    /**
     * Frame count from release to the ball reaching y 95, worked out in chooseShot.
     */
    private int deliveryFrames = 0;
    /**
     * Same array object as UiConstants.hitRegion. chooseShot writes its position and size for the
     * computer's shot grid.
     */
    private int[] hitRegion = UiConstants.hitRegion;
    /**
     * isRunning makes the computer batsman step across on chooseShot's second pass. holdingShot is
     * set while a shuffle key is held in state 7.
     */
    private boolean isRunning = false, holdingShot = false;
    /**
     * Frame drawn by paintBallMarkers while holdingShot is set: 64 or 65 for the held direction,
     * 62 otherwise.
     */
    private int markerFrame;
    /**
     * Added to aimBonus by gameMode: 10, 0 or -10 percentage points.
     */
    private int[] aimOffsets = {10, 0, -10};
    /**
     * Per-cell chances, in percent, that the computer batsman takes its shot from another aim
     * direction. A serves pace bowling, B off break and C leg break, indexed like the pitching
     * grid.
     */
    private int[] fieldLayoutA = {0, 5, 15, 5, 0, 5, 5, 0, 0, 15, 5, 0, 10, 5, 5, 0},
            fieldLayoutB = {5, 10, 15, 0, 5, 10, 5, 0, 5, 15, 5, 0, 5, 10, 5, 0},
            fieldLayoutC = {0, 10, 15, 5, 0, 10, 5, 0, 0, 10, 10, 5, 0, 10, 5, 0};
    /**
     * Shot modes: 0 defensive, modeNormal 1, modeSpecial 2. shotMode is the second index of
     * shotKeyTable and selects the loftSpeeds entry.
     */
    private int currentStroke = 0, modeNormal = 1, modeSpecial = 2,
            shotMode = modeNormal;
    /**
     * Set once a stroke is chosen for the ball, so no later key or timed stroke replaces it.
     */
    private boolean isStrokeLocked = false;
    /**
     * ballScreenX and ballScreenY are the drawn ball point. shotIndex is the chosen stroke, 0..27.
     * ballGravity is the spin height step, and angleBase scales the sideways break at the bounce.
     */
    private int ballScreenX, ballScreenY, shotIndex = 0, ballGravity = -500, deliveryTick = 0,
            angleBase = 45;
    /**
     * ballTargetX is the x the ball heads for after bouncing, in hundredths. timingGrade 0..4
     * indexes timingLabels.
     */
    private int ballTargetX, timingGrade = 0;
    private int ballBounceCount = 0;
    private String[] timingLabels = {"PERFECT", "TOO EARLY", "EARLY", "TOO LATE", "LATE"};
    /**
     * Set when contact is in the top 5 pixels of the hit box; state 13 turns it into a weak kick.
     */
    private boolean edgeHit = false;
    /**
     * Ideal contact frame minus the frame showing at contact. Its sign turns the kick direction in
     * state 13.
     */
    private int timingError = 0;
    /**
     * isTimingSweet marks a ball that passed outside the limits checked in state 11. bigShot is
     * the ball labelled No Ball, and freeHit carries over to the next ball. The other flags mark a
     * keeper take, LBW, bowled and the current free hit.
     */
    private boolean isTimingSweet = false, bigShot = false, isDelivering = false, isCatching = false, isBowledOut = false,  freeHit = false;
    /**
     * pitchSpeedTable is UiConstants.stumpRect, read as x, y, width and height for the bowled and
     * LBW tests. loftSpeeds gives the upward speed after contact for each shot mode.
     */
    private int[] pitchSpeedTable = UiConstants.stumpRect, loftSpeeds = {0, 50, 100};
    private int[] fieldSpeedsLow = {90, 80, 60}, fieldSpeedsMid = {60, 70, 60},
            fieldSpeedsHigh = {70, 80, 70}, fieldTargets = {90, 80, 70},
            fieldReach = {50, 60, 30}, fieldReactionTimes = {40, 60, 40};
    /**
     * Index into aimVectors, 0..15, set from the stroke and turned one step by timing.
     */
    private int shotDirection = -1;
        /**
         * Sixteen direction vectors, each step a little round from the last. A hit multiplies the
         * components by 1000 to get the ball speed in hundredths.
         */
        private int[][] aimVectors = { { 2, 0 },
            { 2, 1 }, { 2, 2 }, { 1, 2 }, { 0, 2 }, { -1, 2 }, { -2, 2 },
            { -2, 1 }, { -2, 0 }, { -2, -1 }, { -2, -2 }, { -1, -2 }, { 0, -2 },
            { 1, -2 }, { 2, -2 }, { 2, -1 } };
    /**
     * runnersArrived is set when both runners reach their targets. isRunAttempted is set while a
     * run is under way.
     */
    private boolean runnersArrived, isRunAttempted;

    /**
     * Counts deliveries through resetDelivery. The tip box shows when it is a multiple of 6 and
     * the paused hint when it is a multiple of 4.
     */
    private int animTick = 0;

    /**
     * shotKeyTable[1] mirrors shotKeyTable[0]: each group of three is reversed, for example {0, 1, 3}
     * becomes {3, 1, 0}.
     */
    private int[][][] shotKeyTable = {{{0, 1, 3, 4, 5, 6, 7, 8, 9}, {10, 11, 12, 13, 14, 15, 16, 17, 18},
            {19, 1, 21, 22, 23, 24, 25, 26, 27}},
            {{3, 1, 0, 6, 5, 4, 9, 8, 7}, {12, 11, 10, 15, 14, 13, 18, 17, 16}, {21, 1, 19, 24, 23, 22, 27, 26, 25}}},
            shotStrokeTable,shotKickDirections,shotKickSpeeds;

    /**
     * Allows the umpire's signal in state 11 to start only once per ball.
     */
    private boolean wideSignalPending = false;
    /**
     * cameraX and cameraY are the top-left of the 240x320 view on the field. fielderReach is 20
     * field pixels. waitTimer is a countdown that several states reuse.
     */
    private int cameraX, cameraY, fielderReach = 20, waitTimer;
    /**
     * isBatsmanOut follows fieldRenderer.hasBallsRemaining() and limits the field cursor to group
     * 0. deliveryReady latches the one field change after 12 runs. bowlerRunUp shows the scorecard
     * in state 16 and passes key input to fieldRenderer.
     */
    private boolean isBatsmanOut, deliveryReady, bowlerRunUp;
    private int bowlerSpeedBase=10;
    /**
     * Runs completed on this ball, set by the running code or by a boundary. -1 marks a ball that
     * was not hit into the field.
     */
    private int runsScored = 0;
    private int batsmenScore = 0;

    /**
     * runCancelled: the current run is turned back. autoRun: the computer keeps running.
     * bowlingDone: run out. reachedTrail: the chaser reached the rolling ball's trail.
     * ballFielded: a fielder holds the ball. ballVisible: draw the ball. catchDropped: the catch
     * went down. throwReleased: the throw is in the air.
     */
    private boolean runCancelled, autoRun, bowlingDone,
            reachedTrail, ballFielded, ballVisible, catchDropped, throwReleased;
    /**
     * Latched once per ball in handleFieldingInput when the throw end is chosen, and cleared by
     * resetDelivery.
     */
    private static boolean throwTargetChosen;
    /**
     * isStrikerSide is true when the throw goes to the keeper's end; processBallOutcome uses it to
     * tell which batter was run out.
     */
    private boolean isStrikerSide, isScoreShown, isSummaryShown, isPopupShown = false;
    /**
     * Texts for the wicket card, filled by fillDismissalBanner. The two team names come from the
     * string table in processBallOutcome.
     */
    private String batterName, dismissal, bowlerName, runsText,
            strikeRateText, ballsText, userTeamName, opponentName;
    /**
     * Milestone flags for the ball just booked. resetDelivery uses them to detour through the
     * celebration state 20.
     */
    private boolean isFifty, isCentury,isFastest, isFiveWickets,isHighlighted,isCelebrating;
    /**
     * Which result screen state 16 shows: 0 the wicket or event banner, 1 the runs banner, 2 the
     * over scorecard, 3 the match summary.
     */
    private byte dismissalState;
    /**
     * Set by advanceAfterBall when the innings has ended, so the next state 16 call prepares the
     * next innings.
     */
    private boolean isFirstFrame = false;
    /**
     * hintText is the paused-mode message from states 10 and 12. lastMessage is the tip on the
     * ready screen.
     */
    private String hintText = null;
    private String lastMessage = null;
    private static String[] menuItems;
    private byte menuCursor;
    private boolean isMenuOpen, fieldSettingOpen, fieldSettingEditable, simulateRequested;
    /**
     * Open menu sub-screen: -1 the main list, 0 settings, 1 bowler type, 2 batsman type, 3 confirm
     * main menu, 4 confirm exit, 5 pitch type.
     */
    private int menuSelection = -1;
    private static String[] settingsOptions, ballTypeOptions, batsmanTypeOptions, pitchOptions;
    /**
     * Computer strokes per pitching cell (16 cells of the 4x4 grid) and per aim direction (0
     * negative, 1 zero, 2 positive). -1 means no stroke, which sends chooseShot to its second
     * pass.
     */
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
/**
 * Counts updateBoundary steps for the boundary animation and the timing of its banners.
 */
private byte boundaryTimer;
private String celebrationText;
private Image finalImage;
	static boolean displayControls;

  public static int scoreValue;
  public static int targetValue;

  private Image grassImage;
  public static Image overlayImage;
  public static boolean matchActive;

  /** Horizontal speed of the ball (fixed-point x100). */
  private int ballVelX;
  /** Depth speed of the ball (fixed-point x100). */
  private int ballVelY;
  /** Vertical speed of the ball (fixed-point x100). */
  private int ballVelZ;
  private int hitFrameOffset = 0;
  /**
   * Marks a held catch; processBallOutcome records it as a wicket.
   */
  private boolean dismissPending;
private String halt;
private int ballDirX;
private int ballDirY;
private int currentReleaseY;
/**
 * Set when the ball crosses the boundary in the air (isSix) or after landing (isFour). distance is
 * the random length shown for a six.
 */
private boolean isSix;
private boolean isFour;
private int distance;
		private static boolean froze_ball;
		public static boolean matchOver;
	static boolean isChasing;
/**
 * Match constructor. Both squads are kept as given, the two team indexes are stored in static
 * fields, and play starts at the team sheet.
 */
public CricketGame2(PlayerProfile[] squadA, PlayerProfile[] squadB,
int difficulty, int screenHeight, boolean isBowling, boolean knockout) {
    // resourcesLoaded, difficulty, screenHeight and isBowling2 are static, so building any instance resets
    // them for every other instance as well.
    resourcesLoaded = false;
    // Both images are public static or shared; backgroundImage is tiled over the whole screen
    // behind the menus.
    patchImage = BatsmanSprite.loadImage("/patch.png");
    backgroundImage = BatsmanSprite.loadImage("/whitepatch.png");
    // FETCHING TEAM
    this.phase = -1;
    // squadA always becomes batsmenTeam and squadB awaySquad. prepareInnings takes the keeper and
    // fielders from batsmenTeam when batting is true and from awaySquad otherwise.
    this.batsmenTeam = squadA;
    isFirstInnings = knockout;
    this.awaySquad = squadB;
    CricketGame2.difficulty = difficulty;
    CricketGame2.screenHeight = screenHeight;

    this.isBowling = isBowling;
    this.paused = false;
    isBowling2 = false;
    // The string table has to be loaded before getString can supply message.
    GameUtil.loadText("/STR_ID.bin");
    this.message = GameUtil.getString(3);
    // fieldRenderer is created only by the first updateFrame call, so no state may run before that
    // call.
    this.state = 0;
}

/**
 * Single-flag constructor. Both sides get the same eleven profiles, paused is set, and state 1
 * starts the loader without showing the team sheet.
 */
public CricketGame2(boolean isBowling) {
    resourcesLoaded = false;
    isBowling2 = false;
    loadingImage = BatsmanSprite.loadImage("/loading.png");
    loadingBackground = BatsmanSprite.loadImage("/loadingbg.png");
    patchImage = BatsmanSprite.loadImage("/patch.png");
    backgroundImage = BatsmanSprite.loadImage("/whitepatch.png");
    this.phase = -1;
    this.batsmenTeam = new PlayerProfile[11];
    this.awaySquad = new PlayerProfile[11];
    // Both team indexes are 14, so userTeamName and opponentName read the same string and a
    // tie-break on teamStrengths compares equal values.
    difficulty = 14;
    screenHeight = 14;
    isFirstInnings = false;
    GameUtil.loadText("/STR_ID.bin");
    // The player file is named by string 71 of the text table. The loaded array must hold at least
    // eleven entries, because the loop below copies indexes 0 to 10.
    this.allPlayers = GameUtil.loadLines("/"
            + GameUtil.getString(71) + ".bin");
    this.message = GameUtil.getString(3);
    // Both squads receive the same profile objects, so a change made to a profile shows up in both
    // squads.
    for (int i = 0; i < batsmenTeam.length; i++) {
        batsmenTeam[i] = allPlayers[i];
        awaySquad[i] = allPlayers[i];
    }
    allPlayers = null;
    this.isBowling = isBowling;
    this.paused = true;
    this.state = 1;
}

/**
 * Pause the game
 */
public final void pauseGame() {
    // Sound stops on every call. The state is saved only outside the team sheet, the loader and
    // the menu itself, so RESUME returns to the interrupted play and a repeated call cannot
    // overwrite previousState with 18.
    GameCanvas.stopSound();
    if (state != 0 && state != 1&&state!=18) {
        previousState = state; // Save the current state
        phase=-1;
        state = 18;
    }
}



/**
 * Sets up the next innings or, when fieldRenderer has none left, fills the result flags. For a new
 * innings it recolours the sprites for side 1, clears activeBowler, nonStriker and activeBatsman
 * so that states 2 and 3 fetch fresh ones, and builds nine fielders, a keeper, the field bowler
 * and two runners from squad indexes taken in order.
 */
private boolean prepareInnings() {
        isFifty = false;
        isCentury = false;
        isFastest = false;
        isFiveWickets = false;
        isHighlighted = false;
        isCelebrating = false;
        // inningsOver is static and read by resetDelivery, which moves to the result state 17 once
        // it is set.
        if (!fieldRenderer.nextInnings()) {
            inningsOver = true;
        } else {
            inningsOver = false;
        }

            if (!inningsOver) {
            // Side 1 is the side that chases a target on the scoreboard. Only then are the
            // batsman, keeper, runner and cheerleader images reloaded and recoloured; side 0 keeps
            // the colours applied during loading.
            if (MatchScreen.currentSide == 1) {

                // The old images are cleared before their replacements are loaded.
                batsman.sprite.clearImage();
                batsmanSprite.sprite.clearImage();
                wicketKeeper.sprite.clearImage();
                runnerImage = null;
                // Match type 3 never builds the cheerleader sheet in the loader, so it is
                // recoloured here only for other types.
                if(CricketGame.matchType!=3)
                {
                    Image cheerGirl = BatsmanSprite.loadImage("/cheerleader.png");
                cheerGirl = BatsmanSprite.recolorImage(cheerGirl, MatchScreen.teamKits[0],MatchScreen.getKitColors());
                System.out.println( "cScoreBoard.getCheerLeaderColor()"+MatchScreen.getKitColors()[0]);
                cheerleaderSprite.setImage(cheerGirl);
                }
                // recolorImage maps MatchScreen.palette onto the given colours: the batsman and
                // runner take the primary colours and the keeper the secondary ones.
                int kitColors[] = MatchScreen.getPrimaryColors();
                 Image batsmanImage = BatsmanSprite.loadImage("/batsman.png");

                batsmanImage = BatsmanSprite.recolorImage(batsmanImage, MatchScreen.palette,kitColors);
                batsman.sprite.setImage(batsmanImage);
                 // The run-up sprite gets bowler.png without recolouring.
                 batsmanSprite.sprite.setImage(BatsmanSprite.loadImage("/bowler.png"));

                kitColors = MatchScreen.getSecondaryColors();
                Image keeperImage = BatsmanSprite.loadImage("/wicketkeeper.png");

                keeperImage = BatsmanSprite.recolorImage(keeperImage, MatchScreen.palette,kitColors);

                wicketKeeper.sprite.setImage(keeperImage);

                 int runnerColors[] = MatchScreen.getPrimaryColors();
                 runnerImage = BatsmanSprite.loadImage("/runner.png");
                runnerImage = BatsmanSprite.recolorImage(runnerImage, MatchScreen.palette,runnerColors);

                }
            // idleFrame goes back to layout 0 at the start of each innings, so a field chosen from
            // the menu lasts only for the innings in which it was chosen.
            idleFrame = 0;
            // cpuFieldSetting is a random index within fieldLayouts[0].length, and the field of the
            // batting side is derived from it below.
            cpuFieldSetting = GameUtil.randomInt(GameData.fieldLayouts[0].length);
            // resetDelivery sets this false again before the first ball is bowled.
            runnersArrived = true;
            isRunAttempted = false;
            activeBowler = null;
            nonStriker = null;
            activeBatsman = null;
			// batting selects the squad used below, and throughout the class it switches input and
			// drawing between batting and bowling controls.
			batting = fieldRenderer.isUserBatting(-1);

            // Nine fielders are built per innings. j walks the squad and a player with
            // keeper set becomes the keeper and is skipped, so fielder slots stay unique.
            // With the keeper at slot 3, fielders take slots 0-2 and 4-9, and j ends at 10.
            fielders = new Fielder[9];
            // j is the squad index handed to each figure built here, so it advances past the
            // keeper and continues for the bowler and the runners.
            int j = 0;
            fieldKeeper = null;
            for (int i = 0; i < fielders.length; i++) {
                if (batting) {
                    if (batsmenTeam[j].keeper == true) {
                        this.fieldKeeper  = new FvKeeper( 703, 356,j);
                        j++;
                    }
                    // Formation entries are 1-based, hence the -1. A formation is picked as
                    // fieldLayouts[frame / 4][frame % 4], so cpuFieldSetting 6 reads fieldLayouts[1][2].
                    int indx = GameData.fieldLayouts[cpuFieldSetting / 4][cpuFieldSetting % 4][i]
                            - 1;
                    fielders[i] = new Fielder(GameData.rightHandX[indx],
                            GameData.rightHandY[indx], j++);

                } else {
                    if (awaySquad[j].keeper == true) {
                        fieldKeeper  = new FvKeeper(703, 356,j);
                        j++;
                    }
                    // idleFrame was just reset to 0, so this side always gets fieldLayouts[0][0].
                    int indx = GameData.fieldLayouts[idleFrame / 4][idleFrame % 4][i] - 1;
                    fielders[i] = new Fielder(GameData.rightHandX[indx],
                            GameData.rightHandY[indx], j++);
                }
            }
            // Reached when the loop found no keeper. The entry at j becomes keeper if it has
            // keeper set, and otherwise index j + 2 is used.
            if (fieldKeeper == null) {
                if (batting) {
                    if (batsmenTeam[j].keeper == true) {
                        this.fieldKeeper  = new FvKeeper(
                                703, 356,j++);
                    } else
                        fieldKeeper  = new FvKeeper(703, 356,j + 2);
                } else {
                    if (awaySquad[j].keeper == true) {
                                this.fieldKeeper  = new FvKeeper(
                                        703, 356,j++);
                            } else
                                fieldKeeper  = new FvKeeper(703, 356,j+ 2);
                }
            }
            // The field bowler takes index j without advancing it, and the runners take the next
            // indexes, starting from the same j.
            fieldBowler = new BowlerSprite( UiConstants.fieldBowlerX[0], UiConstants.fieldBowlerY[0],j);
            runners = new FielderSprite[2];

            for (int i = 0; i < runners.length; i++) {
                runners[i] = new FielderSprite( UiConstants.runnerHomeX[i],UiConstants.runnerHomeY[i],j++);
            }

        } else {
        	// With the innings over, the result flags are reset and set again from compareScores,
        	// in the same way processBallOutcome does after the last ball: 1 sets isBatting, 0 is
        	// a tie, and any other value leaves isBatting false.
        	isBatting=false;
            isBowling2 = false;
            decidedBySuperOver = false;
            if (fieldRenderer.compareScores()==1) {
                isBatting = true;
            } else if (fieldRenderer.compareScores()==0) {
                    if (isFirstInnings) {
                        isBowling2 = false;
                        decidedBySuperOver = true;
                        // difficulty and screenHeight are both used here as indexes into
                        // UiConstants.teamStrengths. The comparison is strict, so equal ratings give
                        // isBatting false.
                        if (UiConstants.teamStrengths[difficulty] > UiConstants.teamStrengths[screenHeight]) {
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
        return true;

    }
    /**
     * Base of every pitch view. It draws the background twice, the pitch strip for
     * CricketGame.pitchIndex centred on (120, 160), the batting net in paused mode, the stumps,
     * and the blinking special-ball banner.
     */
    private void paintOverlay(Graphics graphics) {
        graphics.drawImage(pitchBackground, 0, 0, Graphics.TOP|Graphics.LEFT);
        // Transform 2 is Sprite.TRANS_MIRROR in MIDP, and the RIGHT anchor at x 240 places the
        // flipped copy against the right edge.
        graphics.drawRegion(pitchBackground, 0, 0, pitchBackground.getWidth(), pitchBackground.getHeight() , 2, 240, 0, Graphics.TOP|Graphics.RIGHT);
        // pitchIndex 0, 1 and 2 are the HARD, DRY and GRASSY choices of the pitch menu.
        if(CricketGame.pitchIndex==0)
        graphics.drawImage(hardPitchImage, 120, 160, Graphics.HCENTER|Graphics.VCENTER);
        if(CricketGame.pitchIndex==1)
        graphics.drawImage(dryPitchImage, 120, 160, Graphics.HCENTER|Graphics.VCENTER);
        if(CricketGame.pitchIndex==2)
        graphics.drawImage(grassPitchImage, 120, 160, Graphics.HCENTER|Graphics.VCENTER);
         // The net image is drawn three times: at the left edge, anchored right at x 0, and
         // mirrored against the right edge at x 240.
         if(paused){
            graphics.drawImage(battingNetImage, 0, 0, Graphics.TOP|Graphics.LEFT);

            graphics.drawImage(battingNetImage, 0, 0, Graphics.TOP|Graphics.RIGHT);

             graphics.drawRegion(battingNetImage, 0, 0,  battingNetImage.getWidth(),  battingNetImage.getHeight() ,2, 240,0, Graphics.TOP|Graphics.RIGHT);
        }
        // On a bowled dismissal stumpsSprite plays animation 0 or 1, chosen by the fast flag of the bowler;
        // otherwise it shows static frame 8.
        if(isBowledOut){
            if(activeBatsman.fast)
            this.stumpsSprite.paintAnimation(graphics, 0, 120, 83);
            else  this.stumpsSprite.paintAnimation(graphics, 1, 120, 83);
        }
        else this.stumpsSprite.paintFrame(graphics, 8, 120, 83);
        // The banner is drawn only in a match. Its text blinks because frameCounter % 5 < 3 holds
        // on three frames in five, and it is wrapped inside hudSprites frame 67.
        if(specialDelivery&&!paused){
            hudSprites.paintFrame(graphics,67,0,0);
             if(frameCounter%5<3){
              GameCanvas.smallFont.setFrame(0);
              int[] bounds = hudSprites.getFrameRect(67);
              GameCanvas.smallFont.drawWrappedString(graphics, "Special Delivery", bounds[0]+(bounds[2]>>1), bounds[1]+(bounds[3]>>1), Graphics.VCENTER|Graphics.HCENTER, bounds[2]);
            }
        }
    }



	/**
	 * HUD over the pitch view. Outside paused mode and before state 8 it draws the overs, target
	 * and team score boxes, then either the ready-screen frame or the field inset. In states 6 to
	 * 10 it adds the speed and aim meters, and it draws the Free Hit label in any state outside
	 * paused mode.
	 */
	private void paintScoreboard(Graphics g) {
		if(!(paused)) {
			if (state < 8) {

				int[] bounds ;
				GameCanvas.smallFont.setFrame(0);
				// Overs indicator box
				hudSprites.paintFrame(g, 30, 120, 0);
				bounds = hudSprites.getFrameRect(30);
				// Balls faced are shown as overs and balls, so 23 balls reads Overs 3.5.
				GameCanvas.smallFont.drawString(g, "Overs " + (fieldRenderer.getBallsFaced(-1) / 6) + "." + (fieldRenderer.getBallsFaced(-1)%6), bounds[0] + 120,
						bounds[1] + (bounds[3] >> 1) -1, Graphics.VCENTER | Graphics.LEFT);

				// target box
				if(MatchScreen.getCurrentSide() != 0) {
					hudSprites.paintFrame(g, 29, 120, 0);
					GameCanvas.smallFont.setFrame(1);
					bounds = hudSprites.getFrameRect(29);
	                GameCanvas.smallFont.drawString(g, "Target " + (fieldRenderer.getTotalRuns(0) +1), bounds[0] + 120 + (bounds[2] >> 1),
	    					bounds[1] + (bounds[3] >> 1)-1, Graphics.VCENTER | Graphics.HCENTER);
				}
				else {
					GameCanvas.smallFont.setFrame(1);
					hudSprites.paintFrame(g, 29, 120, 0);
					bounds = hudSprites.getFrameRect(29);
					GameCanvas.smallFont.drawString(g, "1st Innings",  bounds[0] + 120 + (bounds[2] >> 1), bounds[1] + (bounds[3] >> 1)-1, Graphics.VCENTER | Graphics.HCENTER);
				}

				// team name and runs/wickets
				GameCanvas.smallFont.setFrame(0);

				hudSprites.paintFrame(g, 28, 120, 0);
				hudSprites.paintFrame(g, 66, 120, 0);
				bounds = hudSprites.getFrameRect(66);

				int[] bounds2 = hudSprites.getFrameRect(28);

				GameCanvas.smallFont.drawString(g, " " + fieldRenderer.getTeamName(-1) + ": ", bounds[0] + 120, bounds[1], Graphics.LEFT | Graphics.TOP);
				GameCanvas.smallFont.drawString(g," " + fieldRenderer.getTotalRuns(-1) + "/" + fieldRenderer.getWicketCount(-1),
						bounds2[0] + 120, bounds2[1], Graphics.LEFT | Graphics.TOP);
			}

			// State 4 draws frame 1 in place of the field inset. In other states the inset stays
			// until a wicket or boundary banner sets bannerShown.
			if (state == 4)
 {
				hudSprites.paintFrame(g, 1, 120, 0);
			} else if (!(bannerShown)) {
				g.drawImage(fieldInsetImage, 200, 70, Graphics.HCENTER | Graphics.VCENTER);
				// The inset shows the field the user faces or sets: cpuFieldSetting while the user
				// bats, idleFrame while the user bowls.
				if (batting) {
					drawFieldPlacement(g, (200 - (fieldInsetImage.getWidth() >> 1)), 70
							- (fieldInsetImage.getHeight() >> 1), fieldInsetImage.getWidth(), fieldInsetImage.getHeight(), cpuFieldSetting);
				} else {
					drawFieldPlacement(g, (200 - (fieldInsetImage.getWidth() >> 1)), 70
							- (fieldInsetImage.getHeight() >> 1), fieldInsetImage.getWidth(), fieldInsetImage.getHeight(), idleFrame);
				}

			}
		}



		// Speed and aim meters for states 6 to 10. While batting, the aim marker stays at
		// aimCurrent. While bowling, the aim meter animates only after state 6, so the speed is
		// chosen first.
		if ((state > 5) && (state <= 10)) {
			hudSprites.paintFrame(g, 63, 35, 90);

			if (batting) {
				// aimStep starts at 2, so this begins at frame 31.
				hudSprites.paintFrame(g, (31 + aimStep - 2), 35, 90);

				// Aim frames step by two around frame 17, so an aim of -5..5 gives frames 7 to 27.
				hudSprites.paintFrame(g, (17 + (aimCurrent << 1)), 35, 90);
			} else {
				if (state > 6) {
					hudSprites.paintFrame(g, (31 + aimStep - 2), 35, 90);
					hudSprites.paintAnimation(g, aimStep, 35, 90);
				}

			}
			if (batting) {
				// The speed marker frame is 43 plus the 0..10 setting, the same 43 that
				// handleInput subtracts when it reads the speed back from hudSprites track 0.
				hudSprites.paintFrame(g, (43 + bowlChoiceSaved), 35, 90);

			} else {
				hudSprites.paintAnimation(g, 0, 35, 90);
			}
		}

		// blinking "Free Hit" label
		if (!(paused) && freeHit && ((frameCounter % 5) < 3)) {
			GameCanvas.smallFont.setFrame(0);
			g.setColor(-13740185);
			// The box is right-aligned at x 235, as wide as the padded text and two pixels taller
			// than the font.
			g
					.fillRect(235 - GameCanvas.smallFont.getStringWidth(" Free Hit "), 49, GameCanvas.smallFont
							.getStringWidth(" Free Hit "), GameCanvas.smallFont.getHeight() + 2);
			GameCanvas.smallFont.drawString(g, "Free Hit ", 235, 50, Graphics.RIGHT | Graphics.TOP);
		}

	}

	/**
	 * bannerShown stops paintScoreboard from drawing the field inset over the banner.
	 * drawBallResult clears it when the scorecard is shown.
	 */
	private void showWicket(Graphics graphics) {
		bannerShown = true;
		eventSprites.paintFrame(graphics, 11, 0, 0);
	}

	/**
	 * drawOverview and drawPlayField show this frame 9 banner for bigShot and the frame 11 banner
	 * of showWicket for isTimingSweet.
	 */
	private void showBoundary(Graphics graphics) {
		bannerShown = true;
		eventSprites.paintFrame(graphics, 9, 0, 0);
	}


	/**
	 * Background top-centred at y 10 with the animation at (120, 90). paintScoreMeter draws it
	 * after a boundary only while the user bats.
	 */
	private void paintCheerleader(Graphics g)
	{
		g.drawImage(cheerleaderBackground, 120, 10, Graphics.HCENTER | Graphics.TOP);
		cheerleaderSprite.paintAnimation(g, 0, 120, 90);
	}

	/**
	 * Draws runnerImage on the side away from batsmanSprite: mirrored at x 70 when the run-up
	 * sprite is right of centre, plain at x 170 otherwise. The runner is hidden in paused mode.
	 */
	private void paintRunner(Graphics g) {
		if (paused) return;
		if (batsmanSprite.getX() > 120) {
			// mirrored when the batsman is on the right half
			g.drawRegion(runnerImage, 0, 0, runnerImage.getWidth(), runnerImage
					.getHeight(), 2, 70, 230, Graphics.HCENTER | Graphics.BOTTOM);
		} else {
			g.drawImage(runnerImage, 170, 230, Graphics.HCENTER | Graphics.BOTTOM);
		}
	}

	/**
	 * Shot mode indicator at (218, 164), drawn only while the user bats; modeNormal draws nothing.
	 */
	private void paintFrameMarker(Graphics g) {
		if (batting) {
			// Only shotMode 0 and modeSpecial draw a marker, and nextFrame advances the
			// animation before each paint.
			if (shotMode == 0) {
				hudSprites.nextFrame(7);
				hudSprites.paintAnimation(g, 7, 218, 164);
			} else if (shotMode == modeSpecial) {
				hudSprites.nextFrame(6);
				hudSprites.paintAnimation(g, 6, 218, 164);
			}
		}
	}

	/**
	 * Frame 62 is the base marker beside the batsman. While a shuffle key is held in state 7,
	 * markerFrame adds the arrow (64 or 65) for that direction.
	 */
	private void paintBallMarkers(Graphics g) {
		if (batting) {
			// The marker sits 5 px to the left of the ball for a right-handed bowler and 5 px to
			// the right otherwise. markerFrame is used as a frame index.
			if (activeBowler.rightHanded) {
				hudSprites.paintFrame(g, 62, batsman.posX - 5, batsman.posY);
				if (holdingShot) {
					hudSprites.paintFrame(g, markerFrame, batsman.posX - 5, batsman.posY);
				}
			} else {
				hudSprites.paintFrame(g, 62, batsman.posX + 5, batsman.posY);
				if (holdingShot) {
					hudSprites.paintFrame(g, markerFrame, batsman.posX + 5, batsman.posY);
				}
			}
		}
	}


  /**
   * Advances the game by one tick. While resourcesLoaded is false, a call loads the ground maps
   * and images, builds fieldRenderer and returns; later calls move frameCounter on and run the
   * branch for the current state. It returns false only when the match result is confirmed or the
   * menu's MAIN MENU choice is confirmed, and true otherwise.
   */
  public final boolean updateFrame()
  {
    // resourcesLoaded is static, so this loading block runs once per class load, not once per instance.
    if (!resourcesLoaded)
    {
      // The two grids are read as 24 rows of 46 tiles, matching the 34-pixel tiles of groundMap.
      mapCollision = GameUtil.loadMap("/mapdatacollision.bin", 24, 46, true);
      mapData = GameUtil.loadMap("/mapdata.bin", 24, 46, true);

      groundMap = new TiledMap("/mapTiles.png", "/ground_patch.png", 34, 34);

      grassImage = BatsmanSprite.loadImage("/fv_grass.png");
      hardImage = BatsmanSprite.loadImage("/fv_hard.png");
      normalPitchImage = BatsmanSprite.loadImage("/fv_normal.png");

      // fieldRenderer is built here rather than in a constructor, with the overs count that
      // CricketGame.teamIndex selects; nothing that uses fieldRenderer may run before this.
      fieldRenderer = new MatchScreen(batsmenTeam, awaySquad, isBowling, UiConstants.oversOptions[CricketGame.teamIndex], paused);

      resourcesLoaded = true;
      // Returning here means the first state update waits for the next call.
      return true;
    }

    frameCounter++;
    frameCounter %= 100;

    switch (state)
    {
      case 0:
      {
        // One-time set-up for the intro pages: the team sheet, the recoloured cheerleader, the
        // stage pictures and a random tip for the user's current role.
        if (phase == -1)
        {
          teamSheetRowsShown = 0;

          teamSheetSprite = null;
          teamSheetSprite = new SpriteSheet("/player_selection.png", "/player_selection.bin");
          teamSheetSprite.load();

          Image cheerImage = BatsmanSprite.recolorImage(BatsmanSprite.loadImage("/cheerleader.png"), MatchScreen.teamKits[0], MatchScreen.getKitColors());

          System.out.println("cScoreBoard.getCheerLeaderColor()" + MatchScreen.getKitColors()[0]);
          cheerleaderSprite = new SpriteSheet(cheerImage, "/cheerleader.bin");
          cheerleaderSprite.load();

          cheerleaderBackground = BatsmanSprite.loadImage("/cheerleaderbg.png");
          GameCanvas.grayPatch = BatsmanSprite.loadImage("/Graypatch.png");
          frameTick = 0;

          // Rows are spaced by the height of sheet frame 2 plus 4 pixels.
          teamSheetRowHeight = teamSheetSprite.getFrameHeight(2);
          teamSheetRowHeight += 4;
          newBatsmanImage = null;
          newBatsmanImage = BatsmanSprite.loadImage("/newbatsman_UI.png");
          stageImage = BatsmanSprite.loadImage("/stage.png");
          pitchCardImage = BatsmanSprite.loadImage("/pitch_report.png");
          man1Image = BatsmanSprite.loadImage("/man1.png");
          man2Image = BatsmanSprite.loadImage("/man2.png");
          crowdImage = BatsmanSprite.loadImage("/crowd.png");

          // helpScroll picks the intro page: 1 is the team sheet and 2 the pitch report with tips,
          // while page 0 only waits for a key. The first intro opens on the team sheet; later
          // innings open on the pitch report.
          if (firstIntro)
            helpScroll = 1;
          else
            helpScroll = 2;

          if (batting)
          {
            int num = GameUtil.randomInt(batTips.length);
            introTip = batTips[num];
          }
          else
          {
            int num = GameUtil.randomInt(bowlTips.length);
            introTip = bowlTips[num];
          }

          // The intro pages draw the ground through drawPitch, which scrolls groundMap to this
          // camera position.
          setCamera(0, 248);
          phase++;
        }

        cheerleaderSprite.nextFrame(0);

        // Key codes 16 and 262144 both move to the next page, as they confirm on most screens in
        // this class.
        if (helpScroll == 0)
        {
          if (GameCanvas.isKeyPressed(16) || GameCanvas.isKeyPressed(262144))
            helpScroll = 1;
        }
        else if (helpScroll == 1)
        {
          // Once teamSheetRowsShown reaches batsmenTeam.length, page 1 moves on to page 2 without waiting
          // for a key.
          if (teamSheetRowsShown < batsmenTeam.length)
          {
            if (GameCanvas.isKeyPressed(16) || GameCanvas.isKeyPressed(262144))
              helpScroll = 2;
          }
          else
            helpScroll = 2;
        }
        else
        {
          // Leaving the last page starts the loader on the first intro, reloading the loading
          // images that were dropped when the previous load finished. Between innings it starts
          // the first ball through resetDelivery instead.
          if (GameCanvas.isKeyPressed(16) || GameCanvas.isKeyPressed(262144))
          {
            if (firstIntro)
            {
              firstIntro = false;
              loadingImage = BatsmanSprite.loadImage("/loading.png");
              loadingBackground = BatsmanSprite.loadImage("/loadingbg.png");
              state = 1;
            }
            else
              resetDelivery();
            // teamSheetSprite is nulled here, so the phase -1 setup has to rebuild it before this branch
            // can run again.
            teamSheetSprite.release();
            teamSheetSprite = null;
          }
        }
        break;
      }

      // One loader step runs per frame, so paint can show progress between the steps.
      case 1:
        loadNextStage();
        break;

      // Fetches the two batters, one per call if needed. The first profile from getCurrentBatter
      // becomes activeBowler and is flagged; the second becomes nonStriker and is unflagged. After
      // a single dismissal only the empty slot is refilled, and the state moves on to 3 once both
      // are set.
      case 2:
      {
        if (activeBowler == null)
        {
          activeBowler = fieldRenderer.getCurrentBatter();

          if (activeBowler != null)
          {
            // The field is placed as soon as the striker is known, because placeFielders picks
            // left- or right-hand positions from that profile.
            placeFielders();
            activeBowler.setFlagged(true);

            if (nonStriker != null)
              state = 3;
          }
        }
        else if (nonStriker == null)
        {
          nonStriker = fieldRenderer.getCurrentBatter();

          if (nonStriker != null)
          {
            nonStriker.setFlagged(false);
            state = 3;
          }
        }
        else
        {
          nonStriker.setFlagged(false);
          state = 3;
        }

        // Facing 0 is used when the striker isRightHandBat(), 1 otherwise. shotKeyTable and shotStrokeTable
        // are indexed by this facing.
        if (activeBowler != null)
        {
          if (activeBowler.isRightHandBat())
            batsman.setFacing((byte)0);
          else
            batsman.setFacing((byte)1);
        }

        break;
      }
      case 3:
      {
        // Only a missing bowler is fetched. advanceAfterBall clears activeBatsman after six legal
        // balls, so this branch runs once per over.
        if (activeBatsman == null)
        {
          activeBatsman = fieldRenderer.nextBowler();

          // With no bowler available the state stays at 3, and the fetch is tried again on the
          // next call.
          if (activeBatsman == null)
            break;

          // Sets the aim range for aimValue and the hudSprites animation index (aimStep). The
          // off break and leg break settings swap between the two isRightArm() branches.
          // The three ranges are -2..5 with step 4, -5..2 with step 3, and -3..3 with step 2.
          if (activeBatsman.isRightArm())
          {
            if (activeBatsman.isOffBreak())
            {
              aimStep = 4;
              aimOffset = -2;
              maxAimOffset = 5;
            }
            else if (activeBatsman.isLegBreak())
            {
              aimStep = 3;
              aimOffset = -5;
              maxAimOffset = 2;
            }
            else
            {
              aimStep = 2;
              aimOffset = -3;
              maxAimOffset = 3;
            }
          }
          else
          {
            if (activeBatsman.isOffBreak())
            {
              aimStep = 3;
              aimOffset = -5;
              maxAimOffset = 2;
            }
            else if (activeBatsman.isLegBreak())
            {
              aimStep = 4;
              aimOffset = -2;
              maxAimOffset = 5;
            }
            else
            {
              aimStep = 2;
              aimOffset = -3;
              maxAimOffset = 3;
            }
          }
          // The run-up sprite and the keeper follow the bowler: a spinner brings the keeper to y
          // 70, and any other bowler leaves him at y 50.
          if (activeBatsman.isSpinner())
            batsmanSprite.setBowlingType(1);
          else
            batsmanSprite.setBowlingType(0);

          if (activeBatsman.isRightArm())
            batsmanSprite.setArm(0);
          else
            batsmanSprite.setArm(1);

          batsmanSprite.setFrame(0);
          batsmanSprite.startRunUp();

          if (activeBatsman.isSpinner())
            wicketKeeper.setPosY(70);
          else
            wicketKeeper.setPosY(50);

          // At the start of a new over, meaning no legal balls yet but some already faced in the
          // innings, the batters change ends and the facing is recomputed for the new striker.
          if ((fieldRenderer.getLegalBallCount() < 1) && (fieldRenderer.getBallsFaced(-1) > 0))
          {
            swapBatters();

            if (activeBowler.isRightHandBat())
              batsman.setFacing((byte)0);
            else
              batsman.setFacing((byte)1);
          }

          // The per-over log drawn by paintLog is emptied for the new bowler.
          commentary.removeAllElements();

          // In the last over the computer's field becomes a random layout from group 2, cursors 8
          // to 11.
          if (fieldRenderer.isLastOver())
          {
            // A random index into fieldLayouts[2], offset by 8.
            cpuFieldSetting = GameUtil.randomInt(GameData.fieldLayouts[2].length) + 8;
          }
          // Clearing deliveryReady lets resetDelivery change the computer's field once more for
          // this bowler after the total passes 12 runs.
          deliveryReady = false;
        }
        // Once a bowler is set, state 3 always leads to the ready screen.
        state = 4;
        phase = -1;
        break;
      }
      case 4:
      {
        // A new tip for the user's role is drawn each time the ready screen opens.
        if (phase == -1)
        {
          if (batting)
          {
            int num = GameUtil.randomInt(this.batTips.length);
            lastMessage = this.batTips[num];
          }
          else
          {
            int num = GameUtil.randomInt(this.bowlTips.length);
            lastMessage = this.bowlTips[num];
          }
          phase++;
        }

        // Key code 64 opens the menu from most playing states, and previousState lets RESUME
        // return to the interrupted state.
        if (GameCanvas.isKeyPressed(64))
        {
          previousState = state;
          phase = -1;
          state = 18;
        }
        else if (GameCanvas.isKeyPressed(32))
        {
          // The field setting screen opens only when the user bowls in a match; batting or paused
          // mode ignore key code 32 here.
          if ((batting) || (paused))
            ;
          else
          {
            fieldSettingOpen = true;
            fieldSettingEditable = true;

            previousState = state;
            phase = -1;
            state = 18;
          }
        }
        else if ((GameCanvas.isKeyPressed(16)) || (GameCanvas.isKeyPressed(262144)))
        {
          // Starting the ball resets phase so that state 5 runs prepareDelivery.
          state = 5;
          phase = -1;
        }

        break;
      }
      // Pitching point selection. prepareDelivery, run on the first call, chooses the computer's
      // point when the user bats. When the user bowls, the marker at (batX, batY) is steered
      // inside a band that narrows as batY grows.
      case 5:
      {
        if (phase == -1)
          prepareDelivery();

        holdingShot = false;
        markerFrame = 62;

        if (GameCanvas.isKeyPressed(64))
        {
          previousState = state;
          phase = -1;
          state = 18;
          break;
        }
        if (GameCanvas.isKeyPressed(32) && !batting && !paused)
        {
          fieldSettingOpen = true;
          fieldSettingEditable = true;

          previousState = state;
          phase = -1;
          state = 18;
          break;
        }

        if (!batting)
        {
          if ((GameCanvas.isKeyPressed(16)) || (GameCanvas.isKeyPressed(262144)))
          {
            state = 6;
          }
          // The marker keeps drifting at its last velocity. The keys only ever set a velocity to
          // -1 or 1, so it moves one pixel per axis per frame.
          batY += batVelY;
          batX += batVelX;

          if ((GameCanvas.isKeyHeld(4)) || (GameCanvas.isKeyPressed(16384)))
          {
            batVelY = -1;
          }
          if ((GameCanvas.isKeyHeld(8)) || (GameCanvas.isKeyPressed(131072)))
          {
            batVelY = 1;
          }
          if ((GameCanvas.isKeyHeld(1)) || (GameCanvas.isKeyPressed(32768)))
          {
            batVelX = -1;
          }
          if ((GameCanvas.isKeyHeld(2)) || (GameCanvas.isKeyPressed(65536)))
          {
            batVelX = 1;
          }

          // The pitching point is held between y 85 and y 135.
          if (batY <= 85)
            batY = 85;
          if (batY >= 135)
            batY = 135;

          // the allowed horizontal range narrows with depth
          int y = (batY - 85) * 75 / 4 / 50;
          // With batY 135, y is 50 * 75 / 4 / 50 = 18, so x is held between 98 and 137. At batY 85
          // the range is the full 80 to 155.
          int minX = 80 + y;
          int maxX = 155 - y;

          if (batX <= minX)
            batX = minX;
          if (batX >= maxX)
            batX = maxX;
        }
        else
        {
          // While batting, prepareDelivery already copied ballX and ballY into batX and batY, so
          // the equality normally holds at once. The random bowlChoice 0..9 becomes the computer
          // bowler's speed setting.
          if (waitTimer > 0)
            waitTimer--;

          if ((waitTimer <= 0) && (batX == ballX) && (batY == ballY))
          {
            if (batting)
            {
              bowlChoice = GameUtil.randomInt(10);
              bowlChoiceSaved = bowlChoice;
            }
            phase = -1;
            state = 6;
          }
        }

        // The batsman keeps animating while the ball is set up.
        batsman.update();
        break;
      }
      case 6:
        handleInput();
        break;

      // Run-up. As bowler the user moves the aim between aimOffset and maxAimOffset; as batsman
      // the user can shuffle and change shot mode. The state ends on a key press when bowling, or
      // after waitTimer runs out when batting. The aim read then is adjusted by skill and pitch
      // before the ball is committed in state 8.
      case 7:
      {
        if (phase == -1)
        {
          waitTimer = 50;
          // angleBase was set from the speed in handleInput and is lowered here by the bowler's
          // keeping skill, which narrows the sideways break added at the bounce in state 9.
          angleBase -= activeBatsman.getKeepingSkill();

          phase++;
        }
        holdingShot = false;
        markerFrame = 62;

        // adjustX(0) and adjustX(1) shuffle the batsman, and markerFrame selects the arrow that
        // paintBallMarkers draws for the held direction.
        if (batting)
        {
          if (GameCanvas.isKeyHeld(1))
          {
            batsman.adjustX(0);
            holdingShot = true;
            markerFrame = 65;
          }
          if (GameCanvas.isKeyHeld(2))
          {
            batsman.adjustX(1);
            holdingShot = true;
            markerFrame = 64;
          }

          // defensiveShot is true only for mode 0.
          if (GameCanvas.isKeyPressed(2048))
          {
            shotMode = modeSpecial;
            defensiveShot = false;
          }
          if (GameCanvas.isKeyPressed(4096))
          {
            shotMode = 0;
            defensiveShot = true;
          }
          if (GameCanvas.isKeyPressed(8192))
          {
            shotMode = modeNormal;
            defensiveShot = false;
          }
        }

        if (GameCanvas.isKeyPressed(64))
        {
          previousState = state;
          phase = -1;
          state = 18;
        }
        else if (GameCanvas.isKeyPressed(32) && !batting && !paused)
        {
          fieldSettingOpen = true;
          fieldSettingEditable = true;

          previousState = state;
          phase = -1;
          state = 18;
        }
        else
        {
          // autoRelease stands in for the key press when the user bats, so the computer bowler
          // releases once waitTimer reaches 0, 50 frames after the set-up above.
          boolean autoRelease = false;

          if (waitTimer > 0)
            waitTimer--;

          if (!batting)
          {
            // Each press moves the aim one step, and the clamp keeps it within the range state 3
            // chose for this bowler's style.
            if ((GameCanvas.isKeyPressed(1)))
            {
              aimValue--;
            }
            else if ((GameCanvas.isKeyPressed(2)))
            {
              aimValue++;
            }
            if (aimValue < aimOffset)
              aimValue = aimOffset;
            if (aimValue > maxAimOffset)
              aimValue = maxAimOffset;
          }
          else if (waitTimer <= 0)
            autoRelease = true;

          batsman.update();

          umpire.update();

          // Track aimStep animates the aim meter only while the user bowls; track 1 always
          // animates.
          if (!batting)
            hudSprites.nextFrame(aimStep);

          hudSprites.nextFrame(1);

          if (((!batting) && ((GameCanvas.isKeyPressed(16)) || (GameCanvas.isKeyPressed(262144)))) || (autoRelease))
          {
            // The aim used comes from the meter's current animation frame, undoing
            // paintScoreboard's 17 + 2 * aim: frame 23 gives (23 - 17) / 2 = 3. Division truncates
            // toward zero, so frame 12 gives -2. While the user bats, aimValue keeps the
            // aimCurrent set in handleInput.
            int k = hudSprites.getAnimFrame(aimStep, hudSprites.getCurrentFrame(aimStep));
            if (!batting)
              aimValue = (k - 17) / 2;

            int deviation = 0;
            int total = 0;
            // The bowler's fielding plus keeping skill sets the deviation: 9 or more adds 1, 7 to
            // 8 takes 1, 5 to 6 adds nothing, 3 to 4 takes 2, and below 3 takes 3.
            total = activeBatsman.getFieldingSkill() + activeBatsman.getKeepingSkill();
            if (total >= 9)
              deviation = 1;
            else if (total >= 7)
              deviation = -1;
            else if (total >= 5)
              deviation = 0;
            else if (total >= 3)
              deviation = -2;
            else
              deviation = -3;

            // The empty branches leave deviation unchanged. Pitch 1 adds 1 only for a spin
            // bowler. Pitch 2 adds 2 for a fast, fast medium or medium bowler.
            if (CricketGame.pitchIndex == 0)
              ;
            else if (CricketGame.pitchIndex == 1)
            {
              if (activeBatsman.isFast())
                ;
              else if (activeBatsman.isSpinner())
                deviation++;
              else if ((activeBatsman.isFastMedium()) || ((!activeBatsman.isMedium())))
                ;
            }
            else if (CricketGame.pitchIndex == 2)
            {
              if (activeBatsman.isFast())
                deviation += 2;
              else if (activeBatsman.isSpinner())
                ;
              else if (activeBatsman.isFastMedium())
                deviation += 2;
              else if (activeBatsman.isMedium())
              {
                deviation += 2;
              }
            }

            // Deviation is applied away from zero on aimValue's own side. A negative deviation
            // can pull the value to zero but never past it. For example, 3 with -3 gives 0, and -2
            // with +1 gives -3. A value of 0 counts as positive.
            if (aimValue >= 0)
            {
              aimValue += deviation;
              if (aimValue < 0)
                aimValue = 0;
            }
            else
            {
              aimValue -= deviation;
              if (aimValue > 0)
                aimValue = 0;
            }

            // The keeper goes back to frame 0; state 9 picks his dive frame shortly before the
            // ball arrives.
            wicketKeeper.setFrame(0);

            // phase -1 makes state 8 call chooseShot on its first frame.
            phase = -1;
            state = 8;
          }
        }

        break;
      }

      // Run-up to release. chooseShot picks the computer's stroke and timing, or only the frame
      // count when the user bats, and the run-up then plays until batsmanSprite.isFinished moves
      // the game into the flight.
      case 8:
      {
        if (phase == -1)
          chooseShot();

        holdingShot = false;
        markerFrame = 62;

        // In this state the keys change shotMode but leave defensiveShot as it was, unlike states
        // 7 and 9.
        if (GameCanvas.isKeyPressed(2048))
        {
          shotMode = modeSpecial;
        }
        if (GameCanvas.isKeyPressed(4096))
        {
          shotMode = 0;
        }
        if (GameCanvas.isKeyPressed(8192))
        {
          shotMode = modeNormal;
        }

        if (GameCanvas.isKeyPressed(64))
        {
          previousState = state;
          phase = -1;
          state = 18;
        }
        else if (waitTimer > 0)
        {
          // chooseShot leaves waitTimer at 0, so the run-up starts at once.
          waitTimer--;
        }
        else
        {
          batsman.update();
          batsmanSprite.update();

          wicketKeeper.isFrameValid();
          umpire.update();

          if (batting)
          {
            if (GameCanvas.isKeyHeld(1))
            {
              batsman.adjustX(0);
            }
            if (GameCanvas.isKeyHeld(2))
            {
              batsman.adjustX(1);
            }
          }
          else if (isRunning)
          {
            // On chooseShot's second pass isRunning is set. The batsman steps once towards batX,
            // and the flag is then cleared.
            if (batX < batsman.getPosX())
              batsman.adjustReach(0);
            else
              batsman.adjustReach(1);

            isRunning = false;
          }

          if (batsmanSprite.isFinished())
          {
            // A bigShot ball, the one drawField labels No Ball, switches the umpire to mode 2 at
            // release.
            if (bigShot)
              umpire.setMode(2);

            state = 9;
          }
        }

        break;
      }
      // Ball flight from release to the batsman. Position and height move on in hundredths each
      // frame. At the bounce the ball is re-aimed, then the user's key or the computer's timed
      // stroke starts the bat, and the contact tests decide between a hit, LBW, bowled, a keeper
      // take or a ball that passes.
      case 9:
      {
        if (phase == -1)
        {
          // deliveryTick counts frames from release and is compared with deliveryFrames for the
          // computer's stroke and the keeper's dive; resetDelivery also sets it to 0 before each
          // ball.
          deliveryTick = 0;
          phase++;
        }
        if (GameCanvas.isKeyPressed(64))
        {
          previousState = state;
          phase = -1;
          state = 18;
          break;
        }

        ballPosX += ballVelX;
        ballPosY += ballVelY;

        ballHeight += ballVelZ;
        deliveryTick++;

        // Gravity applies only to deliveries of spin bowlers. For the others ballVelZ stays constant
        // until the bounce.
        if (activeBatsman.isSpinner())
          ballVelZ += ballGravity;

        // bounce: aim the ball at the target point
        if (ballHeight <= 0)
        {
          // Target x in hundredths is deliveryStartX*100 plus ballVelX*flightFrames plus
          // 200*aimValue*(angleBase/shotPowerStep). With aimValue 2, angleBase 45,
          // shotPowerStep 10 and ballVelX 0, that is 7500 + 400*4 = 9100, i.e. x 91.
          ballTargetX = deliveryStartX * 100 + ballVelX * flightFrames;
          ballTargetX += (aimValue * 100 << 1) * (angleBase / shotPowerStep);

          // framesAfterPitch must be non-zero here. The ball is steered from (batX, batY) toward the
          // target x and y 40 over framesAfterPitch frames. Batx 110 with framesAfterPitch 20 gives
          // (9100-11000)/20 = -95.
          ballVelX = ((ballTargetX - batX * 100) / framesAfterPitch);
          ballVelY = ((40 - batY) * 100 / framesAfterPitch);

          // Reflects the vertical speed. Spin deliveries also lose half of it.
          ballVelZ = (-ballVelZ);
          ballHeight = 0;

          if (activeBatsman.isSpinner())
          {
            ballVelZ >>= 1;
            ballGravity = 0;
          }
        }

        // The drawn ball is lifted by two thirds of its height: ballPosY 12000 and ballHeight 3000
        // give y 120 - 20 = 100.
        ballScreenX = ballPosX / 100;
        ballScreenY = (ballPosY / 100 - 2 * ballHeight / 100 / 3);

        batsman.update();
        batsmanSprite.update();

        if (batting)
        {
          if (GameCanvas.isKeyPressed(2048))
          {
            shotMode = modeSpecial;
            defensiveShot = false;
          }
          if (GameCanvas.isKeyPressed(4096))
          {
            shotMode = 0;
            defensiveShot = true;
          }
          if (GameCanvas.isKeyPressed(8192))
          {
            shotMode = modeNormal;
            defensiveShot = false;
          }

          // Until a stroke is locked, each of nine key codes selects a slot 0..8 of
          // shotKeyTable[facing][shotMode]. Against pace, a right-handed striker gets shot 20 from
          // slot 0 in special mode and shot 3 from slot 2 in normal mode. A left-hander gets the
          // same two shots from the opposite slots.
          if (!isStrokeLocked)
          {
            int batsmanFacing = batsman.getFacing();

            if (GameCanvas.isKeyPressed(128))
            {
              if (shotMode == modeSpecial)
              {
                if ((activeBowler.isRightHandBat()) && (((activeBatsman.isFast()) || (activeBatsman.isFastMedium())) || (activeBatsman.isMedium())))
                {
                  shotIndex = 20;
                  isStrokeLocked = true;
                }
                else
                {
                  shotIndex = shotKeyTable[batsmanFacing][shotMode][0];
                  isStrokeLocked = true;
                }
              }
              else if (shotMode == modeNormal)
              {
                if ((!activeBowler.isRightHandBat()) && (((activeBatsman.isFast()) || (activeBatsman.isFastMedium())) || (activeBatsman.isMedium())))
                {
                  shotIndex = 3;
                  isStrokeLocked = true;
                }
                else
                {
                  shotIndex = shotKeyTable[batsmanFacing][shotMode][0];
                  isStrokeLocked = true;
                }
              }
              else
              {
                shotIndex = shotKeyTable[batsmanFacing][shotMode][0];
                isStrokeLocked = true;
              }
            }
            else if (GameCanvas.isKeyPressed(16384))
            {
              shotIndex = shotKeyTable[batsmanFacing][shotMode][1];

              // From slot 1, shot 1 becomes shot 2 when the pitching point is deep, with batY
              // above 122.
              if ((shotIndex == 1) && (batY > 122))
                shotIndex = 2;

              isStrokeLocked = true;
            }
            else if (GameCanvas.isKeyPressed(256))
            {
              if (shotMode == modeSpecial)
              {
                if ((!activeBowler.isRightHandBat()) && (((activeBatsman.isFast()) || (activeBatsman.isFastMedium())) || (activeBatsman.isMedium())))
                {
                  shotIndex = 20;
                  isStrokeLocked = true;
                }
                else
                {
                  shotIndex = shotKeyTable[batsmanFacing][shotMode][2];
                  isStrokeLocked = true;
                }
              }
              else if (shotMode == modeNormal)
              {
                if ((activeBowler.isRightHandBat()) && (((activeBatsman.isFast()) || (activeBatsman.isFastMedium())) || (activeBatsman.isMedium())))
                {
                  shotIndex = 3;
                  isStrokeLocked = true;
                }
                else
                {
                  shotIndex = shotKeyTable[batsmanFacing][shotMode][2];
                  isStrokeLocked = true;
                }
              }
              else
              {
                shotIndex = shotKeyTable[batsmanFacing][shotMode][2];
                isStrokeLocked = true;
              }
            }
            else if (GameCanvas.isKeyPressed(32768))
            {
              shotIndex = shotKeyTable[batsmanFacing][shotMode][3];
              isStrokeLocked = true;
            }
            else if (GameCanvas.isKeyPressed(262144))
            {
              shotIndex = shotKeyTable[batsmanFacing][shotMode][4];
              isStrokeLocked = true;
            }
            else if (GameCanvas.isKeyPressed(65536))
            {
              shotIndex = shotKeyTable[batsmanFacing][shotMode][5];
              isStrokeLocked = true;
            }
            else if (GameCanvas.isKeyPressed(512))
            {
              shotIndex = shotKeyTable[batsmanFacing][shotMode][6];
              isStrokeLocked = true;
            }
            else if (GameCanvas.isKeyPressed(131072))
            {
              shotIndex = shotKeyTable[batsmanFacing][shotMode][7];

              // The same swap happens for slot 7 when the ball is higher than 40 pixels, which is
              // 4000 hundredths.
              if ((shotIndex == 1) && (ballHeight > 4000))
                shotIndex = 2;

              isStrokeLocked = true;
            }
            else if (GameCanvas.isKeyPressed(1024))
            {
              shotIndex = shotKeyTable[batsmanFacing][shotMode][8];
              isStrokeLocked = true;
            }

            // shotStrokeTable columns: 0 is the stroke animation, 1 the ideal contact frame, 2 the
            // base direction index.
            if (isStrokeLocked)
            {
              // The stroke animation starts as soon as the key is read, so the timing of the press
              // decides which frame is showing when the ball reaches the bat.
              batsman.setAnimation(shotStrokeTable[batsman.getFacing()][shotIndex][0]);
            }
          }
        }
        else if ((!isStrokeLocked) && (deliveryTick == deliveryFrames - chanceScore))
        {
          // deliveryTick rises by one per frame from 1, so the computer's stroke fires exactly once,
          // provided deliveryFrames - chanceScore is at least 1.
          shotIndex = pendingShot;

          // pendingShot comes from chooseShot. With deliveryFrames 19 and chanceScore 6, the
          // computer's stroke starts at tick 13.
          batsman.setAnimation(shotStrokeTable[batsman.getFacing()][shotIndex][0]);
          isStrokeLocked = true;
        }

        // Five frames before arrival the keeper takes a dive frame set by where the ball is aimed:
        // ballTargetX 9100 is x 91, below 100, which gives frame 3.
        if (deliveryTick == deliveryFrames - 5)
        {
          if (ballTargetX / 100 < 80)
            wicketKeeper.setFrame(1);
          else if (ballTargetX / 100 < 100)
            wicketKeeper.setFrame(3);
          else if (ballTargetX / 100 < 120)
            wicketKeeper.setFrame(2);
          else if (ballTargetX / 100 < 140)
            wicketKeeper.setFrame(6);
          else if (ballTargetX / 100 < 160)
            wicketKeeper.setFrame(7);
          else
            wicketKeeper.setFrame(5);

          wicketKeeper.setActive(true);
        }

        if (wicketKeeper.isActive())
          wicketKeeper.isFrameValid();

        umpire.update();

        // Contact is tested only while the ball's ground y lies between 15 pixels above and 30
        // below the batsman's y.
        if ((ballPosY / 100 < batsman.getPosY() + 30) && (ballPosY / 100 > batsman.getPosY() - 15))
        {
          int skill = activeBowler.getBattingSkill();
          int[] r = batsman.sprite.getFrameBounds(batsman.animation);
          r[0] += batsman.posX;
          r[1] += batsman.posY;

          // hit box grows with the batting skill
          int grow = (skill - 5 << 2) + batsman.frameOffsets[gameMode];

          // The growth is split evenly around the box. (skill - 5) << 2 means skill 7 adds 8
          // pixels before the frameOffsets entry, and skill 3 shrinks the box by 8.
          r[0] -= grow >> 1;
          r[1] -= grow >> 1;

          r[2] += grow;
          r[3] += grow;

          // The computer batsman ignores skill and grows its box by 10 plus frameSpeeds[gameMode].
          if (!batting)
          {
            int[] box = batsman.sprite.getFrameBounds(batsman.animation);
            box[0] += batsman.posX;
            box[1] += batsman.posY;

            int boxGrow = 10 + batsman.frameSpeeds[gameMode];

            box[0] -= boxGrow >> 1;
            box[1] -= boxGrow >> 1;

            box[2] += boxGrow;
            box[3] += boxGrow;

            r = box;
          }
          else if ((batting) && (!defensiveShot) && (specialDelivery))
          {
            // On a special ball an attacking user stroke has its box reduced to zero size; the
            // defensive stroke keeps the full box.
            r[2] = 0;
            r[3] = 0;
          }

          if ((isStrokeLocked) && (GameUtil.inRect(ballScreenX, ballScreenY, r[0], r[1], r[2], r[3])))
          {
            // Contact in the top 5 pixels of the box counts as an edge, which state 13 turns into
            // a slow, random kick.
            if (GameUtil.inRect(ballScreenX, ballScreenY, r[0], r[1], r[2], 5))
            {
              edgeHit = true;
            }
            // The stroke's base direction is read first and then turned one step either way by
            // timing.
            shotDirection = shotStrokeTable[batsman.getFacing()][shotIndex][2];

            int curFrame = batsman.sprite.getCurrentFrame(batsman.animation);
            hitFrameOffset = shotStrokeTable[batsman.getFacing()][shotIndex][1] - curFrame;

            // Equal frames give grade 0 (PERFECT) and a vibration. When the ideal frame is before
            // the one showing, the grade is 2, or 1 if the showing frame is below 2, and the
            // direction turns one step back. When the ideal frame is later, the grade is 4, or 3
            // in the last two frames of the sequence, and the direction turns one step on.
            if (shotStrokeTable[batsman.getFacing()][shotIndex][1] == curFrame)
            {
              GameCanvas.vibrate(200);
              timingGrade = 0;
              ballVelZ = loftSpeeds[shotMode];
            }
            else if (shotStrokeTable[batsman.getFacing()][shotIndex][1] < curFrame)
            {
              timingGrade = 2;
              if (curFrame < 2)
                timingGrade = 1;

              // Adding 15 before the modulo keeps the index within 0..15, so direction 0 becomes
              // 15.
              shotDirection = ((shotDirection + 16 - 1) % 16);

              ballVelZ = loftSpeeds[shotMode];
            }
            else if (shotStrokeTable[batsman.getFacing()][shotIndex][1] > curFrame)
            {
              timingGrade = 4;

              if (curFrame > batsman.sprite.getSequenceLength(batsman.animation) - 2)
                timingGrade = 3;

              shotDirection = ((shotDirection + 1) % 16);

              ballVelZ = loftSpeeds[shotMode];
            }

            // Only mistimed shots are adjusted by skill. Perfect timing (timingGrade 0) keeps its
            // deviation at 0.
            int total = activeBowler.getBattingSkill() + activeBowler.getBowlingSkill();

            int deviation = 0;

            if (timingGrade == 0)
              ;
            else if (total >= 9)
              deviation = 10;
            else if (total >= 7)
              deviation = 5;
            else if (total >= 5)
              deviation = 0;
            else if (total >= 3)
              deviation = -10;
            else
              deviation = -30;

            // loftSpeeds values are all non-negative, so this branch always runs, and the result
            // is clamped at 0.
            if (ballVelZ >= 0)
            {
              ballVelZ += deviation;
              if (ballVelZ < 0)
                ballVelZ = 0;
            }

            // Components are between -2 and 2, so the ball leaves at up to 2000 hundredths, 20
            // pixels, per frame on each axis.
            ballVelX = (aimVectors[shotDirection][0] * 1000);
            ballVelY = (aimVectors[shotDirection][1] * 1000);

            // drawCountdown scales this signed frame error for the timing meter, and state 13 uses
            // its sign.
            timingError = shotStrokeTable[batsman.getFacing()][shotIndex][1] - curFrame;

            // waitTimer 30 is how long state 10 waits before a key may restart a paused-mode ball.
            state = 10;
            waitTimer = 30;

            // Shots 11 and 5 stop the ball at the crease and skip the field view; their
            // shotKickSpeeds entries are {-1, -1}.
            if ((shotIndex == 11) || (shotIndex == 5))
            {
              phase = -1;
              state = 12;
            }
          }
          else if ((GameUtil.inRect(ballScreenX, ballScreenY, batsman.getPosX() - 18, batsman.getPosY() - 30, 26, 30))
              && (GameUtil.inRect(ballScreenX, ballScreenY, pitchSpeedTable[0], pitchSpeedTable[1] + 10, pitchSpeedTable[2], pitchSpeedTable[3]))
              && ((activeBowler.isRightHandBat() && batX < batsman.getPosX() && aimValue < 0) || (!activeBowler.isRightHandBat() && batX > batsman.getPosX() && aimValue > 0)))
          {
            // LBW needs the ball in the pad area and in the stumps rectangle moved down 10. The
            // batsman must be on the side matching the bowler's facing and the sign of aimValue.
            ballVelX = 0;
            ballVelY = 0;
            ballVelZ = 0;

            phase = -1;
            isDelivering = true;

            phase = -1;
            state = 12;
          }
          break;
        }

        // Once the ball is past the batsman: inside the stumps rectangle it is bowled, inside the
        // 26x60 area above the batsman's point it goes to state 12 without a dismissal flag, and
        // any other ball more than 15 pixels past goes to state 11.
        if ((ballPosY / 100 < batsman.getPosY() - 10) && (GameUtil.inRect(ballScreenX, ballScreenY, pitchSpeedTable[0], pitchSpeedTable[1], pitchSpeedTable[2], pitchSpeedTable[3])))
        {
          ballVelX = 0;
          ballVelY = 0;
          ballVelZ = 0;

          isBowledOut = true;

          phase = -1;
          phase = -1;
          state = 12;
        }
        else if ((ballPosY / 100 < batsman.getPosY() - 10) && (GameUtil.inRect(ballScreenX, ballScreenY, batsman.getPosX() - 13, batsman.getPosY() - 60, 26, 60)))
        {
          phase = -1;
          state = 12;
        }
        else if (ballPosY / 100 < batsman.getPosY() - 15)
        {
          phase = -1;
          state = 11;
        }
        break;
      }

      // After contact the ball flies on at the hit velocities until it leaves the rectangle (10,
      // 10, 220, 300). In a match the field view (13) then takes over; in paused mode a hint is
      // set and a key press restarts the ball once waitTimer is below 0.
      case 10:
      {
        if (GameCanvas.isKeyPressed(64))
        {
          previousState = state;
          phase = -1;
          state = 18;
          break;
        }

        ballPosX += ballVelX;
        ballPosY += ballVelY;
        ballHeight += ballVelZ;

        ballScreenX = ballPosX / 100;
        ballScreenY = (ballPosY / 100 - 2 * ballHeight / 100 / 3);

        batsman.update();

        if (wicketKeeper.isActive())
          wicketKeeper.isFrameValid();

        umpire.update();

        waitTimer--;

        if (waitTimer < 0 && paused && (GameCanvas.isKeyPressed(16) || GameCanvas.isKeyPressed(262144)))
        {
          resetDelivery();
          phase = -1;
        }

        if (GameUtil.inRect(ballScreenX, ballScreenY, 10, 10, 220, 300))
          ;
        else
        {
          if (!paused)
            state = 13;
          else if (batting && hintText == null)
          {
            if (timingGrade == 0)
              hintText = "Great timing";
            else
              hintText = "Time the ball better to achieve the best results.";
          }
          phase = -1;
        }

        break;
      }

      // The ball has passed the batsman. The x limits below depend on the striker's hand, and a
      // ball outside them, unless bigShot, sets isTimingSweet, which processBallOutcome books
      // through recordExtra.
      case 11:
      {
        if (phase == -1)
        {
          wideSignalPending = true;
          waitTimer = 0;
          phase++;
        }

        batsman.update();

        if (wicketKeeper.isActive())
          wicketKeeper.isFrameValid();

        umpire.update();

        if (activeBowler.isRightHandBat())
        {
          if (((ballPosX / 100 < 70) || ((ballPosX / 100 > 140) && (ballPosX / 100 > batsman.getPosX()))) && (!bigShot))
          {
            isTimingSweet = true;
          }
        }
        else if ((((ballPosX / 100 < 100) && (ballPosX / 100 < batsman.getPosX())) || (ballPosX / 100 > 170)) && (!bigShot))
        {
          isTimingSweet = true;
        }

        // wideSignalPending guards the wide reaction so it starts only once per delivery.
        if ((isTimingSweet) && (wideSignalPending))
        {
          wideSignalPending = false;
          umpire.setMode(1);
        }

        if (GameCanvas.isKeyPressed(64))
        {
          previousState = state;
          phase = -1;
          state = 18;
        }
        else
        {
          waitTimer++;

          // The screen ends on a key or after 15 frames. runsScored -1 marks a ball not hit into
          // the field, which processBallOutcome logs as 0, or as 1 for an extra.
          if ((GameCanvas.isKeyPressed(16)) || (GameCanvas.isKeyPressed(262144)) || (waitTimer > 15))
          {
            // animTimer keeps this state so that state 16 can draw it behind its banners.
            animTimer = state;
            runsScored = -1;

            if (paused)
            {
              resetDelivery();
            }
            else
              state = 16;

            phase = -1;
          }
        }
        break;
      }

      // The ball settles. It creeps forward for 8 frames while its height falls, the keeper takes
      // it if his dive is done, and LBW or bowled start the appeal. The state ends when the appeal
      // animation finishes, or after 8 frames when there is no appeal.
      case 12:
      {
        if (phase == -1)
        {
          ballVelX = 0;
          // ballVelY halves each frame from 1333: 1333, 666, 333, 166, 83, 41, 20 and 10
          // hundredths, about 26 pixels in all.
          ballVelY = 1333;
          // The height drops by a third of its starting value each frame, so it reaches 0 after
          // three frames and is then held there.
          ballVelZ = ((0 - ballHeight) / 3);
          waitTimer = 0;
          if (wicketKeeper.isDone())
          {
            // The keeper's offsets take the anchor of his current dive frame, so the catching
            // frame 4 starts where the dive ended.
            int anchorX = wicketKeeper.sprite.getAnimX(wicketKeeper.frame, wicketKeeper.sprite.getCurrentFrame(wicketKeeper.frame));
            int anchorY = wicketKeeper.sprite.getAnimY(wicketKeeper.frame, wicketKeeper.sprite.getCurrentFrame(wicketKeeper.frame));
            wicketKeeper.offsetX = anchorX;
            wicketKeeper.offsetY = anchorY;
            wicketKeeper.setFrame(4);
            isCatching = true;
          }
          // A bowled ball rolls sideways along the ground at one pixel per frame.
          if (isBowledOut)
          {
            ballHeight = 0;
            ballVelX = 100;
            ballVelY = 0;
            ballVelZ = 0;
          }
          // A no ball or free hit cannot dismiss: the caught, LBW and bowled flags are cleared
          // before any appeal starts.
          if ((bigShot) || (freeHit))
          {
            dismissPending = false;
            isDelivering = false;
            isBowledOut = false;
          }
          if ((isDelivering) || (isBowledOut))
          {
            if (batting)
            {
              hintText = "Concentrate on your shot selection and timing.";
            }
            else
            {
              hintText = "Well bowled";
            }
            if (activeBowler.isRightHandBat())
              batsman.setAnimation(60);
            else
              batsman.setAnimation(61);
            umpire.setMode(3);
            batsmanSprite.appeal();
          }

          phase++;
        }

        if (waitTimer < 8)
        {
          ballPosX += ballVelX;
          ballPosY += ballVelY;
          ballHeight += ballVelZ;
          ballVelY >>= 1;

          if (ballHeight < 0)
          {
            ballHeight = 0;
            ballVelZ = 0;
          }
          waitTimer++;
        }

        ballScreenX = ballPosX / 100;
        ballScreenY = (ballPosY / 100 - 2 * ballHeight / 100 / 3);

        wicketKeeper.isFrameValid();

        batsman.update();

        // The falling stumps use track 0 for a fast bowler and track 1 otherwise, the same choice
        // paintOverlay makes.
        if (activeBatsman.isFast())
          stumpsSprite.advanceFrame(0);
        else
          stumpsSprite.advanceFrame(1);

        boolean endDelivery = false;
        if ((umpire.mode == 3) && (!umpire.update()))
        {
          GameCanvas.vibrate(200);
          endDelivery = true;
        }

        // The state waits while an appeal is under way or fewer than 8 frames have passed;
        // endDelivery overrides both once the appeal animation ends.
        if ((!endDelivery) && ((isBowledOut) || (isDelivering) || (waitTimer < 8)))
          ;
        else
        {
          phase = -1;
          runsScored = -1;
          animTimer = state;

          if (paused)
          {
            resetDelivery();
          }
          else
          {
            state = 16;
          }

          phase = -1;
        }
        break;
      }

      // Moves from the pitch view to the field. The ball starts at the striker's crease and is
      // kicked with a direction and speed from the stroke tables, changed by edge, timing and
      // skill. The field is then reset and play moves into the running state 14.
      case 13:
      {
        if (phase == -1)
        {
          fieldBall.posX = (UiConstants.strikerCreaseX[0]);
          fieldBall.posY = (UiConstants.strikerCreaseY[0]);
          // Height is rescaled by 250 for fieldBall.
          fieldBall.height = (ballHeight / 250);

          // The camera centres the ball at screen point (120, 160), clamped by setCamera.
          setCamera(fieldBall.posX - 120, fieldBall.posY - 160);

          waitTimer = 10;

          // i picks one of the stroke's one or two kick directions at random.
          int i = GameUtil.randomInt(shotKickDirections[batsman.getFacing()][shotIndex].length);

          int spVel = shotKickSpeeds[batsman.getFacing()][shotIndex][0];
          int upBase = shotKickSpeeds[batsman.getFacing()][shotIndex][1];

          // A speed above 4 loses a random amount below half of itself, so 13 keeps 8 to 13. The
          // lift keeps between half and all of its base, so a base of 19 gives 11 to 19.
          int cut = GameUtil.randomInt(spVel >> 1);

          if (spVel > 4)
            spVel -= cut;

          int upVel = upBase - GameUtil.randomInt(upBase >> 1);

          // An edge replaces both values with a weak random kick: speed 0..4 and lift 5..14.
          if (edgeHit)
          {
            spVel = GameUtil.randomInt(5);
            upVel = GameUtil.randomInt(10) + 5;
          }
          else if (timingError == 0)
          {
            // Perfect timing adds a bonus by mode: up to 3 speed and 6 lift in special mode, up to
            // 1 speed when defensive, up to 7 speed in normal mode.
            if (shotMode == modeSpecial)
            {
              spVel += GameUtil.randomInt(4);
              upVel += GameUtil.randomInt(7);
            }
            else if (shotMode == 0)
            {
              spVel += GameUtil.randomInt(2);
            }
            else
            {
              spVel += GameUtil.randomInt(8);
            }
          }

          // A mistimed stroke is adjusted by the striker's batting plus bowling skill. Lower
          // totals lose speed, and at 3 to 4 or below 3 the speed is replaced by a small random
          // value.
          int total = activeBowler.getBattingSkill() + activeBowler.getBowlingSkill();

          if (timingGrade == 0)
            ;
          else if (shotMode == modeSpecial)
          {
            if (total >= 9)
              upVel += 2;
            else if (total >= 7)
              spVel--;
            else if (total >= 5)
              spVel -= 2;
            else if (total >= 3)
            {
              spVel = GameUtil.randomInt(8);
              upVel += 3;
            }
            else
            {
              spVel = GameUtil.randomInt(5);
              upVel += 5;
            }
          }
          else if (shotMode == modeNormal)
          {
            if (total >= 9)
              ;
            else if (total >= 7)
              spVel--;
            else if (total >= 5)
              spVel -= 2;
            else if (total >= 3)
            {
              spVel = GameUtil.randomInt(10) + 2;
            }
            else
            {
              spVel = GameUtil.randomInt(5) + 2;
            }
          }

          if (spVel < 0)
            spVel = 0;
          if (upVel < 0)
            upVel = 0;
          int offset;
          // offset becomes the sign of timingError (-1, 0 or 1), turning the direction by one step.
          if ((offset = timingError) != 0)
          {
            offset /= Math.abs(offset);
          }

          // The chosen table direction is turned one step by the sign of the timing error.
          fieldBall.kick(shotKickDirections[batsman.getFacing()][shotIndex][i] + offset, spVel, upVel);

          fieldBowler.setFrame(0);

          // Runner frames 2 and 3 are the waiting poses that the running code also sets when a run
          // ends.
          runners[0].setFrame(2);
          runners[1].setFrame(3);

          nearestFielder = null;

          // placeFielders puts every fielder back on its layout spot before the chase.
          placeFielders();

          // fieldBall is advanced three steps before fieldKeeper is placed on its position.
          fieldBall.update();
          fieldBall.update();
          fieldBall.update();

          faceKeeperToward(fieldKeeper, fieldBall.posX, fieldBall.posY, 0);

          // The set-up runs once because state 14 takes over at once; phase becomes 0 so that the
          // field-view painters draw.
          state = 14;
          phase++;
          waitTimer = 8;
        }

        if (waitTimer != 0)
          waitTimer--;
        break;
      }

      case 14:
        handleBattingInput();
        break;

      case 15:
        handleFieldingInput();
        break;

      // Ball result. When advanceAfterBall has set isFirstFrame at the end of an innings, the next
      // innings is prepared here. Otherwise processBallOutcome runs once, and key presses then
      // walk through the screens chosen by dismissalState.
      case 16:
      {
        if (isFirstFrame)
        {
          prepareInnings();
          resetDelivery();

          if (!inningsOver)
            state = 0;

          phase = -1;

          isFirstFrame = false;
          simulateRequested = false;

          // When the scorecard was showing, fieldRenderer also gets this frame's input.
          if (bowlerRunUp)
          {
            fieldRenderer.handleInput();
          }
        }
        else
        {
          if (phase == -1)
            processBallOutcome();

          // The menu cannot be opened from the match summary (3).
          if ((dismissalState != 3) && (GameCanvas.isKeyPressed(64)))
          {
            previousState = state;
            phase = -1;
            state = 18;
            break;
          }

          if (dismissalState == 0 && !batting)
            cheerleaderSprite.nextFrame(0);

          // Each press moves one screen on. From the runs banner (1) a sixth legal ball leads to
          // the scorecard (2). From 1 or 2 an innings that should end leads to the summary (3);
          // otherwise the next ball starts. From 0, a clean scoring ball shows the runs banner,
          // and a dismissal or sixth legal ball shows the scorecard. From 3 the next press reaches
          // advanceAfterBall, which starts the next innings when this one is over.
          if ((GameCanvas.isKeyPressed(16)) || (GameCanvas.isKeyPressed(262144)))
          {
            catchDropped = false;
            if (dismissalState > 0)
            {
              if (bowlerRunUp)
              {
                if (fieldRenderer.shouldEndInnings())
                {
                  bowlerRunUp = false;
                  dismissalState = 3;
                }
                else
                {
                  advanceAfterBall();
                }
              }
              else
              {
                if ((fieldRenderer.getLegalBallCount() == 6) && (dismissalState < 2))
                {
                  dismissalState = 2;
                  bowlerRunUp = true;
                }
                else if ((fieldRenderer.shouldEndInnings()) && (dismissalState < 3))
                {
                  bowlerRunUp = false;
                  dismissalState = 3;
                }
                else
                {
                  advanceAfterBall();
                }
              }
            }
            else if ((!bowlingDone) && (!dismissPending) && (!isDelivering) && (!isBowledOut) && (!isBoundary) && (dismissalState < 1) && (runsScored > -1))
            {
              dismissalState = 1;
            }
            else if ((!dismissPending) && (!bowlingDone) && (!isDelivering) && (!isBowledOut) && (fieldRenderer.getLegalBallCount() != 6))
            {
              if (fieldRenderer.shouldEndInnings())
              {
                bowlerRunUp = false;
                dismissalState = 3;
              }
              else
              {
                advanceAfterBall();
              }
            }
            else
            {
              bowlerRunUp = true;
              dismissalState = 2;
            }
          }

          if (!isFirstFrame && bowlerRunUp)
          {
            fieldRenderer.handleInput();
          }
        }

        break;
      }

      // Match result. The images are loaded once, the screen waits for a key, and then the stats
      // are saved and false tells the caller the match is over.
      case 17:
      {
        if (phase == -1 || resultImage == null)
          loadResultImages();

        if ((GameCanvas.isKeyPressed(16)) || (GameCanvas.isKeyPressed(262144)))
          ;
        else
          return true;

        saveScores();
        return false;
      }

      case 18:
        return handleMenuInput();

      // Boundary animation; updateBoundary moves to state 16 after its timer.
      case 19:
        updateBoundary();
        break;

      // resetDelivery stored pendingNextState before it turned here, so the key press resumes
      // where that call would have gone.
      case 20:
      {
        if (phase == -1 || celebrationText == null)
          startCelebration();

        if ((GameCanvas.isKeyPressed(16)) || (GameCanvas.isKeyPressed(262144)))
        {
          clearCelebration();

          phase = -1;
          state = pendingNextState;
        }

        break;
      }

      default:
        break;
    }

    return true;
  }

    // Direction bit flags: 1 up, 2 down, 4 left, 8 right.
    private static int computeDirection(int fromX, int fromY, int toX, int toY) {
        // A direction is counted on an axis only when that axis's gap is more than 5/9 of the
        // other: dx 10 and dy 3 give 18 > 3, so right (8) only. Equal gaps give both bits, for
        // example 10 for down-right, and equal points give 0.
        int dir = 0;
        int absY = Math.abs(toY - fromY);
        int absX = Math.abs(toX - fromX);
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

    /**
     * Draws the frame for the current state. Soft key labels are added afterwards, except on
     * screens that draw their own or need none.
     */
    public final void paint(Graphics graphics) {
        // Until resourcesLoaded is set, only the full 240x320 loading screen is drawn and the state is
        // ignored.
        if (!resourcesLoaded) {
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
                drawLoadingProgress(graphics);
                break;
            case 2:
                drawBattingView(graphics);
                break;
            case 3:
                drawBowlingView(graphics);
                break;
            case 4:
                paintReadyScreen(graphics);
                break;
            case 5:
                paintAiming(graphics);
                break;
            case 6:
                paintBowling(graphics);
                break;
            case 7:
                paintBatting(graphics);
                break;
            case 8:
                drawScene(graphics);
                break;
            case 9:
                drawBallInFlight(graphics);
                break;
            case 10:
                drawFieldingView(graphics);
                break;
            case 11:
                drawOverview(graphics);
                break;
            case 12:
                drawPlayField(graphics);
                break;
            case 13:
                drawPitchView(graphics);
                break;
            case 14:
                drawCountdown(graphics);
                break;
            case 15:
                paintPlayScreen(graphics);
                break;
            case 16:
                drawBallResult(graphics);
                break;
            case 17:
                paintMatchResult(graphics);
                break;
            case 18:
                paintMenu(graphics);
                break;
            case 19:
                paintScoreMeter(graphics);
                break;
            case 20:
                paintCelebration(graphics);
                break;
        }
        // These screens draw no soft keys; state 16 skips them only on the match summary.
        if (state == 2 || state == 3 || state == 0 || state == 1 || state == 18 || state == 17 || (state == 16 && dismissalState == 3)) {
            return;
        }
        // FIELD is shown only while the user bowls in a match, from the ready screen through the
        // run-up.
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
     * Same dispatch as paint but without soft keys. It redraws an earlier state's view as the
     * backdrop of the menu screens and of the ball result banners.
     */
    private void renderScreen(Graphics graphics, int screen) {
        switch (screen) {
            case 0:
                drawSubScreen(graphics);
                return;
            case 1:
                drawLoadingProgress(graphics);
                return;
            case 2:
                drawBattingView(graphics);
                return;
            case 3:
                drawBowlingView(graphics);
                return;
            case 4:
                paintReadyScreen(graphics);
                return;
            case 5:
                paintAiming(graphics);
                return;
            case 6:
                paintBowling(graphics);
                return;
            case 7:
                paintBatting(graphics);
                return;
            case 8:
                drawScene(graphics);
                return;
            case 9:
                drawBallInFlight(graphics);
                return;
            case 10:
                drawFieldingView(graphics);
                return;
            case 11:
                drawOverview(graphics);
                return;
            case 12:
                drawPlayField(graphics);
                return;
            case 13:
                drawPitchView(graphics);
                return;
            case 14:
                drawCountdown(graphics);
                return;
            case 15:
                paintPlayScreen(graphics);
                return;
            case 16:
                drawBallResult(graphics);
                return;
            case 17:
                paintMatchResult(graphics);
                return;
            case 18:
                paintMenu(graphics);
                return;
            case 19:
                paintScoreMeter(graphics);
                return;
            case 20:
                paintCelebration(graphics);
                break;
        }
    }

    /**
     * Draws the field view. After the ground and pitch, it translates by the camera to draw the
     * ball, fielders, keeper, runners, field bowler and umpire at world coordinates, then undoes
     * the translation before the screen-fixed No Ball label.
     */
    private void drawField(Graphics graphics) {
        drawPitch(graphics);
        graphics.translate(-cameraX, -cameraY);
        if (ballVisible) {
            fieldBall.draw(graphics);
        }
        for (int i = 0; i < fielders.length; i++) {
            fielders[i].draw(graphics);
        }
        fieldKeeper.sprite.paintAnimation(graphics, fieldKeeper.frame, fieldKeeper.posX, fieldKeeper.posY);
        for (int i = 0; i < runners.length; i++) {
            runners[i].sprite.paintAnimation(graphics, runners[i].frame, runners[i].posX, runners[i].posY);
        }
        fieldBowler.sprite.paintAnimation(graphics, fieldBowler.frame, fieldBowler.homeX, fieldBowler.homeY);
        // Anchor 33 is Graphics.HCENTER | Graphics.BOTTOM, so the umpire stands on world point
        // (910, 420).
        graphics.drawImage(umpireImage, 910, 420, 33);
        graphics.translate(cameraX, cameraY);
        if (!paused && bigShot && frameCounter % 5 < 3) {
            GameCanvas.smallFont.setFrame(0);
            graphics.setColor(-6611672);
            graphics.fillRect(235 - GameCanvas.smallFont.getStringWidth(" No Ball "), 50, GameCanvas.smallFont.getStringWidth(" No Ball "), GameCanvas.smallFont.getHeight());
            GameCanvas.smallFont.drawString(graphics, "No Ball ", 235, 50, 24);
        }
    }

    private void drawPitch(Graphics graphics) {
        groundMap.draw(graphics, mapData, 240, 320);
        graphics.translate(-cameraX, -cameraY);
        if (CricketGame.pitchIndex == 0) {
            // MIDP treats anchor 0 as TOP | LEFT, so the pitch's top-left corner is at world (673,
            // 344).
            graphics.drawImage(normalPitchImage, 673, 344, 0);
        }
        if (CricketGame.pitchIndex == 1) {
            graphics.drawImage(hardImage, 673, 344, 0);
        }
        if (CricketGame.pitchIndex == 2) {
            graphics.drawImage(grassImage, 673, 344, 0);
        }
        graphics.translate(cameraX, cameraY);
    }

    /**
     * Bottom of the field view: a blinking run prompt while the user bats, then the minimap with
     * one marker per runner.
     */
    private void drawFieldMap(Graphics graphics) {
        if (batting && frameCounter % 5 < 3 && state != 16 && state != 18) {
            String label;
            // The prompt offers a cancel only while a run is under way and not already turned
            // back.
            if (!runCancelled && isRunAttempted) {
                label = "Press 2 to Cancel Run";
            } else {
                label = "Press 8 to Run";
            }
            GameUtil.tileArea(graphics, new int[]{120 - GameCanvas.smallFont.getStringWidth(label) / 2 - 5, 320 - GameCanvas.smallFont.getHeight(), GameCanvas.smallFont.getStringWidth(label) + 10, GameCanvas.smallFont.getHeight()}, patchImage);
            GameCanvas.smallFont.drawString(graphics, label, 120, 320, 33);
        }
        // The minimap is drawn in its own coordinates; each runner marker moves from its minimap
        // home by the scaled x distance from its home point on the field.
        graphics.translate(miniMapX, miniMapY);
        graphics.drawImage(pitchImage, 0, 0, 0);
        graphics.setColor(0, 0, 0);
        // Scales a world position onto the minimap by miniMapSpan/fieldSpan, so fieldSpan must
        // not be 0 or the division throws. For example 50 * 400 / 1000 = 20 pixels. Each marker is
        // a 4x4 square centred by the -2 offsets.
        int offsetA = miniMapSpan * (runners[0].posX - UiConstants.runnerHomeX[0]) / fieldSpan;
        graphics.setColor(0, 0, 0);
        graphics.fillRect(UiConstants.miniMapRunnerX[0] + offsetA - 2, UiConstants.miniMapRunnerY[0] - 2, 4, 4);
        int offsetB = miniMapSpan * (UiConstants.runnerHomeX[1] - runners[1].posX) / fieldSpan;
        graphics.setColor(0, 0, 0);
        graphics.fillRect(UiConstants.miniMapRunnerX[1] - offsetB - 2, UiConstants.miniMapRunnerY[1] - 2, 4, 4);
        graphics.translate(-miniMapX, -miniMapY);
    }

    /**
     * Draws the intro page chosen by helpScroll over the ground. Nothing is drawn until state 0's
     * set-up has moved phase on, and page 0 shows only the ground.
     */
    private void drawSubScreen(Graphics graphics) {
        if (phase == -1) {
            return;
        }
        drawPitch(graphics);
        if (helpScroll == 0) {
            return;
        }
        if (helpScroll == 1) {
            Graphics graphics1 = graphics;
            CricketGame2 game = this;
            int rowY = 40;
            GameUtil.tileArea(graphics1, game.teamSheetSprite.getFrameRect(15), patchImage);
            game.teamSheetSprite.paintFrame(graphics1, 15, 0, 0);
            GameCanvas.whiteFont.setFrame(0);
            GameCanvas.whiteFont.drawString(graphics1, "Team Sheets", 75, 20, 6);
            // A row is revealed every other frame, so eleven rows are in place after about 22
            // frames. State 0 uses the same counter to decide when page 1 may end without a key.
            if (game.teamSheetRowsShown < game.batsmenTeam.length && game.frameCounter % 2 == 0) {
                game.teamSheetRowsShown++;
            }
            GameCanvas.whiteFont.setFrame(0);
            GameCanvas.whiteFont.drawString(graphics1, game.fieldRenderer.homeName, 55, 40, 17);
            GameCanvas.whiteFont.drawString(graphics1, game.fieldRenderer.awayName, 180, 40, 17);
            GameCanvas.smallFont.setFrame(1);
            for (int row = 0; row < game.batsmenTeam.length; row++) {
                rowY += game.teamSheetRowHeight;
                game.teamSheetSprite.paintFrame(graphics1, 1, 0, rowY);
                GameCanvas.smallFont.setFrame(0);
                if (row < game.teamSheetRowsShown) {
                    PlayerProfile batter;
                    // Names are trimmed and centred on x 55 and x 180, under the two team
                    // headings.
                    GameCanvas.smallFont.drawString(graphics1, (batter = game.batsmenTeam[row]).name.trim(), 55, rowY, 17);
                    PlayerProfile bowler;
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
            // The stage picture is drawn once anchored right of x 120 and once mirrored to the
            // left of it, making one symmetric stage.
            graphics.drawImage(stageImage, 120, 103, 24);
            graphics.drawRegion(stageImage, 0, 0, stageImage.getWidth(), stageImage.getHeight(), 2, 120, 103, 20);
            graphics.drawImage(man1Image, 182, 149, 20);
            graphics.drawImage(man2Image, 210, 121, 20);
            graphics.drawImage(crowdImage, 0, 320, 36);
            cheerleaderSprite.paintAnimation(graphics, 0, 120, 110);
            graphics.drawImage(pitchCardImage, 50, 20, 3);
            GameCanvas.whiteFont.setFrame(0);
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
            graphics.drawImage(newBatsmanImage, 240, 5, 24);
            GameCanvas.smallFont.setFrame(0);
            GameCanvas.smallFont.drawString(graphics, "Day : Sunny", 198, 20, 33);
            GameCanvas.smallFont.setFrame(0);
            GameCanvas.smallFont.drawString(graphics, "Temp : 35 c", 198, 35, 33);
            GameCanvas.smallFont.drawString(graphics, "Humidity : 65%", 198, 50, 33);
            GameUtil.tileArea(graphics, new int[]{0, 175, 240, 80}, patchImage);
            GameUtil.tileArea(graphics, UiConstants.tipsTitleRect, GameCanvas.grayPatch);
            GameCanvas.whiteFont.setFrame(0);
            GameCanvas.whiteFont.drawString(graphics, "TIPS", 120, 185, 17);
            GameCanvas.smallFont.setFrame(0);
            GameCanvas.smallFont.drawWrappedString(graphics, introTip, 120, 220, 3, 225);
            GameCanvas.smallFont.setFrame(0);
            if (frameCounter % 5 < 3) {
                GameCanvas.smallFont.drawString(graphics, " Press 5 to Skip ", 120, 304, 3);
                return;
            }
        }
    }

    /**
     * Turns a fielder towards a target by setting frame baseFrame plus an offset that runs
     * clockwise from up: up 0, up-right 1, right 2, down-right 3, down 4, down-left 5, left 6,
     * up-left 7. It returns false and leaves the frame alone when computeDirection gives 0, and
     * callers then fall back to another target.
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
     * Same direction-to-frame mapping as moveFielder, applied to the field keeper with the offsets
     * used as frames directly; baseFrame is not read.
     */
    private static boolean faceKeeperToward(FvKeeper keeper, int targetX, int targetY, int baseFrame) {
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


    /**
     * Loads one stage of the game resources per call; after the last stage
     * the loader switches the game state.
     */
    private void loadNextStage() {
        // Step 0 resets the six counter and the pitching marker. Step 1 has no work. Step 2 builds
        // the pitch-view sprites and stroke tables, steps 3 to 8 load the remaining sheets, stats
        // and images, and step 9 prepares the innings.
        if (phase == 0){
            frameCounter = 0;
            sixCount  = 0;
            batX   = 117;
            batY   = 110;
        }
        else if (phase == 2){
            // The net image is loaded only in paused mode, the only mode in which paintOverlay
            // draws it.
            if (paused) battingNetImage = BatsmanSprite.loadImage("/battingnet.png");
            if (batsman != null) { batsman = null; }
            batsman = new BatsmanSprite(130, 93, (byte) 0);
            eventSprites = new SpriteSheet("/ingamemasseges.png", "/ingamemasseges.bin");
            eventSprites.load();
            hudSprites = new SpriteSheet("/frame.png", "/frame.bin");
            hudSprites.load();
            stumpsSprite = new SpriteSheet("/wicket.png", "/wicket.bin");
            stumpsSprite.load();

            pitchBackground = BatsmanSprite.loadImage("/pitch_bg.png");
            dryPitchImage = BatsmanSprite.loadImage("/dry_pitchs.png");
            hardPitchImage = BatsmanSprite.loadImage("/hard_pitchs.png");
            grassPitchImage = BatsmanSprite.loadImage("/grass_pitchs.png");
            ballImage = BatsmanSprite.loadImage("/ball.png");
            ballShadowImage = BatsmanSprite.loadImage("/ballShadow.png");

            int[] palette = MatchScreen.getPrimaryColors();
            runnerImage = BatsmanSprite.loadImage("/runner.png");
            runnerImage = BatsmanSprite.recolorImage(runnerImage, MatchScreen.palette, palette);
            batsmanSprite = new BatsmanSprite2(120, 242, (byte) 0);
            umpire = new Bowler(120, 270);
            wicketKeeper = new WicketKeeper(120, 50);
            // shotStrokeTable, shotKickDirections and shotKickSpeeds share the shape [2][28] and the same indexing, so
            // an entry added or moved in one must be matched in the other two. In shotStrokeTable the
            // middle value of each entry is the same in both halves.
            shotStrokeTable = new int[2][28][3];

            // In facing 1 the animation number is the facing 0 number plus 27 for every shot
            // except 1 and 4, which use the pairs 54/55 and 56/57. The base direction in column 2
            // often differs between facings.
            shotStrokeTable[0][0][0] = 10;
            shotStrokeTable[0][0][1] = 6;
            shotStrokeTable[0][0][2] = 9;
            shotStrokeTable[1][0][0] = 37;
            shotStrokeTable[1][0][1] = 6;
            shotStrokeTable[1][0][2] = 14;

            shotStrokeTable[0][1][0] = 54;
            shotStrokeTable[0][1][1] = 6;
            shotStrokeTable[0][1][2] = 12;
            shotStrokeTable[1][1][0] = 55;
            shotStrokeTable[1][1][1] = 6;
            shotStrokeTable[1][1][2] = 12;

            shotStrokeTable[0][2][0] = 12;
            shotStrokeTable[0][2][1] = 8;
            shotStrokeTable[0][2][2] = 12;
            shotStrokeTable[1][2][0] = 39;
            shotStrokeTable[1][2][1] = 8;
            shotStrokeTable[1][2][2] = 12;

            shotStrokeTable[0][3][0] = 13;
            shotStrokeTable[0][3][1] = 5;
            shotStrokeTable[0][3][2] = 14;
            shotStrokeTable[1][3][0] = 40;
            shotStrokeTable[1][3][1] = 5;
            shotStrokeTable[1][3][2] = 9;

            shotStrokeTable[0][4][0] = 56;
            shotStrokeTable[0][4][1] = 5;
            shotStrokeTable[0][4][2] = 6;
            shotStrokeTable[1][4][0] = 57;
            shotStrokeTable[1][4][1] = 5;
            shotStrokeTable[1][4][2] = 2;

            shotStrokeTable[0][5][0] = 3;
            shotStrokeTable[0][5][1] = 8;
            shotStrokeTable[0][5][2] = 4;
            shotStrokeTable[1][5][0] = 30;
            shotStrokeTable[1][5][1] = 8;
            shotStrokeTable[1][5][2] = 4;

            shotStrokeTable[0][6][0] = 4;
            shotStrokeTable[0][6][1] = 5;
            shotStrokeTable[0][6][2] = 2;
            shotStrokeTable[1][6][0] = 31;
            shotStrokeTable[1][6][1] = 5;
            shotStrokeTable[1][6][2] = 6;

            shotStrokeTable[0][7][0] = 8;
            shotStrokeTable[0][7][1] = 5;
            shotStrokeTable[0][7][2] = 7;
            shotStrokeTable[1][7][0] = 35;
            shotStrokeTable[1][7][1] = 5;
            shotStrokeTable[1][7][2] = 1;

            shotStrokeTable[0][8][0] = 7;
            shotStrokeTable[0][8][1] = 6;
            shotStrokeTable[0][8][2] = 5;
            shotStrokeTable[1][8][0] = 34;
            shotStrokeTable[1][8][1] = 6;
            shotStrokeTable[1][8][2] = 3;

            shotStrokeTable[0][9][0] = 9;
            shotStrokeTable[0][9][1] = 5;
            shotStrokeTable[0][9][2] = 3;
            shotStrokeTable[1][9][0] = 36;
            shotStrokeTable[1][9][1] = 5;
            shotStrokeTable[1][9][2] = 5;

            shotStrokeTable[0][10][0] = 21;
            shotStrokeTable[0][10][1] = 6;
            shotStrokeTable[0][10][2] = 8;
            shotStrokeTable[1][10][0] = 48;
            shotStrokeTable[1][10][1] = 6;
            shotStrokeTable[1][10][2] = 0;

            shotStrokeTable[0][11][0] = 26;
            shotStrokeTable[0][11][1] = 7;
            shotStrokeTable[0][11][2] = 4;
            shotStrokeTable[1][11][0] = 53;
            shotStrokeTable[1][11][1] = 7;
            shotStrokeTable[1][11][2] = 4;

            shotStrokeTable[0][12][0] = 23;
            shotStrokeTable[0][12][1] = 7;
            shotStrokeTable[0][12][2] = 15;
            shotStrokeTable[1][12][0] = 50;
            shotStrokeTable[1][12][1] = 7;
            shotStrokeTable[1][12][2] = 9;

            shotStrokeTable[0][13][0] = 6;
            shotStrokeTable[0][13][1] = 5;
            shotStrokeTable[0][13][2] = 7;
            shotStrokeTable[1][13][0] = 33;
            shotStrokeTable[1][13][1] = 5;
            shotStrokeTable[1][13][2] = 1;

            shotStrokeTable[0][14][0] = 5;
            shotStrokeTable[0][14][1] = 5;
            shotStrokeTable[0][14][2] = 5;
            shotStrokeTable[1][14][0] = 32;
            shotStrokeTable[1][14][1] = 5;
            shotStrokeTable[1][14][2] = 3;

            shotStrokeTable[0][15][0] = 18;
            shotStrokeTable[0][15][1] = 5;
            shotStrokeTable[0][15][2] = 0;
            shotStrokeTable[1][15][0] = 45;
            shotStrokeTable[1][15][1] = 5;
            shotStrokeTable[1][15][2] = 8;

            shotStrokeTable[0][16][0] = 16;
            shotStrokeTable[0][16][1] = 6;
            shotStrokeTable[0][16][2] = 6;
            shotStrokeTable[1][16][0] = 43;
            shotStrokeTable[1][16][1] = 6;
            shotStrokeTable[1][16][2] = 2;

            shotStrokeTable[0][17][0] = 22;
            shotStrokeTable[0][17][1] = 5;
            shotStrokeTable[0][17][2] = 4;
            shotStrokeTable[1][17][0] = 49;
            shotStrokeTable[1][17][1] = 5;
            shotStrokeTable[1][17][2] = 4;

            shotStrokeTable[0][18][0] = 17;
            shotStrokeTable[0][18][1] = 5;
            shotStrokeTable[0][18][2] = 2;
            shotStrokeTable[1][18][0] = 44;
            shotStrokeTable[1][18][1] = 5;
            shotStrokeTable[1][18][2] = 6;

            shotStrokeTable[0][19][0] = 19;
            shotStrokeTable[0][19][1] = 10;
            shotStrokeTable[0][19][2] = 9;
            shotStrokeTable[1][19][0] = 46;
            shotStrokeTable[1][19][1] = 10;
            shotStrokeTable[1][19][2] = 15;

            shotStrokeTable[0][20][0] = 25;
            shotStrokeTable[0][20][1] = 6;
            shotStrokeTable[0][20][2] = 10;
            shotStrokeTable[1][20][0] = 52;
            shotStrokeTable[1][20][1] = 6;
            shotStrokeTable[1][20][2] = 14;

            shotStrokeTable[0][21][0] = 20;
            shotStrokeTable[0][21][1] = 7;
            shotStrokeTable[0][21][2] = 14;
            shotStrokeTable[1][21][0] = 47;
            shotStrokeTable[1][21][1] = 7;
            shotStrokeTable[1][21][2] = 10;

            shotStrokeTable[0][22][0] = 14;
            shotStrokeTable[0][22][1] = 7;
            shotStrokeTable[0][22][2] = 7;
            shotStrokeTable[1][22][0] = 41;
            shotStrokeTable[1][22][1] = 7;
            shotStrokeTable[1][22][2] = 1;

            shotStrokeTable[0][23][0] = 15;
            shotStrokeTable[0][23][1] = 7;
            shotStrokeTable[0][23][2] = 5;
            shotStrokeTable[1][23][0] = 42;
            shotStrokeTable[1][23][1] = 7;
            shotStrokeTable[1][23][2] = 3;

            shotStrokeTable[0][24][0] = 11;
            shotStrokeTable[0][24][1] = 6;
            shotStrokeTable[0][24][2] = 15;
            shotStrokeTable[1][24][0] = 38;
            shotStrokeTable[1][24][1] = 6;
            shotStrokeTable[1][24][2] = 9;

            shotStrokeTable[0][25][0] = 0;
            shotStrokeTable[0][25][1] = 10;
            shotStrokeTable[0][25][2] = 6;
            shotStrokeTable[1][25][0] = 27;
            shotStrokeTable[1][25][1] = 10;
            shotStrokeTable[1][25][2] = 2;

            shotStrokeTable[0][26][0] = 2;
            shotStrokeTable[0][26][1] = 10;
            shotStrokeTable[0][26][2] = 5;
            shotStrokeTable[1][26][0] = 29;
            shotStrokeTable[1][26][1] = 10;
            shotStrokeTable[1][26][2] = 3;

            shotStrokeTable[0][27][0] = 1;
            shotStrokeTable[0][27][1] = 10;
            shotStrokeTable[0][27][2] = 2;
            shotStrokeTable[1][27][0] = 28;
            shotStrokeTable[1][27][1] = 10;
            shotStrokeTable[1][27][2] = 6;

            // One or two kick directions per stroke and facing, one of them picked at random in
            // state 13; strokes with two let the ball vary between neighbouring directions.
            shotKickDirections = new int[2][28][];

            shotKickDirections[0][0] = new int[]{25};
            shotKickDirections[0][1] = new int[]{31};
            shotKickDirections[0][2] = new int[]{31};
            shotKickDirections[0][3] = new int[]{0, 1};
            shotKickDirections[0][4] = new int[]{17, 16};
            shotKickDirections[0][5] = new int[]{10};
            shotKickDirections[0][6] = new int[]{7, 8};
            shotKickDirections[0][7] = new int[]{15, 14};
            shotKickDirections[0][8] = new int[]{10, 11};
            shotKickDirections[0][9] = new int[]{8, 9};
            shotKickDirections[0][10] = new int[]{23, 24};
            shotKickDirections[0][11] = new int[]{10};
            shotKickDirections[0][12] = new int[]{1, 2};
            shotKickDirections[0][13] = new int[]{17, 18};
            shotKickDirections[0][14] = new int[]{10, 11};
            shotKickDirections[0][15] = new int[]{3, 4};
            shotKickDirections[0][16] = new int[]{14, 15};
            shotKickDirections[0][17] = new int[]{10, 11};
            shotKickDirections[0][18] = new int[]{8, 9};
            shotKickDirections[0][19] = new int[]{25};
            shotKickDirections[0][20] = new int[]{25, 26};
            shotKickDirections[0][21] = new int[]{29, 30};
            shotKickDirections[0][22] = new int[]{17, 18};
            shotKickDirections[0][23] = new int[]{10, 11};
            shotKickDirections[0][24] = new int[]{1};
            shotKickDirections[0][25] = new int[]{14, 15};
            shotKickDirections[0][26] = new int[]{10, 11};
            shotKickDirections[0][27] = new int[]{7};

            shotKickDirections[1][0] = new int[]{1};
            shotKickDirections[1][1] = new int[]{31};
            shotKickDirections[1][2] = new int[]{31};
            shotKickDirections[1][3] = new int[]{25};
            shotKickDirections[1][4] = new int[]{6, 7};
            shotKickDirections[1][5] = new int[]{10};
            shotKickDirections[1][6] = new int[]{16, 17};
            shotKickDirections[1][7] = new int[]{8, 9};
            shotKickDirections[1][8] = new int[]{10, 11};
            shotKickDirections[1][9] = new int[]{13, 14};
            shotKickDirections[1][10] = new int[]{3};
            shotKickDirections[1][11] = new int[]{10};
            shotKickDirections[1][12] = new int[]{23, 24};
            shotKickDirections[1][13] = new int[]{6, 7};
            shotKickDirections[1][14] = new int[]{10, 11};
            shotKickDirections[1][15] = new int[]{23, 24};
            shotKickDirections[1][16] = new int[]{7};
            shotKickDirections[1][17] = new int[]{10, 11};
            shotKickDirections[1][18] = new int[]{13, 14};
            shotKickDirections[1][19] = new int[]{2};
            shotKickDirections[1][20] = new int[]{1, 0};
            shotKickDirections[1][21] = new int[]{26};
            shotKickDirections[1][22] = new int[]{6, 7};
            shotKickDirections[1][23] = new int[]{10, 11};
            shotKickDirections[1][24] = new int[]{24};
            shotKickDirections[1][25] = new int[]{8, 9};
            shotKickDirections[1][26] = new int[]{9, 10};
            shotKickDirections[1][27] = new int[]{14};

            // Entries 1, 2, 5 and 11 hold {-1, -1} in both halves. These are the same entries that
            // shotKickDirections gives the single value 31 or 10 in both halves.
            shotKickSpeeds = new int[2][28][];

            // Each entry is {speed, lift} before the cuts and bonuses of state 13. The lofted
            // strokes from 20 upward have lifts of 13 to 20, against 2 to 6 for the ground
            // strokes.
            shotKickSpeeds[0][0] = new int[]{10, 2};
            shotKickSpeeds[0][1] = new int[]{-1, -1};
            shotKickSpeeds[0][2] = new int[]{-1, -1};
            shotKickSpeeds[0][3] = new int[]{7, 4};
            shotKickSpeeds[0][4] = new int[]{7, 4};
            shotKickSpeeds[0][5] = new int[]{-1, -1};
            shotKickSpeeds[0][6] = new int[]{7, 4};
            shotKickSpeeds[0][7] = new int[]{7, 4};
            shotKickSpeeds[0][8] = new int[]{7, 4};
            shotKickSpeeds[0][9] = new int[]{7, 4};
            shotKickSpeeds[0][10] = new int[]{13, 3};
            shotKickSpeeds[0][11] = new int[]{-1, -1};
            shotKickSpeeds[0][12] = new int[]{9, 4};
            shotKickSpeeds[0][13] = new int[]{12, 3};
            shotKickSpeeds[0][14] = new int[]{13, 4};
            shotKickSpeeds[0][15] = new int[]{14, 2};
            shotKickSpeeds[0][16] = new int[]{12, 6};
            shotKickSpeeds[0][17] = new int[]{13, 6};
            shotKickSpeeds[0][18] = new int[]{13, 4};
            shotKickSpeeds[0][19] = new int[]{13, 3};
            shotKickSpeeds[0][20] = new int[]{10, 15};
            shotKickSpeeds[0][21] = new int[]{6, 17};
            shotKickSpeeds[0][22] = new int[]{11, 19};
            shotKickSpeeds[0][23] = new int[]{11, 19};
            shotKickSpeeds[0][24] = new int[]{9, 16};
            shotKickSpeeds[0][25] = new int[]{12, 19};
            shotKickSpeeds[0][26] = new int[]{11, 20};
            shotKickSpeeds[0][27] = new int[]{12, 19};

            shotKickSpeeds[1][0] = new int[]{10, 2};
            shotKickSpeeds[1][1] = new int[]{-1, -1};
            shotKickSpeeds[1][2] = new int[]{-1, -1};
            shotKickSpeeds[1][3] = new int[]{8, 5};
            shotKickSpeeds[1][4] = new int[]{7, 4};
            shotKickSpeeds[1][5] = new int[]{-1, -1};
            shotKickSpeeds[1][6] = new int[]{7, 4};
            shotKickSpeeds[1][7] = new int[]{7, 4};
            shotKickSpeeds[1][8] = new int[]{7, 4};
            shotKickSpeeds[1][9] = new int[]{7, 4};
            shotKickSpeeds[1][10] = new int[]{12, 3};
            shotKickSpeeds[1][11] = new int[]{-1, -1};
            shotKickSpeeds[1][12] = new int[]{11, 3};
            shotKickSpeeds[1][13] = new int[]{11, 3};
            shotKickSpeeds[1][14] = new int[]{12, 6};
            shotKickSpeeds[1][15] = new int[]{14, 2};
            shotKickSpeeds[1][16] = new int[]{12, 6};
            shotKickSpeeds[1][17] = new int[]{13, 6};
            shotKickSpeeds[1][18] = new int[]{12, 5};
            shotKickSpeeds[1][19] = new int[]{11, 3};
            shotKickSpeeds[1][20] = new int[]{6, 13};
            shotKickSpeeds[1][21] = new int[]{9, 19};
            shotKickSpeeds[1][22] = new int[]{12, 19};
            shotKickSpeeds[1][23] = new int[]{12, 19};
            shotKickSpeeds[1][24] = new int[]{11, 19};
            shotKickSpeeds[1][25] = new int[]{12, 19};
            shotKickSpeeds[1][26] = new int[]{12, 20};
            shotKickSpeeds[1][27] = new int[]{12, 19};

            BatsmanSprite.loadImage("/patch.png");
            // The over log is created here, before prepareInnings in step 9 can use it.
            commentary = new Vector();
        }
        else if (phase == 3){
            fieldInsetImage = BatsmanSprite.loadImage("/ground.png");
        }
        else if (phase == 4){
            if (MatchScreen.getCurrentSide() < 0) {
                // Runs only when MatchScreen.getCurrentSide() is negative. cfg must hold at least
                // GameConfig.statsEnd entries. Each must parse as an int, or Integer.parseInt
                // throws NumberFormatException. If statsEnd equals statsStart the array is empty
                // and the loop does nothing.
                milestoneCounts = new short[GameConfig.statsEnd - GameConfig.statsStart];
                String[] cfg = RecordManager.loadRecords(RecordManager.storeName);
                int w = 0;
                while (w < milestoneCounts.length) {
                    milestoneCounts[w] = (short) Integer.parseInt(cfg[GameConfig.statsStart + w]);
                    w++;
                }
            }
            GameUtil.loadText("/STR_ID.bin");
            message = GameUtil.getString(3);
        }
        else if (phase == 5){
            sixMeterSprite = new SpriteSheet("/sixcounter.png", "/sixcounter.bin");
            sixMeterSprite.load();
        }
        else if (phase == 6){
            fieldBall = new Ball();
        }
        else if (phase == 7){
            pitchImage = BatsmanSprite.loadImage("/pitch_tv.png");
            umpireImage = BatsmanSprite.loadImage("/fv_umpire.png");
            // The minimap is centred horizontally and rests above a bottom strip one font line
            // tall.
            miniMapX = (240 - pitchImage.getWidth()) >> 1;
            miniMapY = 320 - GameCanvas.whiteFont.getHeight() - pitchImage.getHeight();
            miniMapSpan = UiConstants.miniMapRunnerX[1] - UiConstants.miniMapRunnerX[0];
            // fieldSpan must not be 0, because drawFieldMap divides by it.
            fieldSpan = UiConstants.runnerAwayX[1] - UiConstants.runnerHomeX[0];
        }
        else if (phase == 8){
            if (CricketGame.matchType != 3) {
                Image cheerImg = BatsmanSprite.loadImage("/cheerleader.png");
                cheerImg = BatsmanSprite.recolorImage(cheerImg, MatchScreen.teamKits[0], MatchScreen.getKitColors());
                cheerleaderSprite = new SpriteSheet(cheerImg, "/cheerleader.bin");
                cheerleaderSprite.load();
                cheerleaderBackground = BatsmanSprite.loadImage("/cheerleaderbg.png");
            }
        }
        else if (phase == 9) {
            try {
                // prepareInnings needs fieldRenderer and the sprites built in earlier steps, so it
                // runs in the last step.
                prepareInnings();
                resetDelivery();
            } catch (Exception e) {
            }
        }
        phase++;
        // After step 9 phase is back to -1 for state 2. resourcesLoaded lets paint leave the plain
        // loading screen, and the loading image is dropped until state 0 reloads it.
        if (phase == 10) {
            phase = -1;
            // resourcesLoaded is static, so it stays true for every instance after the first completed
            // load.
            resourcesLoaded = true;
            loadingImage = null;
            state = 2;
        }
    }

    // Draws the loading progress for the current stage.
    private void drawLoadingProgress(Graphics g) {
        // Nothing is drawn for step 0.
        if (phase == 0) return;
        GameUtil.drawLoading(g, phase, loadingImage, patchImage, loadingBackground);
        GameCanvas.whiteFont.setFrame(1);
    }

    private void drawBattingView(Graphics g) {
        // Draws only when at least one of activeBowler and nonStriker is null, batting is true
        // and paused is false. In any other case the previous frame stays on screen.
        if (activeBowler == null || nonStriker == null) {
            if (batting && !paused) {
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, 240, 320);
                paintOverlay(g);
                fieldRenderer.renderBatting(g);
            }
        }
    }

    /**
     * Unlike the batting view, this ignores activeBowler and nonStriker and depends only on
     * batting and paused.
     */
    private void drawBowlingView(Graphics g) {
        if (!batting && !paused) {
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, 240, 320);
            paintOverlay(g);
            fieldRenderer.renderBowling(g);
        }
    }

    /**
     * Ready screen. It draws the pitch scene with the scoreboard, the bowler's card at the start
     * of an over, the striker's card while the user bats, the over log, a blinking start prompt
     * and, on some deliveries, a tip.
     */
    private void paintReadyScreen(Graphics graphics) {
        if (this.phase == -1) {
            return;
        }
        this.paintOverlay(graphics);
        if (!this.paused) {
            this.wicketKeeper.drawShadow(graphics);
            this.umpire.draw(graphics);
        }
        this.batsman.render(graphics);
        this.batsmanSprite.render(graphics);
        this.paintRunner(graphics);
        if (!this.paused && !this.batting) {
            GameCanvas.drawSoftKeys(graphics, "FIELD", "IGM");
        }
        GameCanvas.drawSoftKeys(graphics, "", "IGM");
        this.paintScoreboard(graphics);
        if (!this.paused && this.fieldRenderer.getLegalBallCount() < 1) {
            String bowlingStyle;
            graphics.drawImage(this.newBatsmanImage, 95, 223, 24);
            GameCanvas.smallFont.setFrame(0);
            GameCanvas.smallFont.drawString(graphics, this.activeBatsman.name.trim(), 50, 238, 33);
            String arm = this.activeBatsman.rightArm ? "RH " : "LH ";
            // The first matching style flag sets the bowling style, so the order of these tests
            // matters.
            if (this.activeBatsman.offBreak) {
                bowlingStyle = arm + "Off Break";
            } else if (this.activeBatsman.legBreak) {
                bowlingStyle = arm + "Leg Break";
            } else if (this.activeBatsman.medium) {
                bowlingStyle = arm + "Med";
            } else if (this.activeBatsman.fastMedium) {
                bowlingStyle = arm + "Fast Med";
            } else {
                bowlingStyle = arm + "Fast";
            }
            GameCanvas.smallFont.setFrame(0);
            GameCanvas.smallFont.drawString(graphics, bowlingStyle, 50, 254, 33);
            // The attribute is the bowler's keeping plus fielding skill, the same total state 7
            // uses to set the aim deviation.
            String attribute = "Attribute: " + (this.activeBatsman.keepingSkill + this.activeBatsman.fieldingSkill);
            GameCanvas.smallFont.drawString(graphics, attribute, 50, 268, 33);
        }
        if (!this.paused && this.batting) {
            GameCanvas.smallFont.setFrame(0);
            graphics.drawImage(this.newBatsmanImage, 145, 47, 0);
            GameCanvas.smallFont.drawString(graphics, this.activeBowler.name.trim(), 190, 63, 33);
            GameCanvas.smallFont.setFrame(0);
            if (this.activeBowler.ballsFaced < 1) {
                String hand = this.activeBowler.rightHanded ? "Right Hand Bat" : "Left Hand Bat";
                GameCanvas.smallFont.drawString(graphics, hand, 190, 77, 33);
                // For a batter yet to face a ball the card shows the hand and batting plus bowling
                // skill, the total that decides timing adjustments at contact.
                String attribute = "Attribute: " + (this.activeBowler.battingSkill + this.activeBowler.bowlingSkill);
                GameCanvas.smallFont.drawString(graphics, attribute, 190, 92, 33);
            } else {
                int[] stats = null;
                if (this.activeBowler != null) {
                    stats = new int[]{this.activeBowler.runsScored, this.activeBowler.ballsFaced};
                }
                // ballsFaced is at least 1 in this branch. 37 runs from 24 balls give 3700 / 24 =
                // 154 and 37000 / 24 % 10 = 1, shown as 154.1.
                String runs = stats[0] + " (" + stats[1] + ")";
                GameCanvas.smallFont.drawString(graphics, "Runs: " + runs, 190, 77, 33);
                // Strike rate with one decimal digit
                String strikeRate = stats[0] * 100 / stats[1] + "." + stats[0] * 1000 / stats[1] % 10;
                GameCanvas.smallFont.drawString(graphics, "S/R: " + strikeRate, 190, 92, 33);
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
        GameUtil.tileArea(graphics, new int[]{0, 160 - (GameCanvas.smallFont.getHeight() >> 1), 240, GameCanvas.smallFont.getHeight()}, patchImage);
        if (this.frameCounter % 5 < 3) {
            if (this.batting) {
                GameCanvas.smallFont.drawString(graphics, "Press 5 When Ready To Bat", 120, 160, 3);
            } else {
                GameCanvas.smallFont.drawString(graphics, "Press 5 To Start Bowling", 120, 160, 3);
            }
        }
        // lastMessage is set on entering state 4 and cleared by resetDelivery, and animTick % 6
        // shows the tip on one delivery in six.
        if (this.state != 16 && this.lastMessage != null && this.animTick % 6 == 0) {
            GameUtil.tileArea(graphics, new int[]{0, 200, 240, 80}, patchImage);
            GameCanvas.whiteFont.setFrame(0);
            GameCanvas.whiteFont.drawString(graphics, "TIPS", 120, 205, 17);
            GameCanvas.smallFont.setFrame(0);
            GameCanvas.smallFont.drawWrappedString(graphics, this.lastMessage, 120, 240, 3, 225);
        }
    }

    /**
     * Draws the over log as 22-pixel boxes along y 309: the latest entries, up to eight less the
     * balls still to come, then one empty box per remaining legal ball. With two legal balls gone
     * and three entries, that is 3 entries and 4 empty boxes, and because 7 is more than 6 the row
     * starts at x 43 instead of x 65.
     */
    private void paintLog(Graphics graphics) {
        int entry;
        int count = this.commentary.size();
        int left = count + (6 - this.fieldRenderer.getLegalBallCount()) > 6 ? 32 : 54;
        left += 11;
        int slot = 0;
        GameCanvas.smallFont.setFrame(0);
        for (entry = count - 8 + (6 - this.fieldRenderer.getLegalBallCount()); entry < count; ++entry) {
            if (entry <= -1) continue;
            String text = (String)this.commentary.elementAt(entry);
            this.hudSprites.paintFrame(graphics, 40, left + slot * 22, 309);
            GameCanvas.smallFont.drawString(graphics, text, left + slot * 22 + 2, 309, 3);
            ++slot;
        }
        // Empty markers for the balls still to come in the over
        for (entry = count; entry < count + (6 - this.fieldRenderer.getLegalBallCount()); ++entry) {
            this.hudSprites.paintFrame(graphics, 3, left + slot * 22, 309);
            ++slot;
        }
    }

    /**
     * Chooses the pitching point when the user bats. A 4x4 grid in front of the batsman gets
     * per-cell weights from the bowler's style, a roll of 0..99 selects a cell, and a random point
     * in that cell becomes ballX, ballY. In a match a scheduled special ball uses the fixed point
     * (120, 90) instead. The method also sets the stance animation.
     */
    private void prepareDelivery() {
        // With angleBase 45 the bounce multiplier is 45 / 5 = 9 for a spinner and 45 / 7 = 6
        // otherwise, times 200 hundredths per aim step.
        this.shotPowerStep = this.activeBatsman.isSpinner() ? 5 : 7;
        if (this.batting) {
            // The large region is used when a right-hander faces a run-up left of centre or a
            // left-hander one right of centre; otherwise the small one.
            if (this.activeBowler.rightHanded && this.batsmanSprite.getX() < 120 || !this.activeBowler.rightHanded && this.batsmanSprite.getX() > 120) {
                this.shotRegion[2] = this.leftHandBat[0];
                this.shotRegion[3] = this.leftHandBat[1];
            } else {
                this.shotRegion[2] = this.rightHandBat[0];
                this.shotRegion[3] = this.rightHandBat[1];
            }
            // The grid's left edge is 5/8 of its width left of x 120 for a right-hander and 3/8
            // for a left-hander, so a width of 80 starts at x 70 or x 90.
            this.shotRegion[0] = this.activeBowler.rightHanded ? 120 - this.shotRegion[2] * 5 / 8 : 120 - this.shotRegion[2] * 3 / 8;
            this.shotRegion[1] = this.batsman.posY;
            // Pace bowling uses batsmanRatings, off break bowlerRatings and leg break
            // fielderRatings.
            this.currentRatings = this.activeBatsman.offBreak ? this.bowlerRatings : this.activeBatsman.legBreak ? this.fielderRatings : this.batsmanRatings;
            if (!this.activeBowler.rightHanded) {
                // Mirror a copy so the shared grid keeps its orientation
                int[] mirrored = new int[this.currentRatings.length];
                System.arraycopy(this.currentRatings, 0, mirrored, 0, mirrored.length);
                CricketGame2.mirrorColumns(mirrored);
                this.currentRatings = mirrored;
            }
            // With batsmanRatings the running totals are 2, 9, 16, 18, 21, 46, 61, so a roll of 50
            // stops at index 6: row 1, column 2.
            int roll = GameUtil.randomInt(100);
            int total = 0;
            // A special ball on the previous delivery moves deliveryCount to the next scheduled
            // entry.
            if (specialBallGiven) {
                ++deliveryCount;
                specialDelivery = true;
            } else {
                specialDelivery = false;
            }
            // Pick a cell of the 4x4 grid by weighted chance, then a point inside it
            if (this.paused) {
                pick:
                for (int i = 0; i < 4; ++i) {
                    for (int j = 0; j < 4; ++j) {
                        if ((total += this.currentRatings[(i << 2) + j]) <= roll) continue;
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
                        System.out.println("chk_Delivery value is......*******" + deliveryCount);
                        // ballOrder must hold an entry for every value deliveryCount reaches.
                        int specialBall = CricketGame.ballOrder[deliveryCount];
                        System.out.println("VALUE OF SPECIAL DELIVERY IS++++++@@@@@@@@@@" + specialBall);
                        // When the ballOrder entry matches the balls faced by the current side,
                        // the ball goes to the fixed point (120, 90). specialBallGiven then makes the next
                        // delivery advance deliveryCount.
                        if (specialBall == ballsFaced) {
                            this.ballX = 120;
                            this.ballY = 90;
                            specialBallGiven = true;
                            specialDelivery = true;
                            break pick;
                        }
                        // When the special test fails, the cell chosen by the roll is used exactly
                        // as in paused mode.
                        specialBallGiven = false;
                        specialDelivery = false;
                        this.ballX = cellX + GameUtil.randomInt(cellWidth);
                        this.ballY = cellY + GameUtil.randomInt(cellHeight);
                        break pick;
                    }
                }
            }
        }
        // Stance animation 24 for facing 0 and 51 for facing 1.
        if (this.batsman.facing == 0) {
            this.batsman.setAnimation(24);
        } else {
            this.batsman.setAnimation(51);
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

    private void paintAiming(Graphics graphics) {
        this.paintOverlay(graphics);
        if (!this.paused) {
            this.wicketKeeper.drawShadow(graphics);
            this.umpire.draw(graphics);
        }
        this.batsman.render(graphics);
        this.batsmanSprite.render(graphics);
        this.paintRunner(graphics);
        this.paintAimMarker(graphics);
        this.hudSprites.nextFrame(5);
        this.paintScoreboard(graphics);
        this.paintFrameMarker(graphics);
        this.paintBallMarkers(graphics);
    }

    private void paintAimMarker(Graphics graphics) {
        if (this.phase == -1) {
            return;
        }
        if (!this.batting) {
            this.hudSprites.paintAnimation(graphics, 5, this.batX, this.batY);
        }
    }

    // Swaps the columns of a 4x4 grid from left to right, in place.
    private static void mirrorColumns(int[] grid) {
        // Only columns 0 and 1 are walked, each swapped with 3 and 2, so row {1, 2, 3, 4} becomes
        // {4, 3, 2, 1}.
        for (int i = 0; i < 4; ++i) {
            for (int j = 0; j < 2; ++j) {
                int swap = grid[(i << 2) + j];
                grid[(i << 2) + j] = grid[(i << 2) + (4 - j - 1)];
                grid[(i << 2) + (4 - j - 1)] = swap;
            }
        }
    }

    /**
     * Speed selection, state 6. The user bowler sets the speed 0..10 and confirms; when the user
     * bats it proceeds on the first call. It then works out the flight frames, the release, the
     * per-frame velocities to the pitching point, the break angle and, while batting, the
     * computer's aim, and moves to the run-up state 7.
     */
    private void handleInput() {
        if (this.phase == -1) {
            this.waitTimer = 0;
            this.phase = (byte)(this.phase + 1);
        }
        if (GameCanvas.isKeyPressed(64)) {
            this.previousState = this.state;
            this.phase = (byte)-1;
            this.state = 18;
            return;
        }
        if (GameCanvas.isKeyPressed(32) && !this.batting && !this.paused) {
            this.fieldSettingEditable = this.fieldSettingOpen = true;
            this.previousState = this.state;
            this.phase = (byte)-1;
            this.state = 18;
            return;
        }
        if (this.batting) {
            if (GameCanvas.isKeyPressed(2048)) {
                this.shotMode = this.modeSpecial;
                defensiveShot = false;
            }
            if (GameCanvas.isKeyPressed(4096)) {
                this.shotMode = 0;
                defensiveShot = true;
            }
            if (GameCanvas.isKeyPressed(8192)) {
                this.shotMode = this.modeNormal;
                defensiveShot = false;
            }
        }
        if (!this.batting) {
            // Key codes 8 and 4 lower and raise the speed, which is held within 0..10.
            if (GameCanvas.isKeyPressed(8)) {
                --this.bowlChoiceSaved;
            } else if (GameCanvas.isKeyPressed(4)) {
                ++this.bowlChoiceSaved;
            }
            if (this.bowlChoiceSaved < 0) {
                this.bowlChoiceSaved = 0;
            }
            if (this.bowlChoiceSaved > 10) {
                this.bowlChoiceSaved = 10;
            }
        }
        this.batsman.update();
        if (!this.batting) {
            this.hudSprites.nextFrame(0);
        }
        // While batting the delivery starts without waiting for a key
        boolean autoStart = true;
        if (!this.batting) {
            autoStart = false;
        }
        if (this.waitTimer > 0) {
            --this.waitTimer;
        }
        // Java binds && before ||, so the user bowler needs key code 16, while key code 0x40000 or
        // autoStart proceed in either role.
        if (!this.batting && GameCanvas.isKeyPressed(16) || GameCanvas.isKeyPressed(0x40000) || autoStart) {
            if (!this.batting) {
                // The clamped value is replaced by the current frame of hudSprites track 0, less
                // 43.
                this.bowlChoiceSaved = this.hudSprites.getAnimFrame(0, this.hudSprites.getCurrentFrame(0)) - 43;
            }
            if (this.activeBatsman.isSpinner()) {
                this.flightFrames = this.spinFrameRange[0];
                int span = this.spinFrameRange[0] - this.spinFrameRange[1];
                // Interpolates from the first entry at choice 0 to the second at choice 10. For a
                // spinner and choice 5 this gives 34 - 8 * 5 / 10 = 30; otherwise it gives 28 -
                // 7 * 5 / 10 = 25.
                this.flightFrames -= span * this.bowlChoiceSaved / 10;
            } else {
                this.flightFrames = this.paceFrameRange[0];
                int span = this.paceFrameRange[0] - this.paceFrameRange[1];
                this.flightFrames -= span * this.bowlChoiceSaved / 10;
            }
            // The distance range follows the bowler's pace, and pitchRangeSpan is recomputed as
            // its upper bound minus its lower bound.
            this.distanceRange = this.activeBatsman.fast ? this.distanceRangeH : (this.activeBatsman.fastMedium ? this.distanceRangeM : (this.activeBatsman.medium ? this.distanceRangeL : this.distanceRangeX));
            this.pitchRangeSpan = this.distanceRange[1] - this.distanceRange[0];
            // At the top speed of 10 there is a 20 in 100 chance of a bigShot ball, drawn as No
            // Ball and followed by a free hit.
            if (this.bowlChoiceSaved >= 10) {
                int roll = GameUtil.randomInt(100);
                if (roll < 20) {
                    this.bigShot = true;
                }
            }
            // The release point is the run-up sprite's x, y 200 and height 100, all kept in
            // hundredths.
            this.batsmanSprite.update();
            this.deliveryStartX = this.batsmanSprite.getX();
            this.ballPosX = this.deliveryStartX * 100;
            this.ballPosY = this.deliveryStartY * 100;
            this.ballHeight = this.deliveryStartHeight * 100;
            // Frames until the ball pitches: (200 - batY) * flightFrames / 160. With batY 120 and
            // flightFrames 30 that is 80 * 30 / 160 = 15. The three lines below divide by it, so
            // it must not be zero.
            this.framesToPitch = (this.deliveryStartY - this.batY) * this.flightFrames / (this.deliveryStartY - 40);
            // On pitch 0 the ball takes 10 more frames after the bounce, which slows the steering
            // velocities that state 9 sets there.
            this.framesAfterPitch = CricketGame.pitchIndex == 0 ? this.flightFrames - this.framesToPitch + 10 : this.flightFrames - this.framesToPitch;
            // Per-frame steps kept at 100 times pixel scale. With batX 100, deliveryStartX 75 and 15
            // frames, x moves 25 * 100 / 15 = 166, about 1.66 px a frame. y moves (120 - 200) *
            // 100 / 15 = -533 and height moves -10000 / 15 = -666.
            this.ballVelX = (this.batX - this.deliveryStartX) * 100 / this.framesToPitch;
            this.ballVelY = (this.batY - this.deliveryStartY) * 100 / this.framesToPitch;
            this.ballVelZ = (0 - this.deliveryStartHeight) * 100 / this.framesToPitch;
            // Angle drops from 45 at choice 0 to 37 at choice 10, or to 30 when the bowler is a
            // spinner.
            this.angleBase = 45 - this.bowlChoiceSaved * this.paceAngleDrop / 10;
            if (this.activeBatsman.isSpinner()) {
                this.angleBase = 45 - this.bowlChoiceSaved * this.spinAngleDrop / 10;
                this.ballVelZ = 1;
                // Height falls with a constant increment: 0 + 1 + ... + (n - 1) = n(n - 1) / 2
                // steps cover the full drop. For n = 15 that is 105, giving -10000 / 105 = -95.
                // Here framesToPitch must be at least 2, or the divisor is zero.
                this.ballGravity = (0 - this.deliveryStartHeight) * 100 / (this.framesToPitch * (this.framesToPitch - 1) / 2);
            }
            if (this.batting) {
                // Triangular-weighted aim offset, afterwards replaced by a uniform pick
                int range = Math.abs(this.maxAimOffset - this.aimOffset + 1);
                int weightTotal = range * (range + 1) / 2;
                int pick = GameUtil.randomInt(weightTotal);
                int step = 0;
                int sum = 0;
                while (sum < pick) {
                    sum += ++step;
                }
                this.aimCurrent = this.batX < 120 ? this.aimOffset + range - step + 1 : this.aimOffset + step - 1;
                this.aimCurrent = GameUtil.randomInt(range) + this.aimOffset;
                this.aimValue = this.aimCurrent;
            }
            this.phase = (byte)-1;
            this.waitTimer = 40;
            this.state = 7;
        }
    }

    /**
     * Pitch view for state 6. While the user bats it stops after the markers, so no scoreboard is
     * drawn; while the user bowls it adds the pitching marker and the scoreboard with the speed
     * meter.
     */
    private void paintBowling(Graphics graphics) {
        this.paintOverlay(graphics);
        if (!this.paused) {
            this.wicketKeeper.drawShadow(graphics);
            this.umpire.draw(graphics);
        }
        this.batsman.render(graphics);
        this.batsmanSprite.render(graphics);
        this.paintRunner(graphics);
        this.paintFrameMarker(graphics);
        this.paintBallMarkers(graphics);
        if (this.batting) {
            return;
        }
        if (!this.batting) {
            this.hudSprites.paintAnimation(graphics, 5, this.batX, this.batY);
        }
        this.paintScoreboard(graphics);
    }

    private void paintBatting(Graphics graphics) {
        this.paintOverlay(graphics);
        if (!this.paused) {
            this.wicketKeeper.drawShadow(graphics);
            this.umpire.draw(graphics);
        }
        this.batsman.render(graphics);
        this.batsmanSprite.render(graphics);
        this.paintRunner(graphics);
        this.paintScoreboard(graphics);
        this.paintFrameMarker(graphics);
        this.paintBallMarkers(graphics);
        // The computer's pitching marker appears 10 frames into the 50-frame run-up, blinking
        // while waitTimer is 15 to 39 and steady below 15; gameMode 2 hides it.
        if (this.waitTimer < 40 && this.batting && gameMode != 2) {
            if (this.waitTimer < 15) {
                this.hudSprites.paintFrame(graphics, 57, this.batX, this.batY);
            } else {
                if (this.frameCounter % 5 >= 3) {
                    return;
                }
                this.hudSprites.paintFrame(graphics, 57, this.batX, this.batY);
            }
        }
    }

    /**
     * Sets the ball's timing. When the computer bats it finds the grid cell around the batsman
     * that holds the pitching point, picks a stroke from ballTrajectories for that cell and aim,
     * and sets chanceScore, the frames before arrival at which state 9 starts it. A point outside
     * the grid gets one retry with the batsman stepping across. In both roles deliveryFrames
     * becomes the frame count from release to the ball reaching y 95.
     */
    private void chooseShot() {
        int centerX;
        if (!this.batting) {
            this.hitRegion[2] = this.leftHandBat[0];
            this.hitRegion[3] = this.leftHandBat[1];
            boolean firstPass = true;
            // If no shot is found at first, the batsman steps towards the ball and tries once more
            do {
                if (this.isRunning) {
                    centerX = this.batsman.posX;
                    if (!firstPass) {
                        // On the retry the grid moves frameDelay pixels further towards the
                        // pitching point.
                        centerX = this.batX < this.batsman.posX ? (centerX -= this.batsman.frameDelay) : (centerX += this.batsman.frameDelay);
                    }
                    this.batsman.timer = this.batsman.frameDelay;
                    if (this.batsman.facing == 0) {
                        this.batsman.setAnimation(62);
                    } else {
                        this.batsman.setAnimation(63);
                    }
                    if (this.batX < this.batsman.posX) {
                        this.batsman.flipped = false;
                    } else {
                        this.batsman.flipped = true;
                    }
                    // The grid's left edge is 6/8 of its width left of the centre for a
                    // right-hander and 2/8 for a left-hander.
                    this.hitRegion[0] = this.activeBowler.rightHanded ? centerX - this.hitRegion[2] * 6 / 8 : centerX - (this.hitRegion[2] << 1) / 8;
                } else {
                    this.hitRegion[0] = this.activeBowler.rightHanded ? this.batsman.posX - this.hitRegion[2] * 6 / 8 : this.batsman.posX - (this.hitRegion[2] << 1) / 8;
                }
                this.hitRegion[1] = this.batsman.posY - 15;
                int[] layout = null;
                layout = this.activeBatsman.offBreak ? this.fieldLayoutB : (this.activeBatsman.legBreak ? this.fieldLayoutC : this.fieldLayoutA);
                if (!this.activeBowler.rightHanded) {
                    // Mirror a copy so the shared grid keeps its orientation
                    int[] mirrored = new int[layout.length];
                    System.arraycopy(layout, 0, mirrored, 0, mirrored.length);
                    CricketGame2.mirrorColumns(mirrored);
                    layout = mirrored;
                }
                int col = 0;
                int row = 0;
                block4:
                for (row = 0; row < 4; ++row) {
                    for (col = 0; col < 4; ++col) {
                        int cellX = this.hitRegion[0] + col * (this.hitRegion[2] >> 2);
                        int cellY = this.hitRegion[1] + row * (this.hitRegion[3] >> 2);
                        int cellWidth = this.hitRegion[2] >> 2;
                        int cellHeight = this.hitRegion[3] >> 2;
                        // Cells are tested row by row and the first holding (batX, batY) decides
                        // the stroke; if none does, pendingShot stays at the -1 set by
                        // resetDelivery.
                        if (!GameUtil.inRect(this.batX, this.batY, cellX, cellY, cellWidth, cellHeight)) continue;
                        int cell = (row << 2) + col;
                        this.aimBonus = layout[cell];
                        // aimOffsets adds 10, 0 or -10 by gameMode, with the result held at 0 or
                        // more.
                        this.aimBonus += this.aimOffsets[gameMode];
                        if (this.aimBonus < 0) {
                            this.aimBonus = 0;
                        }
                        int direction = 1;
                        // The sign of aimValue, set from aimCurrent, picks the trajectory set.
                        // Positive gives 2, negative gives 0 and zero gives 1.
                        if (this.aimValue > 0) {
                            direction = 2;
                        }
                        if (this.aimValue < 0) {
                            direction = 0;
                        }
                        int[] shots = this.ballTrajectories[cell][direction];
                        // With the aim bonus as chance, take the shots of one of the other directions
                        if (GameUtil.randomInt(100) < this.aimBonus) {
                            Vector otherDirections = new Vector();
                            for (int i = 0; i < 3; ++i) {
                                if (i == direction) continue;
                                otherDirections.addElement(new Integer(i));
                            }
                            int otherDirection = (Integer)otherDirections.elementAt(GameUtil.randomInt(otherDirections.size()));
                            shots = this.ballTrajectories[cell][otherDirection];
                        }
                        int[] shotWeights = new int[]{25, 60, 15};
                        GameUtil.randomInt(100);
                        // Rerolls until the shot is allowed for this batsman. Fast, fast medium and
                        // medium bowling reject 19 and 12, spin bowling rejects 20, and the second
                        // pass rejects -1. Every shots list must hold at least one allowed value,
                        // or this loop never ends.
                        do {
                            this.pendingShot = shots[GameUtil.randomInt(shots.length)];
                        } while ((this.activeBatsman.fast || this.activeBatsman.fastMedium || this.activeBatsman.medium) && (this.pendingShot == 19 || this.pendingShot == 12) || this.activeBatsman.isSpinner() && this.pendingShot == 20 || !firstPass && this.pendingShot == -1);
                        break block4;
                    }
                }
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
                    // A pace bowler never leaves shot 19 in place; the reroll excludes it on the
                    // first pick, and any 19 left here becomes 20.
                    if (this.pendingShot == 19 && (this.activeBatsman.fast || this.activeBatsman.fastMedium || this.activeBatsman.medium)) {
                        this.pendingShot = 20;
                    }
                    // chanceScore is read from shotStrokeTable by facing and shot. pendingShot is never
                    // -1 here, so the index is valid if the table covers every shot.
                    this.chanceScore = this.shotStrokeTable[this.batsman.facing][this.pendingShot][1];
                    int skill = this.activeBowler.bowlingSkill;
                    // randomInt(5) gives 0 to 4, so a striker with bowling skill 5 or more never
                    // has chanceScore moved; skill 2 moves it one frame earlier or later with
                    // chance 3 in 5.
                    if (GameUtil.randomInt(5) >= skill) {
                        int coin = GameUtil.randomInt(2);
                        if (coin == 1) {
                            ++this.chanceScore;
                        } else {
                            --this.chanceScore;
                        }
                    }
                    // Frames from pitching to the bat: (95 - batY) * framesAfterPitch / (40 - batY).
                    // With batY 120 and framesAfterPitch 15 this is -375 / -80 = 4. batY must never
                    // be 40.
                    int carry = (95 - this.batY) * this.framesAfterPitch / (40 - this.batY);
                    this.deliveryFrames = this.framesToPitch + carry;
                    break;
                }
            } while (true);
        } else {
            int carry = (95 - this.batY) * this.framesAfterPitch / (40 - this.batY);
            this.deliveryFrames = this.framesToPitch + carry;
        }
        // ballTargetX starts at the pitching point and is recomputed at the bounce in state 9.
        this.ballTargetX = this.batX * 100;
        this.waitTimer = 0;
        this.phase = (byte)(this.phase + 1);
    }

/**
 * Run-up view for state 8: the pitching marker, blinking for the user batting and animated for the
 * user bowling, the special-ball effect, the keeper, umpire, batsman and runner, then the run-up
 * sprite on top.
 */
private void drawScene(Graphics graphics) {
		if (phase == -1) {
			return;
		}
		paintOverlay(graphics);

		if (batting)
		{ 
			if (frameCounter % 5 < 3 && gameMode != 2)
			{
				hudSprites.paintFrame(graphics, 57, batX, batY);
			}
			if (specialDelivery)
			{
				hudSprites.nextFrame(8);
				hudSprites.paintIdleAnimation(graphics, 8, batX, batY);
			}
		}
		else
		{
			hudSprites.paintAnimation(graphics, 5, batX, batY);
		}


		if (!paused)
		{
			wicketKeeper.draw(graphics);
			umpire.draw(graphics);
		}
		batsman.render(graphics);
		paintRunner(graphics);

		// batsmanSprite is drawn after batsman so that it sits on top.
		batsmanSprite.render(graphics);

		paintFrameMarker(graphics);
		paintScoreboard(graphics);

	}

	/**
	 * Clears the per-ball flags and puts the ball back at the release point before the next ball.
	 * It may change the computer's field and chooses state 4 when striker, non-striker and bowler
	 * are all set, or state 2 otherwise. A milestone detours through the celebration state 20, and
	 * once inningsOver is set the game goes to the match result 17.
	 */
	private void resetDelivery() {
		animTick++;
		timingGrade = 0;
		// Stored in hundredths of a pixel, so deliveryStartX 75 puts the ball at pixel x 75.
		ballPosX = deliveryStartX * 100;
		ballPosY = deliveryStartY * 100;
		ballHeight = deliveryStartHeight * 100;
		ballDirX = 1;
		ballDirY = 1;
		currentReleaseY = ballReleaseY;

		// hasBallsRemaining is sampled every ball, and each time it changes the computer's field
		// is redrawn from group 1, cursors 4 to 7.
		if (isBatsmanOut != fieldRenderer.hasBallsRemaining()) {
			isBatsmanOut = fieldRenderer.hasBallsRemaining();
			cpuFieldSetting = GameUtil.randomInt(GameData.fieldLayouts[1].length) + 4;
		}

		// Once the total passes 12 runs, the computer's field changes once per bowler: group 0
		// while isBatsmanOut is set, group 2 (cursors 8 to 11) otherwise.
		if (fieldRenderer.totalRuns > 12 && !deliveryReady) {
			deliveryReady = true;
			if (isBatsmanOut)
				cpuFieldSetting = GameUtil.randomInt(GameData.fieldLayouts[0].length);
			else
				cpuFieldSetting = GameUtil.randomInt(GameData.fieldLayouts[2].length) + 8;
		}

		shotMode = modeNormal;

		isStrokeLocked = false;

		batsmanSprite.reset();
		shotDirection = -1;

		// The field bowler's next walk starts from where it was placed, and the runners go back to
		// their home points.
		fieldBowler.homeX = fieldBowler.posX;
		fieldBowler.homeY = fieldBowler.posY;

		for (int i = 0; i < runners.length; i++) {
			runners[i].posX = runners[i].homeX;
			runners[i].posY = runners[i].homeY;
		}

		throwReleased = false;
		isBoundary = false;
		isSix = false;
		isFour = false;
		dismissPending = false;
		runsScored = 0;
		runnersArrived = false;
		isRunAttempted = false;
		runCancelled = false;
		autoRun = true;
		bowlingDone = false;
		reachedTrail = false;
		edgeHit = false;
		ballFielded = false;
		throwTargetChosen = false;
		isStrikerSide = false;
		ballVisible = true;

		// When any of the three profiles is missing, state 2 fetches the batters, and state 3 then
		// fetches the bowler.
		if (activeBowler != null && nonStriker != null && activeBatsman != null) {
			phase = -1;
			pendingNextState = 4;
		} else {
			phase = -1;
			pendingNextState = 2;
		}
		if (!isFifty && !isCentury && !isFiveWickets) {
			state = pendingNextState;
		} else {
			phase = -1;
			state = 20;
		}

		// freeHit carries to the next ball. A bigShot ball always grants it, an isTimingSweet ball
		// keeps an existing one, and any other ball clears it.
		if (!isTimingSweet)
			freeHit = false;
		if (bigShot)
			freeHit = true;

		isTimingSweet = false;
		bigShot = false;
		isDelivering = false;
		isBowledOut = false;
		isCatching = false;

		deliveryTick = 0;
		pendingShot = -1;
		angleBase = 45;

		stumpsSprite.resetFrame(1);
		stumpsSprite.resetFrame(0);
		umpire.setFrame(0);

		// Facing follows the striker's hand so that the stance and stroke tables use the matching
		// half.
		if (activeBowler != null) {
			if (activeBowler.rightHanded)
				batsman.setFacing((byte) 0);
			else
				batsman.setFacing((byte) 1);
		}

		 placeFielders();

		wicketKeeper.active = false;
		isRunning = false;

		if (inningsOver) {
			System.out.println("Came in STATE_MATCH_RESULT");
			phase = -1;
			state = 17;
		}

		hintText = null;
		lastMessage = null;
	}

	/**
	 * Puts each fielder on its spot in the current layout: cpuFieldSetting while the user bats,
	 * idleFrame while the user bowls. Layout entries are 1-based spot numbers into the position
	 * tables, and the left-hand tables are used for a left-handed striker. Every fielder is then
	 * turned to face the pitch point (703, 356) with frames from 32.
	 */
	private void placeFielders() {
		for (int fi = 0; fi < fielders.length; fi++) {
			int positionIndex = 0;
			if (batting)
				positionIndex = GameData.fieldLayouts[cpuFieldSetting / 4][cpuFieldSetting % 4][fi] - 1;
			else
				positionIndex = GameData.fieldLayouts[idleFrame / 4][idleFrame % 4][fi] - 1;

			// With no activeBowler the right-handed positions are used.
			if (activeBowler == null) {
				fielders[fi].resetPosition(GameData.rightHandX[positionIndex], GameData.rightHandY[positionIndex]);
			} else if (activeBowler.rightHanded) // Right Hand Position
			{
				fielders[fi].resetPosition(GameData.rightHandX[positionIndex], GameData.rightHandY[positionIndex]);
			} else // Left Hand Position
			{
				fielders[fi].resetPosition(GameData.leftHandX[positionIndex], GameData.leftHandY[positionIndex]);
			}
			moveFielder(fielders[fi], 703, 356, 32);
		}

	}

	/**
	 * Flight view for state 9, with the keeper in his dive pose once activated and the ball over
	 * its shadow.
	 */
	private void drawBallInFlight(Graphics graphics) {

		paintOverlay(graphics);

		int renderX = ballPosX / 100;
		int renderY = ballPosY / 100 - 2 * ballHeight / 100 / 3;
		if (!paused) {
			if (wicketKeeper.active)
				wicketKeeper.draw(graphics);
			else
				wicketKeeper.drawOverlay(graphics);

			umpire.draw(graphics);
		}
		batsman.render(graphics);
		paintRunner(graphics);

		// The shadow stays on the ground point while the ball is drawn raised by two thirds of its
		// height.
		graphics.drawImage(ballShadowImage, ballPosX / 100, ballPosY / 100, 3);
		graphics.drawImage(ballImage, renderX, renderY, 3);

		batsmanSprite.render(graphics);

		paintFrameMarker(graphics);
		paintScoreboard(graphics);

	}

	/**
	 * Same as drawBallInFlight for the ball after contact, without the scoreboard; paused mode
	 * adds the hint.
	 */
	private void drawFieldingView(Graphics graphics) { 
		paintOverlay(graphics);
		int renderX = ballPosX / 100;
		int renderY = ballPosY / 100 - 2 * ballHeight / 100 / 3;
		if (!paused) {
			if (wicketKeeper.active)
				wicketKeeper.draw(graphics);
			else
				wicketKeeper.drawOverlay(graphics);

			umpire.draw(graphics);
		}
		batsman.render(graphics);
		paintRunner(graphics);
		graphics.drawImage(ballShadowImage, ballPosX / 100, ballPosY / 100, 3);
		graphics.drawImage(ballImage, renderX, renderY, 3);

		batsmanSprite.render(graphics);
		paintFrameMarker(graphics);

		GameCanvas.whiteFont.setFrame(0);
		if (paused)
			drawHint(graphics);
	}

	/**
	 * View for a ball that passed the batsman, with the signal banner for isTimingSweet or
	 * bigShot.
	 */
	private void drawOverview(Graphics graphics) {
		paintOverlay(graphics);

		if (!paused) {
			wicketKeeper.draw(graphics);
			umpire.draw(graphics);
		}

		batsmanSprite.render(graphics);
		batsman.render(graphics);
		paintRunner(graphics);

		if (isTimingSweet)
			showWicket(graphics);

		else if (bigShot) 
			showBoundary(graphics);

		paintScoreboard(graphics);
	}

	/**
	 * Chooses the fielder nearest to where the ball will come down or roll, measured as the larger
	 * of the x and y gaps. Every fielder turns towards the ball, and the chosen one is given a
	 * step towards the intercept point and faces it. The starting minimum of 2000 is larger than
	 * the 1564 x 816 field, so any fielder on the field can be chosen.
	 */
	private void pickNearestFielder() {
		int interceptX = 0;
		int interceptY = 0;
		if (fieldBall.bounced && !fieldBall.landed) {
			interceptX = fieldBall.prevX;
			interceptY = fieldBall.prevY;
		} else {
			interceptX = fieldBall.trailX;
			interceptY = fieldBall.trailY;
		}
		int minDistance = 2000;
		for (int i = 0; i < fielders.length; i++) {
			int fielderDistance = chebyshevDistance(interceptX, interceptY, fielders[i].posX, fielders[i].posY);
			moveFielder(fielders[i], fieldBall.posX, fieldBall.posY, 32);
			if (minDistance > fielderDistance) {
				minDistance = fielderDistance;
				nearestFielder = fielders[i];
			}
		}
		nearestFielder.computeStep(interceptX, interceptY);
		moveFielder(nearestFielder, interceptX, interceptY, 0);
	}

	/**
	 * Field view at the moment of the kick in state 13; the ball and fielders are drawn again
	 * above the map.
	 */
	private void drawPitchView(Graphics g)
	{
		if (phase == -1)
			return;

		drawField( g); 
		if (state != 16)
			drawFieldMap( g);

		g.translate(-cameraX, -cameraY); // Camera

		GameCanvas.smallFont.setFrame(1);
		fieldBall.draw(g);
		for (int i = 0; i < fielders.length; i++)
			fielders[i].draw(g);

		g.translate(cameraX, cameraY); // Camera

	}

	/**
	 * Returns the larger of the two axis gaps, so (0, 0) and (30, -40) are 40 apart.
	 */
	private static int chebyshevDistance(int tx, int ty, int px, int py) 
	{

		int distance = 0;

		if (Math.abs(px - tx) > Math.abs(py - ty))
			distance = Math.abs(px - tx);
		else
			distance = Math.abs(py - ty); 
		return distance;
	}

	/**
	 * Field view while the ball is live. Each call handles run decisions, then on even frames
	 * moves the runners, the ball and the fielders while the nearest fielder chases. A catch leads
	 * to state 16, a pick-up to the throw in state 15, and a ball leaving the field or landing on
	 * a boundary tile to the boundary state 19.
	 */
	private void handleBattingInput() {

		if (phase == -1)
			catchDropped = false;

		if (GameCanvas.isKeyPressed(64)) {
			previousState = state;
			phase = -1;
			state = 18;
			return;
		}

		if (isRunAttempted) {
			// runCancelled marks a run being turned back. Runner facing depends on the parity of
			// runsScored, which tells which runner is heading to which end.
			if (batting && !runCancelled && GameCanvas.isKeyPressed(16384)) // Decision to Complete Run
			{
				// Key code 16384 turns the current run back and key code 131072 restarts it; the
				// runner frames swap so that each faces its new target.
				runCancelled = true;

				if (runsScored % 2 != 0) {
					runners[0].setFrame(0);
					runners[1].setFrame(1);
				} else {
					runners[1].setFrame(0);
					runners[0].setFrame(1);
				}

			} else if (batting && GameCanvas.isKeyPressed(131072)) // Decision to Complete Run
			{
				runCancelled = false;
				if (runsScored % 2 == 0) {
					runners[0].setFrame(0);
					runners[1].setFrame(1);
				} else {
					runners[1].setFrame(0);
					runners[0].setFrame(1);
				}

			}
		} else if (batting && GameCanvas.isKeyPressed(131072) || (!batting && autoRun)) {
			isRunAttempted = true;

			if (runsScored % 2 == 0) {
				runners[0].setFrame(0);
				runners[1].setFrame(1);
			} else {
				runners[1].setFrame(0);
				runners[0].setFrame(1);
			}

		}

		if (waitTimer > 0)
			waitTimer--;

		// Everything below runs on even frames only, which halves the speed of the runners, the
		// ball and the fielders.
		if (frameCounter % 2 != 0)
			return;

		// On an even runsScored the runners head for the away points, and after an odd one they
		// head home; a cancelled run sends them back. Both must arrive before the run counts, and
		// a cancelled run adds nothing.
		if (isRunAttempted) {
			if (runsScored % 2 == 0) {
				if (runCancelled) {
					runnersArrived = runners[0].moveToward(UiConstants.runnerHomeX[0], UiConstants.runnerHomeY[0]);
					runnersArrived = runners[1].moveToward(UiConstants.runnerHomeX[1], UiConstants.runnerHomeY[1]) && runnersArrived;
				}
				else {
					runnersArrived = runners[0].moveToward(UiConstants.runnerAwayX[1], UiConstants.runnerAwayY[1]);
					runnersArrived = runners[1].moveToward(UiConstants.runnerAwayX[0], UiConstants.runnerAwayY[0]) && runnersArrived;
				}
				if (runnersArrived) {
					if (!runCancelled) {
						runners[0].setFrame(3);
						runners[1].setFrame(2);
					} else {
						runners[0].setFrame(2);
						runners[1].setFrame(3);
					}
				}

			} else {
				if (runCancelled) {
					runnersArrived = runners[0].moveToward(UiConstants.runnerAwayX[1], UiConstants.runnerAwayY[1]);
					runnersArrived = runners[1].moveToward(UiConstants.runnerAwayX[0], UiConstants.runnerAwayY[0]) && runnersArrived;
				}
				else {
					runnersArrived = runners[0].moveToward(UiConstants.runnerHomeX[0], UiConstants.runnerHomeY[0]);
					runnersArrived = runners[1].moveToward(UiConstants.runnerHomeX[1], UiConstants.runnerHomeY[1]) && runnersArrived;
				}
				if (runnersArrived) {
					if (runCancelled) {
						runners[0].setFrame(3);
						runners[1].setFrame(2);
					} else {
						runners[0].setFrame(2);
						runners[1].setFrame(3);
					}
				}
			}

			if (runnersArrived) {
				if (!runCancelled)
					runsScored++;
				isRunAttempted = false;
				runCancelled = false;
				runnersArrived = false;
			}
		}
		runners[0].update();
		runners[1].update();

		int currentFrame = 0;
		boolean wasLanded = fieldBall.landed;

		if (!ballFielded)
			fieldBall.update();

		for (int i = 0; i < fielders.length; i++) {
			// The fielder holding the ball plays its take animation, and at the action frame the
			// ball is hidden. If the animation ends with the ball still in the air at height 5 or
			// more, on a ball that was neither no ball nor free hit, it is a catch, dropped with a
			// 1 in 5 chance.
			if (ballFielded && fielders[i] == nearestFielder)
			{
				if (nearestFielder.updateAnimation())
				{
					if (nearestFielder.isActionFrame())
						ballVisible = false;
				}
				else { // the fielder's animation has finished
					if (!fieldBall.landed && fieldBall.height >= 5 && !bigShot && !freeHit) {
						GameCanvas.vibrate(200);

						autoRun = false;
						isRunAttempted = false;
						int roll = GameUtil.randomInt(5);

						if (roll == 0) {

							dismissPending = false;
							catchDropped = true;
							phase = -1;
							animTimer = state;
							state = 16;
							return;

						} else {
							dismissPending = true;
							catchDropped = false;
							phase = -1;
							animTimer = state;
							state = 16;
							return;
						}

					} else {
						// Any other take hands over to the throw in state 15.
						phase = -1;
						faceKeeperToward(fieldKeeper, fieldBall.posX, fieldBall.posY, 0);
						state = 15;
						return;
					}
				}
			}
			else
				fielders[i].updateAnimation();
		}

		fieldBowler.update();

		if (!ballFielded) {
			// A new fielder is chosen when the ball first lands, because the intercept point
			// changes then, or when none has been chosen yet.
			if (wasLanded != fieldBall.landed || nearestFielder == null)
				pickNearestFielder(); 

			int fielderDistance = chebyshevDistance(fieldBall.posX, fieldBall.posY, nearestFielder.posX, nearestFielder.posY);
			// The computer stops running once a fielder is within 40 pixels, twice fielderReach,
			// of a ball no higher than 25.
			if (!batting && fielderReach << 1 >= fielderDistance && fieldBall.height <= 25)
				autoRun = false;

			if (fielderReach << 1 >= fielderDistance && fieldBall.height <= 25) {
				System.out.println("/////////////////////// Coming 1");

				// A ball in the air at height 5 or more gets the catching frames (base 24) and is
				// hidden; a lower ball gets the pick-up frames (base 8). A fielder standing on the
				// ball faces the keeper instead.
				if (!fieldBall.landed && fieldBall.height >= 5) {
					if (!moveFielder(nearestFielder, fieldBall.posX, fieldBall.posY, 24))
						moveFielder(nearestFielder, fieldKeeper.posX, fieldKeeper.posY, 24);

					ballVisible = false;
				} else {
					if (!moveFielder(nearestFielder, fieldBall.posX, fieldBall.posY, 8))
						moveFielder(nearestFielder, fieldKeeper.posX, fieldKeeper.posY, 8);
				}

				ballFielded = true;

			} else {

				ballFielded = false;
			}

			// ball is off the 1564x816 map, or on a tile of type 0 or 14
			if ((fieldBall.posX >= 0 && fieldBall.posX <= 1564)
					? (fieldBall.posY >= 0 && fieldBall.posY <= 816)
							? (mapCollision[fieldBall.posY / 34][fieldBall.posX / 34] == 0 || mapCollision[fieldBall.posY / 34][fieldBall.posX / 34] == 14)
							: true
					: true) {
				moveFielder(nearestFielder, fieldBall.posX, fieldBall.posY, 32);
				isBoundary = true;
				if (fieldBall.landed)
				{
					GameCanvas.vibrate(200);
					GameCanvas.playSound(1);
					isFour = true;
				} else {

					GameCanvas.vibrate(200);
					GameCanvas.playSound(1);
					isSix = true;
					sixCount++;

					// A six is given a distance of 90 to 119 for perfect timing and 90 to 109 for
					// any other grade.
					switch (timingGrade) {
					case 0:
						distance = GameUtil.randomInt(30) + 90;
						break;
					case 1:
						distance = GameUtil.randomInt(20) + 90;
						break;
					case 2:
						distance = GameUtil.randomInt(20) + 90;
						break;
					case 3:
						distance = GameUtil.randomInt(20) + 90;
						break;
					case 4:
						distance = GameUtil.randomInt(20) + 90;
						break;

					}

				}

				// boundaryTimer restarts for the boundary animation of state 19 and the timing of
				// its banners.
				boundaryTimer = 0;

				state = 19;

			} else if (!ballFielded) {

				// A rolling ball is chased to its trail point first and then, once within 5 pixels
				// of it, directly; a ball in the air is chased to its previous position.
				if (fieldBall.landed) {
					int currentX = fieldBall.trailX;
					int currentY = fieldBall.trailY;

					if (Math.abs(currentX - nearestFielder.posX) <= 5 && Math.abs(currentY - nearestFielder.posY) <= 5)
						reachedTrail = true;

					if (reachedTrail) {
						nearestFielder.moveToward(fieldBall.posX, fieldBall.posY);
						moveFielder(nearestFielder, fieldBall.posX, fieldBall.posY, 0);
					} else {
						nearestFielder.moveToward(fieldBall.trailX, fieldBall.trailY);
						moveFielder(nearestFielder, fieldBall.trailX, fieldBall.trailY, 0);
					}

				} else {
					nearestFielder.moveToward(fieldBall.prevX, fieldBall.prevY);
					moveFielder(nearestFielder, fieldBall.prevX, fieldBall.prevY, 0);
				}
			}
		} else {
			nearestFielder.moveToward(fieldBall.posX, fieldBall.posY);
		}

		{

			// The field bowler walks its home point to fieldBowlerX[1], fieldBowlerY[1], the throw
			// target at that end, and snaps to it once within one step.
			BowlerSprite bowlerCopy = fieldBowler;

			int targetX = UiConstants.fieldBowlerX[1];
			int targetY = UiConstants.fieldBowlerY[1];


			BowlerSprite batsmanCopy = bowlerCopy;
			int bowlerStepX  = batsmanCopy.stepX;
			int bowlerStepY  = batsmanCopy.stepY;

			if (bowlerCopy.homeX + bowlerStepX < targetX)
				bowlerCopy.homeX += bowlerStepX;
			else if (bowlerCopy.homeX - bowlerStepX > targetX)
				bowlerCopy.homeX -= bowlerStepX;
			else
				bowlerCopy.homeX = targetX;

			if (bowlerCopy.homeY + bowlerStepY < targetY)
				bowlerCopy.homeY += bowlerStepY;
			else if (bowlerCopy.homeY - bowlerStepY > targetY)
				bowlerCopy.homeY -= bowlerStepY;
			else
				bowlerCopy.homeY = targetY;


			int baseSpeed = batsmanCopy.walkSpeed;
			int currentX = batsmanCopy.homeX;
			int currentY = batsmanCopy.homeY;

			int p2Copy = targetX;
			int p3Copy = targetY;

			int dx = Math.abs(currentX - p2Copy);
			int dy = Math.abs(currentY - p3Copy);

			// scale the steps so both axes arrive together
			if (dx > dy) {
				batsmanCopy.stepX = baseSpeed;
				batsmanCopy.stepY = baseSpeed * dy / dx;
				// The +1 keeps the shorter axis moving: dx 100, dy 40 and walkSpeed 10 give steps
				// of 10 and 5. When dx equals dy, the previous steps are kept.
				batsmanCopy.stepY++;
			} else if (dx < dy) {
				batsmanCopy.stepX = baseSpeed * dx / dy;
				batsmanCopy.stepY = baseSpeed;
				batsmanCopy.stepX++;
			}

			int bearing = (bowlerCopy.homeX == targetX && bowlerCopy.homeY == targetY) ? 0 : 1;
			// once the target is reached, face the pitch
			if (bearing == 0) {
				// Once there it faces the pitch point (703, 356) with frames 1 to 8, in the same
				// clockwise order that moveFielder uses.
				int relativeDirection = computeDirection( fieldBowler.homeX, fieldBowler.homeY, 703,
						356);
				switch (relativeDirection) {
				case 1:
					fieldBowler.setFrame(1);
					break;
				case 2:
					fieldBowler.setFrame(5);
					break;
				case 4:
					fieldBowler.setFrame(7);
					break;
				case 5:
					fieldBowler.setFrame(8);
					break;
				case 6:
					fieldBowler.setFrame(6);
					break;
				case 8:
					fieldBowler.setFrame(3);
					break;
				case 9:
					fieldBowler.setFrame(2);
					break;
				case 10:
					fieldBowler.setFrame(4);
					break;
				default:
					break;
				}
			}
		}

		// The camera follows the ball, keeping it at screen point (120, 160) unless the field edge
		// clamps the view.
		setCamera(fieldBall.posX - 120, fieldBall.posY - 160);

	}

	/**
	 * Running view with the timing meter for the user's shot, shown while the waitTimer of 8 set
	 * in state 13 has not run out.
	 */
	private void drawCountdown(Graphics graphics) {
		if (phase == -1)
			return;

		drawField(graphics); 
		if (state != 16)
			drawFieldMap(graphics);

		if (batting)
			if (waitTimer > 0) {
				int[] moduleBounds = hudSprites.getFrameRect(55);
				int halfHeight = moduleBounds[3] >> 1;
				// The meter offset is eight times the frame error, capped at half the meter height
				// with its sign: an error of 3 gives 24, which a 40-pixel meter caps at 20.
				ballBounceCount = timingError << 3; 
				if (Math.abs(ballBounceCount) > halfHeight)
					ballBounceCount = halfHeight * ballBounceCount / Math.abs(ballBounceCount); 
				hudSprites.paintFrame(graphics, 55, 225, 70);
				hudSprites.paintFrame(graphics, 56, 225, 70);

				GameCanvas.whiteFont.setFrame(0);
				// timingGrade must stay within 0..4 to index timingLabels.
				GameCanvas.whiteFont.drawString(graphics, timingLabels[timingGrade], 210, 70, 10);
			}
	}


	/**
	 * Keeps the 240x320 view inside the 1564 x 816 field: x -30 becomes 0, x 1400 becomes 1324 and
	 * y 600 becomes 496. groundMap scrolls by the negated camera.
	 */
	private void setCamera(int cx, int cy) {

		// keep the 240x320 view inside the 1564x816 field
		if (cx >= 0 && cx + 240 <= 1564)
			cameraX = cx;
		else if (cx < 0)
			cameraX = 0;
		else if (cx + 240 > 1564)
			cameraX = 1324;

		if (cy >= 0 && cy + 320 <= 816)
			cameraY = cy;
		else if (cy < 0)
			cameraY = 0;
		else if (cy + 320 > 816)
			cameraY = 496;

		groundMap.setScroll(-cameraX, -cameraY);

	}

	/**
	 * Throw after a pick-up. The target end is chosen once, the fielder's throw animation releases
	 * the ball at its action frame, and the runners keep moving on even frames. When the ball
	 * comes within fielderReach of the chosen end the ball ends in state 16, as a run out if a run
	 * is still under way.
	 */
	private void handleFieldingInput() {

		if (phase == -1)
			phase++;

		if (GameCanvas.isKeyPressed(64)) {
			previousState = state;
			phase = -1;
			state = 18;
			return;
		}

		// throwTargetChosen acts as a once-per-delivery latch here, and resetDelivery clears it.
		if (!throwTargetChosen) {

			// Decide Once whether to assign throwing task or motion task

			isStrikerSide = chebyshevDistance(fieldBall.posX, fieldBall.posY, 703, 356) < chebyshevDistance(fieldBall.posX,
					fieldBall.posY, UiConstants.fieldBowlerX[1], UiConstants.fieldBowlerY[1]) ? true : false;

			// The throw goes to whichever end is nearer the ball. A tie goes to the point
			// fieldBowler walks back to.
			if (isStrikerSide)
				moveFielder(nearestFielder, 703, 356, 16);
			else
				moveFielder(nearestFielder, UiConstants.fieldBowlerX[1], UiConstants.fieldBowlerY[1], 16);
			throwTargetChosen = true;
		}

		if (isRunAttempted) {
			if (batting && !runCancelled && GameCanvas.isKeyPressed(16384)) // Decision to Complete Run
			{
				runCancelled = true;

				if (runsScored % 2 != 0) {
					runners[0].setFrame(0);
					runners[1].setFrame(1);
				} else {
					runners[1].setFrame(0);
					runners[0].setFrame(1);
				}

			} else if (batting && GameCanvas.isKeyPressed(131072)) // Decision to Complete Run
			{
				runCancelled = false;
				if (runsScored % 2 == 0) {
					runners[0].setFrame(0);
					runners[1].setFrame(1);
				} else {
					runners[1].setFrame(0);
					runners[0].setFrame(1);
				}

			}
		} else if (batting && GameCanvas.isKeyPressed(131072) || (!batting && autoRun)) {
			isRunAttempted = true;

			if (runsScored % 2 == 0) {
				runners[0].setFrame(0);
				runners[1].setFrame(1);
			} else {
				runners[1].setFrame(0);
				runners[0].setFrame(1);
			}

		}

		if (frameCounter % 2 != 0)
			return;

		if (isRunAttempted) {
			if (runsScored % 2 == 0) {
				if (runCancelled) {
					runnersArrived = runners[0].moveToward(UiConstants.runnerHomeX[0], UiConstants.runnerHomeY[0]);
					runnersArrived = runners[1].moveToward(UiConstants.runnerHomeX[1], UiConstants.runnerHomeY[1]) && runnersArrived; 
				}
				else {
					runnersArrived = runners[0].moveToward(UiConstants.runnerAwayX[1], UiConstants.runnerAwayY[1]);
					runnersArrived = runners[1].moveToward(UiConstants.runnerAwayX[0], UiConstants.runnerAwayY[0]) && runnersArrived;
				}
				if (runnersArrived) {
					if (!runCancelled) {
						runners[0].setFrame(3);
						runners[1].setFrame(2);
					} else {
						runners[0].setFrame(2);
						runners[1].setFrame(3);
					}
				}

			} else {
				if (runCancelled) {
					runnersArrived = runners[0].moveToward(UiConstants.runnerAwayX[1], UiConstants.runnerAwayY[1]);
					runnersArrived = runners[1].moveToward(UiConstants.runnerAwayX[0], UiConstants.runnerAwayY[0]) && runnersArrived;
				} else {
					runnersArrived = runners[0].moveToward(UiConstants.runnerHomeX[0], UiConstants.runnerHomeY[0]);
					runnersArrived = runners[1].moveToward(UiConstants.runnerHomeX[1], UiConstants.runnerHomeY[1]) && runnersArrived;
				}
				if (runnersArrived) {
					if (runCancelled) {
						runners[0].setFrame(3);
						runners[1].setFrame(2);
					} else {
						runners[0].setFrame(2);
						runners[1].setFrame(3);
					}
				}
			}

			if (runnersArrived) {
				if (!runCancelled)
					runsScored++;
				isRunAttempted = false;
				runCancelled = false;
				runnersArrived = false;
			}
		}

		runners[0].update();
		runners[1].update();

		if (throwTargetChosen) 
		{
			for (int i = 0; i < fielders.length; i++) {

				fielders[i].updateAnimation();

				if (fielders[i] == nearestFielder && nearestFielder.isActionFrame()) {
					throwReleased = true;
					ballFielded = false;
					ballVisible = true;
					int[] throwFrameBounds = Fielder.sprite.getFrameBounds(nearestFielder.frame);

					// setTarget receives the negated top offset of the throwing frame as its third
					// argument.
					if (isStrikerSide)
						fieldBall.setTarget(703, 356, -throwFrameBounds[1]);
					else
						fieldBall.setTarget(UiConstants.fieldBowlerX[1], UiConstants.fieldBowlerY[1], -throwFrameBounds[1]);
				}

			}

		}

		if (throwReleased)
			fieldBall.update();

		setCamera(fieldBall.posX - 120, fieldBall.posY - 160);

		// The throw has arrived once the ball is within fielderReach of the keeper or of
		// fieldBowler's home point. A run still in progress at that moment is a run out, and parity
		// together with runCancelled decides which runner is out.
		if ((isStrikerSide) ? fielderReach >= chebyshevDistance(fieldBall.posX, fieldBall.posY, fieldKeeper.posX, fieldKeeper.posY)
				: fielderReach >= chebyshevDistance(fieldBall.posX, fieldBall.posY, fieldBowler.homeX, fieldBowler.homeY)) {
			ballVisible = false;

			if (isRunAttempted) {
				bowlingDone = true;
				GameCanvas.vibrate(200);
				// The printouts are the only effect here. processBallOutcome reads bowlingDone,
				// runsScored and isStrikerSide to decide which batter is out.
				if (runsScored % 2 == 0 && !runCancelled) {
					System.out.println("NON STRIKER OUT");
				} else
					System.out.println("STRIKER OUT");

			}

			phase = -1;
			animTimer = state;
			state = 16; 
		}

	}
			
        
			/**
			 * Field view for the throw in state 15, with the minimap.
			 */
			private void paintPlayScreen(Graphics graphics)
			{
					if(phase == -1)
					{
							return;
					}

					drawField(graphics);

					if(state != 16)
					{
							drawFieldMap(graphics);
					}
			}

			// Fills the texts shown on the wicket banner
			private void fillDismissalBanner(PlayerProfile batter, PlayerProfile wicketTaker)
			{
					// Only a ball with a dismissal flag fills the card. The batter's deliveryType
					// picks the text: 4 or 5 Caught, 1 Bowled, 2 LBW, 3 Run Out, 0 not out; any
					// other value leaves it empty.
					if((dismissPending) || (bowlingDone) || (isDelivering) || (isBowledOut))
					{
							batterName = batter.name.trim();
							String outText = "";
							if(batter.deliveryType == 5)
							{
									outText = "Caught";
							}
							else if(batter.deliveryType == 4)
							{
									outText = "Caught";
							}
							else if(batter.deliveryType == 1)
							{
									outText = "Bowled";
							}
							else if(batter.deliveryType == 2)
							{
									outText = "LBW";
							}
							else if(batter.deliveryType == 3)
							{
									outText = "Run Out";
							}
							else if(batter.deliveryType == 0)
							{
									outText = outText + "not out";
							}
							dismissal = outText;
							bowlerName = wicketTaker.name.trim();
							short balls = batter.ballsFaced;
							short runs = batter.runsScored;
							runsText = "" + runs;
							ballsText = "" + balls;
							if(balls == 0)
							{
									strikeRateText = "S/R 0";
							}
							else
							{
									// The strike rate is a whole number: 23 runs from 17 balls
									// give S/R 135.
									strikeRateText = "S/R " + (runs * 100 / balls);
							}
							if(!batting)
							{
									// Counts each dismissal while the user bowls; saveScores
									// writes it back with the other stats.
									milestoneCounts[2] = ((short)(milestoneCounts[2] + 1));
							}
					}
			}
				
	    /**
	     * Books the finished ball once, on the first frame of state 16: the extra or legal ball,
	     * runs, milestones and records, the dismissal with its card text, strike changes and the
	     * log entry. It then sets dismissalState or starts the next ball at once. When side 1 or
	     * later should end its innings, it also sets the result flags.
	     */
	    private void processBallOutcome()
	    {
	        froze_ball = false;
	        isFifty = isCentury = isFastest = isFiveWickets = isHighlighted = isCelebrating = false;

	        // Team names come from strings 60 + difficulty and 60 + screenHeight.
	        userTeamName = GameUtil.getString(60 + difficulty);
	        opponentName = GameUtil.getString(60 + screenHeight);
	        BatsmanSprite.loadImage("/Patch_123.png");
	        GameCanvas.grayPatch = BatsmanSprite.loadImage("/Graypatch.png");
	        this.eventSprites.getFrameRect(0);
					
	        // A simulated innings skips the booking and goes straight to the match summary.
	        if(simulateRequested)
	        {
	        	this.dismissalState = 3;
	        }
	        else
	        {
	            // A ball flagged isTimingSweet or bigShot goes to recordExtra with the bowler; any
	            // other ball goes to recordBall with striker and bowler.
	            if((isTimingSweet) || (bigShot))
	            {
	                fieldRenderer.recordExtra(activeBatsman, 1);
	            }
	            else
	            {
	            	fieldRenderer.recordBall(activeBowler, activeBatsman);
	            }

	            // No ball and free hit cancel LBW and bowled, and the striker is passed to
	            // MatchScreen.advanceBatter.
	            if((bigShot) || (freeHit))
	            {
	                isDelivering = false;
	                isBowledOut = false;
	                MatchScreen.advanceBatter(activeBowler);
	            }

	            // Boundaries replace the running total: 6 for isSix and 4 for isFour.
	            if(isSix)
	            {
	                runsScored = 6;
	            }
	            else
	            {
	                if(isFour)
	                {
	                    runsScored = 4;
	                }
	            }

	            if(runsScored > 0)
	            {
	                // Runs completed before a held catch are not credited.
	                if(!dismissPending)
	                {
	                    fieldRenderer.recordRuns(activeBowler, activeBatsman, runsScored);
	                }
	            }

	            if(batting)
	            {
	                // The else chain lets at most one milestone flag be set per ball, checked in
	                // this order: activeBowler fifty, activeBowler hundred, nonStriker fifty,
	                // nonStriker hundred.
	                if((activeBowler != null) && (activeBowler.claimFifty()))
	                {
	                    isFifty = true;
	                }
	                else
	                {
	                    if((activeBowler != null) && (activeBowler.claimHundred()))
	                    {
	                        isCentury = true;
	                    }
	                    else
	                    {
	                        if((nonStriker != null) && (nonStriker.claimFifty()))
	                        {
	                            isFifty = true;
	                        }
	                        else
	                        {
	                            if((nonStriker != null) && (nonStriker.claimHundred()))
	                            {
	                                isCentury = true;
	                            }
	                        }
	                    }
	                }
	            }
	            else
	            {
	                // The wickets of the bowler (MatchScreen keeps them in ballsBowled) are read before
	                // the wicket of this ball is recorded. They are read again afterwards, so the flag survives
	                // only when the count went from 4 to exactly 5 on this ball.
	                if(activeBatsman.ballsBowled == 4)
	                {
	                    isFiveWickets = true;
	                }
	            }

	            if(batting)
	            {
	                if(activeBowler == null)
	                {
	                    isFifty = false;
	                    isCentury = false;
	                }
	                else
	                {
	                    // A fifty or century is the fastest when no record exists (0) or it took
	                    // fewer balls than the record kept in milestoneCounts[3] or [4].
	                    if(isFifty)
	                    {
	                        int bestBalls = milestoneCounts[3];

	                        if((bestBalls == 0) || (bestBalls > activeBowler.ballsFaced))
	                        {
	                            isFastest = true;
	                            milestoneCounts[3] = activeBowler.ballsFaced;
	                        }
	                    }
	                    else
	                    {
	                        if(isCentury)
	                        {
	                            int bestBalls = milestoneCounts[4];

	                            if((bestBalls == 0) || (bestBalls > activeBowler.ballsFaced))
	                            {
	                                isFastest = true;
	                                milestoneCounts[4] = activeBowler.ballsFaced;
	                            }
	                        }
	                    }

	                    // milestoneCounts[10] keeps the highest score any striker has reached
	                    // while the user bats.
	                    if(milestoneCounts[10] < activeBowler.runsScored)
	                    {
	                        milestoneCounts[10] = activeBowler.runsScored;
	                    }
	                }
	            }

	            if(dismissPending)
	            {
	                // Dismissal code 4 is the value fillDismissalBanner labels Caught; codes 3, 2
	                // and 1 below match Run Out, LBW and Bowled.
	                fieldRenderer.recordWicket(activeBowler, activeBatsman, (byte) 4);
	                String caughtText = activeBowler.name.trim() + " caught";
	                // On an odd run count the batters swap first, so the profile that was
	                // activeBowler on entry sits in nonStriker and is cleared there. The
	                // dismissed batter is the same either way.
	                if((runsScored % 2) != 0)
	                {
	                    swapBatters();
	                    fillDismissalBanner(nonStriker, activeBatsman);
	                    nonStriker.flagged = false;
	                    nonStriker = null;
	                }
	                else
	                {
	                    activeBowler.flagged = false;
	                    fillDismissalBanner(activeBowler, activeBatsman);
	                    activeBowler = null;
	                }
	            }
	            else
	            {
	                if(bowlingDone)
	                {
	                    // On even runs the batters swap before the dismissed profile is cleared,
	                    // so the profile passed to recordWicket is always the one nulled and the
	                    // not-out batter keeps the other slot.
	                    if((runsScored % 2) == 0)
	                    {
	                        if(isStrikerSide)
	                        {
	                            fieldRenderer.recordWicket(nonStriker, activeBatsman, (byte) 3);
	                            swapBatters();
	                            activeBowler.flagged = false;
	                            fillDismissalBanner(activeBowler, activeBatsman);
	                            activeBowler = null;
	                        }
	                        else
	                        {
	                            fieldRenderer.recordWicket(activeBowler, activeBatsman, (byte) 3);
	                            swapBatters();
	                            nonStriker.flagged = false;
	                            fillDismissalBanner(nonStriker, activeBatsman);
	                            nonStriker = null;
	                        }
	                    }
	                    else
	                    {
	                        if(isStrikerSide)
	                        {
	                            fieldRenderer.recordWicket(activeBowler, activeBatsman, (byte) 3);
	                            activeBowler.flagged = false;
	                            fillDismissalBanner(activeBowler, activeBatsman);
	                            activeBowler = null;
	                        }
	                        else
	                        {
	                            fieldRenderer.recordWicket(nonStriker, activeBatsman, (byte) 3);
	                            nonStriker.flagged = false;
	                            fillDismissalBanner(nonStriker, activeBatsman);
	                            nonStriker = null;
	                        }
	                    }
	                }
	                else
	                {
	                    if(isDelivering)
	                    {
	                        fieldRenderer.recordWicket(activeBowler, activeBatsman, (byte) 2);
	                        activeBowler.flagged = false;
	                        fillDismissalBanner(activeBowler, activeBatsman);
	                        activeBowler = null;
	                    }
	                    else
	                    {
	                        if(isBowledOut)
	                        {
	                            fieldRenderer.recordWicket(activeBowler, activeBatsman, (byte) 1);
	                            activeBowler.flagged = false;
	                            fillDismissalBanner(activeBowler, activeBatsman);
	                            activeBowler = null;
	                        }
	                    }
	                }
	            }

	            this.bowlerRunUp = false;
	            // An odd number of runs changes the striker
	            if((!dismissPending) && (!isDelivering) && (!isBowledOut) && (!bowlingDone) && ((runsScored % 2) != 0) && (runsScored > 0))
	            {
	                swapBatters();
	            }

	            fieldRenderer.saveSelection();
	            if(!batting)
	            {
	                if((isFiveWickets) && (activeBatsman.ballsBowled != 5))
	                {
	                    isFiveWickets = false;
	                }

	                if(isFiveWickets)
	                {
	                    milestoneCounts[5] = ((short)(milestoneCounts[5] + 1));
	                }

	                int bestWickets = milestoneCounts[11];
	                int bestConceded = milestoneCounts[12];
	                // Best bowling is kept in [11] and [12]: more ballsBowled, or the same with a
	                // lower bonusPoints, replaces the record.
	                if((activeBatsman.ballsBowled > bestWickets) || (activeBatsman.ballsBowled == bestWickets) && (bestConceded > activeBatsman.bonusPoints))
	                {
	                    milestoneCounts[11] = activeBatsman.ballsBowled;
	                    milestoneCounts[12] = activeBatsman.bonusPoints;
	                }
	            }

	            // The log entry is W for a wicket. For an extra it is the runs plus one, so 2 runs
	            // log as 3 and a ball not hit logs 1. Otherwise it is the runs, or 0 for a ball
	            // not hit.
	            if((dismissPending) || (this.bowlingDone) || (this.isDelivering) || (this.isBowledOut))
	            {
	                this.commentary.addElement("W");
	            }
	            else
	            {
	                if((this.isTimingSweet) || (bigShot))
	                {
	                    if(runsScored > -1)
	                    {
	                        this.commentary.addElement("" + (runsScored + 1));
	                    }
	                    else
	                    {
	                        this.commentary.addElement("1");
	                    }
	                }
	                else
	                {
	                    if(runsScored > -1)
	                    {
	                        this.commentary.addElement("" + runsScored);
	                    }
	                    else
	                    {
	                        this.commentary.addElement("0");
	                    }
	                }
	            }

	            // A wicket or keeper take shows the banner screen 0 first.
	            if((this.isCatching) || (dismissPending) || (this.bowlingDone) || (this.isDelivering) || (this.isBowledOut))
	            {
	                this.dismissalState = 0;
	            }
	            else
	            {
	                // Boundaries and balls not hit skip the runs banner. After six legal balls
	                // they show the scorecard, at the end of the innings the summary, and
	                // otherwise the next ball starts at once.
	                if((isBoundary) || runsScored <= -1)
	                {
	                	if(fieldRenderer.getLegalBallCount() == 6)
		                {
	                		this.bowlerRunUp = true;
	        	            this.dismissalState = 2;
		                }
	                	else if(fieldRenderer.shouldEndInnings())
		                {
		                	this.dismissalState = 3;
		                }else{
	        	            this.advanceAfterBall();
	                	}
	                }
	                else
	                {
	                    this.dismissalState = 1;
	                }
	            }
	        }

	        if((MatchScreen.getCurrentSide() > 0) && (fieldRenderer.shouldEndInnings()))
	        {
	            isBatting = false;
	            isBowling2 = false;
	            decidedBySuperOver = false;

	            if(fieldRenderer.compareScores() == 1)
	            {
	                isBatting = true;
	            }
	            else
	            {
	                if(fieldRenderer.compareScores() == 0)
	                {
	                    if(isFirstInnings)
	                    {
	                        decidedBySuperOver = true;
	                        isBowling2 = false;
	                        if(UiConstants.teamStrengths[difficulty] > UiConstants.teamStrengths[screenHeight])
	                        {
	                        	isBatting = true;
	                        }
	                        else
	                        {
	                        	isBatting = false;
	                        }
	                    }
	                    else
	                    {
	                        isBowling2 = true;
	                    }
	                }
	                else
	                {
	                    isBatting = false;
	                }
	            }
	        }

	        // Moving phase off -1 keeps this booking from running again for the same ball.
	        phase = ((byte)(phase + 1));
	    }        

			/**
			 * Leaves the result screens. A simulated or finished innings sets isFirstFrame so that
			 * state 16 prepares the next innings; otherwise the next ball starts, with a new
			 * bowler fetched after six legal balls.
			 */
			private void advanceAfterBall()
			{
					if(simulateRequested)
					{
							isFirstFrame = true;
					}
					else if(fieldRenderer.shouldEndInnings())
					{
							isFirstFrame = true;
					}

					else
					{
							if(fieldRenderer.getLegalBallCount() == 6)
							{
									activeBatsman = null;
							}

							resetDelivery();

					}


					this.bowlerRunUp = false;
					catchDropped = false;
			}

			/**
			 * Draws the state 16 screens over the view saved in animTimer: the scorecard while
			 * bowlerRunUp is set, the wicket card or an event banner (0), the runs banner for 0 to
			 * 3 runs (1), or the match summary (3). A dropped catch adds its banner, and a
			 * blinking prompt appears below every screen except the summary.
			 */
			private void drawBallResult(Graphics graphics)
			{
				if(phase == -1)
				{
						return;
				}

				if(bowlerRunUp)
				{
						paintOverlay(graphics);
						fieldRenderer.renderMatch(graphics);
						bannerShown = false;
				}
				else if (dismissalState == 0)
				{
						renderScreen(graphics,animTimer);
						bannerShown = true;
						if((dismissPending) || (bowlingDone) || (isDelivering) || (isBowledOut))
						{
							if(!this.batting)
							{
									this.fieldRenderer.renderBowling(graphics);
							}

							this.eventSprites.paintFrame(graphics, 7, 0, 0);
							GameUtil.tileArea(graphics, UiConstants.dismissalCardRect, patchImage);
							GameUtil.tileArea(graphics, UiConstants.dismissalTitleRect, GameCanvas.grayPatch);

							GameCanvas.whiteFont.setFrame(0);
							GameCanvas.whiteFont.drawString(graphics, this.batterName, 35, 195, 20);
							GameCanvas.whiteFont.drawString(graphics, this.runsText, 205, 195, 24);
							GameCanvas.smallFont.setFrame(0);
							GameCanvas.smallFont.drawString(graphics, this.dismissal, 35, 210, 20);

							if(bowlingDone == false)
							{
								GameCanvas.smallFont.drawString(graphics, "b "+this.bowlerName, 205, 210, 24);
							}
							GameCanvas.smallFont.drawString(graphics, "Balls Faced: "+this.ballsText, 35, 225, 20);
							GameCanvas.smallFont.drawString(graphics, this.strikeRateText, 205, 225, 24);

						}
						else
						{
								this.eventSprites.paintFrame(graphics, 8, 0, 0);
						}
				}
				else if (dismissalState == 1)
				{
					renderScreen(graphics,animTimer);

					if(catchDropped==false)
					{
						if(this.runsScored == 0)
						{
							this.eventSprites.paintFrame(graphics, 10, 0, 0);
						}
						else if(this.runsScored == 1)
						{
							this.eventSprites.paintFrame(graphics, 0, 0, 0);
						}
						else if(this.runsScored == 2)
						{
							this.eventSprites.paintFrame(graphics, 1, 0, 0);
						}
					
						else if(this.runsScored == 3)
						{
							this.eventSprites.paintFrame(graphics, 2, 0, 0);
						}

					}


				}
				else if(dismissalState == 3)
				{
					this.paintOverlay(graphics);

					GameUtil.tileArea(graphics, menuIcons.getFrameRect(17), patchImage);
					menuIcons.paintFrame(graphics, 17, 0, 0);
					GameCanvas.whiteFont.setFrame(0);
					GameCanvas.whiteFont.drawString(graphics, "Match Summary", 10, 86, 6);

					menuIcons.paintFrame(graphics, 1, 0, 115);
					menuIcons.paintFrame(graphics, 1, 0, 155);
					GameCanvas.whiteFont.setFrame(0);
					// isBowling decides the order of the rows: when true the user's team is on the
					// first row at y 115, otherwise on the second at y 155.
					if(isBowling == true)
					{
						GameCanvas.whiteFont.drawString(graphics, this.userTeamName, 20, 115, 20);
					}
					else
					{
						GameCanvas.whiteFont.drawString(graphics, this.opponentName, 20, 115, 20);
					}
					
					if(isBowling == false)
					{
						GameCanvas.whiteFont.drawString(graphics, this.userTeamName, 20, 155, 20);
					}
					else
					{
						GameCanvas.whiteFont.drawString(graphics, this.opponentName, 20, 155, 20);
					}
				GameCanvas.smallFont.drawString(graphics, fieldRenderer.getTotalRuns(0)+"/"+fieldRenderer.getWicketCount(0), 120, 115, 17);
					GameCanvas.smallFont.drawString(graphics, "in "+fieldRenderer.getBallsFaced(0)/6+"."+fieldRenderer.getBallsFaced(0)%6+" Overs", 180, 115, 17);
					if(MatchScreen.getCurrentSide() !=0)
					{
					
						GameCanvas.whiteFont.setFrame(0);
						GameCanvas.smallFont.drawString(graphics, fieldRenderer.getTotalRuns(1)+"/"+fieldRenderer.getWicketCount(1), 120, 155, 17);
						GameCanvas.smallFont.drawString(graphics, "in "+fieldRenderer.getBallsFaced(1)/6+"."+fieldRenderer.getBallsFaced(1)%6+" Overs", 180, 155, 17);

						if(isFirstInnings == true && decidedBySuperOver == true){
							
							if(isBatting == true)
							{
								GameCanvas.whiteFont.drawString(graphics,""+this.userTeamName +" WON IN SUPER OVERS ", 120, 190, 3);	
							}
							else
							{
								GameCanvas.whiteFont.drawString(graphics,""+this.opponentName + " WON IN SUPER OVERS ", 120, 190, 3);	
							}
							
						}
						
						else if(isBowling2 == true)
						{
							GameCanvas.whiteFont.drawString(graphics,"MATCH DRAW", 120, 190, 3);	
						
						}
						else if(isBatting == true )
						{
							
							if(isBowling == true)
							{
								// A margin in runs is the side 0 total minus the side 1 total, so
								// 160 and 140 give 20; a margin in wickets is 10 minus side 1's
								// wickets.
								GameCanvas.whiteFont.drawString(graphics,""+this.userTeamName +" WON BY "+(fieldRenderer.getTotalRuns(0)-fieldRenderer.getTotalRuns(1))+" RUNS", 120, 190, 3);
							}
							else
							{
								GameCanvas.whiteFont.drawString(graphics,""+this.userTeamName +" WON BY "+(10-fieldRenderer.getWicketCount(1))+" WICKETS", 120, 190, 3);
							}
						}
						else
						{
							
							if(isBowling == true)
							{
								GameCanvas.whiteFont.drawString(graphics,""+this.opponentName +" WON BY "+(10-fieldRenderer.getWicketCount(1))+" WICKETS", 120, 190, 3);							
							}
							else
							{
								GameCanvas.whiteFont.drawString(graphics,""+this.opponentName +" WON BY "+(fieldRenderer.getTotalRuns(0)-fieldRenderer.getTotalRuns(1))+" RUNS", 120, 190, 3);							

							}
						}
					

					}
					else
					{
						GameCanvas.smallFont.drawString(graphics, "Yet to bat",180, 155, 17);

						
					}
				
						// isFirstFrame means the next innings is being prepared, so the prompt is
						// replaced by a loading note.
						if(isFirstFrame)
						{
							GameCanvas.smallFont.drawString(graphics, "Loading...", 120, 303, 3);
						}
						else
						{
							if((frameCounter % 5 < 3))
							{
									GameCanvas.smallFont.drawString(graphics, message, 120, 303, 3);
							}
						}

				}				
				if(catchDropped)
				{
					if(catchDropped)
					{
					
						this.eventSprites.paintFrame(graphics, 19, 0, 0);

					}

				}
					GameCanvas.smallFont.setFrame(0);
				if(this.dismissalState < 3)
				{
					// Blinking prompt at the bottom of the screen
					if(frameCounter % 5 < 3)
					{
					
					int[] messageArea = new int[]{120 - (GameCanvas.smallFont.getStringWidth(this.message) >> 1) - 5, 320 - GameCanvas.smallFont.getHeight() - 2, GameCanvas.smallFont.getStringWidth(this.message) + 15, GameCanvas.smallFont.getHeight() + 2};

						GameUtil.tileArea(graphics, messageArea, patchImage);
						GameCanvas.smallFont.drawString(graphics, message, 123, 319, 33);
					}
				}
			}

	 /**
	  * Exchanges striker and non-striker and toggles both flags; both references must be set, or
	  * the toggle calls throw.
	  */
	 private void swapBatters()
	    {
	        activeBowler.toggleFlag();
	        nonStriker.toggleFlag();
	        PlayerProfile swapped = activeBowler;
	        activeBowler = nonStriker;
	        nonStriker = swapped;
	    }
				/**
				 * View for state 12. The bowled ball is drawn under the batsman, any other ball
				 * over him, and the run-up sprite shows its alternate pose after LBW or bowled.
				 */
				private void drawPlayField(Graphics graphics)
				{
					paintOverlay(graphics);

					if(!this.paused)
					{
						this.wicketKeeper.draw(graphics);
						this.umpire.draw(graphics);
					}

					if(this.isBowledOut)
					{
							graphics.drawImage(this.ballShadowImage, this.ballPosX / 100, this.ballPosY / 100, 3);
							graphics.drawImage(this.ballImage, this.ballScreenX, this.ballScreenY, 3);
					}

					this.batsman.render(graphics);
					paintRunner(graphics);

					if((this.isDelivering)||(this.isBowledOut))
					{
						this.batsmanSprite.renderAlt(graphics);
					}
					else
					{
						this.batsmanSprite.render(graphics);

					}

					if(!(this.isBowledOut))
					{
							graphics.drawImage(this.ballShadowImage, this.ballPosX / 100, this.ballPosY / 100, 3);
							graphics.drawImage(this.ballImage, this.ballScreenX, this.ballScreenY, 3);
					}

					if(this.isTimingSweet)
					{
							showWicket(graphics);
					}
					else if (bigShot)
					{
						showBoundary(graphics);

					}

					paintScoreboard(graphics);

					if(paused)
				    {
						drawHint(graphics);					

				    }
				}

			/**
			 * Shows the paused-mode hint on one ball in four, chosen by animTick.
			 */
			private void drawHint(Graphics graphics)
			{

				if(hintText == null)
				{
					return;
				}

				if((this.animTick % 4) == 0)
				{
					int[] hintArea = {0, 200, 240, 80};
								GameUtil.tileArea(graphics, hintArea, patchImage);
								GameCanvas.smallFont.setFrame(0);
								GameCanvas.smallFont.drawWrappedString(graphics, hintText, 120, 240, 3, 225);
								GameCanvas.smallFont.drawString(graphics, message, 120, 320, 33);

				}
				return;
			
			}

			private void restorePreviousState()
			{
					state = previousState;
			}
	
	
	/**
	 * Menu state 18. The set-up builds the item list for the context; after that, input goes to
	 * the open sub-screen, the scorecard, the field setting picker or the main list. It returns
	 * false only when MAIN MENU is confirmed.
	 */
	private boolean handleMenuInput() {
		if (this.phase == -1) {
			GameCanvas.grayPatch = BatsmanSprite.loadImage("/Graypatch.png");
			if (!this.fieldSettingOpen) {
				settingsOptions = new String[]{"SOUND", "VIBRATION"};
				ballTypeOptions = new String[]{"FAST", "OFF SPIN", "LEG SPIN"};
				batsmanTypeOptions = new String[]{"LEFT HAND", "RIGHT HAND"};
				pitchOptions = new String[]{"HARD", "DRY", "GRASSY"};
				if (this.paused) {
					if (this.batting) {
						menuItems = new String[]{"RESUME", "BATSMAN TYPE", "BOWLER TYPE", "PITCH TYPE", "MAIN MENU"}; 
					} else {
						menuItems = new String[]{"RESUME", "BATSMAN TYPE", "BOWLER TYPE", "PITCH TYPE", "CHANGE BOWLING SIDE", "MAIN MENU"};
					}
				} else if (this.batting) {
					menuItems = new String[]{"RESUME", "SIMULATE INNING", "SCORECARD", "SETTINGS", "MAIN MENU", "EXIT"};
				} else {
					menuItems = new String[]{"RESUME", "SIMULATE INNING", "CHANGE BOWLING SIDE", "SCORECARD", "SETTINGS", "MAIN MENU", "EXIT"};
				}
				// Opened from any state other than the ready screen, the menu offers only RESUME,
				// SETTINGS, MAIN MENU and EXIT.
				if (previousState !=4) {
					menuItems = new String[]{"RESUME", "SETTINGS", "MAIN MENU","EXIT"};
				}
			}
			
			this.menuCursor = 0;
			this.isMenuOpen = false;
			this.simulateRequested = false;
			++this.phase;
		}
		if (this.menuSelection != -1) {
			switch (menuSelection) {
				case 0: {
					if (GameCanvas.isKeyPressed(4) || GameCanvas.isKeyPressed(16384)) {
						// Cursor moves wrap: from 0 with two options, (0 + 2 - 1) % 2 = 1.
						menuCursor = (byte) ((menuCursor + settingsOptions.length - 1) % settingsOptions.length);
					} else if (GameCanvas.isKeyPressed(8) || GameCanvas.isKeyPressed(131072)) {
						menuCursor = (byte) ((menuCursor + 1) % settingsOptions.length);
					} else if (GameCanvas.isKeyPressed(32) || GameCanvas.isKeyPressed(16) ||GameCanvas.isKeyPressed(262144)){
						if (menuCursor == 0) {
							GameCanvas.soundOn = !GameCanvas.soundOn;
							if (GameCanvas.soundOn) {
								GameCanvas.playSound(2);
							} else {
								GameCanvas.stopSound();
							}
						} else {
							GameCanvas.vibrateOn = !GameCanvas.vibrateOn;
							if (GameCanvas.vibrateOn) {
								GameCanvas.vibrate(200);
							}
						}
					} else if (GameCanvas.isKeyPressed(64)) {
						menuSelection = -1;
					}
					break;
				}
				case 1: {
					if (GameCanvas.isKeyPressed(4) || GameCanvas.isKeyPressed(16384)) {
						menuCursor = (byte) ((menuCursor + ballTypeOptions.length - 1) % ballTypeOptions.length);
					} else if (GameCanvas.isKeyPressed(8) || GameCanvas.isKeyPressed(131072)) {
						menuCursor = (byte) ((menuCursor + 1) % ballTypeOptions.length);
					} else if (GameCanvas.isKeyPressed(32) || GameCanvas.isKeyPressed(16) ||GameCanvas.isKeyPressed(262144)){
						menuSelection = -1;
						// rightArm is set before applyBowlingStyle() so that the aim ranges below follow
						// whatever that call leaves.
						this.activeBatsman.rightArm = true;
						switch (menuCursor) {
							case 0: {
								this.activeBatsman.fast = true;
								this.activeBatsman.offBreak = false;
								this.activeBatsman.legBreak = false;
								break;
							}
							case 1: {
								this.activeBatsman.offBreak = true;
								this.activeBatsman.fast = false;
								this.activeBatsman.legBreak = false;
								break;
							}
							case 2: {
								this.activeBatsman.legBreak = true;
								this.activeBatsman.fast = false;
								this.activeBatsman.offBreak = false;
								break;
							}
							default:
								break;
						}

						applyBowlingStyle();
						// rightArm was forced to true just before applyBowlingStyle(), so this else branch
						// runs only when rightArm is false after that call. The two narrow ranges
						// swap between the branches. With rightArm, the off break range is
						// -2..5 in steps of 4 and the leg break range is -5..2 in steps of 3;
						// without rightArm, the two are exchanged. Pace bowling keeps -3..3 in
						// steps of 2 either way.
						if (this.activeBatsman.rightArm) {
							if (this.activeBatsman.offBreak) {
								aimStep = 4;
								aimOffset = -2;
								maxAimOffset = 5;
							} else if (this.activeBatsman.legBreak) {
								aimStep = 3;
								aimOffset = -5;
								maxAimOffset = 2;
							} else {
								aimStep = 2;
								aimOffset = -3;
								maxAimOffset = 3;
							}
						} else if (this.activeBatsman.offBreak) {
							aimStep = 3;
							aimOffset = -5;
							maxAimOffset = 2;
						} else if (this.activeBatsman.legBreak) {
							aimStep = 4;
							aimOffset = -2;
							maxAimOffset = 5;
						} else {
							aimStep = 2;
							aimOffset = -3;
							maxAimOffset = 3;
						}
						if (this.activeBatsman.isSpinner()) {
							batsmanSprite.setBowlingType(1);
						} else {
							batsmanSprite.setBowlingType(0);
						}
						if (this.activeBatsman.rightArm) {
							batsmanSprite.setArm(0);
						} else {
							batsmanSprite.setArm(1);
						}
						batsmanSprite.setFrame(0);
						batsmanSprite.startRunUp();

					} else if (GameCanvas.isKeyPressed(64)) {
						menuSelection = -1;
					}
					break;
				}
				case 2: {
					if (GameCanvas.isKeyPressed(4) || GameCanvas.isKeyPressed(16384)) {
						menuCursor = (byte) ((menuCursor + batsmanTypeOptions.length - 1) % batsmanTypeOptions.length);
					} else if (GameCanvas.isKeyPressed(8) || GameCanvas.isKeyPressed(131072)) {
						menuCursor = (byte) ((menuCursor + 1) % batsmanTypeOptions.length);
					} else if (GameCanvas.isKeyPressed(32) || GameCanvas.isKeyPressed(16) ||GameCanvas.isKeyPressed(262144)){
						menuSelection = -1;
						// Cursor 0 is LEFT HAND: the striker becomes left-handed and the batsman
						// turns to facing 1.
						if (menuCursor == 0) {
							this.activeBowler.rightHanded = false;
							this.batsman.setFacing((byte)1);
						} else {
							this.activeBowler.rightHanded = true;
							this.batsman.setFacing((byte)0);
						}
						applyBowlingStyle();
					}
					else if (GameCanvas.isKeyPressed(64)) {
						menuSelection = -1;
					}
					break;
				}
				case 3: {
					if (GameCanvas.isKeyPressed(32) || GameCanvas.isKeyPressed(16) ||	GameCanvas.isKeyPressed(262144)) {
							// Confirming MAIN MENU sets CricketGame.initStep to -1 and returns
							// false to the caller of updateFrame.
							CricketGame.initStep = -1;
							return false;
					} else if (GameCanvas.isKeyPressed(64)) {
						menuSelection = -1;
					}
					break;
				}
				case 4:{
					if (GameCanvas.isKeyPressed(32) || GameCanvas.isKeyPressed(16) || GameCanvas.isKeyPressed(262144)) {	
						SYN_Cricket12.midlet.destroyApp(true);
					}
					else if (GameCanvas.isKeyPressed(64)) {
						menuSelection = -1;
					}
					break;
				}
				case 5: {
					if (GameCanvas.isKeyPressed(4) || GameCanvas.isKeyPressed(16384)) {
						menuCursor = (byte) ((menuCursor + pitchOptions.length - 1) % pitchOptions.length);
					} else if (GameCanvas.isKeyPressed(8) || GameCanvas.isKeyPressed(131072)) {
						menuCursor = (byte) ((menuCursor + 1) % pitchOptions.length);
					} else if (GameCanvas.isKeyPressed(32) || GameCanvas.isKeyPressed(16) ||GameCanvas.isKeyPressed(262144)){
						menuSelection = -1;
						// The cursor values 0, 1 and 2 become pitchIndex directly.
						switch (menuCursor) {
							case 0:
								CricketGame.pitchIndex = menuCursor;
								break;
							case 1:
								CricketGame.pitchIndex = menuCursor;
								break;
							case 2:
								CricketGame.pitchIndex = menuCursor;
								break;
							default:
								break;
						}
						applyBowlingStyle();
					}
					else if (GameCanvas.isKeyPressed(64)) {
						menuSelection = -1;
					}
					break;
				}
				default:
					break;
			}
		} else if (this.isMenuOpen) {
			if (!this.fieldRenderer.handleInput()) {
				this.isMenuOpen = false;
			}
		} else if (this.fieldSettingOpen) {
			if (GameCanvas.isKeyPressed(64)) {
				restorePreviousState();
				this.fieldSettingOpen = false;
			} else if (GameCanvas.isKeyPressed(1) || GameCanvas.isKeyPressed(32768)) {
				// The field cursor cycles over 4 entries when isBatsmanOut is set and over 12
				// otherwise. paintMenu decodes it as group cursor / 4 and setting cursor % 4
				// + 1, so cursor 6 shows fieldSettingNames[1] with setting 3.
				if (isBatsmanOut) {
					menuCursor = (byte) ((menuCursor + 4 - 1) % 4);
				} else {
					menuCursor = (byte) ((menuCursor + 12 - 1) % 12);
				}
			} else if (GameCanvas.isKeyPressed(2) || GameCanvas.isKeyPressed(65536)) {
				if (isBatsmanOut) {
					menuCursor = (byte) ((menuCursor + 1) % 4);
				} else {
					menuCursor = (byte) ((menuCursor + 1) % 12);
				}
			} else if (GameCanvas.isKeyPressed(32) || GameCanvas.isKeyPressed(16) ||GameCanvas.isKeyPressed(262144)){
				// A choice is applied only when editable: the cursor becomes idleFrame, the
				// fielders move at once and play resumes.
				if (this.fieldSettingEditable) {
					this.idleFrame = this.menuCursor;
					restorePreviousState();
					placeFielders();
					this.fieldSettingOpen = false;
					this.menuCursor = 0;
				}
			}
		} else if ((GameCanvas.isKeyPressed(4) || GameCanvas.isKeyPressed(16384))) {
			this.menuCursor = (byte) ((this.menuCursor + this.menuItems.length - 1) % this.menuItems.length);
		} else if (GameCanvas.isKeyPressed(8) || GameCanvas.isKeyPressed(131072)) {
			this.menuCursor = (byte) ((this.menuCursor + 1) % this.menuItems.length);
		} else if (GameCanvas.isKeyPressed(32) || GameCanvas.isKeyPressed(16) ||GameCanvas.isKeyPressed(262144)){
			// Items are compared with ==, which matches because menuItems is built from the same
			// string literals and Java interns them.
			if (this.menuItems[this.menuCursor] == "RESUME") {
				restorePreviousState();
			} else if (this.menuItems[this.menuCursor] == "SIMULATE INNING") {
				// SIMULATE INNING asks fieldRenderer to simulate and enters state 16 with
				// simulateRequested set, which sends processBallOutcome straight to the summary.
				animTimer = previousState;
				simulateRequested = true;
				fieldRenderer.simulateInnings();
				state = 16;
				phase = -1;
			} else if (this.menuItems[this.menuCursor] == "CHANGE BOWLING SIDE") {
				restorePreviousState();
				if (this.previousState==4) {
					// Changing sides restarts the run-up from the other side only when the menu
					// was opened from the ready screen.
					this.batsmanSprite.setFrame(1 - this.batsmanSprite.side);
					this.batsmanSprite.reset();
				}
			} else if (this.menuItems[this.menuCursor] == "SCORECARD") {
				this.fieldRenderer.saveSelection();
				this.isMenuOpen = true;
			}else if (this.menuItems[this.menuCursor] == "Field Settings") {
				this.menuCursor = (byte) idleFrame;
				if (this.previousState >= 4 && this.previousState < 8) {
					this.fieldSettingEditable = true;
				} else {
					this.fieldSettingEditable = false;
				}
				this.fieldSettingOpen = true;
			} else if (this.menuItems[this.menuCursor] == "MAIN MENU") {
				this.menuSelection = 3;
			} else if (this.menuItems[this.menuCursor] == "SETTINGS") {
				this.menuCursor = 0;
				this.menuSelection = 0;
			} else if (this.menuItems[this.menuCursor] == "BOWLER TYPE") {
				this.menuCursor = 0;
				this.menuSelection = 1;
			} else if (this.menuItems[this.menuCursor] == "BATSMAN TYPE") {
				this.menuCursor = 0;
				this.menuSelection = 2;
			} else if (this.menuItems[this.menuCursor] == "EXIT") {
				this.menuSelection = 4;
			}else if (this.menuItems[this.menuCursor] == "PITCH TYPE") {
				this.menuCursor = 0;
				System.out.println("PITCH TYPE IS SELECTED********");
				this.menuSelection = 5;
			}
		} else if (GameCanvas.isKeyPressed(64)) {
			restorePreviousState();
		}
		return true;
	}

	// Re-applies what state 3 and placeFielders take from the bowling style and the batting
	// hand after either is changed from the menu.
	private void applyBowlingStyle() {
		// The keeper depth follows the bowler's style as in state 3, and placeFielders reapplies
		// the hand-dependent field.
		if (activeBatsman.isSpinner()) {
			wicketKeeper.setPosY(70);
		} else {
			wicketKeeper.setPosY(50);
		}
		placeFielders();
	}


	/**
	 * Centres a column of rows on y 160, each the font height plus 20 apart; with a 14-pixel font,
	 * four items start at 160 - 68 = 92. The row at index n uses frame 2 of the sheet, the others
	 * frame 1.
	 */
	private static void drawMenuList(final Graphics graphics, final String[] array, final int n, final SpriteSheet spriteSheet) {
		final int n3 = 20 + GameCanvas.whiteFont.getHeight();
		int y = 160 - (n3 * array.length >> 1);
		for (int i = 0; i < array.length; i++) {
			if (i == n) {
				GameCanvas.whiteFont.setFrame(0);
				spriteSheet.paintFrame(graphics, 2, 120, y);
			} else {
				GameCanvas.whiteFont.setFrame(0);
				spriteSheet.paintFrame(graphics, 1, 120, y);
			}
			GameCanvas.whiteFont.drawString(graphics, array[i], 120, y, 3);
			y += n3;
		}
	}
	
	/**
	 * Draws the menu over the interrupted view: the open sub-screen, the scorecard, the field
	 * setting picker, or the main list.
	 */
	private void paintMenu(final Graphics graphics) {
		final int n = 120;
		final int n2 = 160;
		if (this.phase == -1) {
			return;
		}
		if (this.menuSelection != -1) {
			switch (this.menuSelection) {
				case 0: {
					this.renderScreen(graphics, this.previousState);
					GameUtil.tileArea(graphics, new int[]{0, 0, 240, 320}, backgroundImage);
					final String[] array = new String[settingsOptions.length];
					System.arraycopy(settingsOptions, 0, array, 0, settingsOptions.length);
					if (GameCanvas.soundOn) {
						array[0] = "SOUND ON";
					} else {
						array[0] = "SOUND OFF";
					}
					if (GameCanvas.vibrateOn) {
						array[1] = "VIBRATION ON";
					} else {
						array[1] = "VIBRATION OFF";
					}
					drawMenuList(graphics, array, this.menuCursor, menuIcons);
					GameCanvas.drawSoftKeys(graphics, "Select", "Back");
					break;
				}
				case 1: {
					this.renderScreen(graphics, this.previousState);
					GameUtil.tileArea(graphics, new int[]{0, 0, 240, 320}, backgroundImage);
					drawMenuList(graphics, ballTypeOptions, this.menuCursor, menuIcons);
					GameCanvas.drawSoftKeys(graphics, "Select", "Back");
					break;
				}
				case 2: {
					this.renderScreen(graphics, this.previousState);
					GameUtil.tileArea(graphics, new int[]{0, 0, 240, 320}, backgroundImage);
					drawMenuList(graphics, batsmanTypeOptions, this.menuCursor, menuIcons);
					GameCanvas.drawSoftKeys(graphics, "Select", "Back");
					break;
				}
				case 3: {
					this.renderScreen(graphics, this.previousState);
					GameUtil.tileArea(graphics, new int[]{0, 0, 240, 320}, backgroundImage);
					GameUtil.tileArea(graphics, new int[]{0, 120, 240, 80}, GameCanvas.grayPatch);
					GameCanvas.smallFont.setFrame(0);
					GameCanvas.whiteFont.drawWrappedString(graphics, "Your progress will be lost.  Are you sure?", n, n2, 3, 225);
					GameCanvas.drawSoftKeys(graphics, "Select", "Back");
					break;
				}
				case 4: {
					this.renderScreen(graphics, this.previousState);
					GameUtil.tileArea(graphics, new int[]{0, 0, 240, 320}, backgroundImage);
					GameUtil.tileArea(graphics, new int[]{0, 120, 240, 80}, GameCanvas.grayPatch);
					GameCanvas.smallFont.setFrame(0);
					GameCanvas.smallFont.drawWrappedString(graphics, "Are you sure You want to Exit ?", n, n2, 3, 225);
					GameCanvas.drawSoftKeys(graphics, "Select", "Back");
					break;
				}
				case 5: {
					this.renderScreen(graphics, this.previousState);
					GameUtil.tileArea(graphics, new int[]{0, 0, 240, 320}, backgroundImage);
					drawMenuList(graphics, pitchOptions, this.menuCursor, menuIcons);
					GameCanvas.drawSoftKeys(graphics, "", "Back");
					break;
				}
				default:
					break;
			}
		} else if (this.isMenuOpen) {
			this.renderScreen(graphics, this.previousState);
			GameUtil.tileArea(graphics, new int[]{0, 0, 240, 320}, backgroundImage);
			this.fieldRenderer.renderMatch(graphics);
			GameCanvas.drawSoftKeys(graphics, "", "Back");
		} else if (this.fieldSettingOpen) {
			this.renderScreen(graphics, this.previousState);
			GameUtil.tileArea(graphics, new int[]{0, 0, 240, 320}, backgroundImage);
			if (this.fieldSettingEditable) {
				final int[] array2 = hudSprites.getFrameRect(58);
				GameUtil.tileArea(graphics, array2, GameCanvas.grayPatch);
				graphics.setColor(255, 255, 255);
				graphics.drawRect(array2[0] - 1, array2[1] - 1, array2[2] + 1, array2[3] + 1);
				hudSprites.paintFrame(graphics, 58, 0, 0);
				hudSprites.paintFrame(graphics, 59, array2[0] + (array2[2] >> 1), array2[1] + (array2[3] >> 1));
				this.drawFieldPlacement(graphics, array2[0] + (array2[2] >> 1) - (fieldInsetImage.getWidth() >> 1), array2[1] + (array2[3] >> 1) - (fieldInsetImage.getHeight() >> 1), fieldInsetImage.getWidth(), fieldInsetImage.getHeight(), this.menuCursor);
				GameCanvas.drawSoftKeys(graphics, "Select", "Back");
				GameCanvas.smallFont.setFrame(0);
				GameCanvas.smallFont.drawString(graphics, GameData.fieldSettingNames[this.menuCursor / 4] + " " + (this.menuCursor % 4 + 1), n, 100, 3);
				menuIcons.paintFrame(graphics, 16, 70, 100);
				menuIcons.paintFrame(graphics, 15, 170, 100);
			} else {
				GameCanvas.smallFont.setFrame(0);
				if (frameCounter % 5 < 3) {
					GameCanvas.smallFont.drawString(graphics, "Change Field Setting Before Bowler Runs", n, 20, 33);
				}
				GameCanvas.drawSoftKeys(graphics, "", "Back");
			}
		} else {
			this.renderScreen(graphics, this.previousState);
			GameUtil.tileArea(graphics, new int[]{0, 0, 240, 320}, backgroundImage);
			drawMenuList(graphics, menuItems, this.menuCursor, menuIcons);
			GameCanvas.drawSoftKeys(graphics, "Select", "Back");
		}
	}
	
	/**
	 * Plots one 4x4 square per fielder of layout n5 inside the rectangle at (n, n2). Zone
	 * coordinates run 0..200 and are scaled to the size less 2, so a zone x of 100 in a 60-wide
	 * inset gives 100 * 58 / 200 = 29. For a left-handed striker x is flipped.
	 */
	private void drawFieldPlacement(final Graphics graphics, final int n, final int n2, int n3, int n4, final int n5) {
		graphics.setColor(16773120);
		n3 -= 2;
		n4 -= 2;
		for (int i = 0; i < GameData.fieldLayouts[n5 / 4][n5 % 4].length; ++i) {
			final int n6 = GameData.fieldLayouts[n5 / 4][n5 % 4][i] - 1;
			final int n7 = GameData.zoneX[n6] * n3 / 200;
			final int n8 = GameData.zoneY[n6] * n4 / 200;
			// a left-handed bowler mirrors the field horizontally
			if (this.activeBowler != null && !this.activeBowler.rightHanded) {
				graphics.fillRect(n + (n3 - n7) - 2, n2 + n8 - 2, 4, 4);
			} else {
				graphics.fillRect(n + n7 - 2, n2 + n8 - 2, 4, 4);
			}
		}
	}
	
	/**
	 * Loads the win or lose picture for isBatting and the user's role, recoloured with the
	 * secondary colours when isBowling is set and the primary ones otherwise.
	 */
	private void loadResultImages() {
		int[] array;
		if (isBowling) {
			array = MatchScreen.getSecondaryColors();
		} else {
			array = MatchScreen.getPrimaryColors();
		}
		resultBackground = BatsmanSprite.loadImage("/winlosePatch.png");
		resultImage = BatsmanSprite.loadImage("/bowler_win.png");
		if (isBatting) {
			if (isBowling) {
				resultImage = BatsmanSprite.loadImage("/bowler_win.png");
				resultImage = BatsmanSprite.recolorImage(resultImage, MatchScreen.palette, array);
			} else {
				resultImage = BatsmanSprite.loadImage("/batsman_win.png");
				resultImage = BatsmanSprite.recolorImage(resultImage, MatchScreen.palette, array);
			}
		} else {
			if (isBowling) {
				resultImage = BatsmanSprite.loadImage("/bowler_lose.png");
				resultImage = BatsmanSprite.recolorImage(resultImage, MatchScreen.palette, array);
			} else {
				resultImage = BatsmanSprite.loadImage("/batsman_lose.png");
				resultImage = BatsmanSprite.recolorImage(resultImage, MatchScreen.palette, array);
			}
		}
		++this.phase;
	}	

	/**
	 * Writes milestoneCounts back into the record array, counting this match in entry 6 or 7. The
	 * array loaded from the store must hold at least statsStart + milestoneCounts.length entries.
	 */
	private void saveScores() {
		resultBackground = null;
		final String[] loadRecords = RecordManager.loadRecords(RecordManager.storeName);
		for (int i = 0; i < this.milestoneCounts.length; ++i) {
			// Entry 6 is saved one higher when isBatting is set, and entry 7 is saved one higher
			// when neither isBatting nor isBowling2 is set. The loaded record array must hold at
			// least statsStart + milestoneCounts.length entries.
			if (i == 6 && isBatting) {
				loadRecords[GameConfig.statsStart + i] = "" + (this.milestoneCounts[i] + 1);
			} else if (i == 7 && !isBatting && !isBowling2) {
				loadRecords[GameConfig.statsStart + i] = "" + (this.milestoneCounts[i] + 1);
			} else {
				loadRecords[GameConfig.statsStart + i] = "" + this.milestoneCounts[i];
			}
		}
		RecordManager.saveRecords(RecordManager.storeName, loadRecords);
	}
	

	/**
	 * Match result over the pitch scene: a draw banner, or the win or lose banner with its
	 * background and picture.
	 */
	private void paintMatchResult(Graphics graphics) {
		if (this.phase == -1) {
			return;
		}
		paintOverlay(graphics);
		wicketKeeper.drawShadow(graphics);
		batsman.render(graphics);
		batsmanSprite.render(graphics);
		umpire.draw(graphics);
		paintRunner(graphics);
		paintAimMarker(graphics);
		GameCanvas.whiteFont.setFrame(0);
		if (isBowling2) {
			eventSprites.paintFrame(graphics, 14, 0, 0);
		} else {
			if (isBatting) {
				GameUtil.tileArea(graphics, eventSprites.getFrameRect(5), patchImage);
				GameUtil.tileArea(graphics, eventSprites.getFrameRect(5), patchImage);
				graphics.drawImage(resultBackground, 120, 130, 3);
				eventSprites.paintFrame(graphics, 5, 0, 0);
			} else {
				GameUtil.tileArea(graphics, eventSprites.getFrameRect(6), patchImage);
				GameUtil.tileArea(graphics, eventSprites.getFrameRect(6), patchImage);
				graphics.drawImage(resultBackground, 120, 130, 3);
				eventSprites.paintFrame(graphics, 6, 0, 0);
			}
		}
		if (!isBowling2) {
			graphics.drawImage(resultImage, 120, 130, 3);
		}
		if (frameCounter % 5 < 3) {
			GameUtil.tileArea(graphics, new int[]{120 - GameCanvas.smallFont.getStringWidth(message) / 2 - 5, 320 - GameCanvas.smallFont.getHeight(), GameCanvas.smallFont.getStringWidth(message) + 10, GameCanvas.smallFont.getHeight()}, patchImage);
			GameCanvas.smallFont.drawString(graphics, message, 120, 320, 33);
		}
	}
	
	/**
	 * Boundary animation, run on even frames only. Runners, fielders and the field bowler keep
	 * moving, and the ball moves only while it is still inside the ground.
	 */
	private void updateBoundary() {
		if (this.frameCounter % 2 != 0) {
			return;
		}
		this.runners[0].update();
		this.runners[1].update();
		// the ball is only updated while it is inside the ground
		final boolean b = this.fieldBall.posX < 0 || this.fieldBall.posX > 1564 || this.fieldBall.posY < 0 || this.fieldBall.posY > 816;
		if (!b) {
			this.fieldBall.update();
		}
		for (int i = 0; i < this.fielders.length; ++i) {
			this.fielders[i].updateAnimation();
		}
		this.fieldBowler.update();
		// Because updates run only on even frames, this switches to state 16 after 31 updated
		// frames, roughly 62 calls. The interrupted state is kept in animTimer and phase is reset
		// to -1 so the next state runs its one-time set-up. boundaryTimer stops counting at 31, so
		// the byte never overflows.
		if (boundaryTimer > 30) {
			animTimer = state;
			phase = -1;
			state = 16;
		} else {
			this.boundaryTimer += (byte) 1;
		}
		this.cheerleaderSprite.nextFrame(0);
	}

    /**
     * Field view with the boundary banners while boundaryTimer is below 40. A six adds the
     * blinking distance, the sixometer and, while batting, the cheerleader; a four adds its own
     * banner.
     */
    private void paintScoreMeter(Graphics g) {
		if (this.phase == -1) {

			return;
		} else {
			this.drawField(g);
			if (this.boundaryTimer < 40) {
				int[] r;
				int dy;
				CricketGame2 self;
				if (this.isSix) {
					self = this;
					r = self.eventSprites.getFrameBounds(4);
					dy = r[1] + (r[3] >> 1);
					GameCanvas.whiteFont.setFrame(0);
					// the distance banner blinks: shown only in these timer windows
					if (self.boundaryTimer >= 5
							&& (self.boundaryTimer <= 15 || self.boundaryTimer >= 20)
							&& self.boundaryTimer <= 25) {
						self.eventSprites.paintFrame(g, 18, 0, 0);
						GameCanvas.whiteFont.drawString(
								g,
								"Distance : " + self.distance + " METERS", 120, dy,
								3);
					} else {
						self.eventSprites.paintFrame(g, 4, 0, 0);
					}

					self.sixMeterSprite.paintFrame(g, 0, 0, 0);
					self.sixMeterSprite.paintFrame(g, 1, 0, 0);
					self.sixMeterSprite.paintFrame(g, 2, 0, 0);
					self.sixMeterSprite.paintFrame(g, 3, 0, 0);
					// sixCount is split into three digit boxes, so 123 shows 1, 2 and 3.
					int meterValue = sixCount;
					int[] labelRect = self.sixMeterSprite.getFrameBounds(0);
					int[] hundredsRect = self.sixMeterSprite.getFrameBounds(1);
					int[] tensRect = self.sixMeterSprite.getFrameBounds(2);
					int[] unitsRect = self.sixMeterSprite.getFrameBounds(3);
					GameCanvas.whiteFont.drawWrappedString(g, "Sixometer", labelRect[0]
							+ (labelRect[2] >> 1), labelRect[1] + (labelRect[3] >> 1), 3,
							labelRect[2]);
					GameCanvas.whiteFont.setFrame(1);
					// meter value drawn one digit per box
					GameCanvas.whiteFont.drawWrappedString(
							g,
							"" + (meterValue / 100), hundredsRect[0] + (hundredsRect[2] >> 1),
							hundredsRect[1] + (hundredsRect[3] >> 1), 3, hundredsRect[2]);
					int lastTwoDigits = meterValue % 100;
					GameCanvas.whiteFont.drawWrappedString(
							g,
							"" + (lastTwoDigits / 10), tensRect[0] + (tensRect[2] >> 1),
							tensRect[1] + (tensRect[3] >> 1), 3, tensRect[2]);
					GameCanvas.whiteFont.drawWrappedString(
							g,
							"" + (lastTwoDigits % 10), unitsRect[0] + (unitsRect[2] >> 1),
							unitsRect[1] + (unitsRect[3] >> 1), 3, unitsRect[2]);
					if (self.batting) {
						self.paintCheerleader(g);
					}
				}

				// This is checked separately from isSix, so the running frame can draw over
				// the distance overlay in the same frame.
				if (this.isFour) {
					this.eventSprites.getFrameBounds(3);
					this.eventSprites.paintFrame(g, 3, 0, 0);
					if (this.batting) {
						this.paintCheerleader(g);
					}
				}

			}
		}
	}

    /**
     * Builds the celebration text for the flag processBallOutcome set and counts the milestone:
     * milestoneCounts[1] for fifties and [0] for centuries, while five-wicket hauls were already
     * counted in [5]. With no flag set it leaves state 20 at once for pendingNextState.
     */
    private void startCelebration() {
		this.finalImage = BatsmanSprite.loadImage("/shield.png");
		this.celebrationText = null;
		if (this.isFifty) {
			if (this.isFastest) {
				this.celebrationText = "You have Scored Fastest Fifty";
			} else {
				this.celebrationText = "You have Scored " + (this.milestoneCounts[1] + 1) + " Fifty";
			}

			this.milestoneCounts[1]++;
		} else if (this.isCentury) {
			if (this.isFastest) {
				this.celebrationText = "You have Scored Fastest Century";
			} else {
				this.celebrationText = "You have Scored " + (this.milestoneCounts[0] + 1) + " Century";
			}

			this.milestoneCounts[0]++;
		} else if (this.isFiveWickets) {
			this.celebrationText = this.milestoneCounts[5] + " Times you have taken 5 Wicket";
		}

		++this.phase;
		if (this.celebrationText == null) {
			this.clearCelebration();
			this.phase = -1;
			this.state = this.pendingNextState;
		}

	}

    /**
     * Drops the shield image and the text once the celebration ends.
     */
    private void clearCelebration() {
        finalImage   = null;
        celebrationText = null;

    }

    /**
     * Celebration over the pitch scene: the century or fifty banner, or a five-wickets line, the
     * shield picture and a blinking prompt.
     */
    private void paintCelebration(final Graphics g) {
		if (this.phase != -1 && this.celebrationText != null) {

			int[] panelRect = new int[] { 60, 200, 120, 60 };
			String prompt;
			int[] promptRect;
			this.paintOverlay(g);
			this.wicketKeeper.drawShadow(g);
			this.batsman.render(g);
			this.batsmanSprite.render(g);
			this.umpire.draw(g);
			this.paintRunner(g);
			this.paintAimMarker(g);
			GameCanvas.whiteFont.setFrame(1);
			if (this.isCentury) {
				this.eventSprites.paintFrame(g, 16, 0, 0);
			} else if (this.isFifty) {
				this.eventSprites.paintFrame(g, 15, 0, 0);
			} else if (this.isFiveWickets) {
				GameCanvas.smallFont.drawString(g, "5 Wickets", 120, 145, 33);
			}

			GameUtil.tileArea(g, panelRect, patchImage);
			g.drawImage(this.finalImage, 120, 230, 3);
			prompt = "Press 5 To Continue";
			// blinking prompt
			if (this.frameCounter % 5 < 3) {
				promptRect = new int[] {
						120 - GameCanvas.smallFont.getStringWidth(prompt) / 2 - 5,
						320 - GameCanvas.smallFont.getHeight(),
						GameCanvas.smallFont.getStringWidth(prompt) + 10,
						GameCanvas.smallFont.getHeight() };
				GameUtil.tileArea(g, promptRect, patchImage);
				GameCanvas.smallFont.setFrame(0);
				GameCanvas.smallFont.drawString(g, prompt, 120, 320, 33);
			}
			return;
		}
	}
}
