/*
 * Runs the whole game on one full-screen canvas: a background thread loops over frames, reads
 * keys, advances the current screen and repaints, and paint draws that same screen from the shared
 * fields. The static screenState picks the screen, and a stepIndex of -1 makes that screen load
 * its strings and images on its next update. Key callbacks fold key codes into a bitmask through
 * mapKeyCode, and run turns it into per-frame press edges. Matches are handed to CricketGame and
 * TournamentScreen, and hide, show and size events pause them and stop sound.
 */
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * One instance serves as the display and as the Runnable of the game thread. Most of the state is
 * static, so the public static helpers (key tests, soft-key drawing, sound and vibration) can be
 * called without holding the instance.
 */
public final class GameCanvas extends Canvas implements Runnable {
   private Thread gameThread;
   /**
    * Created in the constructor, so it exists before any screen paints. The static drawMenuItems
    * and drawWrappedText also draw with it.
    */
   public static BitmapFont whiteFont;
   private CricketGame2 pendingScreen;
   private static SpriteSheet softKeys;
   /**
    * Stays -1 until start() sets it to 0. The same value picks the branch in run (update) and in
    * paint (draw), so the two stay in step.
    */
   private static int screenState = -1;
   /**
    * Load flag for the current screen. At -1, the screen's first update loads its resources and
    * increments it to 0, and most paint branches draw nothing while it is still -1. Each
    * transition to another screen sets it back to -1 so that screen loads afresh.
    */
   private static int stepIndex = -1;
   private static boolean stopped = false;
   /**
    * Time at the end of the last frame's sleep, used by run to shorten the next sleep by the time
    * the update and repaint took.
    */
   private static long lastFrameTime = System.currentTimeMillis();
   private boolean wrongOrientation;
   private String orientationMessage;
   private static int prevKeys;
   /**
    * Bitmask of keys now down, one bit per mapKeyCode result. It is written by the key callbacks
    * on the event thread and read by run and isKeyHeld on the game thread.
    */
   private static int keysDown;
   /**
    * Bits that went down since the previous frame, recomputed once per frame in run from prevKeys
    * and keysDown; isKeyPressed reads only this.
    */
   private static int keysPressed;
   private Image splashImage;
   private int splashDuration;
   /**
    * Frame count shared by the splash and the title screen and not reset between them. The splash
    * ends once it passes splashDuration, and the title keeps counting from there to drive the
    * blinking start prompt.
    */
   private int frameCounter = 0;
   private String soundPromptText;
   /**
    * True while the sound on/off prompt is showing. The first press of key mask 32 or 64 records
    * the choice in soundOn, clears this flag and reveals the title.
    */
   private boolean firstRun = true;
   private Image titleBackground;
   private Image soundIcon;
   private Image titleImage;
   /**
    * Set by paint when it first draws the title, so in run the 16 and 262144 keys can only leave
    * the title after the title has been painted at least once.
    */
   private boolean titleReady = false;
   private String startPrompt;
   public static String softLeftLabel;
   public static String softRightLabel;
   public static String soundOnKeyLabel;
   private static String soundOffKeyLabel;
   /**
    * Launch count read from the record store at title load and increased by one. leaveTitleScreen
    * saves it.
    */
   private int playCount;
   /**
    * Built on menu entry from the label fields and one literal. Selection in run compares entries
    * to those fields by reference, which works because the array holds the very same String
    * objects.
    */
   private static String[] menuItems;
   private String playLabel;
   private String settingsLabel;
   private String howToPlayLabel;
   private String aboutLabel;
   private String statsLabel;
   private String exitLabel;
   public static boolean soundOn = false;
   public static boolean vibrateOn = false;
   private SpriteSheet menuSprites;
   private Image menuBackground;
   private Image panelImage;
   private Image whitePanelImage;
   private CricketGame cricketGame;
   private TournamentScreen matchScreen;
   public static BitmapFont smallFont;
   /**
    * Selection index shared by the main menu (0 to 6), the how-to-play list (0 or 1) and the
    * settings rows (0 or 1). The about, stats and banner exits reset it to 0. The how-to-play and
    * settings exits return with whatever value they last set.
    */
   private static int menuIndex = 0;
   private boolean detailView = false;
   private String gameModesText;
   private String menuControlsText;
   private String battingControlsText;
   private String bowlingControlsText;
   private String[] helpLines;
   /**
    * Vertical scroll in pixels for the help and about text. It starts at -10, so drawWrappedText
    * begins drawing at 95 - (-10) = 105, and scrolling up stops once it drops below 0.
    */
   private int scrollOffset;
   private byte helpPage;
   /**
    * Total height of the text last drawn, written by paint through drawWrappedText and read by run
    * to limit downward scrolling. run therefore uses the value from the previous frame's paint.
    */
   private int helpContentHeight;
   private int helpPageCount;
   private int scrollTop = 95;
   private String infoText;
   private int textY = 320;
   /**
    * Height of the segment just drawn by drawWrappedText, which adds it to textY to place the next
    * segment.
    */
   private static int lineHeight = 0;
   private int[] bannerIndices;
   private Image[] bannerImages;
   private Image unselectedDot;
   private Image selectedDot;
   private Image bannerHeader;
   private Image bannerFooter;
   private Image facebookIcon;
   private Image twitterIcon;
   private Image outlineIcon;
   private Image facebookPatch;
   private String[] bannerUrls;
   private static Random random;
   private static boolean exitRequested;
   /**
    * Marks each of the 16 banner slots already drawn during one random selection, so the four
    * shown banners are distinct.
    */
   private boolean[] bannerUsed;
   /**
    * Per-slot switch that says which banners the random selection may pick. It is rebuilt each
    * time the banner screen loads.
    */
   private boolean[] bannerAllowed;
   private boolean bannerFocused = false;
   private int bannerSelected;
   private int bannerButton;
   /**
    * Rejection marker in the banner selection loop: a draw that is set to, or comes up as, this
    * value is drawn again.
    */
   private int noBannerIndex = 15;
   private String[] statsValues;
   private SpriteSheet helpSprites;
   public static Image grayPatch;
   /**
    * The one player in use, or null. playSound replaces it after stopping the old one, and
    * stopSound closes it and clears it.
    */
   private static Player audioPlayer = null;
   private static String[] soundFiles;
   private static int currentSoundIndex;
   private boolean hidden;

   static {
      Font.getDefaultFont();
      random = new Random();
      exitRequested = false;
      // Resource names played by index through playSound: 0 on main menu load and 2 when sound is
      // switched on in settings. The file extension selects the content type.
      soundFiles = new String[]{"intro.mid", "crowd.amr", "shot.amr"};
      currentSoundIndex = -1;
   }

   /**
    * Loads the white font with an extra colour frame and the soft-key sprite sheet, then switches
    * to full-screen mode. The other fonts and images are loaded later by each screen's first
    * update.
    */
   public GameCanvas() {
      whiteFont = new BitmapFont("/whitefont.png", "/whitefont.bin", (byte)4, (byte)2, (byte)1);
      System.out.println("LoadFont:" + whiteFont.addFrame(new int[]{-2, -5460820}, new int[]{-16777215, -8882056}));
      softKeys = new SpriteSheet("/softkey.png", "softkey.bin");
      softKeys.load();
      this.setFullScreenMode(true);
   }

   /**
    * Starts the frame loop and restarts the screen flow at the splash (state 0). stepIndex is left
    * as it is.
    */
   public final void start() {
      this.gameThread = new Thread(this);
      this.gameThread.start();
      stopped = false;
      screenState = 0;
   }

   /**
    * Sets the flag that makes run return at the top of its next iteration, and drops the thread
    * reference. The thread may finish its current frame first.
    */
   public final void stop() {
      stopped = true;
      this.gameThread = null;
   }

