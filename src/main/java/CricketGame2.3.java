import java.util.Vector;
import javax.microedition.lcdui.Image;

public final class CricketGame2
{
  private Ball ball2;
  private BatsmanSprite ball3;
  private WicketKeeper backgroundLayer;
  private Bowler batterHud;
  private BatsmanSprite2 batsmanSprite;

  private boolean paused = false;

  public static int gameMode = 1;

  private String message;
  /**
   * -1 means the current state's setup is still pending.
   */
  private byte phase = -1;
  private static boolean enabled = false;

  static boolean inningsOver;
  static boolean skipScoreCard;

  private MatchScreen fieldRenderer;
  private SpriteSheet fieldSprites;
  private SpriteSheet keeperPanel;
  private Image cursorImage;

  private PlayerProfile activeBatsman;
  private PlayerProfile activeBowler;
  private PlayerProfile activeFielder;
  private PlayerProfile[] batsmenTeam;
  private PlayerProfile[] awaySquad;

  private BallMarker ballMarker;
  private BowlerSprite aimIndicator;
  private FieldBall ball;
  private Fielder[] fielders;

  public static int scoreValue;
  public static int targetValue;

  private int[][] mapData;
  public static int[][] mapCollision;
  private TiledMap ballSprite;

  private Image grassImage;
  private Image hardImage;
  private Image batImage;

  private static Image loadingImage;
  public static Image overlayImage;
  private static Image loadingBackground;

  private int frameOffsetCursor = 0;

  private boolean batting = true;
  private boolean showTutorialA = true;
  private boolean isBowling = true;

  public int state = -1;
  private int previousState = -1;
  /**
   * The state entered once the celebration screen in state 20 is confirmed.
   */
  private int pendingNextState = -1;

  private byte frameCounter;
  private int animTimer;
  private SpriteSheet helpPanel;
  private int helpScroll = 0;

  private Image helpImage;
  private Image man1Image;
  private Image cloudImage;
  private Image crowdImage;
  private Image pitchCardImage;

  private int frameTick = 0;
  private int maxSelection;
  private String playerName;
  private int loadIndex = 0;
  private Image cheerleaderBackground;
  private SpriteSheet animator;

  private Vector commentary;

  private static boolean isSpecialDelivery;
  private static boolean edgeFlag;
  public static boolean matchActive;

  /**
   * Ball ground position and height, in hundredths of a screen pixel.
   */
  private int ballPosX = 0;
  private int ballPosY = 0;
  private int ballHeight = 0;

  /** Horizontal speed of the ball (fixed-point x100). */
  private int ballVelX;
  /** Depth speed of the ball (fixed-point x100). */
  private int ballVelY;
  /** Vertical speed of the ball (fixed-point x100). */
  private int ballVelZ;

  private int batX;
  private int batY;
  private int batVelX;
  private int batVelY;
  private int ballX;
  private int ballY;

  private int baseSpeed = 75;
  private int shotPowerStep = 10;

  private int bowlChoice;
  private int bowlChoiceSaved;

  private int pendingExtras;

  private int carryDistance;

  /**
   * Signed sideways offset of the delivery. It is clamped to aimOffset..maxAimOffset while aiming,
   * but the deviation added on release is not clamped again.
   */
  private int catchTimer;
  private int aimOffset = -5;
  /** Upper bound of the aim offset. */
  private int maxAimOffset = 5;
  private int aimStep = 2;

  private int pendingShot = -1;
  private int chanceScore = 10;

  private int deliveryFrames = 0;

  private boolean isRunning = false;

  private boolean holdingShot = false;

  private int cameraZoom;

  private int modeNormal = 1;
  private int modeSpecial = 2;

  /**
   * Shot mode: 0, modeNormal (1) or modeSpecial (2). It indexes spinOffsets and the second level
   * of shotTable, so it must stay in 0..2.
   */
  private int frameIndex = modeNormal;

  private boolean isStrokeLocked = false;

  private int ballScreenX;
  private int ballScreenY;
  private int ballInAir = 0;

  /**
   * Added to ballVelZ every frame in state 9 for batsmen with hasAnyRole(). The first bounce sets
   * it to 0, and nothing here sets it back to -500.
   */
  private int ballHeight2 = -500;

  private int ballSpin = 0;

  private int angleBase = 45;
  private int ballStartTick;
  private int ballPhase = 0;
  private int hitFrameOffset = 0;

  private boolean edgeHit = false;

  private int spinAmount = 0;
  private boolean isWide = false;

  private boolean bigShot = false;
  private boolean isLbw = false;
  private boolean isCaught = false;
  private boolean isBowledOut = false;
  private boolean freeHit = false;

  /**
   * Read as a rectangle (x, y, width, height) for the stumps in the bowled and LBW tests.
   */
  private int[] pitchSpeedTable = UiConstants.stumpRect;

  /** Upward speed given to the ball after a hit, per shot mode. */
  private int[] spinOffsets = {0, 50, 100};

  /**
   * Index into aimVectors, kept in 0..15 by the modulo-16 steps.
   */
  private int activeFieldIndex = -1;

  /** Direction of the struck ball for each of the 16 direction indexes. */
  private int[][] aimVectors = {{2, 0}, {2, 1}, {2, 2},
                                  {1, 2}, {0, 2}, {-1, 2}, {-2, 2},
                                  {-2, 1}, {-2, 0}, {-2, -1}, {-2, -2},
                                  {-1, -2}, {0, -2},
                                  {1, -2}, {2, -2}, {2, -1}};

  private boolean deliveryReady;

  private int[][][] shotTable;
  private int[][][] shotAnimTable;
  private int[][][] shotDirections;
  private int[][][] shotPowers;

  private boolean isLastBall;

