/*
 * Runs the front-end screens of a cricket game as a state machine: a loading sequence (7), main
 * menu (0), team-versus-opponent pick (2), match settings (1), squad ordering (3), toss (4), the
 * match itself (8), a single-team pick (9) and a resume menu (10). update() and paint() both
 * switch on state. A state sets itself up on the first call that finds initStep at -1, then raises
 * it to 0. Each change of state puts initStep back to -1 so the next screen sets itself up.
 * Choices such as the teams, the mode, overs and pitch indexes, ballOrder and the squad arrays are
 * kept in static fields so CricketGame2 can read them. update() returns false when this screen's
 * loop should stop, and result records which exit was taken.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CricketGame
{
  /**
   * Screen code read by update() and paint(): 7 loading, 0 main menu, 2 team pick, 1 settings, 3
   * squad order, 4 toss, 8 match, 9 single-team pick, 10 resume menu. States 5 and 6 do nothing.
   */
  private int state = -1;
  /**
   * Shared setup flag. -1 means the current state still has to load its data; each state's setup
   * raises it to 0. Most paint cases draw nothing while it is -1.
   */
  public static int initStep = -1;
  /**
   * Set to 0 when the squad screen is reached from settings, to 1 when league or knockout settings
   * are confirmed, and to 2 when Start is chosen on the resume menu. The last two come with
   * update() returning false.
   */
  public int result = -1;
  /**
   * Chosen from the main menu: 0 for the quick-match item, 1 for knockout, 2 for league, 3 for
   * practice. It decides the back targets, the settings rows, the save slots and the toss flow.
   */
  public static int matchType;
  private SpriteSheet menuSprites;
  private Image loadingImage;
  private Image patchImage;
  private Image loadingBgImage;
  /**
   * Frame counter kept from 0 to 9 at the end of update(). The loading screen uses it both as the
   * animation frame and as its step counter.
   */
  private byte animFrame;
  private CricketGame2 matchScreen;
  private boolean initialized;
  private static String[] menuItems;
  private String quickMatchOption;
  private String leagueOption;
  private String knockoutOption;
  private String tempLabel;
  private String practiceOption;
  private boolean hasSelection;
  private String[] savedRecords;
  private static int menuIndex = 0;
  private String teamName;
  private String opponentTeamName;
  private Image selectionBg;
  private int teamStrength;
  private int opponentStrength;
  private int teamBonus;
  private int opponentBonus;
  public static int selectedPosition = 0;
  private String titleText;

  private String subtitleText;

  private String[] modeNames;
  private String[] tossOptions;
  private String[] pitchOptions;
  private String pitchLabel;
  private String oversLabel;
  public static int modeIndex = 0;
  public static int teamIndex = 0;
  public static int pitchIndex = 0;
  public static boolean sessionFlag = false;
  public static boolean overseasFlag = false;
  public static boolean teamsLoaded = false;
  /**
   * Ball numbers for the special deliveries, filled by generateBallOrder. It is static so the
   * match screen can read it.
   */
  public static int[] ballOrder;
  private int playerCount;
  private int selectedTeamIndex;
  private boolean modeChanged;
  private boolean teamChanged;
  private static Random random = new Random();
  /**
   * Snapshot of the first 11 of the player's ordered squad. loadOpponentSquad fills it and it is
   * passed to CricketGame2. squadCopy holds the opponent's first 11 in the same way.
   */
  private static PlayerProfile[] savedSquad;
  private static PlayerProfile[] squadCopy;
  /**
   * Squad being shown and reordered on the squad screen. After loadOpponentSquad runs, it holds
   * the opponent's list instead.
   */
  private static PlayerProfile[] currentSquad;
  private SpriteSheet selectionSprites;
  /**
   * Row marked for a swap on the squad screen, or -1 when no row is marked.
   */
  private int swapIndex = -1;

  private int rowHeight;
  private int overseasCount = 0;
  private byte blinkTimer;
  /**
   * True while the overseas-limit message is shown. It blocks back, confirm and cursor moves until
   * key 16 or 262144 clears it.
   */
  private boolean overseasLimitHit = false;
  /**
   * 0 or 1. On the toss screen it picks Heads or Tails; afterwards it picks BAT or BOWL.
   */
  private static int tossChoice = 0;
  private boolean tossPending;
  private boolean wonToss;
  private String opponentName;
  /**
   * True when the player's side bats first. The toss paint shows "Bat First" for the opponent when
   * this is false.
   */
  private boolean batFirst = false;
  private int teamCount;
  /**
   * Highlighted row on whichever screen is active. Settings uses 0 to 2 (or 0 to 1), the team pick
   * uses 0 to 1, and the squad screen uses 0 to squad length minus 1.
   */
  private int cursorRow;
  private Image gameBackground;
  public static int selectedTeam;
  public static int opponentTeam;
  private SpriteSheet flagSprites;
  private int bowlBonusPick;
  private String startLabel;
  private String exitLabel;
  private boolean confirmingExit;

  /**
   * Loads the loading-screen images and the shared gray patch, then starts in state 7. With
   * animFrame at 0 and initStep at -1, the staged loading begins on the first update().
   */
  public CricketGame()
  {
    this.initialized = false;
    this.loadingImage = BatsmanSprite.loadImage("/loading.png");
    this.loadingBgImage = BatsmanSprite.loadImage("/loadingbg.png");
    this.patchImage = BatsmanSprite.loadImage("/patch.png");
    BatsmanSprite.loadImage("/whitepatch.png");
    GameCanvas.grayPatch = BatsmanSprite.loadImage("/Graypatch.png");
    this.animFrame = 0;
    matchType = -1;
    this.state = 7;
    initStep = -1;
  }

  /**
   * Drops the main-menu labels and saved records, and sets initStep to -1 so the next state runs
   * its own setup.
   */
  private void resetLabels() {
    this.quickMatchOption = null;
    this.leagueOption = null;
    this.knockoutOption = null;
    this.tempLabel = null;
    this.practiceOption = null;
    this.savedRecords = null;
    initStep = -1;
  }

  /**
   * Main menu. It reloads labels on first entry, moves the highlight with keys 4 and 8, and sets
   * matchType and the next state on selection. It returns false only when key 64 leaves the menu.
   */
  private boolean updateMainMenu()
  {
    CricketGame game = this;
    // If a string lookup throws, the labels that were not yet read stay null. The menu is still
    // built from whatever was read.
    if (initStep == -1)
    {
      try {
        GameUtil.loadText("/STR_ID.bin");
        game.quickMatchOption = GameUtil.getString(44);
        game.leagueOption = GameUtil.getString(45);
        game.knockoutOption = GameUtil.getString(46);
        game.practiceOption = GameUtil.getString(48);
      }
      catch (Exception ex) {
      }
      // Selection compares these entries with == against the label fields, so the array must hold
      // the very same String objects.
      menuItems = new String[] { game.quickMatchOption, game.knockoutOption, game.leagueOption, 
        game.practiceOption };
      menuIndex = 0;
      // Saved league and knockout progress. Slot 0 and slot KO_DATA_START hold "-1" when no run of
      // that kind is saved.
      game.savedRecords = RecordManager.loadRecords(RecordManager.storeName);
      initStep += 1;
    }
    if (GameCanvas.isKeyPressed(4))
    {
      // Adding length before subtracting keeps the index from going negative. With 4 items, index
      // 0 becomes (0 + 4 - 1) % 4 = 3.
      menuIndex = (menuIndex + menuItems.length - 1) % menuItems.length;
    } else {
      if (GameCanvas.isKeyPressed(8))
      {
        menuIndex = (menuIndex + 1) % menuItems.length;
      } else {
        if ((GameCanvas.isKeyPressed(32)) || (GameCanvas.isKeyPressed(16)) || (GameCanvas.isKeyPressed(262144)))
        {
          // matchType 0 goes to team picking and then three settings rows (hasSelection false).
          // matchType 2 and 1 use their save slot to pick resume (state 10) or a fresh team pick
          // (state 9). The practice item (matchType 3) goes straight to the toss.
          if (menuItems[menuIndex] == game.quickMatchOption)
          {
            game.hasSelection = false;

            matchType = 0;
            game.state = 2;
          }
          if (menuItems[menuIndex] == game.leagueOption)
          {
            game.matchType = 2;

            game.hasSelection = true;

            if ((game.savedRecords != null) && 
              (!game.savedRecords[0].equals("-1"))) {
              game.state = 10;
            } else {
              game.state = 9;
            }
          }
          if (menuItems[menuIndex] == game.knockoutOption)
          {
            game.matchType = 1;
            game.hasSelection = true;

            if ((game.savedRecords != null) && 
              (!game.savedRecords[GameConfig.KO_DATA_START].equals("-1"))) {
              game.state = 10;
            } else {
              game.state = 9;
            }
          }
          if (menuItems[menuIndex] == game.practiceOption)
          {
            game.initStep = -1;
            game.animFrame = 0;
            game.matchType = 3;
            game.state = 4;
          }
          // Every selection above changes state away from 0, so the labels are cleared and
          // initStep returns to -1 for the next screen.
          if (game.state != 0) {
            game.resetLabels();
          }
        } else {
          // Back clears the labels and returns false, leaving this screen loop.
          if (GameCanvas.isKeyPressed(64))
          {
            game.resetLabels();
            return false;
          }
        }
      }
    }
    return true;
  }
  /**
   * Frees the flag sheet and the gray background, and resets initStep for the next state. States 2
   * and 9 call it before leaving, because both load flagSprites in their setup.
   */
  private void releaseFlagSprites() {
    this.flagSprites.release();
    this.flagSprites = null;
    this.selectionBg = null;
    initStep = -1;
  }

  /**
   * Sets up the settings screen: reads titles, mode names, the overs label and toss strings, and
   * resets modeIndex, teamIndex and pitchIndex to 0. Both update() and paint() call it when
   * initStep is -1.
   */
  private void loadTeamSelectState()
  {
    // initStep is raised before the loading, so a failed string lookup does not make the screen
    // retry setup on every frame.
    initStep += 1;
    this.modeChanged = false;
    this.teamChanged = false;
    try {
      GameUtil.loadText("/STR_ID.bin");
      this.titleText = GameUtil.getString(49);
      this.subtitleText = GameUtil.getString(50);
      this.modeNames = new String[3];
      this.tossOptions = new String[2];
      this.pitchOptions = new String[3];
      modeIndex = 0;
      teamIndex = 0;
      pitchIndex = 0;

      // Replaced with five zeroed slots each time settings open. generateBallOrder fills it once a
      // choice is confirmed.
      ballOrder = new int[5];
      this.modeNames[0] = GameUtil.getString(51);
      this.modeNames[1] = GameUtil.getString(52);
      this.modeNames[2] = GameUtil.getString(53);
      this.oversLabel = GameUtil.getString(54);
      this.pitchLabel = "Pitch";
      this.pitchOptions[0] = "Hard";
      this.pitchOptions[1] = "Dry";
      this.pitchOptions[2] = "Grassy";

      GameUtil.getString(55);
      this.tossOptions[0] = GameUtil.getString(56);
      this.tossOptions[1] = GameUtil.getString(57);

      this.cursorRow = 0;
    } catch (Exception ex) {
      System.out.println("Error in loadStateMatchSetting:" + ex);
    }
  }

  // Picks sorted random over slots for the special balls and turns each into a ball number.
  public static void generateBallOrder(int level)
  {
    int maxInt = 0;
    int i = 0;
    int[] myarray = new int[5];
    if (ballOrder == null)
    {
      ballOrder = new int[6];
    }
    // Each level picks a range of six-ball slots: level 2 draws from 0 to 3, level 3 from 0 to 8,
    // level 4 from 0 to 13, level 5 from 0 to 17. The value in i is only printed. Callers pass 2
    // or playerCount, which is set only to values 2 to 5.
    if (level == 2) {
      System.out.println("Special BALL RANDOM INT SET TO 7");
      maxInt = 4;
      i = GameUtil.randomInt(4);
      System.out.println("UTILITY GET RANDOM INT :" + i);
    } else if (level == 3) {
      maxInt = 9;
      System.out.println("Special BALL RANDOM INT SET TO 15");
      i = GameUtil.randomInt(20);
      System.out.println("Value of get range is wjen set to 2:" + i);
    } else if (level == 4) {
      maxInt = 14;
      System.out.println("Special BALL RANDOM INT SET TO 20");
      i = GameUtil.randomInt(48);
      System.out.println("Value of get range is wjen set to 2:" + i);
    } else if (level == 5) {
      maxInt = 18;
      System.out.println("Special BALL RANDOM INT SET TO 30");
      i = GameUtil.randomInt(70);
      System.out.println("Value of get range is wjen set to 2:" + i);
    }

    // level draws fill the first level entries of the five-slot array, so level must not exceed 5.
    for (int m = 0; m < level; m++) {
      myarray[m] = random.nextInt(maxInt);

      System.out.println("MyArray....!!!!" + myarray[m]);
    }
    // Repeated bubble passes sort the slots upward. An equal pair is first pushed apart by adding
    // one to the later value. For example, {2, 2} becomes {2, 3}, and {3, 1} is swapped to {1, 3}.
    for (int z = 0; z < level; z++) {
      for (int k = 1; k < level; k++) {
        if (myarray[(k - 1)] == myarray[k]) {
          int bumped = myarray[k];
          bumped++;
          myarray[k] = bumped;
        }

        if (myarray[(k - 1)] > myarray[k])
        {
          int temp = myarray[(k - 1)];
          myarray[(k - 1)] = myarray[k];
          myarray[k] = temp;
        }
      }
    }
    System.out.println("Value of special ball" + level);
    for (int j = 0; j < level; j++) {
      System.out.println("My array avlues are++" + myarray[j]);
    }

    for (int k = 0; k < level; k++) {
      // Each slot maps to a ball inside that block of six. Slot 1 gives 6 plus randomInt(6) % 5,
      // so the special ball falls somewhere from ball 6 onward in that block.
      int result = 6 * myarray[k] + GameUtil.randomInt(6) % 5;
      if (ballOrder == null)
      {
        ballOrder = new int[5];
      }
      ballOrder[k] = result;

      System.out.println("Values of My array are converted to balls are ++**" + ballOrder[k]);
    }
  }

  /**
   * Locks in the player's first 11 by copying them into savedSquad. It then loads the opponent's
   * list over currentSquad and copies its first 11 into squadCopy. Both arrays must already hold
   * 11 slots, which state 3 allocates, and each list must have at least 11 players.
   */
  private static void loadOpponentSquad()
  {
    for (int i = 0; i < savedSquad.length; i++) {
      savedSquad[i] = currentSquad[i];
    }
    // The squad file name is string 71 + team index, the same lookup state 3 uses for the player's
    // own side.
    currentSquad = GameUtil.loadLines("/" + GameUtil.getString(71 + opponentTeam) + ".bin");
    for (int j = 0; j < squadCopy.length; j++) {
      squadCopy[j] = currentSquad[j];
    }
    initStep = -1;
  }

  /**
   * Draws the squad screen: a nine-row window that scrolls with cursorRow, shaded rows for the XI,
   * the marked swap row and the reserves, and either the overseas-limit message or a blinking
   * prompt.
   */
  private void paintSquadList(Graphics g)
  {
    if (initStep == -1) return;
    paintBackground(g);

    GameUtil.tileArea(g, this.selectionSprites.getFrameRect(0), this.patchImage);
    this.selectionSprites.paintFrame(g, 0, 0, 0);

    this.selectionSprites.paintFrame(g, 8, 0, 0);
    GameCanvas.whiteFont.setFrame(0);
    GameCanvas.whiteFont.drawString(g, "Pick your XI", 120, 20, 3);
    GameCanvas.whiteFont.setFrame(1);
    GameCanvas.smallFont.setFrame(0);

    GameCanvas.whiteFont.setFrame(0);

    GameCanvas.whiteFont.drawString(g, "Name", 40, 43, 3);

    GameCanvas.whiteFont.drawString(g, "Attribute", 172, 43, 3);

    GameCanvas.smallFont.drawString(g, "Batting", 140, 58, 3);

    GameCanvas.smallFont.drawString(g, "Bowling", 205, 58, 3);

    // First row's y position. With a rowHeight of 20, it is 58 + 5 + 10 = 73.
    int yPos = 58 + (this.rowHeight - 15) + (this.rowHeight >> 1);
    int startIdx;
    // The window keeps the cursor on its ninth row, clamped at both ends. With 15 players and the
    // cursor at 12, rows 4 to 12 are shown. With the cursor at 14, startIdx becomes 15 - 9 = 6.
    // The squad needs at least nine players for this loop.
    if ((startIdx = this.cursorRow - 8) < 0) {
      startIdx = 0;
    } else if (startIdx > currentSquad.length - 9 - 1) {
      startIdx = currentSquad.length - 9;
    }
    // The arrow frames switch between their active and inactive forms once the cursor reaches the
    // top or bottom of the list.
    if (this.cursorRow > 0)
    {
      this.selectionSprites.paintFrame(g, 14, 120, 270);
    }
    else this.selectionSprites.paintFrame(g, 13, 120, 270);
    if (this.cursorRow < currentSquad.length - 1)
    {
      this.selectionSprites.paintFrame(g, 11, 120, 270);
    }
    else
    {
      this.selectionSprites.paintFrame(g, 12, 120, 270);
    }
    for (int i = startIdx; i < startIdx + 9; i++, yPos += this.rowHeight) {
      if (this.swapIndex == i)
      {
        this.selectionSprites.paintFrame(g, 4, 0, yPos);
      } else {
        // Indexes 0 to 10 are the playing XI and use frame 1. Later rows are reserves and use
        // frame 3. The cursor and swap marks override both.
        if (i == this.cursorRow)
          this.selectionSprites.paintFrame(g, 2, 0, yPos);
        else if (i < 11)
          this.selectionSprites.paintFrame(g, 1, 0, yPos);
        else {
          this.selectionSprites.paintFrame(g, 3, 0, yPos);
        }
      }
      if (this.swapIndex == i)
      {
        GameCanvas.smallFont.setFrame(1);
      } else {
        if (i == this.cursorRow)
          GameCanvas.smallFont.setFrame(1);
        else {
          GameCanvas.smallFont.setFrame(0);
        }
      }
      GameCanvas.smallFont.drawString(g, currentSquad[i].name.trim(), 10, yPos, 20);

      // An "O" marks a left-handed player. The squad screen counts these players against the limit
      // of 4.
      if (currentSquad[i].leftHanded) {
        GameCanvas.smallFont.drawString(g, "O", 110, yPos, 17);
      }

      // The two columns show sums: batting plus bowling skill, then fielding plus keeping skill.
      GameCanvas.smallFont.drawString(g, "" + (currentSquad[i].battingSkill + currentSquad[i].bowlingSkill), 140, yPos, 17);

      GameCanvas.smallFont.drawString(g, "" + (currentSquad[i].fieldingSkill + currentSquad[i].keepingSkill), 205, yPos, 17);

      // After index 10 a "Reserves" heading takes one extra row, pushing the reserve rows down by
      // rowHeight.
      if (i == 10) {
        yPos += this.rowHeight;
        GameCanvas.smallFont.setFrame(0);
        GameCanvas.smallFont.drawString(g, "Reserves", 120, yPos, 17);
      }

    }

    GameCanvas.smallFont.setFrame(0);

    // The tile pass runs twice over the same box, then the message draws and the method returns
    // early, so no soft keys are shown beneath it.
    if (this.overseasLimitHit)
    {
      int[] box = { 0, 120, 240, 80 };

      GameUtil.tileArea(g, box, this.patchImage);
      GameUtil.tileArea(g, box, this.patchImage);
      GameCanvas.whiteFont.setFrame(0);

      GameCanvas.whiteFont.drawWrappedString(g, "Exceeding Max number of Overseas Players : " + 4, 120, 160, 3, 225);

      GameCanvas.smallFont.drawString(g, "Press 5", 120, 304, 3);
      return;
    }
    // blinkTimer runs from 0 to 9, so the prompt is visible for the values 0 to 2 and 5 to 7 and
    // hidden for the rest.
    if (this.blinkTimer % 5 < 3) {
      if (this.swapIndex == -1)
        GameCanvas.smallFont.drawString(g, "Press 5 To Select", 120, 304, 3);
      else
        GameCanvas.smallFont.drawString(g, "Press 5 To Swap", 120, 304, 3);
    }
    GameCanvas.drawSoftKeys(g, GameCanvas.softLeftLabel, GameCanvas.softRightLabel);
  }

  /**
   * Resume menu for a saved league or knockout run. Start returns false with result 2. Exit asks
   * for confirmation. Key 64 goes back to the main menu, or backs out of the confirmation when it
   * is showing.
   */
  private boolean updateSettings()
  {
    CricketGame game = this;
    if (initStep == -1)
    {
      try {
        GameUtil.loadText("/STR_ID.bin");
        game.startLabel = GameUtil.getString(37);
        game.exitLabel = GameUtil.getString(38);
      }
      catch (Exception ex) {
      }
      menuItems = new String[] { game.startLabel, game.exitLabel };
      menuIndex = 0;
      game.confirmingExit = false;
      initStep += 1;
    }
    if (GameCanvas.isKeyPressed(64))
    {
      if (!game.confirmingExit) {
        game.state = 0;
        game.initStep = -1;
        game.animFrame = 0;
      } else {
        game.confirmingExit = false;
      }
    } else if ((GameCanvas.isKeyPressed(32)) || (GameCanvas.isKeyPressed(16)) || (GameCanvas.isKeyPressed(262144)))
    {
      if (!game.confirmingExit)
      {
        // Entries are matched by reference against startLabel and exitLabel, like the main menu.
        if (menuItems[menuIndex] == game.startLabel) {
          game.result = 2;

          return false;
        }
        if (menuItems[menuIndex] == game.exitLabel) {
          game.confirmingExit = true;
        }
      } else {
        // Once confirmed, the mode's own save slots are overwritten with "-1" and a fresh team
        // pick starts (state 9).
        if (game.matchType == 2)
        {
          String[] data = RecordManager.loadRecords(RecordManager.storeName);
          // League reset covers the first leagueSlotCount entries (capped at the array length).
          // Indexes below UNSET_RECORD_COUNT become "-1" and the rest become "0".
          for (int j = 0; (j < data.length) && (j < GameConfig.leagueSlotCount); j++) {
            if (j < GameConfig.UNSET_RECORD_COUNT)
              data[j] = "-1";
            else {
              data[j] = "0";
            }
          }
          RecordManager.saveRecords(RecordManager.storeName, data);
        } else if (game.matchType == 1) {
          String[] data = RecordManager.loadRecords(RecordManager.storeName);
          // Knockout reset writes "-1" from KO_DATA_START up to UNSET_RECORD_COUNT, stopping early
          // at the array's end.
          for (int k = GameConfig.KO_DATA_START; (k < data.length) && (k < GameConfig.UNSET_RECORD_COUNT); k++) {
            if (k < GameConfig.UNSET_RECORD_COUNT)
              data[k] = "-1";
            else
              data[k] = "0";
          }
          RecordManager.saveRecords(RecordManager.storeName, data);
        }
        game.initStep = -1;
        game.state = 9;
      }
    }
    else if (GameCanvas.isKeyPressed(4))
    {
      menuIndex = (menuIndex + menuItems.length - 1) % menuItems.length;
    } else if (GameCanvas.isKeyPressed(8))
    {
      menuIndex = (menuIndex + 1) % menuItems.length;
    }

    return true;
  }

  /**
   * Advances the current state by one frame and returns false when the screen loop should stop.
   * States that break out of the switch also advance animFrame. States 0, 1, 8 and 10 return
   * early, so animFrame does not advance for them.
   */
  public final boolean update()
  {
    switch (this.state)
    {
    case 0:
      return updateMainMenu();
    case 1:
      CricketGame game = this;
      // Settings screen. Quick match shows three rows (mode, overs, pitch). League and knockout
      // show two.
      if (initStep == -1)
      {
        game.loadTeamSelectState();
      }

      // Back returns to the two-team pick for quick match, or to the single-team pick for league
      // and knockout.
      if (GameCanvas.isKeyPressed(64))
      {
        if ((game.matchType != 2) && (game.matchType != 1))
          game.state = 2;
        else {
          game.state = 9;
        }
        game.initStep = -1;
        game.animFrame = 0;
      } else {
        if ((GameCanvas.isKeyPressed(32)) || (GameCanvas.isKeyPressed(16)) || (GameCanvas.isKeyPressed(262144)))
        {
          if ((game.matchType == 2) || (game.matchType == 1))
          {
            // The test reduces to !teamChanged. teamChanged is only set together with modeChanged,
            // so the else branch runs exactly when the overs row was changed. Example: overs index
            // 2 gives playerCount 4 and four special balls.
            if (((!game.modeChanged) && (!game.teamChanged)) || ((game.modeChanged) && (!game.teamChanged))) {
              generateBallOrder(2);
            } else if (game.modeChanged) {
              generateBallOrder(game.playerCount);
              selectedPosition = game.selectedTeamIndex;
            }
            game.result = 1;
            return false;
          }
          // Other match types go on to squad ordering, and the match's delivery counters are reset
          // before the special balls are drawn.
          game.result = 0;
          game.initStep = -1;
          game.state = 3;
          if (((!game.modeChanged) && (!game.teamChanged)) || ((game.modeChanged) && (!game.teamChanged))) {
            CricketGame2.deliveryCount = 0;
            CricketGame2.specialBallGiven = false;
            generateBallOrder(2);
          } else if (game.modeChanged) {
            CricketGame2.deliveryCount = 0;
            CricketGame2.specialBallGiven = false;
            generateBallOrder(game.playerCount);
          }
          game.initStep = -1;
          game.animFrame = 0;
        }
        else if (GameCanvas.isKeyPressed(4))
        {
          // Up moves back through three rows, wrapping from 0 to 2. In the two-row layout, (row +
          // 1) % 2 flips between 0 and 1.
          if ((game.matchType != 2) && (game.matchType != 1)) {
            if (game.cursorRow != 0)
              game.cursorRow = (game.cursorRow - 1) % 3;
            else
              game.cursorRow = 2;
          }
          else
          {
            game.cursorRow = (game.cursorRow + 2 - 1) % 2;
          }

        }
        else if (GameCanvas.isKeyPressed(8))
        {
          if ((game.matchType != 2) && (game.matchType != 1))
            game.cursorRow = ((game.cursorRow + 1) % 3);
          else
            game.cursorRow = ((game.cursorRow + 1) % 2);
        }
        else if (GameCanvas.isKeyPressed(1))
        {
          // Any left or right press sets modeChanged, including on the mode and pitch rows.
          game.modeChanged = true;
          if (game.cursorRow == 0) {
            modeIndex = ((modeIndex - 1 + game.modeNames.length) % game.modeNames.length);
          }
          if (game.cursorRow == 1) {
            teamIndex = ((teamIndex - 1 + UiConstants.oversOptions.length) % UiConstants.oversOptions.length);

            game.teamChanged = true;
            // Overs indexes 0 to 3 set 2 to 5 special balls. Only league also records the index in
            // selectedTeamIndex, which is copied to selectedPosition on confirm.
            if (teamIndex == 0) {
              game.playerCount = 2;

              if (game.matchType == 2)
                game.selectedTeamIndex = 0;
            }
            else if (teamIndex == 1) {
              game.playerCount = 3;

              if (game.matchType == 2)
                game.selectedTeamIndex = 1;
            }
            else if (teamIndex == 2) {
              game.playerCount = 4;

              if (game.matchType == 2)
                game.selectedTeamIndex = 2;
            }
            else if (teamIndex == 3) {
              game.playerCount = 5;

              if (game.matchType == 2)
                game.selectedTeamIndex = 3;
            }
          }
          // Pitch wraps using modeNames.length, which is 3, the same as the number of
          // pitchOptions.
          if (game.cursorRow == 2)
            pitchIndex = ((pitchIndex - 1 + game.modeNames.length) % game.modeNames.length);
        }
        else if (GameCanvas.isKeyPressed(2))
        {
          game.modeChanged = true;
          if (game.cursorRow == 0) {
            modeIndex = ((modeIndex + 1) % game.modeNames.length);
          }
          if (game.cursorRow == 1) {
            game.teamChanged = true;
            teamIndex = ((teamIndex + 1) % UiConstants.oversOptions.length);

            if (teamIndex == 0) {
              game.playerCount = 2;

              if (game.matchType == 2)
                game.selectedTeamIndex = 0;
            }
            else if (teamIndex == 1) {
              game.playerCount = 3;

              if (game.matchType == 2)
                game.selectedTeamIndex = 1;
            }
            else if (teamIndex == 2) {
              game.playerCount = 4;

              if (game.matchType == 2)
                game.selectedTeamIndex = 2;
            }
            else if (teamIndex == 3) {
              game.playerCount = 5;

              if (game.matchType == 2)
                game.selectedTeamIndex = 3;
            }
          }
          if (game.cursorRow == 2) {
            pitchIndex = ((pitchIndex + 1) % game.modeNames.length);
          }
        }
      }
      return true;
    case 2:
      game = this;
      if (initStep == -1)
      {
        // There are ten teams. Names are strings 60 to 69, and flag frames use the same index.
        // Strength comes from UiConstants.teamStrengths, and the bonus is rerolled on each change.
        game.teamCount = 10;
        selectedTeam = 0;
        opponentTeam = 1;
        game.teamName = GameUtil.getString(60 + selectedTeam);
        game.opponentTeamName = GameUtil.getString(60 + opponentTeam);

        game.cursorRow = 0;
        game.flagSprites = new SpriteSheet("/flags.png", "/flags.bin");
        // patchImage now refers to the white patch, and later screens that tile with patchImage
        // draw with it.
        game.patchImage = BatsmanSprite.loadImage("/whitepatch.png");
        game.flagSprites.load();
        game.selectionSprites = new SpriteSheet("/player_selection.png", "/player_selection.bin");
        game.selectionSprites.load();
        game.selectionBg = BatsmanSprite.loadImage("/Graypatch.png");
        selectedTeam = ((selectedTeam + game.teamCount) % game.teamCount);
        game.teamBonus = GameUtil.randomInt(5);
        game.opponentBonus = GameUtil.randomInt(5);
        game.teamStrength = UiConstants.teamStrengths[selectedTeam];
        initStep += 1;
      }
      // Opponent strength is refreshed every frame from opponentTeam, so it stays right even
      // before the opponent is first changed.
      game.opponentStrength = UiConstants.teamStrengths[opponentTeam];
      if (GameCanvas.isKeyPressed(64))
      {
        game.releaseFlagSprites();
        game.state = 0;
        game.initStep = -1;
        game.animFrame = 0;
      } else {
        if ((GameCanvas.isKeyPressed(32)) || (GameCanvas.isKeyPressed(16)) || (GameCanvas.isKeyPressed(262144)))
        {
          // The first confirm moves the cursor from the player's team to the opponent. The second
          // frees the flags and opens settings.
          if (game.cursorRow == 0) {
            game.cursorRow = ((game.cursorRow + 1) % 2);
          }
          else
          {
            game.releaseFlagSprites();
            game.state = 1;
            game.initStep = -1;
            game.animFrame = 0;
          }
        } else if (GameCanvas.isKeyPressed(1))
        {
          if (game.cursorRow == 0) {
            selectedTeam = ((selectedTeam + game.teamCount - 1) % game.teamCount);

            // The two teams never match. Stepping your side onto the opponent moves the opponent
            // the other way. Example: teams 1 and 2, step back to 1, and the opponent moves to 2.
            if (opponentTeam == selectedTeam) {
              opponentTeam = ((opponentTeam + 1) % game.teamCount);
              game.opponentTeamName = GameUtil.getString(60 + opponentTeam);
            }
            game.teamName = GameUtil.getString(60 + selectedTeam);

            game.teamStrength = UiConstants.teamStrengths[selectedTeam];
            game.teamBonus = GameUtil.randomInt(5);
          }
          else {
            // Changing the opponent skips over your team by taking a second step in the same
            // direction. With your team at 0 and the opponent at 1, stepping back lands on 9.
            opponentTeam = ((opponentTeam + game.teamCount - 1) % game.teamCount);

            if (opponentTeam == selectedTeam) {
              opponentTeam = ((opponentTeam + game.teamCount - 1) % game.teamCount);
            }
            game.opponentTeamName = GameUtil.getString(60 + opponentTeam);
            game.opponentBonus = GameUtil.randomInt(5);
            game.opponentStrength = UiConstants.teamStrengths[opponentTeam];
          }
        } else if (GameCanvas.isKeyPressed(2))
        {
          if (game.cursorRow == 0) {
            selectedTeam = ((selectedTeam + 1) % game.teamCount);

            if (opponentTeam == selectedTeam) {
              opponentTeam = ((opponentTeam + game.teamCount - 1) % game.teamCount);
              game.opponentTeamName = GameUtil.getString(60 + opponentTeam);
            }
            game.teamName = GameUtil.getString(60 + selectedTeam);

            game.teamStrength = UiConstants.teamStrengths[selectedTeam];
            game.teamBonus = GameUtil.randomInt(5);
          }
          else {
            opponentTeam = ((opponentTeam + 1) % game.teamCount);

            if (opponentTeam == selectedTeam) {
              opponentTeam = ((opponentTeam + 1) % game.teamCount);
            }
            game.opponentTeamName = GameUtil.getString(60 + opponentTeam);
            game.opponentBonus = GameUtil.randomInt(5);
            game.opponentStrength = UiConstants.teamStrengths[opponentTeam];
          }
        }
      }

      break;
    case 3:
      game = this;
      if (initStep == -1)
      {
        // Loads your side's squad file, named by string 71 + selectedTeam, and prepares the two
        // 11-slot arrays that loadOpponentSquad fills.
        currentSquad = GameUtil.loadLines("/" + GameUtil.getString(71 + CricketGame.selectedTeam) + ".bin");

        savedSquad = new PlayerProfile[11];
        squadCopy = new PlayerProfile[11];
        game.swapIndex = -1;
        // Row spacing is the height of the highlight frame plus 4 pixels of gap.
        game.rowHeight = game.selectionSprites.getFrameHeight(2);
        game.rowHeight += 4;
        game.blinkTimer = 0;
        game.cursorRow = 0;
        game.overseasCount = 0;
        // Only the first 11 (the XI) are counted. Reserves do not count toward the limit.
        for (int k = 0; k < 11; k++) {
          PlayerProfile p = currentSquad[k];

          if (p.leftHanded) {
            game.overseasCount += 1;
          }
        }
        game.overseasLimitHit = false;
        initStep += 1;
      }
      if ((GameCanvas.isKeyPressed(64)) && (!game.overseasLimitHit))
      {
        game.state = 1;
        game.initStep = -1;
        game.animFrame = 0;
      } else {
        // Key 32 confirms the order. The count is taken again because swaps may have moved
        // left-handers in or out of the XI. Up to 4 are allowed before the toss opens.
        if ((GameCanvas.isKeyPressed(32)) && (!game.overseasLimitHit))
        {
          game.overseasCount = 0;
          for (int k = 0; k < 11; k++) {
            PlayerProfile p = currentSquad[k];

            if (p.leftHanded) {
              game.overseasCount += 1;
            }
          }
          if (game.overseasCount <= 4) {
            loadOpponentSquad();

            game.state = 4;
            game.initStep = -1;
            game.animFrame = 0;
          }
          else {
            game.overseasLimitHit = true;
          }
        } else if ((GameCanvas.isKeyPressed(16)) || (GameCanvas.isKeyPressed(262144)))
        {
          // The same keys first dismiss the limit message, then mark a row, then swap the marked
          // row with the cursor row. Marking row 3 and confirming on row 12 exchanges those two
          // players, bringing a reserve into the XI.
          if (game.overseasLimitHit)
          {
            game.overseasLimitHit = false;
          } else if (game.swapIndex == -1) {
            game.swapIndex = game.cursorRow;
          }
          else
          {
            PlayerProfile player = currentSquad[game.cursorRow];
            currentSquad[game.cursorRow] = currentSquad[game.swapIndex];
            currentSquad[game.swapIndex] = player;
            game.swapIndex = -1;
          }

        }
        else if ((GameCanvas.isKeyHeld(4)) && (!game.overseasLimitHit)) {
          // Cursor moves use held keys, so holding a key keeps scrolling. The row is clamped at
          // both ends rather than wrapping.
          game.cursorRow -= 1;
          if (game.cursorRow < 0) {
            game.cursorRow = 0;
          }
        } else if ((GameCanvas.isKeyHeld(8)) && (!game.overseasLimitHit))
        {
          game.cursorRow += 1;
          if (game.cursorRow >= currentSquad.length)
            game.cursorRow = (currentSquad.length - 1);
        }
      }
      // Keeps blinkTimer between 0 and 9 for the prompt blink in paintSquadList.
      game.blinkTimer = (byte)(game.blinkTimer + 1);
      game.blinkTimer = (byte)(game.blinkTimer % 10); break;
    case 7:
      game = this;
      if (initStep == -1)
      {
        // Loading is spread over frames by animFrame: images at 0, the menu sheet at 1 and 2, the
        // selection sheet at 5 and 6, and the main menu at 9. The other frames only advance the
        // animation.
        if (game.animFrame == 0) {
          BatsmanSprite.loadImage("/splash.png");
          game.gameBackground = BatsmanSprite.loadImage("/gamebg.png");
        } else if (game.animFrame == 1) {
          game.menuSprites = new SpriteSheet("/menu.png", "/menu.bin");
        } else if (game.animFrame == 2) {
          game.menuSprites.load();
        } else if (game.animFrame == 5) {
          game.selectionSprites = new SpriteSheet("/player_selection.png", "/player_selection.bin");
        } else if (game.animFrame == 6) {
          game.selectionSprites.load();
        } else if (game.animFrame == 9) {
          game.state = 0;
          game.loadingImage = null;
        }
      }
      break;
    case 8:
      game = this;
      if (initStep == -1)
      {
        // The mode chosen in settings is handed to the match before it is built. Practice passes
        // only the bat-first choice. Other types pass both locked XIs, both team indexes and
        // batFirst.
        CricketGame2.gameMode = modeIndex;
        if (game.matchType == 3)
          game.matchScreen = new CricketGame2(game.batFirst);
        else {
          game.matchScreen = new CricketGame2(savedSquad, squadCopy, selectedTeam, opponentTeam, game.batFirst, false);
        }

        // The menu and selection sheets are freed for the match and rebuilt when it ends.
        game.menuSprites.release();
        game.menuSprites = null;
        game.selectionSprites.release();
        game.selectionSprites = null;
        initStep += 1;
      }
      // updateFrame returning false ends the match. The sheets are restored and a finished match
      // returns to team picking (state 2); one left through the pause menu reports false.
      if (!game.matchScreen.updateFrame())
      {
        game.matchScreen = null;
        game.initStep = -1;
        BatsmanSprite.loadImage("/splash.png");
        game.menuSprites = new SpriteSheet("/menu.png", "/menu.bin");
        game.menuSprites.load();
        game.selectionSprites = new SpriteSheet("/player_selection.png", "/player_selection.bin");
        game.selectionSprites.load();
        game.initStep = -1;

        game.state = 2;
        return CricketGame2.inningsOver;
      }

      return true;
    case 4:
      game = this;
      if (initStep == -1)
      {
        // Every match type except practice starts on the coin toss. Practice goes straight to the
        // bat-or-bowl choice.
        game.tossPending = game.matchType != 3;
        game.wonToss = true;
        tossChoice = 0;
        CricketGame2.menuIcons = new SpriteSheet("/menu.png", "/menu.bin");
        CricketGame2.menuIcons.load();

        initStep += 1;
      }
      // This back check has no else, so the keys below are still read in the same frame.
      if (GameCanvas.isKeyPressed(64))
      {
        if (game.matchType == 3)
          game.state = 0;
        else {
          game.state = 3;
        }
        game.initStep = -1;
      }
      if (GameCanvas.isKeyPressed(4))
      {
        tossChoice = 1 - tossChoice;
      } else if (GameCanvas.isKeyPressed(8)) {
        tossChoice = 1 - tossChoice;
      } else if ((GameCanvas.isKeyPressed(32)) || (GameCanvas.isKeyPressed(16)) || (GameCanvas.isKeyPressed(262144)))
      {
        if (game.tossPending)
        {
          game.tossPending = false;

          // The player wins when their call equals the random pick. tossChoice then resets to 0 so
          // BAT starts highlighted.
          int cpuPick = GameUtil.randomInt(2);

          if (tossChoice == cpuPick) {
            game.wonToss = true;
            tossChoice = 0;
          }
          else
          {
            game.wonToss = false;

            game.opponentName = GameUtil.getString(60 + CricketGame.opponentTeam);

            // On a lost toss the opponent randomly chooses. A pick of 0 makes batFirst true, which
            // paint reports as the opponent electing to bowl.
            int cpuBatBowl = GameUtil.randomInt(2);
            if (cpuBatBowl == 0)
              game.batFirst = true;
            else {
              game.batFirst = false;
            }
          }
        }
        else if (game.matchType == 3)
        {
          // Practice reads the bat-or-bowl row directly, with 0 meaning bat, and starts the match.
          if (tossChoice == 0)
            game.batFirst = true;
          else {
            game.batFirst = false;
          }
          game.state = 8;
          game.initStep = -1;
          game.animFrame = 0;
        }
        else
        {
          // After a lost toss, the next confirm keeps the opponent's batFirst and only starts the
          // match.
          if (game.wonToss) {
            if (tossChoice == 0)
              game.batFirst = true;
            else
              game.batFirst = false;
          }
          game.state = 8;
          game.initStep = -1;
          game.animFrame = 0;
        }
      }

      break;
    case 9:
      game = this;
      if (initStep == -1)
      {
        // Single-team pick for league and knockout, with ten teams cycled by left and right. The
        // third bar's bonus is rerolled on each change.
        game.teamCount = 10;
        selectedTeam = 0;
        game.teamName = GameUtil.getString(60 + CricketGame.selectedTeam);

        game.cursorRow = 0;
        game.flagSprites = new SpriteSheet("/flags.png", "/flags.bin");
        game.flagSprites.load();
        game.bowlBonusPick = GameUtil.randomInt(5);
        game.teamStrength = UiConstants.teamStrengths[selectedTeam];
        initStep += 1;
      }
      if (GameCanvas.isKeyPressed(64)) {
        game.releaseFlagSprites();
        game.state = 0;
        game.initStep = -1;
        game.animFrame = 0;
      } else {
        // Only keys 32 and 16 confirm here, unlike the other screens, which also accept 262144.
        if ((GameCanvas.isKeyPressed(32)) || (GameCanvas.isKeyPressed(16)))
        {
          game.releaseFlagSprites();
          game.state = 1;
          game.initStep = -1;
          game.animFrame = 0;
        } else if (GameCanvas.isKeyPressed(1))
        {
          selectedTeam = ((selectedTeam + game.teamCount - 1) % game.teamCount);

          game.teamName = GameUtil.getString(60 + selectedTeam);

          game.bowlBonusPick = GameUtil.randomInt(5);

          game.teamStrength = UiConstants.teamStrengths[selectedTeam];
        }
        else if (GameCanvas.isKeyPressed(2))
        {
          selectedTeam = ((selectedTeam + 1) % game.teamCount);

          game.teamName = GameUtil.getString(60 + selectedTeam);

          game.bowlBonusPick = GameUtil.randomInt(5);

          game.teamStrength = UiConstants.teamStrengths[selectedTeam];
        }

      }

      break;
    case 10:
      return updateSettings();
    case 5:
    case 6:
    }
    // Reached only by states that break out of the switch. The byte wraps after 9, so the loading
    // steps from 0 to 9 each come once per cycle.
    this.animFrame = (byte)(this.animFrame + 1);
    this.animFrame = (byte)(this.animFrame % 10);

    return true;
  }

  /**
   * Draws the current state. Most cases draw nothing until their setup has run, and the settings
   * case runs that setup itself when it has not happened yet.
   */
  public final void paint(Graphics g)
  {
    CricketGame game;
    switch (this.state)
    {
    case 0:
      game = this;

      // The main menu is drawn only after updateMainMenu has built menuItems, which avoids reading
      // a null array.
      if (initStep != -1)
      {
        game.paintBackground(g);

        game.menuSprites.paintFrame(g, 0, 0, 0);

        GameCanvas.whiteFont.setFrame(0);
        GameCanvas.whiteFont.drawString(g, "Modes", 120, 23, 3);

        GameCanvas.drawMenuItems(g, menuItems, menuIndex, game.menuSprites);

        GameCanvas.drawSoftKeys(g, GameCanvas.softLeftLabel, GameCanvas.softRightLabel);
      }
      break;
    case 2:
      game = this;

      if (initStep != -1)
      {
        game.paintBackground(g);
        GameUtil.tileArea(g, game.selectionSprites.getFrameRect(20), game.patchImage);
        game.selectionSprites.paintFrame(g, 20, 0, 0);

        GameCanvas.whiteFont.setFrame(0);
        GameCanvas.whiteFont.drawString(g, "Pick Teams", 120, 18, 3);
        GameUtil.tileArea(g, game.menuSprites.getFrameRect(5), game.selectionBg);
        game.menuSprites.paintFrame(g, 5, 0, 0);
        if (game.cursorRow == 0) {
          game.menuSprites.paintFrame(g, 16, 70, 84);
          game.menuSprites.paintFrame(g, 15, 170, 84);
        }

        GameCanvas.whiteFont.setFrame(0);

        GameCanvas.whiteFont.drawString(g, game.teamName, 120, 59, 3);

        game.flagSprites.paintFrame(g, 0 + CricketGame.selectedTeam, 120, 84);

        // Bar widths are 40% of the team's strength. The second and third bars add the random
        // bonus, so a strength of 80 with a bonus of 3 gives bars of 32 and 35 pixels.
        g.setColor(255, 255, 51);
        g.fillRect(115, 106, (int)(game.teamStrength * 0.4D), 4);

        g.setColor(255, 255, 51);
        g.fillRect(115, 118, (int)(game.teamStrength * 0.4D + game.teamBonus), 4);

        g.setColor(255, 255, 51);
        g.fillRect(115, 131, (int)(game.teamStrength * 0.4D + game.teamBonus), 4);
        // The opponent panel, with its arrows and bars, appears only once the cursor has moved to
        // the opponent row.
        if (game.cursorRow == 1)
        {
          GameUtil.tileArea(g, game.menuSprites.getFrameRect(6), game.selectionBg);
          game.menuSprites.paintFrame(g, 6, 0, 0);
          game.menuSprites.paintFrame(g, 16, 70, 232);
          game.menuSprites.paintFrame(g, 15, 170, 232);

          GameCanvas.whiteFont.setFrame(0);

          GameCanvas.whiteFont.drawString(g, game.opponentTeamName, 120, 208, 3);

          game.flagSprites.paintFrame(g, 0 + CricketGame.opponentTeam, 120, 232);

          g.setColor(255, 255, 51);
          g.fillRect(117, 258, (int)(game.opponentStrength * 0.4D), 4);

          g.setColor(255, 255, 51);
          g.fillRect(117, 271, (int)(game.opponentStrength * 0.4D + game.opponentBonus), 4);

          g.setColor(255, 255, 51);
          g.fillRect(117, 283, (int)(game.opponentStrength * 0.4D + game.opponentBonus), 4);
        }

        GameCanvas.drawSoftKeys(g, GameCanvas.softLeftLabel, GameCanvas.softRightLabel);
      }
      break;
    case 3:
      paintSquadList(g);
      break;
    case 1:
      game = this;
      // If update has not set up settings yet, paint does it here and skips drawing this frame.
      if (initStep == -1)
      {
        game.loadTeamSelectState();

        return;
      }
      GameUtil.clearScreen(g);

      game.paintBackground(g);

      game.menuSprites.paintFrame(g, 0, 0, 0);
      GameUtil.tileArea(g, game.menuSprites.getFrameRect(3), game.patchImage);
      game.menuSprites.paintFrame(g, 3, 0, 0);

      GameCanvas.whiteFont.setFrame(0);

      GameCanvas.smallFont.setFrame(0);
      GameCanvas.whiteFont.drawString(g, game.titleText, 120, 23, 3);
      GameCanvas.whiteFont.setFrame(0);

      GameCanvas.whiteFont.drawString(g, game.subtitleText, 120, 115, 3);

      // hasSelection is true for league and knockout, which show mode and overs only. Quick match
      // adds the pitch row.
      if (game.hasSelection) {
        if (game.cursorRow == 0) {
          game.menuSprites.paintFrame(g, 4, 120, 135);
          game.menuSprites.paintFrame(g, 16, 70, 135);
          game.menuSprites.paintFrame(g, 15, 170, 135);
        }
        GameCanvas.smallFont.drawString(g, game.modeNames[modeIndex], 120, 135, 3);

        GameCanvas.whiteFont.drawString(g, game.oversLabel, 120, 165, 3);
        if (game.cursorRow == 1) {
          game.menuSprites.paintFrame(g, 4, 120, 185);
          game.menuSprites.paintFrame(g, 16, 70, 185);
          game.menuSprites.paintFrame(g, 15, 170, 185);
        }
        GameCanvas.smallFont.drawString(g, "" + UiConstants.oversOptions[teamIndex], 120, 185, 3);
      }
      else {
        if (game.cursorRow == 0) {
          game.menuSprites.paintFrame(g, 4, 120, 135);
          game.menuSprites.paintFrame(g, 16, 70, 135);
          game.menuSprites.paintFrame(g, 15, 170, 135);
        }
        GameCanvas.smallFont.drawString(g, game.modeNames[modeIndex], 120, 135, 3);

        GameCanvas.whiteFont.drawString(g, game.oversLabel, 120, 165, 3);
        if (game.cursorRow == 1) {
          game.menuSprites.paintFrame(g, 4, 120, 185);
          game.menuSprites.paintFrame(g, 16, 70, 185);
          game.menuSprites.paintFrame(g, 15, 170, 185);
        }
        GameCanvas.smallFont.drawString(g, "" + UiConstants.oversOptions[teamIndex], 120, 185, 3);

        GameCanvas.whiteFont.drawString(g, game.pitchLabel, 120, 210, 3);
        if (game.cursorRow == 2) {
          game.menuSprites.paintFrame(g, 4, 120, 230);
          game.menuSprites.paintFrame(g, 16, 70, 230);
          game.menuSprites.paintFrame(g, 15, 170, 230);
        }
        GameCanvas.smallFont.drawString(g, game.pitchOptions[pitchIndex], 120, 230, 3);
      }

      GameCanvas.drawSoftKeys(g, GameCanvas.softLeftLabel, GameCanvas.softRightLabel);
      break;
    case 4:
      game = this;
      if (initStep == -1)
      {
        return;
      }
      GameUtil.clearScreen(g);

      game.paintBackground(g);

      CricketGame2.menuIcons.paintFrame(g, 0, 0, 0);

      // Four layouts: the coin call, the practice bat-or-bowl choice, the choice after a won toss,
      // and the opponent's decision after a lost toss.
      if (game.tossPending) {
        GameUtil.tileArea(g, CricketGame2.menuIcons.getFrameRect(7), game.patchImage);

        CricketGame2.menuIcons.paintFrame(g, 7, 0, 0);

        GameCanvas.whiteFont.setFrame(0);
        GameCanvas.whiteFont.drawString(g, "Toss", 120, 23, 3);

        GameCanvas.whiteFont.setFrame(0);

        if (tossChoice == 0)
          CricketGame2.menuIcons.paintFrame(g, 14, 120, 130);
        else {
          CricketGame2.menuIcons.paintFrame(g, 13, 120, 130);
        }
        GameCanvas.whiteFont.drawString(g, "Heads", 120, 130, 3);
        if (tossChoice == 1)
          CricketGame2.menuIcons.paintFrame(g, 14, 120, 178);
        else
          CricketGame2.menuIcons.paintFrame(g, 13, 120, 178);
        GameCanvas.whiteFont.drawString(g, "Tails", 120, 178, 3);
      }
      else if (game.matchType == 3)
      {
        GameUtil.tileArea(g, CricketGame2.menuIcons.getFrameRect(7), game.patchImage);

        CricketGame2.menuIcons.paintFrame(g, 7, 0, 0);

        GameCanvas.whiteFont.setFrame(0);
        GameCanvas.whiteFont.drawString(g, "Practice", 120, 23, 3);

        GameCanvas.whiteFont.setFrame(0);

        GameCanvas.whiteFont.drawString(g, "Please Choose", 120, 140, 3);

        GameCanvas.whiteFont.setFrame(0);

        if (tossChoice == 0)
          CricketGame2.menuIcons.paintFrame(g, 14, 120, 165);
        else {
          CricketGame2.menuIcons.paintFrame(g, 13, 120, 165);
        }
        GameCanvas.whiteFont.drawString(g, "BAT", 120, 165, 3);
        if (tossChoice == 1)
          CricketGame2.menuIcons.paintFrame(g, 14, 120, 195);
        else
          CricketGame2.menuIcons.paintFrame(g, 13, 120, 195);
        GameCanvas.whiteFont.drawString(g, "BOWL", 120, 195, 3);
      }
      else if (game.wonToss)
      {
        GameUtil.tileArea(g, CricketGame2.menuIcons.getFrameRect(7), game.patchImage);

        CricketGame2.menuIcons.paintFrame(g, 7, 0, 0);

        GameCanvas.whiteFont.setFrame(0);
        GameCanvas.whiteFont.drawString(g, "Toss", 120, 23, 3);

        GameCanvas.whiteFont.setFrame(0);
        GameCanvas.whiteFont.drawString(g, "You Won", 120, 120, 3);

        GameCanvas.whiteFont.drawString(g, "Please Choose", 120, 140, 3);

        GameCanvas.whiteFont.setFrame(0);

        if (tossChoice == 0)
          CricketGame2.menuIcons.paintFrame(g, 14, 120, 165);
        else {
          CricketGame2.menuIcons.paintFrame(g, 13, 120, 165);
        }
        GameCanvas.whiteFont.drawString(g, "BAT", 120, 165, 3);
        if (tossChoice == 1)
          CricketGame2.menuIcons.paintFrame(g, 14, 120, 195);
        else
          CricketGame2.menuIcons.paintFrame(g, 13, 120, 195);
        GameCanvas.whiteFont.drawString(g, "BOWL", 120, 195, 3);
      }
      else {
        GameUtil.tileArea(g, CricketGame2.menuIcons.getFrameRect(7), game.patchImage);
        CricketGame2.menuIcons.paintFrame(g, 7, 0, 0);

        GameCanvas.whiteFont.setFrame(0);
        GameCanvas.whiteFont.drawString(g, "Toss", 120, 23, 3);

        GameCanvas.whiteFont.setFrame(0);
        GameCanvas.whiteFont.drawString(g, "You Lost", 120, 120, 3);
        if (!game.batFirst)
        {
          GameCanvas.whiteFont.drawWrappedString(g, game.opponentName + " Has Elected To Bat First", 120, 153, 3, 120);
        }
        else {
          GameCanvas.whiteFont.drawWrappedString(g, game.opponentName + " Has Elected To Bowl First", 120, 153, 3, 120);
        }
      }

      GameCanvas.drawSoftKeys(g, GameCanvas.softLeftLabel, GameCanvas.softRightLabel);
      break;
    case 7:
      game = this;

      if (initStep == -1)
      {
        // The loading view clears a fixed 240 by 320 area to black before drawing the animated
        // loader for the current animFrame.
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);

        g.setColor(255, 255, 255);

        GameUtil.drawLoading(g, game.animFrame, game.loadingImage, game.patchImage, game.loadingBgImage);
      }

      break;
    case 8:
      game = this;
      // The match screen owns all drawing while state 8 is active.
      if (initStep != -1) {
        game.matchScreen.paint(g);
      }
      break;
    case 9:
      game = this;
      if (initStep == -1)
      {
        return;
      }
      GameUtil.clearScreen(g);

      game.paintBackground(g);
      GameUtil.tileArea(g, game.selectionSprites.getFrameRect(20), game.patchImage);
      game.selectionSprites.paintFrame(g, 20, 0, 0);
      GameCanvas.whiteFont.setFrame(0);
      GameCanvas.whiteFont.drawString(g, "Pick A Team", 120, 18, 3);
      GameUtil.tileArea(g, game.menuSprites.getFrameRect(9), GameCanvas.grayPatch);

      game.menuSprites.paintFrame(g, 9, 0, 0);
      game.menuSprites.paintFrame(g, 16, 70, 140);
      game.menuSprites.paintFrame(g, 15, 170, 140);

      GameCanvas.whiteFont.setFrame(0);
      GameCanvas.whiteFont.drawString(g, game.teamName, 120, 108, 3);

      game.flagSprites.paintFrame(g, 0 + CricketGame.selectedTeam, 120, 140);

      g.setColor(255, 255, 51);
      g.fillRect(105, 177, (int)(game.teamStrength * 0.4D), 4);

      g.setColor(255, 255, 51);
      g.fillRect(105, 188, (int)(game.teamStrength * 0.4D + game.bowlBonusPick), 4);

      g.setColor(255, 255, 51);
      g.fillRect(105, 198, (int)(game.teamStrength * 0.4D + game.bowlBonusPick), 4);

      GameCanvas.drawSoftKeys(g, GameCanvas.softLeftLabel, GameCanvas.softRightLabel);

      break;
    case 10:
      game = this;
      if (initStep == -1) return;
      game.paintBackground(g);

      game.menuSprites.paintFrame(g, 0, 0, 0);
      GameCanvas.whiteFont.setFrame(0);
      GameCanvas.whiteFont.drawString(g, "Resume", 120, 23, 3);

      if (!game.confirmingExit)
      {
        GameCanvas.drawMenuItems(g, menuItems, menuIndex, game.menuSprites);
      }
      else
      {
        // The confirmation text is centred in frame 3's rectangle, read as x, y, width and height,
        // and wrapped to the width minus 10.
        int[] bounds = game.menuSprites.getFrameRect(3);

        GameUtil.tileArea(g, bounds, game.patchImage);
        game.menuSprites.paintFrame(g, 3, 0, 0);

        GameCanvas.whiteFont.setFrame(0);

        GameCanvas.whiteFont.drawWrappedString(g, "Your Progress Will Be Lost. Are You Sure?", bounds[0] + (bounds[2] >> 1), bounds[1] + (bounds[3] >> 1), 3, bounds[2] - 10);
      }

      GameCanvas.drawSoftKeys(g, GameCanvas.softLeftLabel, GameCanvas.softRightLabel);

      break;
    case 5:
    case 6:
    }
  }

  /**
   * Draws the shared background image loaded at loading step 0 at the screen origin.
   */
  private void paintBackground(Graphics g) {
    g.drawImage(this.gameBackground, 0, 0, 0);
  }

  /**
   * Forwards a pause to the match screen only while a match is running. In any other state it does
   * nothing.
   */
  public final void pauseMatch() {
    if (this.state == 8)
      this.matchScreen.pauseGame();
  }
}