   /**
    * Frame loop. Each pass computes the key edges, runs the update branch for screenState,
    * repaints synchronously, then sleeps out the rest of the frame. Update branches change
    * screenState and reset stepIndex to move between screens, so the new screen loads on the next
    * pass.
    */
   public final void run() {
      while(true) {
         if (!stopped) {
            // A bit is pressed this frame if it is down now and was not down last frame. For
            // example, holding the key for mask 16 over three frames gives a keysPressed of 16 on
            // the first frame and 0 on the next two.
            keysPressed = ~prevKeys & keysDown;
            prevKeys = keysDown;
            GameCanvas canvas = this;
            switch(screenState) {
            case 0:
               if (stepIndex == -1) {
                  // The splash lasts until frameCounter exceeds 20. The check comes before the
                  // increment, so the transition happens on the 22nd update, about 1.8 s at 83 ms
                  // per frame, while paint stops drawing the logo once the counter reaches 20.
                  canvas.splashImage = BatsmanSprite.loadImage("/synLogo.png");
                  canvas.splashDuration = 20;
                  ++stepIndex;
               }

               if (canvas.frameCounter > canvas.splashDuration) {
                  canvas.splashImage = null;
                  stepIndex = -1;
                  screenState = 1;
               }

               ++canvas.frameCounter;
               break;
            case 1:
               if (stepIndex == -1) {
                  // Loads the strings table that the getString calls in this screen read from.
                  // Later screens load it again before their own lookups.
                  GameUtil.loadText("/STR_ID.bin");
                  canvas.titleBackground = BatsmanSprite.loadImage("/splash.png");
                  canvas.titleImage = BatsmanSprite.loadImage("/title.png");
                  canvas.soundIcon = BatsmanSprite.loadImage("/sound.png");
                  canvas.startPrompt = GameUtil.getString(3);
                  canvas.firstRun = true;
                  canvas.soundPromptText = GameUtil.getString(6);
                  // Adds one to the stored launch count; leaveTitleScreen writes it back. parseInt
                  // throws NumberFormatException if the stored value is not numeric.
                  canvas.playCount = Integer.parseInt(RecordManager.loadRecords(RecordManager.storeName)[GameConfig.playCountIndex]);
                  ++canvas.playCount;
                  canvas.panelImage = BatsmanSprite.loadImage("/patch.png");
                  softLeftLabel = GameUtil.getString(20);
                  softRightLabel = GameUtil.getString(21);
                  GameUtil.getString(27);
                  soundOnKeyLabel = GameUtil.getString(1);
                  soundOffKeyLabel = GameUtil.getString(2);
                  ++stepIndex;
               }

               // Mask 32 comes from key code -6 or a key named with SOFT and 1 or L, and mask 64
               // from key code -7 or one named with SOFT and 2 or R. On the prompt they pick sound
               // on or off; afterwards either of them leaves the title for the menu.
               if (isKeyPressed(32)) {
                  if (canvas.firstRun) {
                     soundOn = true;
                     canvas.firstRun = false;
                  } else {
                     canvas.leaveTitleScreen();
                     screenState = 2;
                  }
               } else if (isKeyPressed(64)) {
                  if (canvas.firstRun) {
                     soundOn = false;
                     canvas.firstRun = false;
                  } else {
                     canvas.leaveTitleScreen();
                     screenState = 2;
                  }
               }

               // Mask 16 comes from key code -5, and mask 262144 from '5' or G/g. These keys can
               // also leave the title, but only after the prompt is answered and the title has
               // been drawn.
               if (!canvas.firstRun && (isKeyPressed(16) || isKeyPressed(262144)) && canvas.titleReady) {
                  canvas.leaveTitleScreen();
                  screenState = 2;
               }

               // The counter is frozen while the sound prompt is up, so the start prompt's blink
               // phase starts when the title appears.
               if (!canvas.firstRun) {
                  ++canvas.frameCounter;
               }
               break;
            case 2:
               if (stepIndex == -1) {
                  // The small font is created here, and the settings values, the stats lines and
                  // the body text of drawWrappedText depend on it.
                  smallFont = new BitmapFont("/smallFont.png", "/smallFont.bin", (byte)3, (byte)2, (byte)1);
                  smallFont.addFrame(new int[]{-2}, new int[]{-16777216});
                  GameUtil.loadText("/STR_ID.bin");
                  canvas.playLabel = GameUtil.getString(13);
                  canvas.settingsLabel = GameUtil.getString(17);
                  canvas.howToPlayLabel = GameUtil.getString(14);
                  canvas.aboutLabel = GameUtil.getString(18);
                  canvas.exitLabel = GameUtil.getString(19);
                  canvas.statsLabel = GameUtil.getString(15);
                  grayPatch = BatsmanSprite.loadImage("/Graypatch.png");
                  canvas.helpSprites = new SpriteSheet("/player_selection.png", "/player_selection.bin");
                  canvas.helpSprites.load();
                  menuItems = new String[]{canvas.playLabel, canvas.settingsLabel, canvas.statsLabel, canvas.howToPlayLabel, canvas.aboutLabel, "More Games", canvas.exitLabel};
                  canvas.menuSprites = new SpriteSheet("/menu.png", "/menu.bin");
                  canvas.menuSprites.load();
                  canvas.menuBackground = BatsmanSprite.loadImage("/gamebg.png");
                  // Plays the intro only if sound was switched on. This load also runs again when
                  // showNotify resets stepIndex, which restarts the intro.
                  playSound(0);
                  // The title screen leaves the panel image loaded, so these checks only load it,
                  // or the white panel, when it is missing.
                  if (canvas.panelImage == null) {
                     canvas.panelImage = BatsmanSprite.loadImage("/patch.png");
                  }

                  if (canvas.whitePanelImage == null) {
                     canvas.whitePanelImage = BatsmanSprite.loadImage("/whitepatch.png");
                  }

                  ++stepIndex;
               }

               // Up is mask 4 (key code -1) or 16384 ('2' or T/t). The index wraps: with seven
               // items, 0 becomes (0 + 7 - 1) % 7 = 6. The break skips the select test in the same
               // frame.
               if (isKeyPressed(4) || isKeyPressed(16384)) {
                  menuIndex = (menuIndex + menuItems.length - 1) % menuItems.length;
                  break;
               }

               // Down is mask 8 (key code -2) or 131072 ('8' or B/b), wrapping 6 back to 0.
               if (isKeyPressed(8) || isKeyPressed(131072)) {
                  menuIndex = (menuIndex + 1) % menuItems.length;
                  break;
               }

               if (isKeyPressed(32) || isKeyPressed(16) || isKeyPressed(262144)) {
                  if (menuItems[menuIndex] == canvas.playLabel) {
                     screenState = 8;
                     // Starting a match frees the menu's labels, sprites and background and stops
                     // the intro. stepIndex goes to -1, so whenever the flow returns to state 2,
                     // the menu reloads all of them.
                     canvas.cricketGame = new CricketGame();
                     canvas.playLabel = null;
                     canvas.settingsLabel = null;
                     canvas.howToPlayLabel = null;
                     canvas.aboutLabel = null;
                     canvas.exitLabel = null;
                     menuItems = null;
                     canvas.menuSprites.release();
                     canvas.menuSprites = null;
                     canvas.helpSprites.release();
                     canvas.helpSprites = null;
                     canvas.menuBackground = null;
                     stopSound();
                     stepIndex = -1;
                  } else if (menuItems[menuIndex] == canvas.howToPlayLabel) {
                     stepIndex = -1;
                     screenState = 4;
                  } else if (menuItems[menuIndex] == canvas.settingsLabel) {
                     stepIndex = -1;
                     screenState = 5;
                  } else if (menuItems[menuIndex] == canvas.statsLabel) {
                     stepIndex = -1;
                     screenState = 13;
                  } else if (menuItems[menuIndex] == canvas.aboutLabel) {
                     stepIndex = -1;
                     screenState = 6;
                  } else if (menuItems[menuIndex] == "More Games") {
                     stepIndex = -1;
                     screenState = 14;
                  } else if (menuItems[menuIndex] == canvas.exitLabel) {
                     stepIndex = -1;
                     // Exit also goes to the banner screen, but with exitRequested set. There, the
                     // 64 key ends the app and the 32 key goes back to the menu.
                     exitRequested = true;
                     screenState = 14;
                  }
               }
               break;
            case 3:
            case 7:
            case 9:
            case 12:
            default:
               break;
            case 4:
               // In the detail view, scrolling tests held keys, so holding a key scrolls 10 pixels
               // every frame. Page changes test press edges, so a held key turns only one page.
               if (canvas.detailView) {
                  if (isKeyPressed(64)) {
                     canvas.detailView = false;
                     // Leaving the detail view resets the scroll to its starting -10. helpPage is
                     // kept, so reopening the controls shows the last page read.
                     canvas.scrollOffset = -10;
                     canvas.scrollTop = 95;
                  } else if (!isKeyHeld(4) && !isKeyHeld(16384)) {
                     if (!isKeyHeld(8) && !isKeyHeld(131072)) {
                        if (menuIndex == 0 && (isKeyPressed(1) || isKeyPressed(32768))) {
                           canvas.scrollOffset = -10;
                           // Steps back one page with wrap-around: page 0 goes to 2.
                           canvas.helpPage = (byte)((canvas.helpPage + canvas.helpPageCount - 1) % canvas.helpPageCount);
                        } else if (menuIndex == 0 && (isKeyPressed(2) || isKeyPressed(65536))) {
                           canvas.scrollOffset = -10;
                           canvas.scrollTop = 95;
                           // Steps forward one page with wrap-around: page 2 goes to 0.
                           canvas.helpPage = (byte)((canvas.helpPage + 1) % canvas.helpPageCount);
                        }
                     } else if (canvas.helpContentHeight - canvas.scrollOffset > 140) {
                        canvas.scrollOffset += 10;
                        canvas.scrollTop -= 10;
                     }
                  } else if (canvas.scrollOffset >= 0) {
                     canvas.scrollOffset -= 10;
                     canvas.scrollTop += 20;
                  }
               } else {
                  if (stepIndex == -1) {
                     // Loads the four help texts and eight further strings from ids 82 to 89, and
                     // sets up three controls pages starting at page 0 with the list on its first
                     // entry.
                     canvas.helpLines = new String[8];
                     GameUtil.loadText("/STR_ID.bin");
                     canvas.gameModesText = GameUtil.getString(31);
                     canvas.menuControlsText = GameUtil.getString(32);
                     canvas.battingControlsText = GameUtil.getString(33);
                     canvas.bowlingControlsText = GameUtil.getString(34);

                     for(int i = 0; i < canvas.helpLines.length; ++i) {
                        canvas.helpLines[i] = GameUtil.getString(i + 82);
                     }

                     canvas.scrollOffset = -10;
                     menuIndex = 0;
                     canvas.helpPage = 0;
                     canvas.helpPageCount = 3;
                     BatsmanSprite.loadImage("/instruction.png");
                     grayPatch = BatsmanSprite.loadImage("/Graypatch.png");
                     ++stepIndex;
                     canvas.detailView = false;
                  }

                  // In the list view any up or down press flips menuIndex between its two entries:
                  // 1 - 0 = 1 and 1 - 1 = 0.
                  if (!isKeyPressed(4) && !isKeyPressed(16384) && !isKeyPressed(8) && !isKeyPressed(131072)) {
                     // Going back drops the four help texts; they are reloaded on the next entry
                     // because stepIndex is reset.
                     if (isKeyPressed(64)) {
                        stepIndex = -1;
                        canvas.gameModesText = null;
                        canvas.menuControlsText = null;
                        canvas.battingControlsText = null;
                        canvas.bowlingControlsText = null;
                        screenState = 2;
                        canvas.detailView = false;
                     } else if (isKeyPressed(32) || isKeyPressed(16) || isKeyPressed(262144)) {
                        canvas.detailView = true;
                     }
                  } else {
                     menuIndex = 1 - menuIndex;
                  }
               }
               break;
            case 5:
               if (stepIndex == -1) {
                  menuIndex = 0;
                  ++stepIndex;
               }

               // Up and down here test only masks 4 and 8, not their numeric-key equivalents, and
               // switch between the Sound and Vibrate rows. Left and right (masks 1, 32768, 2 and
               // 65536) toggle the value of the selected row.
               if (!isKeyPressed(4) && !isKeyPressed(8)) {
                  if (isKeyPressed(1) || isKeyPressed(32768) || isKeyPressed(2) || isKeyPressed(65536)) {
                     if (menuIndex == 0) {
                        soundOn = !soundOn;
                        // Turning sound on plays sound index 2 as a sample. Turning it off stops
                        // whatever is playing.
                        if (soundOn) {
                           playSound(2);
                        } else {
                           stopSound();
                        }
                     } else {
                        vibrateOn = !vibrateOn;
                        // vibrate checks vibrateOn itself, so the sample buzz of 100 ms only
                        // happens when the toggle has just turned it on.
                        if (vibrateOn) {
                           vibrate(100);
                        }
                     }
                  }
               } else {
                  menuIndex = (menuIndex + 1) % 2;
               }

               if (isKeyPressed(64)) {
                  stepIndex = -1;
                  screenState = 2;
               }
               break;
            case 6:
               if (stepIndex == -1) {
                  canvas.initInfo();
               }

               if (isKeyPressed(64)) {
                  menuIndex = 0;
                  stepIndex = -1;
                  canvas.infoText = null;
                  screenState = 2;
               } else if (!isKeyHeld(4) && !isKeyHeld(16384)) {
                  // The about text scrolls 20 pixels per frame, and its limit is 160 pixels
                  // because paint gives this text a 160-pixel-high area.
                  if ((isKeyHeld(8) || isKeyHeld(131072)) && canvas.helpContentHeight - canvas.scrollOffset > 160) {
                     canvas.scrollOffset += 20;
                  }
               } else if (canvas.scrollOffset >= 0) {
                  canvas.scrollOffset -= 20;
               }
               break;
            case 8:
               // update returns false when the match flow ends. A result of 1 or 2 opens a
               // TournamentScreen for the chosen match type and team, the two results differing
               // only in the final flag. Any other result returns to the main menu. In all three
               // cases the CricketGame is released.
               if (!canvas.cricketGame.update()) {
                  if (canvas.cricketGame.result == 1) {
                     screenState = 11;
                     canvas.matchScreen = new TournamentScreen(CricketGame.matchType, CricketGame.selectedTeam, false);
                  } else if (canvas.cricketGame.result == 2) {
                     screenState = 11;
                     canvas.matchScreen = new TournamentScreen(CricketGame.matchType, CricketGame.selectedTeam, true);
                  } else {
                     stepIndex = -1;
                     screenState = 2;
                  }

                  canvas.cricketGame = null;
               }
               break;
            case 10:
               if (!((CricketGame2)null).updateFrame()) {
                  canvas.pendingScreen = null;
                  stepIndex = -1;
                  screenState = 2;
               }
               break;
            case 11:
               // When the tournament screen reports it is done, it is dropped and the menu
               // reloads.
               if (!canvas.matchScreen.update()) {
                  canvas.matchScreen = null;
                  stepIndex = -1;
                  screenState = 2;
               }
               break;
            case 13:
               if (stepIndex == -1) {
                  // Reads the whole record array once on entry. paint then reads the stats slots
                  // from this copy until the back key clears it.
                  canvas.statsValues = RecordManager.loadRecords(RecordManager.storeName);
                  grayPatch = BatsmanSprite.loadImage("/Graypatch.png");
                  ++stepIndex;
               }

               if (isKeyPressed(64)) {
                  menuIndex = 0;
                  stepIndex = -1;
                  canvas.statsValues = null;
                  screenState = 2;
               }
               break;
            case 14:
               canvas.updateBannerScreen();
            }

            // serviceRepaints blocks until paint has run, so each frame draws exactly the state
            // this update produced and paint never overlaps the next update.
            this.repaint();
            this.serviceRepaints();

            try {
               long now = System.currentTimeMillis();
               // Frame pacing aims at 83 ms per frame, about 12 fps. The elapsed time is counted
               // from the end of the previous sleep, and the sleep never drops below 10 ms, so the
               // thread always yields. For example, 50 ms elapsed gives a 33 ms sleep, and 90 ms
               // gives 10 ms.
               long sleepTime = 83L - (now - lastFrameTime);
               if (sleepTime < 10L) {
                  sleepTime = 10L;
               }

               Thread.sleep(sleepTime);
               lastFrameTime = System.currentTimeMillis();
               continue;
            } catch (Exception e) {
               System.out.println("Error in cGame canvas Run");
               continue;
            }
         }

         // Reached when stopped is set; the thread ends, and start() creates a new one.
         return;
      }
   }

