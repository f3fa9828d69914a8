import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Pause menu, its sub-screens and the match result screen.
 */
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
	static boolean isChasing;
	static boolean isBatting;
	static boolean isBowling2;
	private MatchScreen fieldRenderer;
	private SpriteSheet fieldSprites;
	private PlayerProfile activeBatsman;
	private PlayerProfile activeBowler;
	private PlayerProfile[] batsmenTeam;
	private PlayerProfile[] awaySquad;
	private Fielder[] bowlers;
	private BowlerSprite aimIndicator;
	private FielderSprite[] fieldPlayers;
	public static int difficulty;
	public static Image patchImage;
	private static Image backgroundImage;
	public static SpriteSheet menuIcons;
	private int idleFrame = 0;
	private short[] milestoneCounts;
	private boolean batting = true;
	private boolean isBowling = true;
	public int state = -1;
	private int previousState = -1;
	private Image ballShadowImage2;
	private byte frameCounter;
	private int animTimer;
	private SpriteSheet eventSprites;
	private SpriteSheet animator;
	public static boolean dotGiven;
	private int aimOffset = -5;
	private int maxAimOffset = 5;
	private int aimStep = 2;
	private boolean isBatsmanOut;
	private static String[] menuItems;
	private byte menuCursor;
	private boolean isMenuOpen;
	private boolean quitRequested;
	private boolean exitRequested;
	private boolean isExitPrompt;
	private int menuSelection;
	private static String[] helpPages;
	private static String[] ballTypeOptions;
	private static String[] errorMessages;
	private static String[] pitchOptions;
	private Image resultImage;
	private Image resultBackground;
	private byte inningsTimer;
	
	
	/**
	 * When phase is -1, the menu lists are rebuilt and the cursor and flags are reset once, then
	 * phase moves on. The method returns false only after main menu is confirmed, and true
	 * otherwise.
	 */
	private boolean handleMenuInput() {
		if (this.phase == -1) {
			GameCanvas.grayPatch = BatsmanSprite.loadImage("/Graypatch.png");
			if (!this.quitRequested) {
				helpPages = new String[]{"SOUND", "VIBRATION"};
				ballTypeOptions = new String[]{"FAST", "OFF SPIN", "LEG SPIN"};
				errorMessages = new String[]{"LEFT HAND", "RIGHT HAND"};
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
				// This replaces whichever list was picked above. The full pause menu appears only
				// when the game was paused from state 4.
				if (previousState !=4) {
					menuItems = new String[]{"RESUME", "SETTINGS", "MAIN MENU","EXIT"};
				}
			}
			
			// The cursor restarts at the first entry every time the menu opens.
			this.menuCursor = 0;
			this.isMenuOpen = false;
			this.isExitPrompt = false;
			++this.phase;
		}
		// Input goes to the first active layer in this order: an open sub-screen, the scorecard,
		// the field prompt, then the main list.
		if (this.menuSelection != -1) {
			switch (menuSelection) {
				case 0: {
					if (GameCanvas.isKeyPressed(4) || GameCanvas.isKeyPressed(16384)) {
						// Adding length - 1 instead of subtracting 1 keeps the value non-negative
						// before the modulo. With 2 entries, cursor 0 goes to (0 + 1) % 2 = 1.
						menuCursor = (byte) ((menuCursor + helpPages.length - 1) % helpPages.length);
					} else if (GameCanvas.isKeyPressed(8) || GameCanvas.isKeyPressed(131072)) {
						menuCursor = (byte) ((menuCursor + 1) % helpPages.length);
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
						// canRun is set before applyRoles() so that the aim ranges below follow
						// whatever that call leaves.
						this.activeBatsman.canRun = true;
						switch (menuCursor) {
							case 0: {
								this.activeBatsman.batsmanRole = true;
								this.activeBatsman.wicketKeeperRole = false;
								this.activeBatsman.bowlerRole = false;
								break;
							}
							case 1: {
								this.activeBatsman.wicketKeeperRole = true;
								this.activeBatsman.batsmanRole = false;
								this.activeBatsman.bowlerRole = false;
								break;
							}
							case 2: {
								this.activeBatsman.bowlerRole = true;
								this.activeBatsman.batsmanRole = false;
								this.activeBatsman.wicketKeeperRole = false;
								break;
							}
							default:
								break;
						}

						applyRoles();
						// canRun was forced to true just before applyRoles(), so this else branch
						// runs only when canRun is false after that call. The two narrow ranges
						// swap between the branches. With canRun, the wicketKeeperRole range is
						// -2..5 in steps of 4 and the bowlerRole range is -5..2 in steps of 3;
						// without canRun, the two are exchanged. The plain role keeps -3..3 in
						// steps of 2 either way.
						if (this.activeBatsman.canRun) {
							if (this.activeBatsman.wicketKeeperRole) {
								aimStep = 4;
								aimOffset = -2;
								maxAimOffset = 5;
							} else if (this.activeBatsman.bowlerRole) {
								aimStep = 3;
								aimOffset = -5;
								maxAimOffset = 2;
							} else {
								aimStep = 2;
								aimOffset = -3;
								maxAimOffset = 3;
							}
						} else if (this.activeBatsman.wicketKeeperRole) {
							aimStep = 3;
							aimOffset = -5;
							maxAimOffset = 2;
						} else if (this.activeBatsman.bowlerRole) {
							aimStep = 4;
							aimOffset = -2;
							maxAimOffset = 5;
						} else {
							aimStep = 2;
							aimOffset = -3;
							maxAimOffset = 3;
						}
						if (this.activeBatsman.hasAnyRole()) {
							batsmanSprite.setOrientation(1);
						} else {
							batsmanSprite.setOrientation(0);
						}
						if (this.activeBatsman.canRun) {
							batsmanSprite.setStance(0);
						} else {
							batsmanSprite.setStance(1);
						}
						batsmanSprite.setSide(0);
						batsmanSprite.refresh();

					} else if (GameCanvas.isKeyPressed(64)) {
						menuSelection = -1;
					}
					break;
				}
				case 2: {
					if (GameCanvas.isKeyPressed(4) || GameCanvas.isKeyPressed(16384)) {
						menuCursor = (byte) ((menuCursor + errorMessages.length - 1) % errorMessages.length);
					} else if (GameCanvas.isKeyPressed(8) || GameCanvas.isKeyPressed(131072)) {
						menuCursor = (byte) ((menuCursor + 1) % errorMessages.length);
					} else if (GameCanvas.isKeyPressed(32) || GameCanvas.isKeyPressed(16) ||GameCanvas.isKeyPressed(262144)){
						menuSelection = -1;
						if (menuCursor == 0) {
							this.activeBowler.rightHanded = false;
							this.ball3.setFacing((byte)1);
						} else {
							this.activeBowler.rightHanded = true;
							this.ball3.setFacing((byte)0);
						}
						applyRoles();
					}
					else if (GameCanvas.isKeyPressed(64)) {
						menuSelection = -1;
					}
					break;
				}
				case 3: {
					if (GameCanvas.isKeyPressed(32) || GameCanvas.isKeyPressed(16) ||	GameCanvas.isKeyPressed(262144)) {
							// This is the only path that returns false, after CricketGame.initStep
							// is reset to -1.
							CricketGame.initStep = -1;
							return false;
					} else if (GameCanvas.isKeyPressed(64)) {
						menuSelection = -1;
					}
					break;
				}
				case 4:{
					if (GameCanvas.isKeyPressed(32) || GameCanvas.isKeyPressed(16) || GameCanvas.isKeyPressed(262144)) {	
						SYN_Cricket12.instance.destroyApp(true);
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
						applyRoles();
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
		} else if (this.quitRequested) {
			if (GameCanvas.isKeyPressed(64)) {
				resumeGame();
				this.quitRequested = false;
			} else if (GameCanvas.isKeyPressed(1) || GameCanvas.isKeyPressed(32768)) {
				// The field cursor cycles over 4 entries when isBatsmanOut is set and over 12
				// otherwise. paintMenu decodes it as team index cursor / 4 and setting cursor % 4
				// + 1, so cursor 6 shows teamNames[1] with setting 3.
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
				if (this.exitRequested) {
					// The chosen setting is stored in idleFrame so that reopening the field screen
					// starts on it.
					this.idleFrame = this.menuCursor;
					resumeGame();
					finishFieldSettings();
					this.quitRequested = false;
					this.menuCursor = 0;
				}
			}
		} else if ((GameCanvas.isKeyPressed(4) || GameCanvas.isKeyPressed(16384))) {
			this.menuCursor = (byte) ((this.menuCursor + this.menuItems.length - 1) % this.menuItems.length);
		} else if (GameCanvas.isKeyPressed(8) || GameCanvas.isKeyPressed(131072)) {
			this.menuCursor = (byte) ((this.menuCursor + 1) % this.menuItems.length);
		} else if (GameCanvas.isKeyPressed(32) || GameCanvas.isKeyPressed(16) ||GameCanvas.isKeyPressed(262144)){
			// Entries are compared by reference. This matches only because every menuItems entry
			// is one of the same string literals assigned in the set-up branch, and Java interns
			// literals.
			if (this.menuItems[this.menuCursor] == "RESUME") {
				resumeGame();
			} else if (this.menuItems[this.menuCursor] == "SIMULATE INNING") {
				// The state being paused is saved in animTimer before moving to state 16. phase -1
				// makes that state run its set-up step again.
				animTimer = previousState;
				isExitPrompt = true;
				fieldRenderer.startNewOver();
				state = 16;
				phase = -1;
			} else if (this.menuItems[this.menuCursor] == "CHANGE BOWLING SIDE") {
				resumeGame();
				if (this.previousState==4) {
					this.batsmanSprite.reset();
				}
			} else if (this.menuItems[this.menuCursor] == "SCORECARD") {
				this.fieldRenderer.saveSelection();
				this.isMenuOpen = true;
			}else if (this.menuItems[this.menuCursor] == "Field Settings") {
				this.menuCursor = (byte) idleFrame;
				// Field placement can be changed only when the game was paused from states 4 to 7.
				// Otherwise the prompt shows only a blinking notice and Select does nothing.
				if (this.previousState >= 4 && this.previousState < 8) {
					this.exitRequested = true;
				} else {
					this.exitRequested = false;
				}
				this.quitRequested = true;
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
			resumeGame();
		}
		return true;
	}


	private static void drawMenuList(final Graphics graphics, final String[] array, final int n, final SpriteSheet spriteSheet) {
		final int n3 = 20 + GameCanvas.whiteFont.getHeight();
		// Rows are vertically centred on y = 160. With a 16-pixel font, 5 rows of 36 give 180, so
		// the first row sits at 160 - 90 = 70.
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
	 * Branches follow the same precedence as handleMenuInput. Each screen first repaints the
	 * paused state and then tiles backgroundImage over it.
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
					final String[] array = new String[helpPages.length];
					System.arraycopy(helpPages, 0, array, 0, helpPages.length);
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
					drawMenuList(graphics, errorMessages, this.menuCursor, menuIcons);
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
		} else if (this.quitRequested) {
			this.renderScreen(graphics, this.previousState);
			GameUtil.tileArea(graphics, new int[]{0, 0, 240, 320}, backgroundImage);
			if (this.exitRequested) {
				// The field diagram is centred inside the bounds of module 58, with a one-pixel
				// white frame around it.
				final int[] array2 = fieldSprites.getModuleBounds(58);
				GameUtil.tileArea(graphics, array2, GameCanvas.grayPatch);
				graphics.setColor(255, 255, 255);
				graphics.drawRect(array2[0] - 1, array2[1] - 1, array2[2] + 1, array2[3] + 1);
				fieldSprites.paintFrame(graphics, 58, 0, 0);
				fieldSprites.paintFrame(graphics, 59, array2[0] + (array2[2] >> 1), array2[1] + (array2[3] >> 1));
				this.drawFieldPlacement(graphics, array2[0] + (array2[2] >> 1) - (ballShadowImage2.getWidth() >> 1), array2[1] + (array2[3] >> 1) - (ballShadowImage2.getHeight() >> 1), ballShadowImage2.getWidth(), ballShadowImage2.getHeight(), this.menuCursor);
				GameCanvas.drawSoftKeys(graphics, "Select", "Back");
				GameCanvas.smallFont.setFrame(0);
				GameCanvas.smallFont.drawString(graphics, new StringBuffer().append(GameData.teamNames[this.menuCursor / 4]).append(" ").append(this.menuCursor % 4 + 1).toString(), n, 100, 3);
				menuIcons.paintFrame(graphics, 16, 70, 100);
				menuIcons.paintFrame(graphics, 15, 170, 100);
			} else {
				GameCanvas.smallFont.setFrame(0);
				// This uses the same 3-in-5 blink as the result message.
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
	
	private void drawFieldPlacement(final Graphics graphics, final int n, final int n2, int n3, int n4, final int n5) {
		graphics.setColor(16773120);
		n3 -= 2;
		n4 -= 2;
		// The same cursor decoding as the field prompt applies: cursor / 4 picks the group and
		// cursor % 4 picks the setting.
		for (int i = 0; i < GameData.zoneIndices[n5 / 4][n5 % 4].length; ++i) {
			// Zone indices are 1-based, hence the minus one.
			final int n6 = GameData.zoneIndices[n5 / 4][n5 % 4][i] - 1;
			// Zone coordinates are on a 0..200 scale and are stretched to the box shrunk by 2
			// pixels. With zoneX 100 and a width of 102, the offset is 100 * 100 / 200 = 50.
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
	
	private void loadResultImages() {
		int[] array;
		// isBowling selects the palette used for recolouring, while the image file is picked by
		// isBatting and isBowling together.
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
				// The image is recoloured from MatchScreen.palette to the colours chosen above.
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
		// Advancing phase lets the caller run this loading step once per entry.
		++this.phase;
	}	

	private void saveScores() {
		resultBackground = null;
		final String[] loadRecords = RecordManager.loadRecords(RecordManager.storeName);
		for (int i = 0; i < this.milestoneCounts.length; ++i) {
			// Entry 6 is saved one higher when isBatting is set, and entry 7 is saved one higher
			// when neither isBatting nor isBowling2 is set. The loaded record array must hold at
			// least labelOffset + milestoneCounts.length entries.
			if (i == 6 && isBatting) {
				loadRecords[GameConfig.labelOffset + i] = new StringBuffer().append("").append(this.milestoneCounts[i] + 1).toString();
			} else if (i == 7 && !isBatting && !isBowling2) {
				loadRecords[GameConfig.labelOffset + i] = new StringBuffer().append("").append(this.milestoneCounts[i] + 1).toString();
			} else {
				loadRecords[GameConfig.labelOffset + i] = new StringBuffer().append("").append(this.milestoneCounts[i]).toString();
			}
		}
		RecordManager.saveRecords(RecordManager.storeName, loadRecords);
	}
	

	private void paintGame(Graphics graphics) {
		if (this.phase == -1) {
			return;
		}
		paintOverlay(graphics);
		backgroundLayer.drawShadow(graphics);
		ball3.render(graphics);
		batsmanSprite.render(graphics);
		batterHud.draw(graphics);
		paintShadow(graphics);
		paintBall(graphics);
		GameCanvas.whiteFont.setFrame(0);
		if (isBowling2) {
			eventSprites.paintFrame(graphics, 14, 0, 0);
		} else {
			if (isBatting) {
				GameUtil.tileArea(graphics, eventSprites.getModuleBounds(5), patchImage);
				GameUtil.tileArea(graphics, eventSprites.getModuleBounds(5), patchImage);
				graphics.drawImage(resultBackground, 120, 130, 3);
				eventSprites.paintFrame(graphics, 5, 0, 0);
			} else {
				GameUtil.tileArea(graphics, eventSprites.getModuleBounds(6), patchImage);
				GameUtil.tileArea(graphics, eventSprites.getModuleBounds(6), patchImage);
				graphics.drawImage(resultBackground, 120, 130, 3);
				eventSprites.paintFrame(graphics, 6, 0, 0);
			}
		}
		if (!isBowling2) {
			graphics.drawImage(resultImage, 120, 130, 3);
		}
		// The message blinks, visible for 3 of every 5 frames.
		if (frameCounter % 5 < 3) {
			GameUtil.tileArea(graphics, new int[]{120 - GameCanvas.smallFont.getStringWidth(message) / 2 - 5, 320 - GameCanvas.smallFont.getHeight(), GameCanvas.smallFont.getStringWidth(message) + 10, GameCanvas.smallFont.getHeight()}, patchImage);
			GameCanvas.smallFont.drawString(graphics, message, 120, 320, 33);
		}
	}
	
	private void updateGame() {
		// Updates run only on even frames, so the animations move at half the paint rate.
		if (this.frameCounter % 2 != 0) {
			return;
		}
		this.fieldPlayers[0].update();
		this.fieldPlayers[1].update();
		// the ball is only updated while it is inside the ground
		final boolean b = this.ball2.posX < 0 || this.ball2.posX > 1564 || this.ball2.posY < 0 || this.ball2.posY > 816;
		if (!b) {
			this.ball2.update();
		}
		for (int i = 0; i < this.bowlers.length; ++i) {
			this.bowlers[i].updateAnimation();
		}
		this.aimIndicator.update();
		// Because updates run only on even frames, this switches to state 16 after 31 updated
		// frames, roughly 62 calls. The interrupted state is kept in animTimer and phase is reset
		// to -1 so the next state runs its one-time set-up. inningsTimer stops counting at 31, so
		// the byte never overflows.
		if (inningsTimer > 30) {
			animTimer = state;
			phase = -1;
			state = 16;
		} else {
			this.inningsTimer += (byte) 1;
		}
		this.animator.nextFrame(0);
	}
}
