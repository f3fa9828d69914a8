import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CricketGame2 {
private Ball ball2;
private BatsmanSprite ball3;
private PlayerSprite batsmanSprite;
private BackgroundLayer backgroundLayer;
private BatterHud batterHud;
private boolean paused = false;

public static int gameMode = 1;
private String halt;
private byte phase = -1;
static boolean inningsOver;
static boolean flag;
private static boolean isSecondInnings;
private MatchScreen fieldRenderer;
private SpriteSheet fieldSprites;
private SpriteSheet keeperPanel;
private Image runnerImage;
private PlayerProfile playerA;
private PlayerProfile playerB;
private PlayerProfile nextPlayer;
private Fielder[] bowlers;
private Fielder nearestFielder;
private BowlerSprite bowlerHUD;
private FvKeeper ball;
private FielderSprite[] fieldPlayers;
public static int screenHeight;
public static int[][] mapCollision;
private TiledMap ballSprite;
public static Image patchImage;
private int bowlingFieldLayout = 0;
private int battingFieldLayout = 0;
private boolean batting = true;

public int state = -1;
private int previousState = -1;
private int pendingNextState = -1;
private Image ballImage;
private Image ballShadowImage;
private byte frameCounter;
private int animTimer;
private static int lastKeyCode = 0;
private static boolean edgeFlag;
public static boolean dotGiven;
private int ballPosX = 0;
private int ballPosY = 0;
private int ballHeight = 0;
private int batX;
private int batY;
private int ballDirX;
private int ballDirY;
private int baseSpeed = 75;
private int fieldDefault = 200;
private int fieldOffset = 100;
private int ballReleaseY = 35;
private int currentReleaseY;
private int pendingShot = -1;
private boolean isRunning = false;
private int modeNormal = 1;
private int frameIndex = modeNormal;
private boolean isStrokeLocked = false;
private int ballSpin = 0;
private int angleBase = 45;
private int ballPhase = 0;
private int ballBounceCount = 0;
private String[] timingLabels = {"PERFECT", "TOO EARLY", "EARLY", "TOO LATE", "LATE"};
private boolean edgeHit = false;
private int spinAmount = 0;
private boolean isTimingSweet = false;
private boolean bigShot = false;
private boolean isDelivering = false;
private boolean isCatching = false;
private boolean isBowledOut = false;
private boolean freeHit = false;
private int activeFieldIndex = -1;
private boolean isBatsmanOut;
private boolean deliveryReady;
private int animTick = 0;
private int batsmanX;
private int batsmanY;
private int waitTimer;
private boolean isBallLive;
private boolean isBatsmanRunning;
private boolean dismissPending;
private int fielderReach;
private int runsScored;
private int distance;
private boolean isBowlerReady;
private boolean isRunAttempted;
private boolean isCaught;
private boolean isBowled;
private boolean bowlingDone;
private boolean isStumped;
private boolean isRunOutFlag;
private boolean isBallRecorded;
private static boolean hideBall;
private boolean isInningsEnd;
private boolean isSuperOver;
private boolean isStrikerSide;
private boolean isFifty;
private boolean isCentury;
private boolean isFiveWickets;
private String hintText;
private String lastMessage;
private byte inningsTimer;

private void drawScene(Graphics graphics) {
		if (phase == -1) {
			return;
		}
		paintOverlay(graphics);

		if (batting)
		{ 
			// The marker shows on 3 frames out of every 5, and never in gameMode 2.
			if (frameCounter % 5 < 3 && gameMode != 2)
			{
				fieldSprites.paintFrame(graphics, 57, batX, batY);
			}
			if (edgeFlag)
			{
				fieldSprites.nextFrame(8);
				fieldSprites.paintIdleAnimation(graphics, 8, batX, batY);
			}
		}
		else
		{
			// Not batting shows the bowling animation at the same point.
			fieldSprites.paintAnimation(graphics, 5, batX, batY);
		}


		if (!paused)
		{
			backgroundLayer.draw(graphics);
			batterHud.draw(graphics);
		}
		ball3.render(graphics);
		paintShadow(graphics);

		// batsmanSprite is drawn after ball3 so that it sits on top.
		batsmanSprite.draw(graphics);

		paintFrameMarker(graphics);
		paintScoreboard(graphics);

	}

	private void resetDelivery() {
		animTick++;
		ballPhase = 0;
		// Stored in hundredths of a pixel, so baseSpeed 75 puts the ball at pixel x 75.
		ballPosX = baseSpeed * 100;
		ballPosY = fieldDefault * 100;
		ballHeight = fieldOffset * 100;
		ballDirX = 1;
		ballDirY = 1;
		currentReleaseY = ballReleaseY;

		// The batting layout is re-rolled only when hasBallsRemaining() changes, not on every
		// delivery.
		if (isBatsmanOut != fieldRenderer.hasBallsRemaining()) {
			isBatsmanOut = fieldRenderer.hasBallsRemaining();
			// Layouts are packed as row*4 + column, and placeFielders decodes them with /4 and %4.
			// Adding 4 selects row 1, which holds only while that row has at most four entries.
			battingFieldLayout = GameUtil.randomInt(GameData.fieldLayouts[1].length) + 4;
		}

		// deliveryReady makes this switch happen once, on the first reset after the total passes
		// 12. Adding 8 selects row 2.
		if (fieldRenderer.totalRuns > 12 && !deliveryReady) {
			deliveryReady = true;
			if (isBatsmanOut)
				battingFieldLayout = GameUtil.randomInt(GameData.fieldLayouts[0].length);
			else
				battingFieldLayout = GameUtil.randomInt(GameData.fieldLayouts[2].length) + 8;
		}

		frameIndex = modeNormal;

		isStrokeLocked = false;

		batsmanSprite.reset();
		activeFieldIndex = -1;

		bowlerHUD.homeX = bowlerHUD.posX;
		bowlerHUD.homeY = bowlerHUD.posY;

		for (int iEn = 0; iEn < fieldPlayers.length; iEn++) {
			fieldPlayers[iEn].posX = fieldPlayers[iEn].homeX;
			fieldPlayers[iEn].posY = fieldPlayers[iEn].homeY;
		}

		isInningsEnd = false;
		flag = false;
		isBallLive = false;
		isBatsmanRunning = false;
		dismissPending = false;
		runsScored = 0;
		isBowlerReady = false;
		isRunAttempted = false;
		isCaught = false;
		// Starting true lets handleBattingInput begin runs automatically when not batting, until a
		// fielder comes within reach and clears it.
		isBowled = true;
		bowlingDone = false;
		isStumped = false;
		edgeHit = false;
		isRunOutFlag = false;
		isSuperOver = false;
		isStrikerSide = false;
		isBallRecorded = true;

		// pendingNextState is recorded even when a milestone sends play to state 20, so the normal
		// next state remains available afterwards.
		if (playerB != null && nextPlayer != null && playerA != null) {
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

		// This must run before the flags are cleared below. freeHit carries over only when
		// isTimingSweet was set, and bigShot always sets it for the next delivery.
		if (!isTimingSweet)
			freeHit = false;
		if (bigShot)
			freeHit = true;

		isTimingSweet = false;
		bigShot = false;
		isDelivering = false;
		isBowledOut = false;
		isCatching = false;

		ballSpin = 0;
		pendingShot = -1;
		angleBase = 45;

		keeperPanel.resetFrame(1);
		keeperPanel.resetFrame(0);
		batterHud.setFrame(0);

		if (playerB != null) {
			if (playerB.rightHanded)
				ball3.setFacing((byte) 0);
			else
				ball3.setFacing((byte) 1);
		}

		 placeFielders();

		backgroundLayer.active = false;
		isRunning = false;

		// Checked last so that a finished innings overrides any state chosen above.
		if (inningsOver) {
			System.out.println("Came in STATE_MATCH_RESULT");
			phase = -1;
			state = 17;
		}

		hintText = null;
		lastMessage = null;
	}

	private void placeFielders() {
		for (int fi = 0; fi < bowlers.length; fi++) {
			int controlPoints = 0;
			// Layout entries are 1-based indices into the hand position tables, hence the -1.
			if (batting)
				controlPoints = GameData.fieldLayouts[battingFieldLayout / 4][battingFieldLayout % 4][fi] - 1;
			else
				controlPoints = GameData.fieldLayouts[bowlingFieldLayout / 4][bowlingFieldLayout % 4][fi] - 1;

			// With no playerB the right-handed positions are used.
			if (playerB == null) {
				bowlers[fi].resetPosition(GameData.rightHandX[controlPoints], GameData.rightHandY[controlPoints]);
			} else if (playerB.rightHanded) // Right Hand Position
			{
				bowlers[fi].resetPosition(GameData.rightHandX[controlPoints], GameData.rightHandY[controlPoints]);
			} else // Left Hand Position
			{
				bowlers[fi].resetPosition(GameData.leftHandX[controlPoints], GameData.leftHandY[controlPoints]);
			}
			// Every fielder is aimed at 703,356, the same point handleFieldingInput uses as one
			// throwing end.
			moveFielder(bowlers[fi], 703, 356, 32);
		}

	}

	private void drawBallInFlight(Graphics graphics) {

		paintOverlay(graphics);

		int renderX = ballPosX / 100;
		// Positions are kept in hundredths of a pixel. The ball is drawn two thirds of its height
		// above its shadow: ballPosY 20000 and ballHeight 10000 give 200 - 20000/100/3 = 200 - 66
		// = 134.
		int renderY = ballPosY / 100 - 2 * ballHeight / 100 / 3;
		if (!paused) {
			if (backgroundLayer.active)
				backgroundLayer.draw(graphics);
			else
				backgroundLayer.drawOverlay(graphics);

			batterHud.draw(graphics);
		}
		ball3.render(graphics);
		paintShadow(graphics);

		// The shadow sits at the ground position, and the ball is drawn raised above it.
		graphics.drawImage(ballShadowImage, ballPosX / 100, ballPosY / 100, 3);
		graphics.drawImage(ballImage, renderX, renderY, 3);

		batsmanSprite.draw(graphics);
		// shift the current frame bounds to the batsman's position
		int bbox2[] = ball3.sprite.getFrameBounds(ball3.animation);
		bbox2[0] += ball3.posX;
		bbox2[1] += ball3.posY;

		paintFrameMarker(graphics);
		paintScoreboard(graphics);

	}

	private void drawFieldingView(Graphics graphics) { 
		paintOverlay(graphics);
		int renderX = ballPosX / 100;
		int renderY = ballPosY / 100 - 2 * ballHeight / 100 / 3;
		if (!paused) {
			if (backgroundLayer.active)
				backgroundLayer.draw(graphics);
			else
				backgroundLayer.drawOverlay(graphics);

			batterHud.draw(graphics);
		}
		ball3.render(graphics);
		paintShadow(graphics);
		graphics.drawImage(ballShadowImage, ballPosX / 100, ballPosY / 100, 3);
		graphics.drawImage(ballImage, renderX, renderY, 3);

		batsmanSprite.draw(graphics);
		paintFrameMarker(graphics);

		GameCanvas.whiteFont.setFrame(0);
		if (paused)
			drawStatusMessage(graphics);
	}

	private void drawOverview(Graphics graphics) {
		paintOverlay(graphics);

		if (!paused) {
			backgroundLayer.draw(graphics);
			batterHud.draw(graphics);
		}

		batsmanSprite.draw(graphics);
		ball3.render(graphics);
		paintShadow(graphics);

		// isTimingSweet takes precedence over bigShot.
		if (isTimingSweet)
			showWicket(graphics);

		else if (bigShot) 
			showBoundary(graphics);

		paintScoreboard(graphics);
	}

	private void pickNearestFielder() {
		int tX = 0;
		int tY = 0;
		// While the ball is between bounce and landing, the fielder heads for prevX/prevY.
		// Otherwise it heads for the trail point.
		if (ball2.bounced && !ball2.landed) {
			tX = ball2.prevX;
			tY = ball2.prevY;
		} else {
			tX = ball2.trailX;
			tY = ball2.trailY;
		}
		// The bound is 2000. If every fielder is at least that far away, nearestFielder keeps its
		// previous value.
		int minDistance = 2000;
		for (int iEn = 0; iEn < bowlers.length; iEn++) {
			int mDistance = chebyshevDistance(tX, tY, bowlers[iEn].posX, bowlers[iEn].posY);
			// Every fielder drifts toward the ball, and only the nearest is then re-aimed at the
			// target point.
			moveFielder(bowlers[iEn], ball2.posX, ball2.posY, 32);
			if (minDistance > mDistance) {
				minDistance = mDistance;
				nearestFielder = bowlers[iEn];
			}
		}
		nearestFielder.computeStep(tX, tY);
		moveFielder(nearestFielder, tX, tY, 0);
	}

	private void drawPitchView(Graphics g)
	{
		if (phase == -1)
			return;

		drawField( g); 
		if (state != 16)
			drawFieldMap( g);

		// Each translate must be undone below, or later painting would be shifted by the camera
		// offset.
		g.translate(-batsmanX, -batsmanY); // Camera

		GameCanvas.smallFont.setFrame(1);
		ball2.draw(g);
		for (int iEn = 0; iEn < bowlers.length; iEn++)
			bowlers[iEn].draw(g);

		g.translate(batsmanX, batsmanY); // Camera

	}

	/**
	 * Chebyshev distance is the larger of the two axis gaps: (0,0) to (3,7) gives 7.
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

	private void handleBattingInput() {

		if (phase == -1)
			hideBall = false;

		// previousState keeps the screen to return to after state 18.
		if (GameCanvas.isKeyPressed(64)) {
			previousState = state;
			phase = -1;
			state = 18;
			return;
		}

		if (isRunAttempted) {
			// isCaught marks a run being turned back. Runner facing depends on the parity of
			// runsScored, which tells which runner is heading to which end.
			if (batting && !isCaught && GameCanvas.isKeyPressed(16384)) // Decision to Complete Run
			{
				isCaught = true;

				if (runsScored % 2 != 0) {
					fieldPlayers[0].setFrame(0);
					fieldPlayers[1].setFrame(1);
				} else {
					fieldPlayers[1].setFrame(0);
					fieldPlayers[0].setFrame(1);
				}

			} else if (batting && GameCanvas.isKeyPressed(131072)) // Decision to Complete Run
			{
				isCaught = false;
				if (runsScored % 2 == 0) {
					fieldPlayers[0].setFrame(0);
					fieldPlayers[1].setFrame(1);
				} else {
					fieldPlayers[1].setFrame(0);
					fieldPlayers[0].setFrame(1);
				}

			}
		} else if (batting && GameCanvas.isKeyPressed(131072) || (!batting && isBowled)) {
			isRunAttempted = true;

			if (runsScored % 2 == 0) {
				fieldPlayers[0].setFrame(0);
				fieldPlayers[1].setFrame(1);
			} else {
				fieldPlayers[1].setFrame(0);
				fieldPlayers[0].setFrame(1);
			}

		}

		if (waitTimer > 0)
			waitTimer--;

		// Runners, ball and fielders advance only on even frames, at half the paint rate.
		if (frameCounter % 2 != 0)
			return;

		if (isRunAttempted) {
			if (runsScored % 2 == 0) {
				if (isCaught) {
					// moveToward is called before the && so that both runners always move.
					// Reversing the operands would skip the second runner once the first fails.
					isBowlerReady = fieldPlayers[0].moveToward(UiConstants.widthRangeA[0], UiConstants.widthRangeB[0]);
					isBowlerReady = fieldPlayers[1].moveToward(UiConstants.widthRangeA[1], UiConstants.widthRangeB[1]) && isBowlerReady;
				}
				else {
					isBowlerReady = fieldPlayers[0].moveToward(UiConstants.limitRange[1], UiConstants.spanRange[1]);
					isBowlerReady = fieldPlayers[1].moveToward(UiConstants.limitRange[0], UiConstants.spanRange[0]) && isBowlerReady;
				}
				if (isBowlerReady) {
					if (!isCaught) {
						fieldPlayers[0].setFrame(3);
						fieldPlayers[1].setFrame(2);
					} else {
						fieldPlayers[0].setFrame(2);
						fieldPlayers[1].setFrame(3);
					}
				}

			} else {
				if (isCaught) {
					isBowlerReady = fieldPlayers[0].moveToward(UiConstants.limitRange[1], UiConstants.spanRange[1]);
					isBowlerReady = fieldPlayers[1].moveToward(UiConstants.limitRange[0], UiConstants.spanRange[0]) && isBowlerReady;
				}
				else {
					isBowlerReady = fieldPlayers[0].moveToward(UiConstants.widthRangeA[0], UiConstants.widthRangeB[0]);
					isBowlerReady = fieldPlayers[1].moveToward(UiConstants.widthRangeA[1], UiConstants.widthRangeB[1]) && isBowlerReady;
				}
				if (isBowlerReady) {
					if (isCaught) {
						fieldPlayers[0].setFrame(3);
						fieldPlayers[1].setFrame(2);
					} else {
						fieldPlayers[0].setFrame(2);
						fieldPlayers[1].setFrame(3);
					}
				}
			}

			// A run counts only when both runners have arrived and the run was not turned back.
			if (isBowlerReady) {
				if (!isCaught)
					runsScored++;
				isRunAttempted = false;
				isCaught = false;
				isBowlerReady = false;
			}
		}
		fieldPlayers[0].update();
		fieldPlayers[1].update();

		int currentFrame = 0;
		// Snapshot taken before update, so that a change in landed triggers a re-pick of the
		// nearest fielder below.
		boolean wasBounced = ball2.landed;

		if (!isRunOutFlag)
			ball2.update();

		for (int iEn = 0; iEn < bowlers.length; iEn++) {
			if (isRunOutFlag && bowlers[iEn] == nearestFielder)
			{
				if (nearestFielder.updateAnimation())
				{
					if (nearestFielder.isActionFrame())
						isBallRecorded = false;
				}
				else { // the fielder's animation has finished
					// This is a catch: the ball is still in the air at height 5 or more, with no
					// bigShot or freeHit. One time in five, dismissPending stays false and the
					// ball is hidden.
					if (!ball2.landed && ball2.height >= 5 && !bigShot && !freeHit) {
						GameCanvas.vibrate(200);

						isBowled = false;
						isRunAttempted = false;
						int ranger = GameUtil.randomInt(5);

						if (ranger == 0) {

							dismissPending = false;
							hideBall = true;
							phase = -1;
							// animTimer holds the state to resume after state 16.
							animTimer = state;
							state = 16;
							return;

						} else {
							dismissPending = true;
							hideBall = false;
							phase = -1;
							animTimer = state;
							state = 16;
							return;
						}

					} else {
						phase = -1;
						moveKeeper(ball, ball2.posX, ball2.posY, 0);
						state = 15;
						return;
					}
				}
			}
			else
				bowlers[iEn].updateAnimation();
		}

		bowlerHUD.update();

		if (!isRunOutFlag) {
			if (wasBounced != ball2.landed)
				pickNearestFielder(); 

			int reach = chebyshevDistance(ball2.posX, ball2.posY, nearestFielder.posX, nearestFielder.posY);
			// fielderReach << 1 doubles the reach: a reach of 20 covers the ball up to 40 away,
			// but only at height 25 or below.
			if (!batting && fielderReach << 1 >= reach && ball2.height <= 25)
				isBowled = false;

			if (fielderReach << 1 >= reach && ball2.height <= 25) {
				System.out.println("/////////////////////// Coming 1");

				if (!ball2.landed && ball2.height >= 5) {
					if (!moveFielder(nearestFielder, ball2.posX, ball2.posY, 24))
						moveFielder(nearestFielder, ball.posX, ball.posY, 24);

					isBallRecorded = false;
				} else {
					if (!moveFielder(nearestFielder, ball2.posX, ball2.posY, 8))
						moveFielder(nearestFielder, ball.posX, ball.posY, 8);
				}

				isRunOutFlag = true;

			} else {

				isRunOutFlag = false;
			}

			// ball is off the 1564x816 map, or on a tile of type 0 or 14
			if ((ball2.posX >= 0 && ball2.posX <= 1564)
					? (ball2.posY >= 0 && ball2.posY <= 816)
							? (mapCollision[ball2.posY / 34][ball2.posX / 34] == 0 || mapCollision[ball2.posY / 34][ball2.posX / 34] == 14)
							: true
					: true) {
				// Tiles are 34 pixels, so mapCollision is read up to row 816/34 = 24 and column
				// 1564/34 = 46.
				moveFielder(nearestFielder, ball2.posX, ball2.posY, 32);
				flag = true;
				if (ball2.landed)
				{
					GameCanvas.vibrate(200);
					GameCanvas.playSound(1);
					isBatsmanRunning = true;
				} else {

					GameCanvas.vibrate(200);
					GameCanvas.playSound(1);
					isBallLive = true;
					lastKeyCode++;

					switch (ballPhase) {
					case 0:
						// Phase 0 gives a distance of 90 to 119, and phases 1 to 4 give 90 to 109.
						// Any other phase keeps the previous distance.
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

				inningsTimer = 0;

				state = 19;

			} else if (!isRunOutFlag) {

				if (ball2.landed) {
					int currentX = ball2.trailX;
					int currentY = ball2.trailY;

					if (Math.abs(currentX - nearestFielder.posX) == 5 && Math.abs(currentY - nearestFielder.posY) == 5)
						isStumped = true;

					if (isStumped) {
						nearestFielder.moveToward(ball2.posX, ball2.posY);
						moveFielder(nearestFielder, ball2.posX, ball2.posY, 0);
					} else {
						nearestFielder.moveToward(ball2.trailX, ball2.trailY);
						moveFielder(nearestFielder, ball2.trailX, ball2.trailY, 0);
					}

				} else {
					nearestFielder.moveToward(ball2.prevX, ball2.prevY);
					moveFielder(nearestFielder, ball2.prevX, ball2.prevY, 0);
				}
			}
		} else {
			nearestFielder.moveToward(ball2.posX, ball2.posY);
		}

		{

			BowlerSprite bowlerCopy = bowlerHUD;

			int targetX = UiConstants.offsetRange[1];
			int targetY = UiConstants.pointRange[1];


			BowlerSprite batsmanCopy = bowlerCopy;
			int bowlerStepX  = batsmanCopy.stepX;
			int bowlerStepY  = batsmanCopy.stepY;

			// Steps toward the target and snaps onto it when within one step, so it never
			// overshoots.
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


			int baseSpeed = batsmanCopy.baseStep;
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
				// The +1 keeps the shorter axis moving: dx 100, dy 40 and baseStep 10 give steps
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
				int relativeDirection = computeDirection( bowlerHUD.homeX, bowlerHUD.homeY, 703,
						356);
				// Direction codes not listed in this switch leave the current frame unchanged.
				switch (relativeDirection) {
				case 1:
					bowlerHUD.setFrame(1);
					break;
				case 2:
					bowlerHUD.setFrame(5);
					break;
				case 4:
					bowlerHUD.setFrame(7);
					break;
				case 5:
					bowlerHUD.setFrame(8);
					break;
				case 6:
					bowlerHUD.setFrame(6);
					break;
				case 8:
					bowlerHUD.setFrame(3);
					break;
				case 9:
					bowlerHUD.setFrame(2);
					break;
				case 10:
					bowlerHUD.setFrame(4);
					break;
				default:
					break;
				}
			}
		}

		// Offsetting by 120,160, half of the 240x320 view, centres the ball before clamping.
		setCamera(ball2.posX - 120, ball2.posY - 160);

	}

	private void drawCountdown(Graphics graphics) {
		if (phase == -1)
			return;

		drawField(graphics); 
		if (state != 16)
			drawFieldMap(graphics);

		if (batting)
			if (waitTimer > 0) {
				int[] sBox = fieldSprites.getModuleBounds(55);
				int halfHeight = sBox[3] >> 1;
				// Spin is scaled by 8 and clamped to plus or minus half the module height with its
				// sign kept: spin 5 gives 40, and a half height of 30 brings it down to 30. A spin
				// of 0 never reaches the division.
				ballBounceCount = spinAmount << 3; 
				if (Math.abs(ballBounceCount) > halfHeight)
					ballBounceCount = halfHeight * ballBounceCount / Math.abs(ballBounceCount); 
				fieldSprites.paintFrame(graphics, 55, 225, 70);
				fieldSprites.paintFrame(graphics, 56, 225, 70);

				GameCanvas.whiteFont.setFrame(0);
				// ballPhase must stay within 0..4 to index timingLabels.
				GameCanvas.whiteFont.drawString(graphics, timingLabels[ballPhase], 210, 70, 10);
			}
	}


	private void setCamera(int cx, int cy) {

		// keep the 240x320 view inside the 1564x816 field
		if (cx >= 0 && cx + 240 <= 1564)
			batsmanX = cx;
		else if (cx < 0)
			batsmanX = 0;
		else if (cx + 240 > 1564)
			batsmanX = 1324;

		// 1324 and 496 are 1564-240 and 816-320, the largest offsets that keep the view on the
		// field.
		if (cy >= 0 && cy + 320 <= 816)
			batsmanY = cy;
		else if (cy < 0)
			batsmanY = 0;
		else if (cy + 320 > 816)
			batsmanY = 496;

		ballSprite.setScroll(-batsmanX, -batsmanY);

	}

	private void handleFieldingInput() {

		// This turns phase -1 into 0 on the first call.
		if (phase == -1)
			phase++;

		if (GameCanvas.isKeyPressed(64)) {
			previousState = state;
			phase = -1;
			state = 18;
			return;
		}

		// isSuperOver acts as a once-per-delivery latch here, and resetDelivery clears it.
		if (!isSuperOver) {

			// Decide Once whether to assign throwing task or motion task

			isStrikerSide = chebyshevDistance(ball2.posX, ball2.posY, 703, 356) < chebyshevDistance(ball2.posX,
					ball2.posY, UiConstants.offsetRange[1], UiConstants.pointRange[1]) ? true : false;

			// The throw goes to whichever end is nearer the ball. A tie goes to the point
			// bowlerHUD walks back to.
			if (isStrikerSide)
				moveFielder(nearestFielder, 703, 356, 16);
			else
				moveFielder(nearestFielder, UiConstants.offsetRange[1], UiConstants.pointRange[1], 16);
			isSuperOver = true;
		}

		if (isRunAttempted) {
			if (batting && !isCaught && GameCanvas.isKeyPressed(16384)) // Decision to Complete Run
			{
				isCaught = true;

				if (runsScored % 2 != 0) {
					fieldPlayers[0].setFrame(0);
					fieldPlayers[1].setFrame(1);
				} else {
					fieldPlayers[1].setFrame(0);
					fieldPlayers[0].setFrame(1);
				}

			} else if (batting && GameCanvas.isKeyPressed(131072)) // Decision to Complete Run
			{
				isCaught = false;
				if (runsScored % 2 == 0) {
					fieldPlayers[0].setFrame(0);
					fieldPlayers[1].setFrame(1);
				} else {
					fieldPlayers[1].setFrame(0);
					fieldPlayers[0].setFrame(1);
				}

			}
		} else if (batting && GameCanvas.isKeyPressed(131072) || (!batting && isBowled)) {
			isRunAttempted = true;

			if (runsScored % 2 == 0) {
				fieldPlayers[0].setFrame(0);
				fieldPlayers[1].setFrame(1);
			} else {
				fieldPlayers[1].setFrame(0);
				fieldPlayers[0].setFrame(1);
			}

		}

		if (frameCounter % 2 != 0)
			return;

		if (isRunAttempted) {
			if (runsScored % 2 == 0) {
				if (isCaught) {
					isBowlerReady = fieldPlayers[0].moveToward(UiConstants.widthRangeA[0], UiConstants.widthRangeB[0]);
					isBowlerReady = fieldPlayers[1].moveToward(UiConstants.widthRangeA[1], UiConstants.widthRangeB[1]) && isBowlerReady; 
				}
				else {
					isBowlerReady = fieldPlayers[0].moveToward(UiConstants.limitRange[1], UiConstants.spanRange[1]);
					isBowlerReady = fieldPlayers[1].moveToward(UiConstants.limitRange[0], UiConstants.spanRange[0]) && isBowlerReady;
				}
				if (isBowlerReady) {
					if (!isCaught) {
						fieldPlayers[0].setFrame(3);
						fieldPlayers[1].setFrame(2);
					} else {
						fieldPlayers[0].setFrame(2);
						fieldPlayers[1].setFrame(3);
					}
				}

			} else {
				if (isCaught) {
					isBowlerReady = fieldPlayers[0].moveToward(UiConstants.limitRange[1], UiConstants.spanRange[1]);
					isBowlerReady = fieldPlayers[1].moveToward(UiConstants.limitRange[0], UiConstants.spanRange[0]) && isBowlerReady;
				} else {
					isBowlerReady = fieldPlayers[0].moveToward(UiConstants.widthRangeA[0], UiConstants.widthRangeB[0]);
					isBowlerReady = fieldPlayers[1].moveToward(UiConstants.widthRangeA[1], UiConstants.widthRangeB[1]) && isBowlerReady;
				}
				if (isBowlerReady) {
					if (isCaught) {
						fieldPlayers[0].setFrame(3);
						fieldPlayers[1].setFrame(2);
					} else {
						fieldPlayers[0].setFrame(2);
						fieldPlayers[1].setFrame(3);
					}
				}
			}

			if (isBowlerReady) {
				if (!isCaught)
					runsScored++;
				isRunAttempted = false;
				isCaught = false;
				isBowlerReady = false;
			}
		}

		fieldPlayers[0].update();
		fieldPlayers[1].update();

		if (isSuperOver) 
		{
			for (int iEn = 0; iEn < bowlers.length; iEn++) {

				bowlers[iEn].updateAnimation();

				// The ball is released only on the fielder's action frame. The frame's top offset
				// is passed as the starting height.
				if (bowlers[iEn] == nearestFielder && nearestFielder.isActionFrame()) {
					isInningsEnd = true;
					isRunOutFlag = false;
					isBallRecorded = true;
					int[] bbox1 = Fielder.sprite.getFrameBounds(nearestFielder.frame);

					if (isStrikerSide)
						ball2.setTarget(703, 356, -bbox1[1]);
					else
						ball2.setTarget(UiConstants.offsetRange[1], UiConstants.pointRange[1], -bbox1[1]);
				}

			}

		}

		// The ball moves only after the throw has been released.
		if (isInningsEnd)
			ball2.update();

		setCamera(ball2.posX - 120, ball2.posY - 160);

		// The throw has arrived once the ball is within fielderReach of the keeper or of
		// bowlerHUD's home point. A run still in progress at that moment is a run out, and parity
		// together with isCaught decides which runner is out.
		if ((isStrikerSide) ? fielderReach >= chebyshevDistance(ball2.posX, ball2.posY, ball.posX, ball.posY)
				: fielderReach >= chebyshevDistance(ball2.posX, ball2.posY, bowlerHUD.homeX, bowlerHUD.homeY)) {
			isBallRecorded = false;

			if (isRunAttempted) {
				bowlingDone = true;
				GameCanvas.vibrate(200);
				if (runsScored % 2 == 0 && !isCaught) {
					System.out.println("NON STRIKER OUT");
				} else
					System.out.println("STRIKER OUT");

			}

			phase = -1;
			animTimer = state;
			state = 16; 
		}

	}


}