   /**
    * A width other than 240 sets wrongOrientation, which makes paint show only the message, and
    * calls hideNotify to pause any match and stop sound. A width of 240 clears the flag and calls
    * showNotify.
    */
   public final void sizeChanged(int width, int height) {
      this.setFullScreenMode(true);
      if (width != 240) {
         this.wrongOrientation = true;
         this.orientationMessage = "Please switch to Portrait View";
         this.hideNotify();
      } else {
         this.wrongOrientation = false;
         this.showNotify();
      }
   }

   /**
    * keyPressed and keyRepeated set the key's bit, and keyReleased clears it. A repeat only sets a
    * bit that is already set, so it never produces a new press edge in run.
    */
   public final void keyPressed(int keyCode) {
      keysDown |= mapKeyCode(keyCode);
   }

   public final void keyRepeated(int keyCode) {
      keysDown |= mapKeyCode(keyCode);
   }

   public final void keyReleased(int keyCode) {
      keysDown &= ~mapKeyCode(keyCode);
   }

   /**
    * Maps a key code to one bit, or 0 if the code is not known. 48 to 57 are the digit keys and 35
    * and 42 are '#' and '*'. Each letter key, in either case, shares the bit of a digit; for
    * example 'T' and 't' give 16384, the same as '2'.
    */
   private static int mapKeyCode(int keyCode) {
      int resultMask = 0;
      switch(keyCode) {
      case -7:
         resultMask = 64;
         break;
      case -6:
         resultMask = 32;
         break;
      case -5:
         resultMask = 16;
         break;
      case -4:
         resultMask = 2;
         break;
      case -3:
         resultMask = 1;
         break;
      case -2:
         resultMask = 8;
         break;
      case -1:
         resultMask = 4;
         break;
      case 35:
         resultMask = 8192;
         break;
      case 42:
         resultMask = 4096;
         break;
      case 48:
         resultMask = 2048;
         break;
      case 49:
         resultMask = 128;
         break;
      case 50:
         resultMask = 16384;
         break;
      case 51:
         resultMask = 256;
         break;
      case 52:
         resultMask = 32768;
         break;
      case 53:
         resultMask = 262144;
         break;
      case 54:
         resultMask = 65536;
         break;
      case 55:
         resultMask = 512;
         break;
      case 56:
         resultMask = 131072;
         break;
      case 57:
         resultMask = 1024;
         break;
      case 66:
      case 98:
         resultMask = 131072;
         break;
      case 70:
      case 102:
         resultMask = 32768;
         break;
      case 71:
      case 103:
         resultMask = 262144;
         break;
      case 72:
      case 104:
         resultMask = 65536;
         break;
      case 77:
      case 109:
         resultMask = 2048;
         break;
      case 78:
      case 110:
         resultMask = 1024;
         break;
      case 82:
      case 114:
         resultMask = 128;
         break;
      case 84:
      case 116:
         resultMask = 16384;
         break;
      case 86:
      case 118:
         resultMask = 512;
         break;
      case 89:
      case 121:
         resultMask = 256;
      }

      // Only used when no case matched. It looks at the device's name for the key: a name
      // containing SOFT maps to 32 if it also holds 1 or L, and to 64 if it holds 2 or R. The
      // second test runs after the first, so a name matching both gets 64.
      if (resultMask == 0 && SYN_Cricket12.canvas.getKeyName(keyCode).toUpperCase().indexOf("SOFT") >= 0) {
         if (SYN_Cricket12.canvas.getKeyName(keyCode).toUpperCase().indexOf("1") >= 0) {
            resultMask = 32;
         } else if (SYN_Cricket12.canvas.getKeyName(keyCode).toUpperCase().indexOf("L") >= 0) {
            resultMask = 32;
         }

         if (SYN_Cricket12.canvas.getKeyName(keyCode).toUpperCase().indexOf("2") >= 0) {
            resultMask = 64;
         } else if (SYN_Cricket12.canvas.getKeyName(keyCode).toUpperCase().indexOf("R") >= 0) {
            resultMask = 64;
         }
      }

      return resultMask;
   }

