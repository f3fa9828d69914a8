import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Holds the state, assets and draw routines for a match. Assets are loaded one stage per call to
 * loadNextStage, and the batting or bowling view is then drawn depending on batting.
 */
public final class CricketGame2 {

    public static boolean dotGiven;
    private boolean paused = false;

    private static boolean enabled;
    static boolean isSecondInnings;
    private static boolean flag;

    public static int gameMode = 1;

    // Selects the batting view when true and the bowling view when false.
    private boolean    batting     = true;


    // -----------------------------------------------------------------------
    // State fields
    // -----------------------------------------------------------------------
    private static int lastKeyCode = 0;

    private byte       phase       = -1;
    public  int        state       = -1;
    private byte       frameCounter;
    private int        batX;
    private int        batY;
    private int        cursorX;
    private int        cursorY;
    private int        cursorPrevX;
    private int        cursorPrevY;
    private String     message;
    private Vector     commentary;


    // MatchScreen draws the batting and bowling views
    private MatchScreen fieldRenderer;

    // -----------------------------------------------------------------------
    // Asset fields
    // -----------------------------------------------------------------------
    private SpriteSheet        fieldSprites;
    private SpriteSheet        keeperPanel;
    private SpriteSheet        eventSprites;
    private SpriteSheet        menuPanel;
    private SpriteSheet        animator;

    private BatsmanSprite2     batsmanSprite;
    private BatsmanSprite      ball3;
    private Bowler             batterHud;
    private Ball               ball2;
    private WicketKeeper       backgroundLayer;

    private Player             activeBowler;
    private Player             activeFielder;

    private static Image       loadingImage;
    public  static Image       patchImage;
    private static Image       loadingBackground;

    private Image              runnerImage;
    private Image              fieldImage;
    private Image              pitchImage;
    private Image              backgroundImage2;
    private Image              ballImage;
    private Image              ballShadowImage;
    private Image              ballShadowImage2;
    private Image              crowdLowImage;
    private Image              crowdMidImage;
    private Image              crowdHighImage;
    private Image              battingNetImage;
    private Image              cheerleaderBackground;


    private short[]            milestoneCounts;

    private int[][][]          fieldMap2;
    private int[][][]          fieldMap3;
    private int[][][]          fieldMap4;