  private int waitTimer;
  private boolean dismissPending;
  private int runsScored;
  private boolean bowlingDone;
  static boolean hideBall;
  private boolean bowlerRunUp;
  /**
   * Scorecard step in state 16: 0 at the start, then 1, then 2 when the over is complete, then 3
   * when the innings ends.
   */
  private byte dismissalState;
  private boolean isFirstFrame;

  private String hintText;
  private String lastMessage;

  private boolean quitRequested;
  private boolean exitRequested;
  private boolean isExitPrompt;

  private Image resultImage;

  private String celebrationText;


  /**
   * Runs one frame of the match and returns true to keep going. The first call only loads maps,
   * tile images and the MatchScreen, then returns. Every later call dispatches on state. The only
   * false return here is from state 17, after saveScores; state 18 returns whatever
   * handleMenuInput returns.
   */
  public final boolean updateFrame()
  {
    // enabled is static, so this loading block runs once per class load, not once per instance.
    if (!enabled)
    {
      mapCollision = GameUtil.loadMap("/mapdatacollision.bin", 24, 46, true);
      mapData = GameUtil.loadMap("/mapdata.bin", 24, 46, true);

      ballSprite = new TiledMap("/mapTiles.png", "/ground_patch.png", 34, 34);

      grassImage = BatsmanSprite.loadImage("/fv_grass.png");
      hardImage = BatsmanSprite.loadImage("/fv_hard.png");
      batImage = BatsmanSprite.loadImage("/fv_normal.png");

      fieldRenderer = new MatchScreen(batsmenTeam, awaySquad, isBowling, UiConstants.stepSizes[CricketGame.teamIndex], paused);

      enabled = true;
      return true;
    }

    // frameCounter is a byte. Taking it modulo 100 keeps it in 0..99, so the increment never
    // reaches the byte limit of 127.
    frameCounter++;
    frameCounter %= 100;

    // Inside a state, phase -1 means that state's one-time setup has not run yet. Setup advances
    // phase, and any change of state that needs fresh setup sets phase back to -1.
    switch (state)
    {
      case 0:
      {
        if (phase == -1)
        {
          loadIndex = 0;

          helpPanel = null;
          helpPanel = new SpriteSheet("/player_selection.png", "/player_selection.bin");
          helpPanel.load();

          Image head = BatsmanSprite.recolorImage(BatsmanSprite.loadImage("/cheerleader.png"), MatchScreen.teamKits[0], MatchScreen.getKitColors());

          System.out.println("cScoreBoard.getCheerLeaderColor()" + MatchScreen.getKitColors()[0]);
          animator = new SpriteSheet(head, "/cheerleader.bin");
          animator.load();

          cheerleaderBackground = BatsmanSprite.loadImage("/cheerleaderbg.png");
          GameCanvas.grayPatch = BatsmanSprite.loadImage("/Graypatch.png");
          frameTick = 0;

          maxSelection = helpPanel.getFrameHeight(2);
          maxSelection += 4;
          cursorImage = null;
          cursorImage = BatsmanSprite.loadImage("/newbatsman_UI.png");
          helpImage = BatsmanSprite.loadImage("/stage.png");
          pitchCardImage = BatsmanSprite.loadImage("/pitch_report.png");
          man1Image = BatsmanSprite.loadImage("/man1.png");
          cloudImage = BatsmanSprite.loadImage("/man2.png");
          crowdImage = BatsmanSprite.loadImage("/crowd.png");

          // The first pass opens on page 1 and later passes open on page 2. Page 0 is only entered
          // if helpScroll is set to 0 somewhere else.
          if (showTutorialA)
            helpScroll = 1;
          else
            helpScroll = 2;

          if (batting)
          {
            int num = GameUtil.randomInt(batTips.length);
            playerName = batTips[num];
          }
          else
          {
            int num = GameUtil.randomInt(bowlTips.length);
            playerName = bowlTips[num];
          }

          setCameraPosition(0, 248);
          phase++;
        }

        animator.nextFrame(0);

        if (helpScroll == 0)
        {
          if (GameCanvas.isKeyPressed(16) || GameCanvas.isKeyPressed(262144))
            helpScroll = 1;
        }
        else if (helpScroll == 1)
        {
          // Once loadIndex reaches batsmenTeam.length, page 1 moves on to page 2 without waiting
          // for a key.
          if (loadIndex < batsmenTeam.length)
          {
            if (GameCanvas.isKeyPressed(16) || GameCanvas.isKeyPressed(262144))
              helpScroll = 2;
          }
          else
            helpScroll = 2;
        }
        else
        {
          if (GameCanvas.isKeyPressed(16) || GameCanvas.isKeyPressed(262144))
          {
            // Only the first confirm loads the loading screen and goes to state 1. Later confirms
            // call resetDelivery instead.
            if (showTutorialA)
            {
              showTutorialA = false;
              loadingImage = BatsmanSprite.loadImage("/loading.png");
              loadingBackground = BatsmanSprite.loadImage("/loadingbg.png");
              state = 1;
            }
            else
              resetDelivery();
            // helpPanel is nulled here, so the phase -1 setup has to rebuild it before this branch
            // can run again.
            helpPanel.release();
            helpPanel = null;
          }
        }
        break;
      }

      case 1:
        loadNextStage();
        break;

      case 2:
      {
        // The bowler is taken first and the fielder second. State 3 is reached only once both are
        // set. If getCurrentBatter() gives null, the state stays at 2 and tries again next frame.
        if (activeBowler == null)
        {
          activeBowler = fieldRenderer.getCurrentBatter();

          if (activeBowler != null)
          {
            prepareBowler();
            activeBowler.setFlagged(true);

            if (activeFielder != null)
              state = 3;
          }
        }
        else if (activeFielder == null)
        {
          activeFielder = fieldRenderer.getCurrentBatter();

          if (activeFielder != null)
          {
            activeFielder.setFlagged(false);
            state = 3;
          }
        }
        else
        {
          activeFielder.setFlagged(false);
          state = 3;
        }

        // Facing 0 is used when the bowler isBowler(), 1 otherwise. shotTable and shotAnimTable
        // are indexed by this facing.
        if (activeBowler != null)
        {
          if (activeBowler.isBowler())
            ball3.setFacing((byte)0);
          else
            ball3.setFacing((byte)1);
        }

        break;
      }
      case 3:
      {
        if (activeBatsman == null)
        {
          activeBatsman = fieldRenderer.nextBatter();

          // With no batsman available, state 3 is left unchanged and retried next frame.
          if (activeBatsman == null)
            break;

          // Sets the aim range for catchTimer and the fieldSprites animation index (aimStep). The
          // left-handed and special-trait settings swap between the two canRunSingles branches.
          // The three ranges are -2..5 with step 4, -5..2 with step 3, and -3..3 with step 2.
          if (activeBatsman.canRunSingles())
          {
            if (activeBatsman.isLeftHanded())
            {
              aimStep = 4;
              aimOffset = -2;
              maxAimOffset = 5;
            }
            else if (activeBatsman.isSpecialTrait())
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
            if (activeBatsman.isLeftHanded())
            {
              aimStep = 3;
              aimOffset = -5;
              maxAimOffset = 2;
            }
            else if (activeBatsman.isSpecialTrait())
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
          if (activeBatsman.hasAnyRole())
            backgroundLayer.setBowlingType(1);
          else
            backgroundLayer.setBowlingType(0);

          if (activeBatsman.canRunSingles())
            backgroundLayer.setArm(0);
          else
            backgroundLayer.setArm(1);

          backgroundLayer.setFrame(0);
          backgroundLayer.startRunUp();

          if (activeBatsman.hasAnyRole())
            batterHud.setPosY(70);
          else
            batterHud.setPosY(50);

          // Swaps batters when no legal ball has been counted yet but balls have been faced.
          // Facing is recomputed after the swap.
          if ((fieldRenderer.getLegalBallCount() < 1) && (fieldRenderer.getBallsFaced(-1) > 0))
          {
            swapBatters();

            if (activeBowler.isBowler())
              ball3.setFacing((byte)0);
            else
              ball3.setFacing((byte)1);
          }

          commentary.removeAllElements();

          if (fieldRenderer.isAllOut())
          {
            // A random index into commentarySets[2], offset by 8.
            frameOffsetCursor = GameUtil.randomInt(GameData.commentarySets[2].length) + 8;
          }
          deliveryReady = false;
        }
        // Every pass through state 3 moves to state 4, including when activeBatsman was already
        // set.
        state = 4;
        phase = -1;
        break;
      }
      case 4:
      {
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

        if (GameCanvas.isKeyPressed(64))
        {
          previousState = state;
          phase = -1;
          state = 18;
        }
        else if (GameCanvas.isKeyPressed(32))
        {
          // The quit prompt is offered only when neither batting nor paused.
          if ((batting) || (paused))
            ;
          else
          {
            quitRequested = true;
            exitRequested = true;

            previousState = state;
            phase = -1;
            state = 18;
          }
        }
        else if ((GameCanvas.isKeyPressed(16)) || (GameCanvas.isKeyPressed(262144)))
        {
          state = 5;
          phase = -1;
        }

        break;
      }
      case 5:
      {
        if (phase == -1)
          prepareDelivery();

        // Zoom and the holding flag are reset every frame, so they only stay set while a key is
        // held in a later state.
        holdingShot = false;
        cameraZoom = 62;

        if (GameCanvas.isKeyPressed(64))
        {
          previousState = state;
          phase = -1;
          state = 18;
          break;
        }
        if (GameCanvas.isKeyPressed(32) && !batting && !paused)
        {
          quitRequested = true;
          exitRequested = true;

          previousState = state;
          phase = -1;
          state = 18;
          break;
        }

        // Aiming side: the marker keeps moving at its last velocity until another direction key
        // changes it. Velocity is never zeroed here.
        if (!batting)
        {
          if ((GameCanvas.isKeyPressed(16)) || (GameCanvas.isKeyPressed(262144)))
          {
            state = 6;
          }
          // The move uses last frame's velocity, so a key pressed now takes effect on the next
          // frame.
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

          if (batY <= 85)
            batY = 85;
          if (batY >= 135)
            batY = 135;

          // the allowed horizontal range narrows with depth
          int y = (batY - 85) * 75 / 4 / 50;
          // The x range narrows as batY grows. At batY 85, y is 0 and x may run from 80 to 155. At
          // batY 135, y = 50*75/4/50 = 18 and x may run from 98 to 137.
          int p1x = 80 + y;
          int p2x = 155 - y;

          if (batX <= p1x)
            batX = p1x;
          if (batX >= p2x)
            batX = p2x;
        }
        else
        {
          if (waitTimer > 0)
            waitTimer--;

          // Advances only when the marker sits exactly on (ballX, ballY), not merely near it.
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

        ball3.update();
        break;
      }
      case 6:
        chargePower();
        break;

      case 7:
      {
        if (phase == -1)
        {
          waitTimer = 50;
          // Subtracts from angleBase every time this setup runs. It is not restored here.
          angleBase -= activeBatsman.getKeepingSkill();

          phase++;
        }
        holdingShot = false;
        cameraZoom = 62;

        if (batting)
        {
          if (GameCanvas.isKeyHeld(1))
          {
            ball3.adjustX(0);
            holdingShot = true;
            cameraZoom = 65;
          }
          if (GameCanvas.isKeyHeld(2))
          {
            ball3.adjustX(1);
            holdingShot = true;
            cameraZoom = 64;
          }

          // isSpecialDelivery is true only for mode 0.
          if (GameCanvas.isKeyPressed(2048))
          {
            frameIndex = modeSpecial;
            isSpecialDelivery = false;
          }
          if (GameCanvas.isKeyPressed(4096))
          {
            frameIndex = 0;
            isSpecialDelivery = true;
          }
          if (GameCanvas.isKeyPressed(8192))
          {
            frameIndex = modeNormal;
            isSpecialDelivery = false;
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
          quitRequested = true;
          exitRequested = true;

          previousState = state;
          phase = -1;
          state = 18;
        }
        else
        {
          // When batting, the release fires by itself once waitTimer, set to 50 in setup, runs
          // out.
          boolean autoRelease = false;

          if (waitTimer > 0)
            waitTimer--;

          if (!batting)
          {
            if ((GameCanvas.isKeyPressed(1)))
            {
              catchTimer--;
            }
            else if ((GameCanvas.isKeyPressed(2)))
            {
              catchTimer++;
            }
            if (catchTimer < aimOffset)
              catchTimer = aimOffset;
            if (catchTimer > maxAimOffset)
              catchTimer = maxAimOffset;
          }
          else if (waitTimer <= 0)
            autoRelease = true;

          ball3.update();

          batsmanSprite.update();

          if (!batting)
            fieldSprites.nextFrame(aimStep);

          fieldSprites.nextFrame(1);

          if (((!batting) && ((GameCanvas.isKeyPressed(16)) || (GameCanvas.isKeyPressed(262144)))) || (autoRelease))
          {
            // Takes the offset from the aim animation frame. Division truncates toward zero: k 21
            // gives 2, k 13 gives -2, and k 16 gives 0.
            int k = fieldSprites.getAnimFrame(aimStep, fieldSprites.getCurrentFrame(aimStep));
            if (!batting)
              catchTimer = (k - 17) / 2;

            int deviation = 0;
            int total = 0;
            total = activeBatsman.getFieldingSkill() + activeBatsman.getKeepingSkill();
            // Maps fielding plus keeping skill to a deviation: 9 or more gives +1, 7-8 gives -1,
            // 5-6 gives 0, 3-4 gives -2, and below 3 gives -3.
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

            // The empty branches leave deviation unchanged. Pitch 1 adds 1 only for a hasAnyRole()
            // batsman. Pitch 2 adds 2 for the batsman role, a keeper or an all-rounder.
            if (CricketGame.pitchIndex == 0)
              ;
            else if (CricketGame.pitchIndex == 1)
            {
              if (activeBatsman.isBatsmanRole())
                ;
              else if (activeBatsman.hasAnyRole())
                deviation++;
              else if ((activeBatsman.isWicketKeeper()) || ((!activeBatsman.isAllRounder())))
                ;
            }
            else if (CricketGame.pitchIndex == 2)
            {
              if (activeBatsman.isBatsmanRole())
                deviation += 2;
              else if (activeBatsman.hasAnyRole())
                ;
              else if (activeBatsman.isWicketKeeper())
                deviation += 2;
              else if (activeBatsman.isAllRounder())
              {
                deviation += 2;
              }
            }

            // Deviation is applied away from zero on catchTimer's own side. A negative deviation
            // can pull the value to zero but never past it. For example, 3 with -3 gives 0, and -2
            // with +1 gives -3. A value of 0 counts as positive.
            if (catchTimer >= 0)
            {
              catchTimer += deviation;
              if (catchTimer < 0)
                catchTimer = 0;
            }
            else
            {
              catchTimer -= deviation;
              if (catchTimer > 0)
                catchTimer = 0;
            }

            batterHud.setFrame(0);

            phase = -1;
            state = 8;
          }
        }

        break;
      }

      case 8:
      {
        if (phase == -1)
          chooseShot();

        holdingShot = false;
        cameraZoom = 62;

        if (GameCanvas.isKeyPressed(2048))
        {
          frameIndex = modeSpecial;
        }
        if (GameCanvas.isKeyPressed(4096))
        {
          frameIndex = 0;
        }
        if (GameCanvas.isKeyPressed(8192))
        {
          frameIndex = modeNormal;
        }

        if (GameCanvas.isKeyPressed(64))
        {
          previousState = state;
          phase = -1;
          state = 18;
        }
        else if (waitTimer > 0)
        {
          waitTimer--;
        }
        else
        {
          ball3.update();
          backgroundLayer.update();

          batterHud.update();
          batsmanSprite.update();

          if (batting)
          {
            if (GameCanvas.isKeyHeld(1))
            {
              ball3.adjustX(0);
            }
            if (GameCanvas.isKeyHeld(2))
            {
              ball3.adjustX(1);
            }
          }
          else if (isRunning)
          {
            // Turns the reach once toward the aim marker, then clears isRunning.
            if (batX < ball3.getPosX())
              ball3.adjustReach(0);
            else
              ball3.adjustReach(1);

            isRunning = false;
          }

          if (backgroundLayer.isFinished())
          {
            if (bigShot)
              batsmanSprite.setMode(2);

            state = 9;
          }
        }

        break;
      }
      case 9:
      {
        if (phase == -1)
        {
          ballSpin = 0;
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
        ballSpin++;

        // Gravity applies only to hasAnyRole() batsmen. For the others ballVelZ stays constant
        // until the bounce.
        if (activeBatsman.hasAnyRole())
          ballVelZ += ballHeight2;

        // bounce: aim the ball at the target point
        if (ballHeight <= 0)
        {
          // Target x in hundredths is baseSpeed*100 plus ballVelX*pendingExtras plus
          // 200*catchTimer*(angleBase/shotPowerStep). With catchTimer 2, angleBase 45,
          // shotPowerStep 10 and ballVelX 0, that is 7500 + 400*4 = 9100, i.e. x 91.
          ballStartTick = baseSpeed * 100 + ballVelX * pendingExtras;
          ballStartTick += (catchTimer * 100 << 1) * (angleBase / shotPowerStep);

          // carryDistance must be non-zero here. The ball is steered from (batX, batY) toward the
          // target x and y 40 over carryDistance frames. Batx 110 with carryDistance 20 gives
          // (9100-11000)/20 = -95.
          ballVelX = ((ballStartTick - batX * 100) / carryDistance);
          ballVelY = ((40 - batY) * 100 / carryDistance);

          // Reflects the vertical speed. hasAnyRole() batsmen also lose half of it.
          ballVelZ = (-ballVelZ);
          ballHeight = 0;

          if (activeBatsman.hasAnyRole())
          {
            ballVelZ >>= 1;
            ballHeight2 = 0;
          }
        }

        // Screen y is depth minus two-thirds of the height. ballPosY 12000 with ballHeight 3000
        // gives 120 - 20 = 100.
        ballScreenX = ballPosX / 100;
        ballScreenY = (ballPosY / 100 - 2 * ballHeight / 100 / 3);

        ball3.update();
        backgroundLayer.update();

        if (batting)
        {
          if (GameCanvas.isKeyPressed(2048))
          {
            frameIndex = modeSpecial;
            isSpecialDelivery = false;
          }
          if (GameCanvas.isKeyPressed(4096))
          {
            frameIndex = 0;
            isSpecialDelivery = true;
          }
          if (GameCanvas.isKeyPressed(8192))
          {
            frameIndex = modeNormal;
            isSpecialDelivery = false;
          }

          // Only one stroke is taken per delivery. isStrokeLocked blocks further keys until it is
          // cleared.
          if (!isStrokeLocked)
          {
            int rel = ball3.getFacing();

            if (GameCanvas.isKeyPressed(128))
            {
              // For certain bowler and batsman combinations, these keys force shot 20 or 3 instead
              // of the table entry.
              if (frameIndex == modeSpecial)
              {
                if ((activeBowler.isBowler()) && (((activeBatsman.isBatsmanRole()) || (activeBatsman.isWicketKeeper())) || (activeBatsman.isAllRounder())))
                {
                  ballInAir = 20;
                  isStrokeLocked = true;
                }
                else
                {
                  ballInAir = shotTable[rel][frameIndex][0];
                  isStrokeLocked = true;
                }
              }
              else if (frameIndex == modeNormal)
              {
                if ((!activeBowler.isBowler()) && (((activeBatsman.isBatsmanRole()) || (activeBatsman.isWicketKeeper())) || (activeBatsman.isAllRounder())))
                {
                  ballInAir = 3;
                  isStrokeLocked = true;
                }
                else
                {
                  ballInAir = shotTable[rel][frameIndex][0];
                  isStrokeLocked = true;
                }
              }
              else
              {
                ballInAir = shotTable[rel][frameIndex][0];
                isStrokeLocked = true;
              }
            }
            else if (GameCanvas.isKeyPressed(16384))
            {
              ballInAir = shotTable[rel][frameIndex][1];

              // Shot 1 becomes shot 2 when batY is past 122.
              if ((ballInAir == 1) && (batY > 122))
                ballInAir = 2;

              isStrokeLocked = true;
            }
            else if (GameCanvas.isKeyPressed(256))
            {
              if (frameIndex == modeSpecial)
              {
                if ((!activeBowler.isBowler()) && (((activeBatsman.isBatsmanRole()) || (activeBatsman.isWicketKeeper())) || (activeBatsman.isAllRounder())))
                {
                  ballInAir = 20;
                  isStrokeLocked = true;
                }
                else
                {
                  ballInAir = shotTable[rel][frameIndex][2];
                  isStrokeLocked = true;
                }
              }
              else if (frameIndex == modeNormal)
              {
                if ((activeBowler.isBowler()) && (((activeBatsman.isBatsmanRole()) || (activeBatsman.isWicketKeeper())) || (activeBatsman.isAllRounder())))
                {
                  ballInAir = 3;
                  isStrokeLocked = true;
                }
                else
                {
                  ballInAir = shotTable[rel][frameIndex][2];
                  isStrokeLocked = true;
                }
              }
              else
              {
                ballInAir = shotTable[rel][frameIndex][2];
                isStrokeLocked = true;
              }
            }
            else if (GameCanvas.isKeyPressed(32768))
            {
              ballInAir = shotTable[rel][frameIndex][3];
              isStrokeLocked = true;
            }
            else if (GameCanvas.isKeyPressed(262144))
            {
              ballInAir = shotTable[rel][frameIndex][4];
              isStrokeLocked = true;
            }
            else if (GameCanvas.isKeyPressed(65536))
            {
              ballInAir = shotTable[rel][frameIndex][5];
              isStrokeLocked = true;
            }
            else if (GameCanvas.isKeyPressed(512))
            {
              ballInAir = shotTable[rel][frameIndex][6];
              isStrokeLocked = true;
            }
            else if (GameCanvas.isKeyPressed(131072))
            {
              ballInAir = shotTable[rel][frameIndex][7];

              // Shot 1 becomes shot 2 when the ball is above 4000 height units.
              if ((ballInAir == 1) && (ballHeight > 4000))
                ballInAir = 2;

              isStrokeLocked = true;
            }
            else if (GameCanvas.isKeyPressed(1024))
            {
              ballInAir = shotTable[rel][frameIndex][8];
              isStrokeLocked = true;
            }

            // shotAnimTable columns: 0 is the stroke animation, 1 the ideal contact frame, 2 the
            // base direction index.
            if (isStrokeLocked)
            {
              ball3.setAnimation(shotAnimTable[ball3.getFacing()][ballInAir][0]);
            }
          }
        }
        else if ((!isStrokeLocked) && (ballSpin == deliveryFrames - chanceScore))
        {
          // ballSpin rises by one per frame from 1, so the computer's stroke fires exactly once,
          // provided deliveryFrames - chanceScore is at least 1.
          ballInAir = pendingShot;

          ball3.setAnimation(shotAnimTable[ball3.getFacing()][ballInAir][0]);
          isStrokeLocked = true;
        }

        // The reaction frame depends on the target x in bands of 20. A target of 91 falls below
        // 100 and selects frame 3.
        if (ballSpin == deliveryFrames - 5)
        {
          if (ballStartTick / 100 < 80)
            batterHud.setFrame(1);
          else if (ballStartTick / 100 < 100)
            batterHud.setFrame(3);
          else if (ballStartTick / 100 < 120)
            batterHud.setFrame(2);
          else if (ballStartTick / 100 < 140)
            batterHud.setFrame(6);
          else if (ballStartTick / 100 < 160)
            batterHud.setFrame(7);
          else
            batterHud.setFrame(5);

          batterHud.setActive(true);
        }

        if (batterHud.isActive())
          batterHud.update();

        batsmanSprite.update();

        // Contact is tested only while the ball's depth is inside the window from posY-15 to
        // posY+30. Outside it, the stump and miss tests below run.
        if ((ballPosY / 100 < ball3.getPosY() + 30) && (ballPosY / 100 > ball3.getPosY() - 15))
        {
          int skill = activeBowler.getBattingSkill();
          int[] r = ball3.sprite.getFrameBounds(ball3.animation);
          r[0] += ball3.posX;
          r[1] += ball3.posY;

          // hit box grows with the batting skill
          int grow = (skill - 5 << 2) + ball3.frameOffsets[gameMode];

          // Half the growth moves the corner up and left, and the full growth widens the box.
          // Skill 8 with a zero mode offset gives grow 12, i.e. 6 px on each side. Skill 3 gives
          // -8 and shrinks the box.
          r[0] -= grow >> 1;
          r[1] -= grow >> 1;

          r[2] += grow;
          r[3] += grow;

          // The non-batting side uses a fixed growth of 10 plus the mode value instead of skill.
          if (!batting)
          {
            int[] box = ball3.sprite.getFrameBounds(ball3.animation);
            box[0] += ball3.posX;
            box[1] += ball3.posY;

            int boxGrow = 10 + ball3.frameSpeeds[gameMode];

            box[0] -= boxGrow >> 1;
            box[1] -= boxGrow >> 1;

            box[2] += boxGrow;
            box[3] += boxGrow;

            r = box;
          }
          else if ((batting) && (!isSpecialDelivery) && (edgeFlag))
          {
            // A zero-size box here leaves the bat with no contact area.
            r[2] = 0;
            r[3] = 0;
          }

          if ((isStrokeLocked) && (GameUtil.inRect(ballScreenX, ballScreenY, r[0], r[1], r[2], r[3])))
          {
            // Contact in the top 5 px of the box counts as an edge.
            if (GameUtil.inRect(ballScreenX, ballScreenY, r[0], r[1], r[2], 5))
            {
              edgeHit = true;
            }
            activeFieldIndex = shotAnimTable[ball3.getFacing()][ballInAir][2];

            int curFrame = ball3.sprite.getCurrentFrame(ball3.animation);
            hitFrameOffset = shotAnimTable[ball3.getFacing()][ballInAir][1] - curFrame;

            // On-time contact keeps the base direction and vibrates. A late hit turns the
            // direction one index back, and an early hit one index forward.
            if (shotAnimTable[ball3.getFacing()][ballInAir][1] == curFrame)
            {
              GameCanvas.vibrate(200);
              ballPhase = 0;
              ballVelZ = spinOffsets[frameIndex];
            }
            else if (shotAnimTable[ball3.getFacing()][ballInAir][1] < curFrame)
            {
              ballPhase = 2;
              if (curFrame < 2)
                ballPhase = 1;

              // Adding 16 before the modulo keeps the index non-negative, so 0 wraps to 15.
              activeFieldIndex = ((activeFieldIndex + 16 - 1) % 16);

              ballVelZ = spinOffsets[frameIndex];
            }
            else if (shotAnimTable[ball3.getFacing()][ballInAir][1] > curFrame)
            {
              ballPhase = 4;

              if (curFrame > ball3.sprite.getSequenceLength(ball3.animation) - 2)
                ballPhase = 3;

              activeFieldIndex = ((activeFieldIndex + 1) % 16);

              ballVelZ = spinOffsets[frameIndex];
            }

            // Only mistimed shots are adjusted by skill. Perfect timing (ballPhase 0) keeps its
            // deviation at 0.
            int total = activeBowler.getBattingSkill() + activeBowler.getBowlingSkill();

            int deviation = 0;

            if (ballPhase == 0)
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

            // spinOffsets values are all non-negative, so this branch always runs, and the result
            // is clamped at 0.
            if (ballVelZ >= 0)
            {
              ballVelZ += deviation;
              if (ballVelZ < 0)
                ballVelZ = 0;
            }

            // Each component becomes 0, ±1000 or ±2000 hundredths per frame, i.e. up to 20 px.
            ballVelX = (aimVectors[activeFieldIndex][0] * 1000);
            ballVelY = (aimVectors[activeFieldIndex][1] * 1000);

            // Signed timing error. Its sign later nudges the chosen fielding direction by one.
            spinAmount = shotAnimTable[ball3.getFacing()][ballInAir][1] - curFrame;

            state = 10;
            waitTimer = 30;

            // Shots 11 and 5 skip the free flight of state 10 and go straight to state 12.
            if ((ballInAir == 11) || (ballInAir == 5))
            {
              phase = -1;
              state = 12;
            }
          }
          else if ((GameUtil.inRect(ballScreenX, ballScreenY, ball3.getPosX() - 18, ball3.getPosY() - 30, 26, 30))
              && (GameUtil.inRect(ballScreenX, ballScreenY, pitchSpeedTable[0], pitchSpeedTable[1] + 10, pitchSpeedTable[2], pitchSpeedTable[3]))
              && ((activeBowler.isBowler() && batX < ball3.getPosX() && catchTimer < 0) || (!activeBowler.isBowler() && batX > ball3.getPosX() && catchTimer > 0)))
          {
            // LBW needs the ball in the pad area and in the stumps rectangle moved down 10. The
            // batsman must be on the side matching the bowler's facing and the sign of catchTimer.
            ballVelX = 0;
            ballVelY = 0;
            ballVelZ = 0;

            phase = -1;
            isLbw = true;

            phase = -1;
            state = 12;
          }
          break;
        }

        // Past the batsman by more than 10 and inside the stumps means bowled. Hitting the body
        // box stops the ball without a dismissal flag. Past by more than 15 counts as a miss and
        // goes to state 11.
        if ((ballPosY / 100 < ball3.getPosY() - 10) && (GameUtil.inRect(ballScreenX, ballScreenY, pitchSpeedTable[0], pitchSpeedTable[1], pitchSpeedTable[2], pitchSpeedTable[3])))
        {
          ballVelX = 0;
          ballVelY = 0;
          ballVelZ = 0;

          isBowledOut = true;

          phase = -1;
          phase = -1;
          state = 12;
        }
        else if ((ballPosY / 100 < ball3.getPosY() - 10) && (GameUtil.inRect(ballScreenX, ballScreenY, ball3.getPosX() - 13, ball3.getPosY() - 60, 26, 60)))
        {
          phase = -1;
          state = 12;
        }
        else if (ballPosY / 100 < ball3.getPosY() - 15)
        {
          phase = -1;
          state = 11;
        }
        break;
      }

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

        ball3.update();

        if (batterHud.isActive())
          batterHud.update();

        batsmanSprite.update();

        waitTimer--;

        // When paused, confirm skips the rest of the flight once waitTimer has gone below zero.
        if (waitTimer < 0 && paused && (GameCanvas.isKeyPressed(16) || GameCanvas.isKeyPressed(262144)))
        {
          resetDelivery();
          phase = -1;
        }

        // The hit ball flies until it leaves the 220 by 300 area at (10,10).
        if (GameUtil.inRect(ballScreenX, ballScreenY, 10, 10, 220, 300))
          ;
        else
        {
          // When paused, the flight ends with a hint shown once instead of going to the fielding
          // state.
          if (!paused)
            state = 13;
          else if (batting && hintText == null)
          {
            if (ballPhase == 0)
              hintText = "Great timing";
            else
              hintText = "Time the ball better to achieve the best results.";
          }
          phase = -1;
        }

        break;
      }

      case 11:
      {
        if (phase == -1)
        {
          isLastBall = true;
          waitTimer = 0;
          phase++;
        }

        ball3.update();

        if (batterHud.isActive())
          batterHud.update();

        batsmanSprite.update();

        // A ball too far from the batsman on the off side counts as wide. Which side that is
        // depends on the bowler's facing. A big shot is never wide.
        if (activeBowler.isBowler())
        {
          if (((ballPosX / 100 < 70) || ((ballPosX / 100 > 140) && (ballPosX / 100 > ball3.getPosX()))) && (!bigShot))
          {
            isWide = true;
          }
        }
        else if ((((ballPosX / 100 < 100) && (ballPosX / 100 < ball3.getPosX())) || (ballPosX / 100 > 170)) && (!bigShot))
        {
          isWide = true;
        }

        // isLastBall guards the wide reaction so it starts only once per delivery.
        if ((isWide) && (isLastBall))
        {
          isLastBall = false;
          batsmanSprite.setMode(1);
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

          // Advances on confirm or after 16 frames.
          if ((GameCanvas.isKeyPressed(16)) || (GameCanvas.isKeyPressed(262144)) || (waitTimer > 15))
          {
            // runsScored -1 marks a ball with no runs. animTimer records which state ended the
            // ball.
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

      case 12:
      {
        if (phase == -1)
        {
          ballVelX = 0;
          // Depth speed halves each frame for 8 frames (1333, 666, 333 and so on), moving the ball
          // about 26 px in total.
          ballVelY = 1333;
          // One third of the height per frame, so the ball reaches the ground in three frames and
          // is then held at 0.
          ballVelZ = ((0 - ballHeight) / 3);
          waitTimer = 0;
          // A finished fielder animation counts as a catch. The fielder's current frame anchor is
          // copied into its offsets before the catch frame is set.
          if (batterHud.isDone())
          {
            int xMaxTrim = batterHud.sprite.getAnimX(batterHud.frame, batterHud.sprite.getCurrentFrame(batterHud.frame));
            int yMaxTrim = batterHud.sprite.getAnimY(batterHud.frame, batterHud.sprite.getCurrentFrame(batterHud.frame));
            batterHud.offsetX = xMaxTrim;
            batterHud.offsetY = yMaxTrim;
            batterHud.setFrame(4);
            isCaught = true;
          }
          if (isBowledOut)
          {
            ballHeight = 0;
            ballVelX = 100;
            ballVelY = 0;
            ballVelZ = 0;
          }
          // A big shot or a free hit cancels a pending dismissal, LBW and bowled.
          if ((bigShot) || (freeHit))
          {
            dismissPending = false;
            isLbw = false;
            isBowledOut = false;
          }
          if ((isLbw) || (isBowledOut))
          {
            if (batting)
            {
              hintText = "Concentrate on your shot selection and timing.";
            }
            else
            {
              hintText = "Well bowled";
            }
            if (activeBowler.isBowler())
              ball3.setAnimation(60);
            else
              ball3.setAnimation(61);
            batsmanSprite.setMode(3);
            backgroundLayer.appeal();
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

        batterHud.update();

        ball3.update();

        if (activeBatsman.isBatsmanRole())
          keeperPanel.playAnimation(0);
        else
          keeperPanel.playAnimation(1);

        boolean endDelivery = false;
        if ((batsmanSprite.mode == 3) && (!batsmanSprite.update()))
        {
          GameCanvas.vibrate(200);
          endDelivery = true;
        }

        // For bowled or LBW, the ball ends when the appeal animation stops. Otherwise it ends
        // after the 8 stopping frames.
        if ((!endDelivery) && ((isBowledOut) || (isLbw) || (waitTimer < 8)))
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

      case 13:
      {
        if (phase == -1)
        {
          ball2.posX = (UiConstants.roundxGroups[0]);
          ball2.posY = (UiConstants.roundyGroups[0]);
          // Height is rescaled by 250 for ball2.
          ball2.height = (ballHeight / 250);

          setCameraPosition(ball2.posX - 120, ball2.posY - 160);

          waitTimer = 10;

          int i = GameUtil.randomInt(shotDirections[ball3.getFacing()][ballInAir].length);

          int spVel = shotPowers[ball3.getFacing()][ballInAir][0];
          int upBase = shotPowers[ball3.getFacing()][ballInAir][1];

          // Speeds above 4 lose a random part of up to half. If randomInt(n) returns 0..n-1, a
          // speed of 10 ends as 6..10.
          int cut = GameUtil.randomInt(spVel >> 1);

          if (spVel > 4)
            spVel -= cut;

          // The upward speed also loses up to half of its base.
          int upVel = upBase - GameUtil.randomInt(upBase >> 1);

          // An edge replaces both speeds with small random values.
          if (edgeHit)
          {
            spVel = GameUtil.randomInt(5);
            upVel = GameUtil.randomInt(10) + 5;
          }
          else if (spinAmount == 0)
          {
            if (frameIndex == modeSpecial)
            {
              spVel += GameUtil.randomInt(4);
              upVel += GameUtil.randomInt(7);
            }
            else if (frameIndex == 0)
            {
              spVel += GameUtil.randomInt(2);
            }
            else
            {
              spVel += GameUtil.randomInt(8);
            }
          }

          // Mistimed shots in special or normal mode are adjusted by the bowler's batting plus
          // bowling skill. Low totals replace the speed with a random value.
          int total = activeBowler.getBattingSkill() + activeBowler.getBowlingSkill();

          if (ballPhase == 0)
            ;
          else if (frameIndex == modeSpecial)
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
          else if (frameIndex == modeNormal)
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
          // offset becomes the sign of spinAmount (-1, 0 or 1), turning the direction by one step.
          if ((offset = spinAmount) != 0)
          {
            offset /= Math.abs(offset);
          }

          ball2.kick(shotDirections[ball3.getFacing()][ballInAir][i] + offset, spVel, upVel);

          aimIndicator.setFrame(0);

          fielders[0].setFrame(2);
          fielders[1].setFrame(3);

          ballMarker = null;

          placeFielders();

          // ball2 is advanced three steps before ball is placed on its position.
          ball2.update();
          ball2.update();
          ball2.update();

          moveBall(ball, ball2.posX, ball2.posY, 0);

          state = 14;
          phase++;
          // The decrement below runs this same frame, so state 14 starts with waitTimer at 7.
          waitTimer = 8;
        }

        if (waitTimer != 0)
          waitTimer--;
        break;
      }

      case 14:
        updateBallFlight();
        break;

      case 15:
        updateBallLanding();
        break;

      case 16:
      {
        // First pass after a ball: innings and delivery are reset, and state 0 is entered unless
        // the innings is over.
        if (isFirstFrame)
        {
          prepareInnings();
          resetDelivery();

          if (!inningsOver)
            state = 0;

          phase = -1;

          isFirstFrame = false;
          isExitPrompt = false;

          if (bowlerRunUp)
          {
            fieldRenderer.handleInput();
          }
        }
        else
        {
          if (phase == -1)
            resetMatch();

          // The menu is not offered once dismissalState has reached 3.
          if ((dismissalState != 3) && (GameCanvas.isKeyPressed(64)))
          {
            previousState = state;
            phase = -1;
            state = 18;
            break;
          }

          if (dismissalState == 0 && !batting)
            animator.nextFrame(0);

          if ((GameCanvas.isKeyPressed(16)) || (GameCanvas.isKeyPressed(262144)))
          {
            hideBall = false;
            // After the first step, each confirm either finishes the ball, moves to the
            // over-complete step (2) when six legal balls are counted, or moves to the innings-end
            // step (3).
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
                  finishBall();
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
                  finishBall();
                }
              }
            }
            else if ((!bowlingDone) && (!dismissPending) && (!isLbw) && (!isBowledOut) && (!skipScoreCard) && (dismissalState < 1) && (runsScored > -1))
            {
              // The first confirm on a ball that scored runs, with no dismissal, moves to step 1.
              dismissalState = 1;
            }
            else if ((!dismissPending) && (!bowlingDone) && (!isLbw) && (!isBowledOut) && (fieldRenderer.getLegalBallCount() != 6))
            {
              // A ball without a dismissal and without completing the over either ends the innings
              // or finishes the ball.
              if (fieldRenderer.shouldEndInnings())
              {
                bowlerRunUp = false;
                dismissalState = 3;
              }
              else
              {
                finishBall();
              }
            }
            else
            {
              // Dismissals and completed overs go to step 2 and start the bowler change input.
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

      case 17:
      {
        if (phase == -1 || resultImage == null)
          loadResultImages();

        // Stays on the result screen and returns true until confirm is pressed.
        if ((GameCanvas.isKeyPressed(16)) || (GameCanvas.isKeyPressed(262144)))
          ;
        else
          return true;

        saveScores();
        return false;
      }

      // States enter 18 only after saving previousState and setting phase to -1.
      case 18:
        return handleMenuInput();

      case 19:
        updateGame();
        break;

      case 20:
      {
        // Setup also runs again if celebrationText is null, not only on a fresh phase.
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

}