   /**
    * True only when every bit of the mask went down this frame. Callers pass single bits, and a
    * mask of 0 would always test true.
    */
   public static boolean isKeyPressed(int mask) {
      return (keysPressed & mask) == mask;
   }

   /**
    * Same test against the keys currently down, used where holding a key should repeat an action
    * every frame.
    */
   public static boolean isKeyHeld(int mask) {
      return (keysDown & mask) == mask;
   }

   /**
    * Draws the screen chosen by screenState, except when the width check in sizeChanged has
    * flagged the wrong orientation. Anchor values follow the Graphics constants: 3 is centred both
    * ways, 17 centred at the top, 33 centred at the bottom, 36 bottom-left, 20 top-left and 6
    * left-aligned and centred vertically.
    */
   public final void paint(Graphics graphics) {
      if (!this.wrongOrientation) {
         switch(screenState) {
         case 0:
            graphics.setColor(255, 255, 255);
            graphics.fillRect(0, 0, 240, 320);
            // The logo shows for frames 0 to 19 on a white 240 by 320 fill, and the last updates
            // before the switch show only white.
            if (this.frameCounter < this.splashDuration) {
               graphics.drawImage(this.splashImage, 120, 160, 3);
            }
            break;
         case 1:
            if (stepIndex != -1) {
               if (this.firstRun) {
                  graphics.setColor(255, 255, 255);
                  graphics.fillRect(0, 0, 240, 320);
                  graphics.setColor(-13092808);
                  graphics.fillRect(0, 160 - whiteFont.getHeight() / 2 - 5, 240, whiteFont.getHeight() + 10);
                  graphics.drawImage(this.soundIcon, 120, 160 - whiteFont.getHeight() - 10, 33);
                  whiteFont.setFrame(0);
                  whiteFont.drawString(graphics, this.soundPromptText, 120, 160, 3);
                  drawSoftKeys(graphics, soundOnKeyLabel, soundOffKeyLabel);
               } else {
                  graphics.drawImage(this.titleBackground, 120, 160, 3);
                  graphics.drawImage(this.titleImage, 0, 320, 36);
                  // Recording here that the title has been drawn is what allows the 16 and 262144
                  // keys in run to leave the title.
                  this.titleReady = true;
                  if (this.titleReady) {
                     whiteFont.setFrame(0);
                     // The start prompt blinks on a 12-frame cycle: shown for 6 frames and hidden
                     // for 6, about half a second each at 83 ms per frame.
                     if (this.frameCounter % 12 < 6) {
                        // The panel is tiled behind the prompt, 5 pixels wider on each side. For a
                        // prompt 100 pixels wide the area is built as left 65, top 320 minus the
                        // font height, width 110 and the font's height.
                        GameUtil.tileArea(graphics, new int[]{120 - whiteFont.getStringWidth(this.startPrompt) / 2 - 5, 320 - whiteFont.getHeight(), whiteFont.getStringWidth(this.startPrompt) + 10, whiteFont.getHeight()}, this.panelImage);
                        whiteFont.drawString(graphics, this.startPrompt, 120, 320, 33);
                        break;
                     }
                  }
               }
            }
            break;
         case 2:
            if (stepIndex != -1) {
               this.drawBackground(graphics);
               this.menuSprites.paintFrame(graphics, 0, 0, 0);
               whiteFont.setFrame(0);
               whiteFont.drawString(graphics, "MAIN MENU", 120, 23, 3);
               drawMenuItems(graphics, menuItems, menuIndex, this.menuSprites);
               drawSoftKeys(graphics, softLeftLabel, "");
            }
            break;
         case 3:
         case 9:
         case 12:
         default:
            break;
         case 4:
            if (stepIndex != -1) {
               this.drawBackground(graphics);
               whiteFont.setFrame(0);
               // In the detail view paint measures the text it draws and stores the height in
               // helpContentHeight for run's scroll limit.
               if (this.detailView) {
                  GameUtil.tileArea(graphics, new int[]{6, 10, 228, 286}, this.panelImage);
                  GameUtil.tileArea(graphics, this.menuSprites.getFrameRect(12), grayPatch);
                  this.helpSprites.paintFrame(graphics, 19, 0, 0);
                  // Frame 14 is drawn when the text can scroll up (offset 0 or more) and frame 11
                  // when more than 140 pixels remain below. Both are skipped on controls page 0,
                  // which is drawn with a fixed offset of 0.
                  if (this.scrollOffset >= 0 && (this.helpPage > 0 || menuIndex == 1)) {
                     this.helpSprites.paintFrame(graphics, 14, 120, 300);
                  }

                  if (this.helpContentHeight - this.scrollOffset > 140 && (this.helpPage > 0 || menuIndex == 1)) {
                     this.helpSprites.paintFrame(graphics, 11, 120, 300);
                  }

                  if (menuIndex == 1) {
                     whiteFont.setFrame(0);
                     whiteFont.drawString(graphics, "Game Modes", 120, 24, 3);
                     this.helpContentHeight = this.drawWrappedText(graphics, this.gameModesText, 0, 95, 240, 180, this.scrollOffset);
                  } else {
                     this.menuSprites.paintFrame(graphics, 16, 30, 24);
                     this.menuSprites.paintFrame(graphics, 15, 210, 24);
                     this.menuSprites.paintFrame(graphics, 16, 30, 24);
                     this.menuSprites.paintFrame(graphics, 15, 210, 24);
                     if (this.helpPage == 0) {
                        whiteFont.setFrame(0);
                        whiteFont.drawString(graphics, "Menu Controls", 120, 24, 3);
                        // Page 0 is drawn with a scroll of 0, so the scroll keys change
                        // scrollOffset but do not move this page.
                        this.helpContentHeight = this.drawWrappedText(graphics, this.menuControlsText, 0, 95, 240, 180, 0);
                     } else if (this.helpPage == 1) {
                        whiteFont.setFrame(0);
                        whiteFont.drawString(graphics, "Batting Controls", 120, 24, 3);
                        graphics.setClip(0, 95, 240, 180);
                        this.helpContentHeight = this.drawWrappedText(graphics, this.battingControlsText, 0, 95, 240, 180, this.scrollOffset);
                     } else if (this.helpPage == 2) {
                        whiteFont.setFrame(0);
                        whiteFont.drawString(graphics, "Bowling Controls", 120, 24, 3);
                        graphics.setClip(0, 95, 240, 180);
                        this.helpContentHeight = this.drawWrappedText(graphics, this.bowlingControlsText, 0, 95, 240, 180, this.scrollOffset);
                     }
                  }
               } else {
                  this.menuSprites.paintFrame(graphics, 0, 0, 0);
                  GameUtil.tileArea(graphics, this.menuSprites.getFrameRect(11), this.panelImage);
                  this.menuSprites.paintFrame(graphics, 11, 0, 0);
                  whiteFont.setFrame(0);
                  whiteFont.drawString(graphics, "HOW TO PLAY", 120, 23, 3);
                  // Frame 14 is drawn behind the highlighted entry and frame 13 behind the other
                  // one, at rows 140 and 180.
                  if (menuIndex == 0) {
                     this.menuSprites.paintFrame(graphics, 14, 120, 140);
                  } else {
                     this.menuSprites.paintFrame(graphics, 13, 120, 140);
                  }

                  if (menuIndex == 1) {
                     this.menuSprites.paintFrame(graphics, 14, 120, 180);
                  } else {
                     this.menuSprites.paintFrame(graphics, 13, 120, 180);
                  }

                  whiteFont.setFrame(0);
                  whiteFont.drawString(graphics, "CONTROLS", 120, 140, 3);
                  whiteFont.setFrame(0);
                  whiteFont.drawString(graphics, "GAME MODES", 120, 180, 3);
                  whiteFont.setFrame(0);
               }

               // The list view shows both soft keys. The detail view shows only the right one,
               // which matches run using key 64 to go back from detail.
               if (!this.detailView) {
                  drawSoftKeys(graphics, softLeftLabel, softRightLabel);
               } else {
                  drawSoftKeys(graphics, "", softRightLabel);
               }
            }
            break;
         case 5:
            if (stepIndex != -1) {
               this.drawBackground(graphics);
               this.menuSprites.paintFrame(graphics, 0, 0, 0);
               GameUtil.tileArea(graphics, this.menuSprites.getFrameRect(3), this.panelImage);
               this.menuSprites.paintFrame(graphics, 3, 0, 0);
               whiteFont.setFrame(0);
               whiteFont.drawString(graphics, "Settings", 92, 23, 6);
               whiteFont.setFrame(0);
               whiteFont.drawString(graphics, "Sound", 120, 126, 3);
               whiteFont.setFrame(0);
               whiteFont.drawString(graphics, "Vibrate", 120, 190, 3);
               // Frames 4, 16 and 15 highlight the selected row: a bar at x 120 and two markers at
               // x 70 and 170, on the value line at y 160 for Sound or y 220 for Vibrate.
               if (menuIndex == 0) {
                  this.menuSprites.paintFrame(graphics, 4, 120, 160);
                  this.menuSprites.paintFrame(graphics, 16, 70, 160);
                  this.menuSprites.paintFrame(graphics, 15, 170, 160);
               } else {
                  this.menuSprites.paintFrame(graphics, 4, 120, 220);
                  this.menuSprites.paintFrame(graphics, 16, 70, 220);
                  this.menuSprites.paintFrame(graphics, 15, 170, 220);
               }

               smallFont.setFrame(0);
               if (soundOn) {
                  smallFont.drawString(graphics, "On", 120, 160, 3);
               } else {
                  smallFont.drawString(graphics, "Off", 120, 160, 3);
               }

               if (vibrateOn) {
                  smallFont.drawString(graphics, "On", 120, 220, 3);
               } else {
                  smallFont.drawString(graphics, "Off", 120, 220, 3);
               }

               whiteFont.setFrame(0);
               drawSoftKeys(graphics, "", softRightLabel);
            }
            break;
         case 6:
            if (stepIndex != -1) {
               this.drawBackground(graphics);
               GameUtil.tileArea(graphics, new int[]{6, 10, 228, 286}, this.panelImage);
               GameUtil.tileArea(graphics, this.helpSprites.getFrameRect(18), grayPatch);
               this.helpSprites.paintFrame(graphics, 19, 0, 0);
               whiteFont.setFrame(0);
               whiteFont.drawString(graphics, this.aboutLabel, 120, 24, 3);
               drawSoftKeys(graphics, "", softRightLabel);
               // The about text uses a 160-pixel clip height, matching the 160 limit in run. Its
               // arrows use the same rules as the help detail view.
               this.helpContentHeight = this.drawWrappedText(graphics, this.infoText, 0, 95, 240, 160, this.scrollOffset);
               if (this.scrollOffset >= 0) {
                  this.helpSprites.paintFrame(graphics, 14, 120, 300);
               }

               if (this.helpContentHeight - this.scrollOffset > 160) {
                  this.helpSprites.paintFrame(graphics, 11, 120, 300);
               }
            }
            break;
         case 7:
            // Draws a yes/no exit confirmation on a gray band from y 120 to 200.
            this.drawBackground(graphics);
            GameUtil.tileArea(graphics, new int[]{0, 120, 240, 80}, grayPatch);
            whiteFont.setFrame(0);
            whiteFont.drawWrappedString(graphics, "Are you sure you want to Exit ?", 120, 160, 3, 210);
            drawSoftKeys(graphics, "YES", "NO");
            break;
         case 8:
            cricketGame.paint(graphics);
            break;
         case 10:
            ((CricketGame2)null).paint(graphics);
            break;
         case 11:
            matchScreen.paint(graphics);
            break;
         case 13:
            if (stepIndex != -1) {
               this.drawBackground(graphics);
               GameUtil.tileArea(graphics, new int[]{6, 10, 228, 286}, this.panelImage);
               GameUtil.tileArea(graphics, this.helpSprites.getFrameRect(18), grayPatch);
               this.helpSprites.paintFrame(graphics, 19, 0, 0);
               whiteFont.setFrame(0);
               whiteFont.drawString(graphics, this.statsLabel, 120, 20, 3);
               int y = 0;
               String line = "";
               smallFont.setFrame(0);

               // Draws one line per stats slot from statsStart up to statsEnd - 2, labelling each
               // by its offset from statsStart. The line at offset 11 also reads the next slot,
               // shown as first/second. Lines start at y 66, and each step is the font height plus
               // an eighth of it; for a height of 16 that is 16 + 2 = 18.
               for(int index = GameConfig.statsStart; index < GameConfig.statsEnd - 1; ++index) {
                  if (index == GameConfig.statsStart) {
                     line = "100 Scored: " + this.statsValues[index] + " Times";
                  } else if (index == GameConfig.statsStart + 1) {
                     line = "50 Scored: " + this.statsValues[index] + " Times";
                  } else if (index == GameConfig.statsStart + 2) {
                     line = "Total Wickets Taken: " + this.statsValues[index];
                  } else if (index == GameConfig.statsStart + 3) {
                     line = "Fastest 50 in: " + this.statsValues[index] + " Balls";
                  } else if (index == GameConfig.statsStart + 4) {
                     line = "Fastest 100 in: " + this.statsValues[index] + " Balls";
                  } else if (index == GameConfig.statsStart + 5) {
                     line = "5 Wkts Taken: " + this.statsValues[index] + " Times";
                  } else if (index == GameConfig.statsStart + 6) {
                     line = "Matches Won: " + this.statsValues[index];
                  } else if (index == GameConfig.statsStart + 7) {
                     line = "Matches Lost: " + this.statsValues[index];
                  } else if (index == GameConfig.statsStart + 8) {
                     line = "KO Tournaments Won: " + this.statsValues[index];
                  } else if (index == GameConfig.statsStart + 9) {
                     line = "Premier Leagues Won: " + this.statsValues[index];
                  } else if (index == GameConfig.statsStart + 10) {
                     line = "Highest Runs: " + this.statsValues[index];
                  } else if (index == GameConfig.statsStart + 11) {
                     line = "Best Bowling: " + this.statsValues[index] + "/" + this.statsValues[index + 1];
                  }

                  smallFont.drawString(graphics, line, 50, y + 66, 20);
                  y += smallFont.getHeight() + (smallFont.getHeight() >> 3);
               }

               drawSoftKeys(graphics, "", softRightLabel);
            }
            break;
         case 14:
            if (stepIndex != -1) {
               graphics.setColor(16777215);
               graphics.fillRect(0, 0, 240, 320);
               // Four banners are centred at y 75, 128, 181 and 234 (75 + i × 53), each with the
               // unselected dot over it. Two link buttons sit at x 107 and 133 on y 302.
               graphics.drawImage(this.bannerHeader, 120, 0, 17);
               graphics.drawImage(this.bannerFooter, 120, 282, 33);
               graphics.drawImage(this.facebookPatch, 120, 302, 3);
               graphics.drawImage(this.facebookIcon, 107, 302, 3);
               graphics.drawImage(this.twitterIcon, 133, 302, 3);

               for(int i = 0; i < 4; ++i) {
                  graphics.drawImage(this.bannerImages[i], 120, 75 + i * 53, 3);
                  graphics.drawImage(this.unselectedDot, 120, 75 + i * 53, 3);
               }

               // While a link button has focus, the outline marks that button instead of any
               // banner. Otherwise the selected dot marks the banner at bannerSelected.
               if (this.bannerFocused) {
                  if (this.bannerButton == 0) {
                     graphics.drawImage(this.outlineIcon, 107, 302, 3);
                  } else {
                     graphics.drawImage(this.outlineIcon, 133, 302, 3);
                  }
               } else {
                  for(int i = 0; i < 4; ++i) {
                     if (this.bannerSelected == i) {
                        graphics.drawImage(this.selectedDot, 120, 75 + i * 53, 3);
                     }
                  }
               }

               // In exit mode the left key reads back and the right key reads Exit. This matches
               // updateBannerScreen, where 32 returns to the menu and 64 ends the app.
               if (exitRequested) {
                  drawSoftKeys(graphics, "back", "Exit");
               } else {
                  drawSoftKeys(graphics, "", "back");
               }
            }
         }
      } else {
         // The orientation screen uses the canvas's real size rather than 240 by 320, since that
         // size is what triggered it.
         graphics.setColor(255, 255, 255);
         graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
         graphics.setColor(83, 83, 83);
         graphics.fillRect(0, (this.getHeight() >> 1) - 20, this.getWidth(), 40);
         whiteFont.setFrame(0);
         whiteFont.drawString(graphics, this.orientationMessage, 160, 120, 3);
      }

   }