    /**
     * Loads one stage of the game resources per call; after the last stage
     * the loader switches the game state.
     */
    private void loadNextStage() {
        // Per-load counters are cleared and the bat position is reset to (117, 110) before any
        // asset stage runs.
        if (phase == 0){
            frameCounter = 0;
            lastKeyCode  = 0;
            batX   = 117;
            batY   = 110;
        }
        else if (phase == 2){
            // battingNetImage is loaded only while paused is true; otherwise it keeps whatever it
            // held before.
            if (paused) battingNetImage = BatsmanSprite.loadImage("/battingnet.png");
            if (ball3 != null) { ball3 = null; }
            ball3 = new BatsmanSprite(130, 93, (byte) 0);
            eventSprites = new SpriteSheet("/ingamemasseges.png", "/ingamemasseges.bin");
            eventSprites.load();
            fieldSprites = new SpriteSheet("/frame.png", "/frame.bin");
            fieldSprites.load();
            keeperPanel = new SpriteSheet("/wicket.png", "/wicket.bin");
            keeperPanel.load();

            backgroundImage2 = BatsmanSprite.loadImage("/pitch_bg.png");
            crowdLowImage = BatsmanSprite.loadImage("/dry_pitchs.png");
            crowdMidImage = BatsmanSprite.loadImage("/hard_pitchs.png");
            crowdHighImage = BatsmanSprite.loadImage("/grass_pitchs.png");
            ballImage = BatsmanSprite.loadImage("/ball.png");
            ballShadowImage = BatsmanSprite.loadImage("/ballShadow.png");

            // The target colours are fetched before recolouring. runnerImage is then replaced by a
            // copy mapped from MatchScreen.palette to these colours.
            int[] palette = MatchScreen.getPrimaryColors();
            runnerImage = BatsmanSprite.loadImage("/runner.png");
            runnerImage = BatsmanSprite.recolorImage(runnerImage, MatchScreen.palette, palette);
            batsmanSprite = new BatsmanSprite2(120, 242, (byte) 0);
            batterHud = new Bowler(120, 270);
            backgroundLayer = new WicketKeeper(120, 50);
            // fieldMap2, fieldMap3 and fieldMap4 share the shape [2][28] and the same indexing, so
            // an entry added or moved in one must be matched in the other two. In fieldMap2 the
            // middle value of each entry is the same in both halves.
            fieldMap2 = new int[2][28][3];

            fieldMap2[0][0][0] = 10;
            fieldMap2[0][0][1] = 6;
            fieldMap2[0][0][2] = 9;
            fieldMap2[1][0][0] = 37;
            fieldMap2[1][0][1] = 6;
            fieldMap2[1][0][2] = 14;

            fieldMap2[0][1][0] = 54;
            fieldMap2[0][1][1] = 6;
            fieldMap2[0][1][2] = 12;
            fieldMap2[1][1][0] = 55;
            fieldMap2[1][1][1] = 6;
            fieldMap2[1][1][2] = 12;

            fieldMap2[0][2][0] = 12;
            fieldMap2[0][2][1] = 8;
            fieldMap2[0][2][2] = 12;
            fieldMap2[1][2][0] = 39;
            fieldMap2[1][2][1] = 8;
            fieldMap2[1][2][2] = 12;

            fieldMap2[0][3][0] = 13;
            fieldMap2[0][3][1] = 5;
            fieldMap2[0][3][2] = 14;
            fieldMap2[1][3][0] = 40;
            fieldMap2[1][3][1] = 5;
            fieldMap2[1][3][2] = 9;

            fieldMap2[0][4][0] = 56;
            fieldMap2[0][4][1] = 5;
            fieldMap2[0][4][2] = 6;
            fieldMap2[1][4][0] = 57;
            fieldMap2[1][4][1] = 5;
            fieldMap2[1][4][2] = 2;

            fieldMap2[0][5][0] = 3;
            fieldMap2[0][5][1] = 8;
            fieldMap2[0][5][2] = 4;
            fieldMap2[1][5][0] = 30;
            fieldMap2[1][5][1] = 8;
            fieldMap2[1][5][2] = 4;

            fieldMap2[0][6][0] = 4;
            fieldMap2[0][6][1] = 5;
            fieldMap2[0][6][2] = 2;
            fieldMap2[1][6][0] = 31;
            fieldMap2[1][6][1] = 5;
            fieldMap2[1][6][2] = 6;

            fieldMap2[0][7][0] = 8;
            fieldMap2[0][7][1] = 5;
            fieldMap2[0][7][2] = 7;
            fieldMap2[1][7][0] = 35;
            fieldMap2[1][7][1] = 5;
            fieldMap2[1][7][2] = 1;

            fieldMap2[0][8][0] = 7;
            fieldMap2[0][8][1] = 6;
            fieldMap2[0][8][2] = 5;
            fieldMap2[1][8][0] = 34;
            fieldMap2[1][8][1] = 6;
            fieldMap2[1][8][2] = 3;

            fieldMap2[0][9][0] = 9;
            fieldMap2[0][9][1] = 5;
            fieldMap2[0][9][2] = 3;
            fieldMap2[1][9][0] = 36;
            fieldMap2[1][9][1] = 5;
            fieldMap2[1][9][2] = 5;

            fieldMap2[0][10][0] = 21;
            fieldMap2[0][10][1] = 6;
            fieldMap2[0][10][2] = 8;
            fieldMap2[1][10][0] = 48;
            fieldMap2[1][10][1] = 6;
            fieldMap2[1][10][2] = 0;

            fieldMap2[0][11][0] = 26;
            fieldMap2[0][11][1] = 7;
            fieldMap2[0][11][2] = 4;
            fieldMap2[1][11][0] = 53;
            fieldMap2[1][11][1] = 7;
            fieldMap2[1][11][2] = 4;

            fieldMap2[0][12][0] = 23;
            fieldMap2[0][12][1] = 7;
            fieldMap2[0][12][2] = 15;
            fieldMap2[1][12][0] = 50;
            fieldMap2[1][12][1] = 7;
            fieldMap2[1][12][2] = 9;

            fieldMap2[0][13][0] = 6;
            fieldMap2[0][13][1] = 5;
            fieldMap2[0][13][2] = 7;
            fieldMap2[1][13][0] = 33;
            fieldMap2[1][13][1] = 5;
            fieldMap2[1][13][2] = 1;

            fieldMap2[0][14][0] = 5;
            fieldMap2[0][14][1] = 5;
            fieldMap2[0][14][2] = 5;
            fieldMap2[1][14][0] = 32;
            fieldMap2[1][14][1] = 5;
            fieldMap2[1][14][2] = 3;

            fieldMap2[0][15][0] = 18;
            fieldMap2[0][15][1] = 5;
            fieldMap2[0][15][2] = 0;
            fieldMap2[1][15][0] = 45;
            fieldMap2[1][15][1] = 5;
            fieldMap2[1][15][2] = 8;

            fieldMap2[0][16][0] = 16;
            fieldMap2[0][16][1] = 6;
            fieldMap2[0][16][2] = 6;
            fieldMap2[1][16][0] = 43;
            fieldMap2[1][16][1] = 6;
            fieldMap2[1][16][2] = 2;

            fieldMap2[0][17][0] = 22;
            fieldMap2[0][17][1] = 5;
            fieldMap2[0][17][2] = 4;
            fieldMap2[1][17][0] = 49;
            fieldMap2[1][17][1] = 5;
            fieldMap2[1][17][2] = 4;

            fieldMap2[0][18][0] = 17;
            fieldMap2[0][18][1] = 5;
            fieldMap2[0][18][2] = 2;
            fieldMap2[1][18][0] = 44;
            fieldMap2[1][18][1] = 5;
            fieldMap2[1][18][2] = 6;

            fieldMap2[0][19][0] = 19;
            fieldMap2[0][19][1] = 10;
            fieldMap2[0][19][2] = 9;
            fieldMap2[1][19][0] = 46;
            fieldMap2[1][19][1] = 10;
            fieldMap2[1][19][2] = 15;

            fieldMap2[0][20][0] = 25;
            fieldMap2[0][20][1] = 6;
            fieldMap2[0][20][2] = 10;
            fieldMap2[1][20][0] = 52;
            fieldMap2[1][20][1] = 6;
            fieldMap2[1][20][2] = 14;

            fieldMap2[0][21][0] = 20;
            fieldMap2[0][21][1] = 7;
            fieldMap2[0][21][2] = 14;
            fieldMap2[1][21][0] = 47;
            fieldMap2[1][21][1] = 7;
            fieldMap2[1][21][2] = 10;

            fieldMap2[0][22][0] = 14;
            fieldMap2[0][22][1] = 7;
            fieldMap2[0][22][2] = 7;
            fieldMap2[1][22][0] = 41;
            fieldMap2[1][22][1] = 7;
            fieldMap2[1][22][2] = 1;

            fieldMap2[0][23][0] = 15;
            fieldMap2[0][23][1] = 7;
            fieldMap2[0][23][2] = 5;
            fieldMap2[1][23][0] = 42;
            fieldMap2[1][23][1] = 7;
            fieldMap2[1][23][2] = 3;

            fieldMap2[0][24][0] = 11;
            fieldMap2[0][24][1] = 6;
            fieldMap2[0][24][2] = 15;
            fieldMap2[1][24][0] = 38;
            fieldMap2[1][24][1] = 6;
            fieldMap2[1][24][2] = 9;

            fieldMap2[0][25][0] = 0;
            fieldMap2[0][25][1] = 10;
            fieldMap2[0][25][2] = 6;
            fieldMap2[1][25][0] = 27;
            fieldMap2[1][25][1] = 10;
            fieldMap2[1][25][2] = 2;

            fieldMap2[0][26][0] = 2;
            fieldMap2[0][26][1] = 10;
            fieldMap2[0][26][2] = 5;
            fieldMap2[1][26][0] = 29;
            fieldMap2[1][26][1] = 10;
            fieldMap2[1][26][2] = 3;

            fieldMap2[0][27][0] = 1;
            fieldMap2[0][27][1] = 10;
            fieldMap2[0][27][2] = 2;
            fieldMap2[1][27][0] = 28;
            fieldMap2[1][27][1] = 10;
            fieldMap2[1][27][2] = 6;

            // Rows are jagged, holding one or two values, so readers must check the row length
            // before reading a second value.
            fieldMap3 = new int[2][28][];

            fieldMap3[0][0] = new int[]{25};
            fieldMap3[0][1] = new int[]{31};
            fieldMap3[0][2] = new int[]{31};
            fieldMap3[0][3] = new int[]{0, 1};
            fieldMap3[0][4] = new int[]{17, 16};
            fieldMap3[0][5] = new int[]{10};
            fieldMap3[0][6] = new int[]{7, 8};
            fieldMap3[0][7] = new int[]{15, 14};
            fieldMap3[0][8] = new int[]{10, 11};
            fieldMap3[0][9] = new int[]{8, 9};
            fieldMap3[0][10] = new int[]{23, 24};
            fieldMap3[0][11] = new int[]{10};
            fieldMap3[0][12] = new int[]{1, 2};
            fieldMap3[0][13] = new int[]{17, 18};
            fieldMap3[0][14] = new int[]{10, 11};
            fieldMap3[0][15] = new int[]{3, 4};
            fieldMap3[0][16] = new int[]{14, 15};
            fieldMap3[0][17] = new int[]{10, 11};
            fieldMap3[0][18] = new int[]{8, 9};
            fieldMap3[0][19] = new int[]{25};
            fieldMap3[0][20] = new int[]{25, 26};
            fieldMap3[0][21] = new int[]{29, 30};
            fieldMap3[0][22] = new int[]{17, 18};
            fieldMap3[0][23] = new int[]{10, 11};
            fieldMap3[0][24] = new int[]{1};
            fieldMap3[0][25] = new int[]{14, 15};
            fieldMap3[0][26] = new int[]{10, 11};
            fieldMap3[0][27] = new int[]{7};

            fieldMap3[1][0] = new int[]{1};
            fieldMap3[1][1] = new int[]{31};
            fieldMap3[1][2] = new int[]{31};
            fieldMap3[1][3] = new int[]{25};
            fieldMap3[1][4] = new int[]{6, 7};
            fieldMap3[1][5] = new int[]{10};
            fieldMap3[1][6] = new int[]{16, 17};
            fieldMap3[1][7] = new int[]{8, 9};
            fieldMap3[1][8] = new int[]{10, 11};
            fieldMap3[1][9] = new int[]{13, 14};
            fieldMap3[1][10] = new int[]{3};
            fieldMap3[1][11] = new int[]{10};
            fieldMap3[1][12] = new int[]{23, 24};
            fieldMap3[1][13] = new int[]{6, 7};
            fieldMap3[1][14] = new int[]{10, 11};
            fieldMap3[1][15] = new int[]{23, 24};
            fieldMap3[1][16] = new int[]{7};
            fieldMap3[1][17] = new int[]{10, 11};
            fieldMap3[1][18] = new int[]{13, 14};
            fieldMap3[1][19] = new int[]{2};
            fieldMap3[1][20] = new int[]{1, 0};
            fieldMap3[1][21] = new int[]{26};
            fieldMap3[1][22] = new int[]{6, 7};
            fieldMap3[1][23] = new int[]{10, 11};
            fieldMap3[1][24] = new int[]{24};
            fieldMap3[1][25] = new int[]{8, 9};
            fieldMap3[1][26] = new int[]{9, 10};
            fieldMap3[1][27] = new int[]{14};

            // Entries 1, 2, 5 and 11 hold {-1, -1} in both halves. These are the same entries that
            // fieldMap3 gives the single value 31 or 10 in both halves.
            fieldMap4 = new int[2][28][];

            fieldMap4[0][0] = new int[]{10, 2};
            fieldMap4[0][1] = new int[]{-1, -1};
            fieldMap4[0][2] = new int[]{-1, -1};
            fieldMap4[0][3] = new int[]{7, 4};
            fieldMap4[0][4] = new int[]{7, 4};
            fieldMap4[0][5] = new int[]{-1, -1};
            fieldMap4[0][6] = new int[]{7, 4};
            fieldMap4[0][7] = new int[]{7, 4};
            fieldMap4[0][8] = new int[]{7, 4};
            fieldMap4[0][9] = new int[]{7, 4};
            fieldMap4[0][10] = new int[]{13, 3};
            fieldMap4[0][11] = new int[]{-1, -1};
            fieldMap4[0][12] = new int[]{9, 4};
            fieldMap4[0][13] = new int[]{12, 3};
            fieldMap4[0][14] = new int[]{13, 4};
            fieldMap4[0][15] = new int[]{14, 2};
            fieldMap4[0][16] = new int[]{12, 6};
            fieldMap4[0][17] = new int[]{13, 6};
            fieldMap4[0][18] = new int[]{13, 4};
            fieldMap4[0][19] = new int[]{13, 3};
            fieldMap4[0][20] = new int[]{10, 15};
            fieldMap4[0][21] = new int[]{6, 17};
            fieldMap4[0][22] = new int[]{11, 19};
            fieldMap4[0][23] = new int[]{11, 19};
            fieldMap4[0][24] = new int[]{9, 16};
            fieldMap4[0][25] = new int[]{12, 19};
            fieldMap4[0][26] = new int[]{11, 20};
            fieldMap4[0][27] = new int[]{12, 19};

            fieldMap4[1][0] = new int[]{10, 2};
            fieldMap4[1][1] = new int[]{-1, -1};
            fieldMap4[1][2] = new int[]{-1, -1};
            fieldMap4[1][3] = new int[]{8, 5};
            fieldMap4[1][4] = new int[]{7, 4};
            fieldMap4[1][5] = new int[]{-1, -1};
            fieldMap4[1][6] = new int[]{7, 4};
            fieldMap4[1][7] = new int[]{7, 4};
            fieldMap4[1][8] = new int[]{7, 4};
            fieldMap4[1][9] = new int[]{7, 4};
            fieldMap4[1][10] = new int[]{12, 3};
            fieldMap4[1][11] = new int[]{-1, -1};
            fieldMap4[1][12] = new int[]{11, 3};
            fieldMap4[1][13] = new int[]{11, 3};
            fieldMap4[1][14] = new int[]{12, 6};
            fieldMap4[1][15] = new int[]{14, 2};
            fieldMap4[1][16] = new int[]{12, 6};
            fieldMap4[1][17] = new int[]{13, 6};
            fieldMap4[1][18] = new int[]{12, 5};
            fieldMap4[1][19] = new int[]{11, 3};
            fieldMap4[1][20] = new int[]{6, 13};
            fieldMap4[1][21] = new int[]{9, 19};
            fieldMap4[1][22] = new int[]{12, 19};
            fieldMap4[1][23] = new int[]{12, 19};
            fieldMap4[1][24] = new int[]{11, 19};
            fieldMap4[1][25] = new int[]{12, 19};
            fieldMap4[1][26] = new int[]{12, 20};
            fieldMap4[1][27] = new int[]{12, 19};

            BatsmanSprite.loadImage("/patch.png");
            commentary = new Vector();
        }
        else if (phase == 3){
            ballShadowImage2 = BatsmanSprite.loadImage("/ground.png");
        }
        else if (phase == 4){
            if (MatchScreen.getCurrentSide() < 0) {
                // Runs only when MatchScreen.getCurrentSide() is negative. cfg must hold at least
                // GameConfig.rangeEnd entries. Each must parse as an int, or Integer.parseInt
                // throws NumberFormatException. If rangeEnd equals rangeStart the array is empty
                // and the loop does nothing.
                milestoneCounts = new short[GameConfig.rangeEnd - GameConfig.rangeStart];
                String[] cfg = RecordManager.loadRecords(RecordManager.storeName);
                int w = 0;
                while (w < milestoneCounts.length) {
                    // The cast to short keeps the low 16 bits, so a stored 40000 becomes -25536.
                    milestoneCounts[w] = (short) Integer.parseInt(cfg[GameConfig.rangeStart + w]);
                    w++;
                }
            }
            // The string table must be loaded before getString is called.
            GameUtil.loadText("/STR_ID.bin");
            message = GameUtil.getString(3);
        }
        else if (phase == 5){
            menuPanel = new SpriteSheet("/sixcounter.png", "/sixcounter.bin");
            menuPanel.load();
        }
        else if (phase == 6){
            ball2 = new Ball();
        }
        else if (phase == 7){
            pitchImage = BatsmanSprite.loadImage("/pitch_tv.png");
            fieldImage = BatsmanSprite.loadImage("/fv_umpire.png");
            // Centres the image on the 240-pixel-wide screen; a 200-pixel-wide image gives (240 -
            // 200) >> 1 = 20.
            cursorX = (240 - pitchImage.getWidth()) >> 1;
            // Places the image directly above one line of whiteFont at the bottom of the
            // 320-pixel-high screen. A 16-pixel font and a 100-pixel image give 320 - 16 - 100 =
            // 204.
            cursorY = 320 - GameCanvas.whiteFont.getHeight() - pitchImage.getHeight();
            cursorPrevX = UiConstants.boundsRange[1] - UiConstants.boundsRange[0];
            cursorPrevY = UiConstants.limitRange[1] - UiConstants.widthRangeA[0];
        }
        else if (phase == 8){
            // For match type 3 no cheerleader assets load, so animator and cheerleaderBackground
            // keep their earlier values, which are null on a first load.
            if (CricketGame.matchType != 3) {
                Image cheerImg = BatsmanSprite.loadImage("/cheerleader.png");
                // Recoloured from the first team kit to the current kit colours before the sprite
                // sheet is built on it.
                cheerImg = BatsmanSprite.recolorImage(cheerImg, MatchScreen.teamKits[0], MatchScreen.getKitColors());
                animator = new SpriteSheet(cheerImg, "/cheerleader.bin");
                animator.load();
                cheerleaderBackground = BatsmanSprite.loadImage("/cheerleaderbg.png");
            }
        }
        else if (phase == 9) {
            try {
                prepareInnings();
                initGameState();
            } catch (Exception e) {
            }
        }
        phase++;
        // Reaching 10 ends the load. phase goes back to -1 so the next load starts over, the
        // loading image is released and state 2 hands control on; the sequence from -1 takes
        // eleven calls.
        if (phase == 10) {
            phase = -1;
            // enabled is static, so it stays true for every instance after the first completed
            // load.
            enabled = true;
            loadingImage = null;
            state = 2;
        }
    }

    // Draws the loading progress for the current stage.
    private void drawLoadingProgress(Graphics g) {
        // Nothing is drawn while phase is 0; every other phase, including -1, is passed on to
        // GameUtil.drawLoading.
        if (phase == 0) return;
        GameUtil.drawLoading(g, phase, loadingImage, patchImage, loadingBackground);
        GameCanvas.whiteFont.setFrame(1);
    }

    private void drawBattingView(Graphics g) {
        // Draws only when at least one of activeBowler and activeFielder is null, batting is true
        // and paused is false. In any other case the previous frame stays on screen.
        if (activeBowler == null || activeFielder == null) {
            if (batting && !paused) {
                // The full 240x320 screen is cleared to black first, then the overlay is painted,
                // then the batting view on top, so reordering these changes what covers what.
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, 240, 320);
                paintOverlay(g);
                fieldRenderer.renderBatting(g);
            }
        }
    }

    /**
     * Unlike the batting view, this ignores activeBowler and activeFielder and depends only on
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

}