   /**
    * Frees the title and prompt resources, then reads the records again, stores the incremented
    * playCount in its slot and saves them. It resets stepIndex so the menu loads on the next
    * frame, and each caller sets screenState to 2 right after.
    */
   private void leaveTitleScreen() {
      this.titleBackground = null;
      this.titleImage = null;
      this.soundIcon = null;
      this.startPrompt = null;
      this.soundPromptText = null;
      String[] records = RecordManager.loadRecords(RecordManager.storeName);
      records[GameConfig.playCountIndex] = "" + this.playCount;
      RecordManager.saveRecords(RecordManager.storeName, records);
      stepIndex = -1;
   }

   /**
    * Stacks the items centred at x 120 from y 75, one row per item, each row being the font height
    * plus 20 pixels. With a height of 14, rows fall at 75, 109, 143 and so on. Frame 2 is drawn
    * behind the selected row and frame 1 behind the others, and the text goes on top.
    */
   public static void drawMenuItems(Graphics graphics, String[] items, int selected, SpriteSheet sprites) {
      int spacing = 20 + whiteFont.getHeight();
      int y = 75;

      for(int i = 0; i < items.length; ++i) {
         if (i == selected) {
            whiteFont.setFrame(0);
            sprites.paintFrame(graphics, 2, 120, y);
         } else {
            whiteFont.setFrame(0);
            sprites.paintFrame(graphics, 1, 120, y);
         }

         whiteFont.drawString(graphics, items[i], 120, y, 3);
         y += spacing;
      }

   }

   /**
    * Draws a sprite only for known labels, case-insensitively. On the left: Yes or Select use
    * frame 3, Next or go frame 1, IGM frame 2, back frame 0 moved right by that frame's width, and
    * Field frame 8. On the right: No uses frame 4, Back 0, IGM 2 and Exit 5. Other labels, such as
    * those read from the strings table, draw nothing. The left key is drawn at x 2 and the right
    * at x 238, both at y 318.
    */
   public static void drawSoftKeys(Graphics graphics, String left, String right) {
      if (left != null && left != "" && left != " ") {
         if (!left.equalsIgnoreCase("Yes") && !left.equalsIgnoreCase("Select")) {
            if (!left.equalsIgnoreCase("Next") && !left.equalsIgnoreCase("go")) {
               if (left.equalsIgnoreCase("IGM")) {
                  softKeys.paintFrame(graphics, 2, 2, 318);
               } else if (left.equalsIgnoreCase("back")) {
                  softKeys.paintFrame(graphics, 0, 2 + softKeys.getFrameWidth(0), 318);
               } else if (left.equalsIgnoreCase("Field")) {
                  softKeys.paintFrame(graphics, 8, 2, 318);
               }
            } else {
               softKeys.paintFrame(graphics, 1, 2, 318);
            }
         } else {
            softKeys.paintFrame(graphics, 3, 2, 318);
         }
      }

      if (right != null && right != "" && right != " ") {
         if (right.equalsIgnoreCase("No")) {
            softKeys.paintFrame(graphics, 4, 238, 318);
         } else if (right.equalsIgnoreCase("Back")) {
            softKeys.paintFrame(graphics, 0, 238, 318);
         } else if (right.equalsIgnoreCase("IGM")) {
            softKeys.paintFrame(graphics, 2, 238, 318);
         } else if (right.equalsIgnoreCase("Exit")) {
            softKeys.paintFrame(graphics, 5, 238, 318);
         }
      }

   }

   /**
    * Needs menuBackground, which the main menu loads and a match start releases. Screens reached
    * from the menu paint it while it is loaded.
    */
   private void drawBackground(Graphics graphics) {
      graphics.drawImage(this.menuBackground, 0, 0, 0);
   }

   /**
    * Loads the about title and body text, sets the starting scroll of -10 and marks the screen
    * loaded. Any exception from the property lookup is ignored.
    */
   private void initInfo() {
      GameUtil.loadText("/STR_ID.bin");
      this.aboutLabel = GameUtil.getString(18);
      GameUtil.getString(0);
      this.infoText = GameUtil.getString(29);
      grayPatch = BatsmanSprite.loadImage("/Graypatch.png");

      try {
         SYN_Cricket12.midlet.getAppProperty("MIDlet-Version");
      } catch (Exception e) {
      }

      this.scrollOffset = -10;
      ++stepIndex;
   }

   // Text markup: "\n" adds vertical space, "\h" draws the following line in the large font.
   private int drawWrappedText(Graphics graphics, String text, int x, int y, int width, int height, int scroll) {
      whiteFont.setFrame(0);
      smallFont.setFrame(0);
      graphics.setClip(0, 95, 240, height);
      // Drawing starts at 95 minus the scroll, so an offset of -10 starts at 105 and an offset of
      // 20 starts at 75, partly above the clip.
      this.textY = 95 - scroll;
      int newlineCount = 0;
      int headingCount = 0;

      for(int index = 0; index < text.length(); ++index) {
         boolean heading = false;
         String line = "";
         // A backslash sets both counters to 1, and the following character decides which one
         // reaches 2. A backslash followed by any other character is dropped, and the text goes on
         // from that character.
         if (text.charAt(index) == '\\') {
            ++newlineCount;
            ++headingCount;
         } else {
            if (text.charAt(index) == 'n') {
               ++newlineCount;
            }

            if (text.charAt(index) == 'h') {
               ++headingCount;
            }

            if (newlineCount == 2) {
               newlineCount = 0;
               headingCount = 0;
               this.textY += whiteFont.getHeight() - 8;
            } else {
               if (headingCount == 2) {
                  newlineCount = 0;
                  headingCount = 0;
                  heading = true;
                  // Skips the 'h' so that it is not drawn as part of the heading.
                  ++index;
               }

               // A segment ends any markup begun before it, so its own first 'n' or 'h' is text.
               newlineCount = 0;
               headingCount = 0;
               // Collects up to the next backslash or the end. The decrement below moves the index
               // back by one, so the loop's increment lands on that backslash and it starts the
               // next markup.
               while(index < text.length() && text.charAt(index) != '\\') {
                  line = line + text.charAt(index);
                  ++index;
               }

               // Height is measured with the font the segment is drawn in.
               lineHeight = (heading ? whiteFont : smallFont).getWrappedHeight(line, 165);

               if (heading) {
                  whiteFont.drawWrappedString(graphics, line, 120, this.textY, 17, 165);
               } else {
                  smallFont.drawWrappedString(graphics, line, 120, this.textY, 17, 165);
               }

               this.textY += lineHeight;
               --index;
            }
         }
      }

      graphics.setClip(0, 0, 240, 320);
      // Subtracting the start position gives only the height the segments took. For example, with
      // a scroll of -10, drawing starts at 105; after 40 pixels of text textY is 145, and 145 - 95
      // + (-10) = 40.
      return this.textY - 95 + scroll;
   }

   /**
    * Loads the image and the link string for each of the four chosen slots. Slot k reads string id
    * 96 + k, so slot 0 uses 96 and slot 15 uses 111. A slot outside 0 to 15 would leave both
    * entries null.
    */
   private void loadBannerImages(int[] indices) {
      this.bannerImages = new Image[4];
      this.bannerUrls = new String[4];
      GameUtil.loadText("/STR_ID.bin");

      for(int i = 0; i < 4; ++i) {
         switch(indices[i]) {
         case 0:
            this.bannerImages[i] = BatsmanSprite.loadImage("/T20_PL.png");
            this.bannerUrls[i] = GameUtil.getString(96);
            break;
         case 1:
            this.bannerImages[i] = BatsmanSprite.loadImage("/T20_WC_10.png");
            this.bannerUrls[i] = GameUtil.getString(97);
            break;
         case 2:
            this.bannerImages[i] = BatsmanSprite.loadImage("/tennis.png");
            this.bannerUrls[i] = GameUtil.getString(98);
            break;
         case 3:
            this.bannerImages[i] = BatsmanSprite.loadImage("/jungleRumble.png");
            this.bannerUrls[i] = GameUtil.getString(99);
            break;
         case 4:
            this.bannerImages[i] = BatsmanSprite.loadImage("/T20_WC.png");
            this.bannerUrls[i] = GameUtil.getString(100);
            break;
         case 5:
            this.bannerImages[i] = BatsmanSprite.loadImage("/movQuiz.png");
            this.bannerUrls[i] = GameUtil.getString(101);
            break;
         case 6:
            this.bannerImages[i] = BatsmanSprite.loadImage("/swingMania.png");
            this.bannerUrls[i] = GameUtil.getString(102);
            break;
         case 7:
            this.bannerImages[i] = BatsmanSprite.loadImage("/ultimateCrick.png");
            this.bannerUrls[i] = GameUtil.getString(103);
            break;
         case 8:
            this.bannerImages[i] = BatsmanSprite.loadImage("/fidoHopOn.png");
            this.bannerUrls[i] = GameUtil.getString(104);
            break;
         case 9:
            this.bannerImages[i] = BatsmanSprite.loadImage("/fidoTres.png");
            this.bannerUrls[i] = GameUtil.getString(105);
            break;
         case 10:
            this.bannerImages[i] = BatsmanSprite.loadImage("/ringPass.png");
            this.bannerUrls[i] = GameUtil.getString(106);
            break;
         case 11:
            this.bannerImages[i] = BatsmanSprite.loadImage("/xtremeFldr.png");
            this.bannerUrls[i] = GameUtil.getString(107);
            break;
         case 12:
            this.bannerImages[i] = BatsmanSprite.loadImage("/fidoCricket.png");
            this.bannerUrls[i] = GameUtil.getString(108);
            break;
         case 13:
            this.bannerImages[i] = BatsmanSprite.loadImage("/teenPatti.png");
            this.bannerUrls[i] = GameUtil.getString(109);
            break;
         case 14:
            this.bannerImages[i] = BatsmanSprite.loadImage("/supandiCrckt.png");
            this.bannerUrls[i] = GameUtil.getString(110);
            break;
         case 15:
            this.bannerImages[i] = BatsmanSprite.loadImage("/IPL_2011.png");
            this.bannerUrls[i] = GameUtil.getString(111);
         }
      }

   }

   /**
    * Drops every banner resource and resets the selection, the focus and the exit flag. With
    * stepIndex at -1, the next visit picks and loads a new random set.
    */
   private void unloadBannerAssets() {
      this.bannerImages = null;
      this.selectedDot = null;
      this.unselectedDot = null;
      this.bannerHeader = null;
      this.bannerFooter = null;
      this.facebookIcon = null;
      this.twitterIcon = null;
      this.outlineIcon = null;
      this.facebookPatch = null;
      this.bannerUsed = null;
      this.bannerAllowed = null;
      this.bannerIndices = null;
      this.bannerUrls = null;
      exitRequested = false;
      System.out.println("State unloaded ...");
      this.bannerSelected = 0;
      this.bannerButton = -1;
      this.bannerFocused = false;
      stepIndex = -1;
   }

   /**
    * On load, picks four distinct banners at random, loads them and the frame images, and starts
    * with banner 0 selected and no button focused. Each later frame handles navigation, opening a
    * link and leaving.
    */
   private void updateBannerScreen() {
      if (stepIndex == -1) {
         GameCanvas canvas = this;
         this.bannerUsed = new boolean[16];
         canvas.bannerAllowed = new boolean[16];
         // Seven slots are allowed: 2, 7, 10, 11, 12, 14 and 15. A draw of 15 also equals
         // noBannerIndex and is drawn again, so the four shown come from 2, 7, 10, 11, 12 and 14.
         canvas.bannerAllowed[0] = false;
         canvas.bannerAllowed[1] = false;
         canvas.bannerAllowed[2] = true;
         canvas.bannerAllowed[3] = false;
         canvas.bannerAllowed[4] = false;
         canvas.bannerAllowed[5] = false;
         canvas.bannerAllowed[6] = false;
         canvas.bannerAllowed[7] = true;
         canvas.bannerAllowed[8] = false;
         canvas.bannerAllowed[9] = false;
         canvas.bannerAllowed[10] = true;
         canvas.bannerAllowed[11] = true;
         canvas.bannerAllowed[12] = true;
         canvas.bannerAllowed[13] = false;
         canvas.bannerAllowed[14] = true;
         canvas.bannerAllowed[15] = true;

         for(int i = 0; i < 16; ++i) {
            canvas.bannerUsed[i] = false;
         }

         canvas.bannerIndices = new int[4];

         // Pick four distinct allowed banners at random.
         for(int i = 0; i < 4; ++i) {
            do {
               // Draws until it gets a slot that is allowed, not yet used and not the rejection
               // marker. Six slots qualify, so four distinct picks can always be found.
               canvas.bannerIndices[i] = random.nextInt(16);
               if (!canvas.bannerUsed[canvas.bannerIndices[i]] && canvas.bannerAllowed[canvas.bannerIndices[i]]) {
                  canvas.bannerUsed[canvas.bannerIndices[i]] = true;
               } else {
                  canvas.bannerIndices[i] = canvas.noBannerIndex;
               }
            } while(canvas.bannerIndices[i] == canvas.noBannerIndex);

            System.out.println("iBannerIndex[i] : " + canvas.bannerIndices[i]);
         }

         canvas.loadBannerImages(canvas.bannerIndices);
         canvas.selectedDot = BatsmanSprite.loadImage("/selected.png");
         canvas.unselectedDot = BatsmanSprite.loadImage("/unselected.png");
         canvas.bannerHeader = BatsmanSprite.loadImage("/bannerHeader.png");
         canvas.bannerFooter = BatsmanSprite.loadImage("/bannerFooter.png");
         canvas.facebookIcon = BatsmanSprite.loadImage("/facebook.png");
         canvas.twitterIcon = BatsmanSprite.loadImage("/twitter.png");
         canvas.outlineIcon = BatsmanSprite.loadImage("/outline.png");
         canvas.facebookPatch = BatsmanSprite.loadImage("/facebookpatch.png");
         canvas.bannerSelected = 0;
         canvas.bannerButton = -1;
         ++stepIndex;
      }

      if (isKeyPressed(4)) {
         this.bannerFocused = false;
         // Up and down (masks 4 and 8) move over the four banners with wrap-around, because
         // bannerUrls has length 4: from 0, (0 - 1 + 4) % 4 = 3. Moving also takes focus off the
         // link buttons.
         this.bannerSelected = (this.bannerSelected - 1 + this.bannerUrls.length) % 4;
      } else if (isKeyPressed(8)) {
         this.bannerFocused = false;
         this.bannerSelected = (this.bannerSelected + 1) % 4;
      }

      // Left or right (masks 1 and 2) focus the link buttons and alternate between them.
      // bannerButton starts at -1, so the first press gives 0, then 1, then 0 again.
      if (!isKeyPressed(1) && !isKeyPressed(2)) {
         // Mask 16 asks the platform to open the focused button's link, or the selected banner's
         // link if it is not empty or a single space. Any exception is only printed, and the
         // screen stays.
         if (isKeyPressed(16)) {
            try {
               if (this.bannerFocused) {
                  if (this.bannerButton == 0) {
                     SYN_Cricket12.midlet.platformRequest("http://www.facebook.com/examplestudio");
                  } else {
                     SYN_Cricket12.midlet.platformRequest("http://twitter.com/#!/examplestudio");
                  }
               } else if (this.bannerUrls[this.bannerSelected] != null && !this.bannerUrls[this.bannerSelected].equals("") && !this.bannerUrls[this.bannerSelected].equals(" ")) {
                  SYN_Cricket12.midlet.platformRequest(this.bannerUrls[this.bannerSelected]);
               }
            } catch (Exception e) {
               System.out.println("Exception while openning URL ....");
            }
         } else if (isKeyPressed(32)) {
            if (exitRequested) {
               screenState = 2;
               this.unloadBannerAssets();
            }
         } else if (isKeyPressed(64)) {
            // In exit mode mask 64 frees the banner assets and destroys the app. Otherwise it
            // returns to the main menu at its first item.
            if (exitRequested) {
               this.unloadBannerAssets();
               SYN_Cricket12.midlet.destroyApp(true);
            } else {
               menuIndex = 0;
               screenState = 2;
               this.unloadBannerAssets();
            }
         }
      } else {
         this.bannerFocused = true;
         this.bannerButton = (this.bannerButton + 1) % 2;
      }

   }

   /**
    * Does nothing unless sound is on and the index is not negative. It stops the current player
    * first, opens the named resource, picks a content type from the file's extension and starts a
    * new player. If the resource is missing, audioPlayer stays null after stopSound and nothing
    * plays. Any exception closes the player again.
    */
   public static void playSound(int index) {
      if (soundOn) {
         if (index >= 0) {
            stopSound();

            try {
               InputStream stream;
               if ((stream = "".getClass().getResourceAsStream("/" + soundFiles[index])) != null) {
                  String fileName = soundFiles[index];
                  String contentType = null;
                  if (fileName.endsWith("wav")) {
                     contentType = "audio/x-wav";
                  } else if (fileName.endsWith("jts")) {
                     contentType = "audio/x-tone-seq";
                  } else if (fileName.endsWith("mid")) {
                     contentType = "audio/midi";
                  } else if (fileName.endsWith("amr")) {
                     contentType = "audio/amr";
                  } else if (fileName.endsWith("qcp")) {
                     contentType = "audio/vnd.qcelp";
                  } else {
                     System.out.println("Cannot guess content type from URL: " + fileName);
                  }

                  audioPlayer = Manager.createPlayer(stream, contentType);
               }

               if (audioPlayer != null) {
                  audioPlayer.start();
                  currentSoundIndex = index;
               }

            } catch (Exception e) {
               stopSound();
            }
         }
      }
   }

   /**
    * Called before each new sound, when sound is switched off, and when the canvas is hidden.
    */
   public static void stopSound() {
      // A state of 0 is Player.CLOSED, so a closed player is not stopped again. The player is
      // closed, releasing it and its stream, and every path leaves audioPlayer null.
      if (audioPlayer != null && audioPlayer.getState() != 0) {
         try {
            audioPlayer.stop();
            audioPlayer.deallocate();
            audioPlayer.close();
         } catch (Exception e) {
         }

      }
      audioPlayer = null;
   }

   /**
    * Vibrates for the given number of milliseconds, but only when the vibrate setting is on.
    */
   public static void vibrate(int duration) {
      if (vibrateOn) {
         SYN_Cricket12.display.vibrate(duration);
      }

   }

   /**
    * The hidden flag makes repeated hide events act once until showNotify clears it. Screen 8
    * pauses its CricketGame and screen 11 its TournamentScreen, and sound stops in every case.
    */
   public final void hideNotify() {
      if (!this.hidden) {
         this.hidden = true;
         if (screenState == 8) {
            cricketGame.pauseMatch();
         } else if (screenState == 10) {
            ((CricketGame2)null).pauseGame();
         } else if (screenState == 11) {
            matchScreen.pauseMatch();
         }

         stopSound();
      }
   }

   /**
    * On the main menu, resetting stepIndex reloads the menu on the next frame, which also restarts
    * the intro if sound is on. On other screens sound is not restarted here. Clearing hidden lets
    * the next hide event pause again.
    */
   public final void showNotify() {
      if (screenState == 2) {
         stepIndex = -1;
      } else if (screenState == 10) {
         ((Object)null).getClass();
         ((CricketGame2)null).state = 18;
      }

      this.hidden = false;
   }
}
