/*
 * Runs the league (mode 2), knockout (mode 1) and single-match (mode 3) tournament screens as a
 * state machine. The caller calls update once per tick and paint once per frame. Both switch on
 * iCurrentState, and iTickStep == -1 marks a state whose setup has not run yet, so paint draws
 * nothing until update has done it. Tournament data sits in static arrays: group tables in
 * ta_TeamInfo, fixtures and winners in iMatchResult, and knockout sides in iKnockOutTeam,
 * iKnockOutResults and iKOResult. saveProgress and saveKnockout write these to the record store as
 * '^'-separated strings, and state 0 and restoreSavedState parse them back in the same layout.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TournamentScreen 
{
	/**
	 * The screen that update and paint switch on: 0 league menu, 1 knockout home, 2 team
	 * selection, 3 toss, 4 loader, 5 match, 6 standings, 7 versus, 8 end screen, 10 fixtures. Any
	 * other value draws nothing and only advances animFrame.
	 */
	private int iCurrentState = -1;
	/**
	 * -1 means the current state still has to run its setup. Setup raises it to 0, and every
	 * change of state sets it back to -1 so the next state sets itself up on its first tick.
	 */
	private int iTickStep = -1;
	/**
	 * Static, so it is shared with the static helpers. 1 is the knockout tournament, 2 the league,
	 * and 3 the mode whose toss screen is titled Practice.
	 */
	private static int iGameMode = 0;
	private SpriteSheet _menuSprite;
	private Image _loadingImage;
	private Image _patchImage;
	private Image _loadingBackground;
	/**
	 * Counts 0 to 9 at the end of update for states that break out of the switch. The loader uses
	 * it as the index of its next loading step, and the loading animation uses it as its frame.
	 */
	private byte animFrame = 0;
	/**
	 * Set true by the constructor. The loader builds fresh tournament tables only while it is
	 * true, and the toss screen runs a coin toss only while it is true.
	 */
	private boolean bIsFirstTime = true;
	/**
	 * Indexed [group][slot][field], with field 0 the team ref, then played, won, lost and tied.
	 * Points are won * 3 + tied wherever the code ranks or displays teams.
	 */
	public static int[][][] ta_TeamInfo;
	/**
	 * In the league, the group match day, then groupFixtures.length plus the knockout round (0
	 * quarter, 1 semi, 2 final). In the knockout tournament it is the round index into iKOResult,
	 * 0 to 3.
	 */
	private static int iCurMatch = 0;
	public static int iUserGroupIndex = 0;
	/**
	 * Equals iCurMatch once the computer matches for that day or round have been simulated, so
	 * choosing Play again does not simulate them twice. -1 at the start.
	 */
	private static int iLastSimulatedMatch;
	/**
	 * Eight qualifiers after the group stage: slots 0 to 3 are group 0 in rank order and slots 4
	 * to 7 are group 1. Each simulateKnockout replaces it with the half that goes through.
	 */
	private int[] iKnockOutTeam; /* size 8 */
	/**
	 * The user's opponent in each league knockout stage, or -1 until that stage has been drawn.
	 */
	public static int[] iKnockOutResults; /* size 3 */
	/**
	 * One row per match: team1, team2, winner (-1 until decided). Group day d fills rows 2d (group
	 * 0) and 2d+1 (group 1), and each knockout stage appends its pairings after those rows.
	 */
	public static int[][] iMatchResult;
	private boolean bUserWon = false;
	private boolean bMatchDataExist = false;
	/**
	 * Knockout tournament rounds as [opponent ref, status]: -1 not played, 2 won, 3 lost.
	 */
	public static int[][] iKOResult;
	private CricketGame2 cLeagueMatch;
	/**
	 * The user's playing XI, copied from the first eleven of cPlayers1 when the selection is
	 * confirmed.
	 */
	private static PlayerProfile[] cUserXI;
	private static PlayerProfile[] cOppXI;
	/**
	 * The squad being shown for selection. Indices 0 to 10 form the playing XI and the rest are
	 * reserves.
	 */
	private static PlayerProfile[] cPlayers1;
	private SpriteSheet _playerSelectSprite;
	/**
	 * Index of the player marked as the first half of a swap, or -1 when none is marked.
	 */
	private int iFirstPlayerRef = -1;
	private int iItemHeight = 0;
	/**
	 * Number of players in the first eleven whose leftHanded flag is set. More than 4 blocks
	 * confirming the XI.
	 */
	private int iOverseasCount = 0;
	private byte bBlinkFrame = 0;
	/**
	 * True while the too-many-overseas message is shown. That message blocks every key except the
	 * select keys, which dismiss it.
	 */
	private boolean bPlyrInvalid = false;
	/**
	 * 0 or 1. On the coin toss it picks the first or second option (Heads or Tails); after the
	 * toss it picks BAT (0) or BOWL (1).
	 */
	private static int iTossChoice = 0;
	private boolean bTossOn;
	private boolean bUserWonToss = false;
	private String _oppTeamName;
	/**
	 * True means the user bats first. It is set either from the user's BAT/BOWL choice or from the
	 * computer's random pick when the user loses the toss.
	 */
	private boolean bChooseBat = false;
	/**
	 * Cursor row on team selection, and the first visible row on the fixtures list.
	 */
	private int iPlayerIndex = 0;
	private Image _gameBackground;
	private static int iUserTeamRef;
	private static int iOppTeamRef;
	private SpriteSheet _flagSprite;
	private String[] _allTeams;
	/**
	 * 2 during the group stage (one page per group) and 3 afterwards, when the knockout page is
	 * added.
	 */
	private int iTotalStandPages = 0;
	private int iKOIndex = 0;	
	private int iCurItem = 0;
	private static String[] s_MenuOptions;
	private String _strPlay;
	private String _strFixtures;
	private String _strStand;	
	private String _strQuit;
	/**
	 * Number of group rivals with strictly more points than the user. 4 is the value the code
	 * treats as the user being unable to reach the knockout stage.
	 */
	private int iBetterThanUser = 0;
	
	private int levelSetting = 0; 
	private int iValue = 0;
	private Image _winOrLossImg;
	private Image _tryAgainImg;
	private Image _winVsBG;
	private SpriteSheet _msgBoard;
	/**
	 * Height of the win or lose image, used to place the try-again image below it.
	 */
	private int iWinLoseY = 0;
				
    public TournamentScreen(int iMode, int iTeamRef, boolean bReloadData) 
	{
		// The instance created here is not kept.
		new CricketGame();
		this.iFirstPlayerRef = -1;
		this.iOverseasCount = 0;
		this.bPlyrInvalid = false;
		this.bChooseBat = false;
		this.iKOIndex = 0;
		this.iCurItem = 0;
		this.iBetterThanUser = 0;
		this.bUserWon = false;
		bIsFirstTime = true;
		iGameMode = iMode;
		_loadingImage = BatsmanSprite.loadImage("/loading.png");
		_loadingBackground = BatsmanSprite.loadImage("/loadingbg.png");
		_patchImage = BatsmanSprite.loadImage("/patch.png");
		BatsmanSprite.loadImage("/whitepatch.png");
		GameCanvas.grayPatch = BatsmanSprite.loadImage("/Graypatch.png");
		animFrame = 0;
		// These are static, so a new screen also resets the shared progress: the first Play then
		// simulates from day 0, because iLastSimulatedMatch differs from iCurMatch.
		iCurMatch = 0;
		iLastSimulatedMatch = -1;
    	iUserTeamRef = iTeamRef;
	
		iKnockOutTeam = new int[8];
		iTickStep = -1;
		// When true, state 0 or state 1 parses the saved record during its first setup and then
		// clears the flag, so later returns to the menu keep the data in memory.
		bMatchDataExist = bReloadData;
		_menuSprite = new SpriteSheet("/menu.png","/menu.bin");
		_menuSprite.load();			
		// State 4 is the loader. With iTickStep left at -1, initState runs every tick and does one
		// step per animFrame value until it switches state.
		iCurrentState = 4;
    }
    
    
  /** Advances the current screen state; returns false when the tournament screen should close **/
    public final boolean update()
    {    	
    	switch (iCurrentState) {    	
    		case 0: //CRICDraw
    			{
    				// Runs on the first tick after entering the menu. It rebuilds the option list
    				// and, for a resumed game, restores the whole league from the record store.
    				if(iTickStep == -1)
    				{
    					iCurItem = 0;
    					if(_menuSprite == null)
						{
							_menuSprite = new SpriteSheet("/menu.png","/menu.bin");
							_menuSprite.load();		
						}
						/** Array of strings to be shown on the screen*/
						GameUtil.loadText("/STR_ID.bin");
						
						_strPlay = GameUtil.getString(43);
						_strFixtures = GameUtil.getString(58);
						_strStand = GameUtil.getString(59);
						_strQuit = GameUtil.getString(19);
						// Menu actions below compare against these exact String objects with ==.
						// That works only because s_MenuOptions holds the same references.
						s_MenuOptions = new String[] {_strPlay,_strFixtures,_strStand,_strQuit};
														
						
						if(bMatchDataExist) //If match exist or save
						{
							// The record layout mirrors saveProgress. Index 0 is iCurMatch, 1
							// iLastSimulatedMatch, 2 the user team, 3 its group, 4 and 5 the
							// CricketGame indices, then one entry per team slot up to
							// LEAGUE_RESULTS_INDEX, followed by results, knockout teams, knockout
							// opponents and iKOIndex.
							String[] saveData = RecordManager.loadRecords(RecordManager.storeName);
							if(saveData != null)
							{
								// A "-1" in the first field marks a record with no league in
								// progress, and then nothing is restored.
								if(!saveData[0].equals("-1"))
								{
									for(int i=0; i<GameConfig.LEAGUE_RESULTS_INDEX; i++)
									{
										if(i==0)
										{
											iCurMatch = Integer.parseInt(saveData[i]);
										}
										else if(i==1)
										{
											iLastSimulatedMatch = Integer.parseInt(saveData[i]);
										}
										else if(i==2)
										{
											iUserTeamRef = Integer.parseInt(saveData[i]);
										}
										else if(i==3)
										{
											iUserGroupIndex = Integer.parseInt(saveData[i]);
										}
										else if(i==4)
										{
											CricketGame.modeIndex = Integer.parseInt(saveData[i]);
										}
										else if(i==5)
										{
											CricketGame.teamIndex = Integer.parseInt(saveData[i]);
										}
										else if(i>=6)
										{
											// k is the flat team-slot number: its group is k /
											// groupSize and its slot is k % groupSize. With five
											// teams per group, k = 7 is group 1, slot 2.
											int k = i-6;
											int iOldPos = 0;
											int iDotPosition = saveData[i].indexOf('^', 0);
											
											// Only fields 1 to 4 (played, won, lost, tied) are
											// stored. Field 0, the team ref, comes from the table
											// the loader built, so the loader must run before this
											// restore.
											for(int j=1; j<ta_TeamInfo[0][0].length; j++)
											{
												int iStartingVal = Integer.parseInt(saveData[i].substring(iOldPos, iDotPosition));
												ta_TeamInfo[k / UiConstants.groupTeams[0].length][k % UiConstants.groupTeams[0].length][j] = iStartingVal;
												iOldPos = iDotPosition+1;
												iDotPosition = saveData[i].indexOf('^', iOldPos);
											}
										}
									}
									
									// Each list entry starts with its count and ends every value
									// with '^'. For example "2^3^5^-1^4^6^4^" gives two result
									// rows, [3,5,-1] and [4,6,4].
									int iOldPos = 0;
									int iDotPosition = saveData[GameConfig.LEAGUE_RESULTS_INDEX].indexOf('^', 0);
									int iRow = Integer.parseInt(saveData[GameConfig.LEAGUE_RESULTS_INDEX].substring(iOldPos, iDotPosition));
									iOldPos = iDotPosition+1;
									iDotPosition = saveData[GameConfig.LEAGUE_RESULTS_INDEX].indexOf('^', iOldPos);									
									
									iMatchResult = new int[iRow][3];
									for(int i=0; i<iMatchResult.length; i++)
									{
										for(int j=0; j<iMatchResult[0].length; j++)
										{
											int iStartingVal = Integer.parseInt(saveData[GameConfig.LEAGUE_RESULTS_INDEX].substring(iOldPos, iDotPosition));
											iMatchResult[i][j] = iStartingVal;
											iOldPos = iDotPosition+1;
											iDotPosition = saveData[GameConfig.LEAGUE_RESULTS_INDEX].indexOf('^', iOldPos);
										}
									}
									
									int iOldPos1 = 0;
									int iDotPosition1 = saveData[GameConfig.KO_TEAMS_INDEX].indexOf('^', 0);
									int iPlayoffTeamsLen = Integer.parseInt(saveData[GameConfig.KO_TEAMS_INDEX].substring(iOldPos1, iDotPosition1));
									iOldPos1 = iDotPosition1+1;
									iDotPosition1 = saveData[GameConfig.KO_TEAMS_INDEX].indexOf('^', iOldPos1);									

									// Replaced at the saved length, which is 8 after the group
									// stage and 4, 2 or 1 after each knockout stage.
									iKnockOutTeam = new int[iPlayoffTeamsLen];
									
									for(int i=0; i<iKnockOutTeam.length; i++)
									{
										int iStartingVal1 = Integer.parseInt(saveData[GameConfig.KO_TEAMS_INDEX].substring(iOldPos1, iDotPosition1));
										iKnockOutTeam[i] = iStartingVal1;
										iOldPos1 = iDotPosition1+1;
										iDotPosition1 = saveData[GameConfig.KO_TEAMS_INDEX].indexOf('^', iOldPos1);
									}
									
									int iOldPos2 = 0;
									int iDotPosition2 = saveData[GameConfig.KO_TEAMS_INDEX+1].indexOf('^', 0);
									int iKORLen = Integer.parseInt(saveData[GameConfig.KO_TEAMS_INDEX+1].substring(iOldPos2, iDotPosition2));
									iOldPos2 = iDotPosition2+1;
									iDotPosition2 = saveData[GameConfig.KO_TEAMS_INDEX+1].indexOf('^', iOldPos2);
									
									iKnockOutResults = new int[iKORLen];
									for(int i=0; i<iKnockOutResults.length; i++)
									{
										int iStartingVal2 = Integer.parseInt(saveData[GameConfig.KO_TEAMS_INDEX+1].substring(iOldPos2, iDotPosition2));
										iKnockOutResults[i] = iStartingVal2;
										iOldPos2 = iDotPosition2+1;
										iDotPosition2 = saveData[GameConfig.KO_TEAMS_INDEX+1].indexOf('^', iOldPos2);
									}
									iKOIndex = Integer.parseInt(saveData[GameConfig.KO_TEAMS_INDEX+2]);
								}
							}
							// Cleared so that coming back to the menu from another screen does not
							// reload the record over newer in-memory progress.
							bMatchDataExist = false;
						}
						iTickStep++;
    				}
    				
    				// Back stores the league before closing. A false return tells the caller that
    				// the tournament screen is done.
    				if (GameCanvas.isKeyPressed(64)) // back
					{
						saveProgress();
						iTickStep = -1;
						animFrame = 0;
						return false;
					}
    				
    				if (GameCanvas.isKeyPressed(4)) // up
					{
						// Adding length - 1 instead of subtracting 1 keeps the index non-negative,
						// so Up from item 0 wraps to item 3.
						iCurItem = (iCurItem+s_MenuOptions.length-1)%s_MenuOptions.length;
					}
					
					else if (GameCanvas.isKeyPressed(8)) // down
					{
						iCurItem = (iCurItem+1)%s_MenuOptions.length;
					}
					
					else if (GameCanvas.isKeyPressed(32) || GameCanvas.isKeyPressed(16) || GameCanvas.isKeyPressed(262144)) // select
					{
						if (s_MenuOptions[iCurItem] == _strPlay)
						{
							// iCurMatch counts group match days first, then three knockout rounds
							// starting at groupFixtures.length.
							if(iCurMatch < UiConstants.groupFixtures.length)
							{
								if(iLastSimulatedMatch != iCurMatch)
								{
									// Runs the days on which the user's team has no fixture in
									// either group: each such day simulates both groups and moves
									// on. The loop stops at the first day that involves the user,
									// or when the group stage runs out.
									while(true)
									{													
										if(UiConstants.groupTeams[0][UiConstants.groupFixtures[iCurMatch][0]] == iUserTeamRef || UiConstants.groupTeams[0][UiConstants.groupFixtures[iCurMatch][1]] == iUserTeamRef
										|| UiConstants.groupTeams[1][UiConstants.groupFixtures[iCurMatch][0]] == iUserTeamRef || UiConstants.groupTeams[1][UiConstants.groupFixtures[iCurMatch][1]] == iUserTeamRef)
										{
											break;
										}
										else
										{													
											simulateMatch(0); //Simulate the match in first table
											simulateMatch(1); //Simulate the match in second table
											iCurMatch++;
										}
										
										if( iCurMatch == UiConstants.groupFixtures.length) //If current match equals to match length
										{
											// Same tally as the knockout branch further down:
											// points are wins * 3 + ties, and only rivals with
											// strictly more points count.
											iBetterThanUser = 0;
											int iUserPoints = 0;
											for(int k=0; k<ta_TeamInfo[iUserGroupIndex].length; k++)
											{
												 if(ta_TeamInfo[iUserGroupIndex][k][0] == iUserTeamRef)
												 	iUserPoints = (ta_TeamInfo[iUserGroupIndex][k][2] * 3) + ta_TeamInfo[iUserGroupIndex][k][4];
											}
											
											for(int k=0; k<ta_TeamInfo[iUserGroupIndex].length; k++)
											{
												 if(ta_TeamInfo[iUserGroupIndex][k][0] != iUserTeamRef)
												 {
												 	int iCurPoints = (ta_TeamInfo[iUserGroupIndex][k][2] * 3) + ta_TeamInfo[iUserGroupIndex][k][4];
												 	if(iCurPoints > iUserPoints)
												 	{
												 		iBetterThanUser++;
												 	}
												 }
											}
													
											//Check if user Team cannot qualify
											if(iBetterThanUser == 4)
											{
												animFrame = 0;
												bUserWon = false;
												iTickStep = -1;
												iCurrentState = 8;
												iLastSimulatedMatch = iCurMatch;
												return true;
											}
											// The group stage is over and the user can still
											// qualify, so the loop ends with iCurMatch at
											// groupFixtures.length.
											break;
										 }	
									}
									// The group stage has ended, so the qualifiers are ranked
									// before the first knockout round is simulated. A user level
									// on points with a team met earlier can still miss the top
									// four.
									iLastSimulatedMatch = iCurMatch;
									if(iCurMatch == UiConstants.groupFixtures.length)
									{
										if(!rankQualifiers())
										{
											bUserWon = false;
											iTickStep = -1;
											iCurrentState = 8;
											return true;
										}
										simulateKnockout();
										// simulateKnockout has just drawn this stage, so the
										// opponent comes from the entry it stored for the current
										// stage.
										iOppTeamRef = iKnockOutResults[iCurMatch-UiConstants.groupFixtures.length];	
									}
									else
									{
										// Only the other group's match is simulated. The user's
										// own match for the day is played in state 5.
										simulateMatch((iUserGroupIndex +1) % 2); //Group opponent team									
										if(UiConstants.groupTeams[iUserGroupIndex][UiConstants.groupFixtures[iCurMatch][0]] == iUserTeamRef)
										{
											iOppTeamRef = UiConstants.groupTeams[iUserGroupIndex][UiConstants.groupFixtures[iCurMatch][1]];
										}
										else
										{
											iOppTeamRef = UiConstants.groupTeams[iUserGroupIndex][UiConstants.groupFixtures[iCurMatch][0]];
										}
									}
								}
								else
								{
									// The day was already simulated on an earlier Play press that
									// was backed out of, so only the opponent is looked up again.
									if(UiConstants.groupTeams[iUserGroupIndex][UiConstants.groupFixtures[iCurMatch][0]] == iUserTeamRef)
									{
										iOppTeamRef = UiConstants.groupTeams[iUserGroupIndex][UiConstants.groupFixtures[iCurMatch][1]];				  
									}
									else
									{
										iOppTeamRef = UiConstants.groupTeams[iUserGroupIndex][UiConstants.groupFixtures[iCurMatch][0]];
									}								
								}
							}
							else
							{							
								// Knockout stage: the points check is repeated before each round.
								iBetterThanUser = 0;
								int iUserPoints = 0;
								for(int k=0; k<ta_TeamInfo[iUserGroupIndex].length; k++)
								{
									 if(ta_TeamInfo[iUserGroupIndex][k][0] == iUserTeamRef)
									 	iUserPoints = (ta_TeamInfo[iUserGroupIndex][k][2] * 3) + ta_TeamInfo[iUserGroupIndex][k][4];
								}
								
								for(int k=0; k<ta_TeamInfo[iUserGroupIndex].length; k++)
								{
									 if(ta_TeamInfo[iUserGroupIndex][k][0] != iUserTeamRef)
									 {
									 	int iCurPoints = (ta_TeamInfo[iUserGroupIndex][k][2] * 3) + ta_TeamInfo[iUserGroupIndex][k][4];
									 	if(iCurPoints > iUserPoints)
									 	{
									 		iBetterThanUser++;
									 	}
									 }
								}
										
								//Check if user Team cannot qualify
								if(iBetterThanUser == 4)
								{
									animFrame = 0;
									bUserWon = false;
									iTickStep = -1;
									iCurrentState = 8;
									iLastSimulatedMatch = iCurMatch;
									return true;
								}
								// A round is drawn and simulated only once. Coming back after
								// backing out of the versus screen reuses the stored opponent.
								if(iLastSimulatedMatch != iCurMatch)
								{
									iLastSimulatedMatch = iCurMatch;
									simulateKnockout();
									iOppTeamRef = iKnockOutResults[iCurMatch-UiConstants.groupFixtures.length];	
								}
								else
								{
									iOppTeamRef = iKnockOutResults[iCurMatch-UiConstants.groupFixtures.length];	
								}
							}
							// swapSquad reads CricketGame.opponentTeam to load the opponent's
							// squad.
							CricketGame.opponentTeam = iOppTeamRef;	
							iCurrentState = 7; /* TEAM VS TEAM */
							iTickStep = -1;
							animFrame = 0;
						}
						
						//------------ Show fixtures -----------//
						else if(s_MenuOptions[iCurItem] == _strFixtures)
						{
							// The fixtures and standings screens return here with Back and do not
							// change tournament data.
							iCurrentState = 10;
							iTickStep = -1;	
							animFrame = 0;
						}
						//----------- Show Standings -----------//
						else if(s_MenuOptions[iCurItem] == _strStand)
						{
							iCurrentState = 6; /*CRICDrawStandings*/
							iTickStep = -1;	
							animFrame = 0;
						}
						//---------- Exit Championship ----------//
						else if(s_MenuOptions[iCurItem] == _strQuit)
						{						
							saveProgress();													
							iTickStep = -1;	
							animFrame = 0;
							return false;
						}
					}
    			}
    			return true;
				
			case 1: //CRICDrawTournInfo
			{
				if (iTickStep == -1)
				{
					// Sets iTickStep to 0, so this runs once per entry into the knockout home.
					restoreSavedState();
				}
				
				if(GameCanvas.isKeyPressed(64)) // back
				{
					iTickStep = -1;
					// Back writes the knockout tournament before closing.
					saveKnockout();
					animFrame = 0;
					return false;
				}
				else if (GameCanvas.isKeyPressed(32) || GameCanvas.isKeyPressed(16) || GameCanvas.isKeyPressed(262144))
				{
					/*** Computer Opp team Ref ***/
					CricketGame.opponentTeam = iKOResult[iCurMatch][0];
					iOppTeamRef = iKOResult[iCurMatch][0];	
					iCurrentState = 7;
					iTickStep = -1;
					animFrame = 0;
				}
			}
			return true;
			
			case 2: //CRICDrawTeamSelection
			{
				if(iTickStep == -1)
				{
					// The squad file name is string 71 + team ref, so each team ref needs a
					// matching string and .bin resource.
					cPlayers1 = GameUtil.loadLines("/" + GameUtil.getString(71+iUserTeamRef)+".bin");							
					cUserXI = new PlayerProfile[11];
					cOppXI = new PlayerProfile[11];
			    	iFirstPlayerRef = -1;
					// Row height is the pointer frame's height plus 4 pixels. paint uses it to
					// space the list.
					iItemHeight = _playerSelectSprite.getFrameHeight(2); /* 2 - pointer */
					iItemHeight += 4; /* padding */
				
			    	bBlinkFrame = 0;	
					iPlayerIndex = 0;
					
					iOverseasCount = 0;
			    	// Players beyond index 10 are reserves, and only the first eleven count toward
			    	// the limit.
			    	for(int k=0; k<11; k++) // playing XI only
					{
						PlayerProfile cCPlayer = cPlayers1[k];
						if (cCPlayer.leftHanded == true)
						{
							iOverseasCount++; 	/* Count overseas players in the playing XI */
						}
					}
					
					bPlyrInvalid = false;
					iTickStep ++;
				}
				
				// Back is ignored while the overseas message is up, so the message has to be
				// dismissed first.
				if (GameCanvas.isKeyPressed(64) && bPlyrInvalid == false) // back
				{
					if (bIsFirstTime && iGameMode != 1)
					{
						iCurrentState = 0;
					}
					else
					{
						iCurrentState = 1;
					}
							
					iTickStep = -1;
					animFrame = 0;
				}
				else if (GameCanvas.isKeyPressed(32) && bPlyrInvalid == false)
				{
					iOverseasCount = 0;
			    	for (int k=0; k<11; k++)
					{
						PlayerProfile cCPlayer = cPlayers1[k];
						if (cCPlayer.leftHanded == true)
						{
							iOverseasCount++;
						}
					}
					
					if (iOverseasCount <= 4)
					{
						// Must run before the toss and match states, because it fills cUserXI and
						// cOppXI, which state 5 passes to the match.
						swapSquad();
						iCurrentState = 3; /* CRICDrawTossWindow */
						iTickStep = -1;
						animFrame = 0;
					}
					else
					{
						bPlyrInvalid = true;
					}
				}
				else if (GameCanvas.isKeyPressed(16) || GameCanvas.isKeyPressed(262144))
				{
					if (bPlyrInvalid == true)
					{
						bPlyrInvalid = false;
					}
					else
					{
						if (iFirstPlayerRef == -1)
						{
							iFirstPlayerRef = iPlayerIndex;
						}
						else
						{
							PlayerProfile cTmpCPlayer = cPlayers1[iPlayerIndex];
							cPlayers1[iPlayerIndex] = cPlayers1[iFirstPlayerRef];
							cPlayers1[iFirstPlayerRef] = cTmpCPlayer;
							iFirstPlayerRef = -1;
						}
					}
				}
				
				else if (GameCanvas.isKeyHeld(4) && bPlyrInvalid == false) // up
				{
					// Held keys move one row per tick and stop at the ends; they do not wrap.
					iPlayerIndex--;
					if(iPlayerIndex < 0)
					{
						iPlayerIndex = 0;
					}
				}
				
				else if (GameCanvas.isKeyHeld(8) && bPlyrInvalid == false) // down
				{
					iPlayerIndex++;
					if(iPlayerIndex >= cPlayers1.length)
					{
						iPlayerIndex = cPlayers1.length - 1;
					}
				}
				// Cycles 0 to 9 and drives the blinking prompt in paint.
				bBlinkFrame++;
				bBlinkFrame %= 10;
			}
			break;
					    
			case 3: //CRICDrawTossWindow     			
			{
				if (iTickStep == -1)
				{
					// A coin toss is shown only while bIsFirstTime is set. Otherwise the user is
					// treated as having won it and goes straight to BAT or BOWL.
					if(bIsFirstTime)
					{
						bTossOn = true;
					}
					else
					{
						bTossOn = false;
						bUserWonToss = true;
					}
					iTossChoice = 0;
					CricketGame2.menuIcons = new SpriteSheet("/menu.png","/menu.bin");
					CricketGame2.menuIcons.load();
					iTickStep++;
				}
				
				if (GameCanvas.isKeyPressed(64)) // back
				{
					if (iGameMode == 3)
					{
						iCurrentState = 0;
					}
					else
					{
						iCurrentState = 2;
					}
					iTickStep = -1;
				}
				
				if (GameCanvas.isKeyPressed(4)) //Up
				{
					// There are only two options, so Up and Down both flip between 0 and 1.
					iTossChoice = 1 - iTossChoice;
				}
				
				else if (GameCanvas.isKeyPressed(8)) //Down
				{
					iTossChoice = 1 - iTossChoice;
				}
				
				else if (GameCanvas.isKeyPressed(32) || GameCanvas.isKeyPressed(16) || GameCanvas.isKeyPressed(262144)) // select
				{
					if (bTossOn)
					{
						bTossOn = false;
						int iCoinSide = GameUtil.randomInt(2);
						// The user wins the toss when the random side matches the chosen one.
						if (iTossChoice == iCoinSide)
						{
							bUserWonToss = true;
							// Reset so that the BAT/BOWL choice that follows starts on BAT.
							iTossChoice = 0;
						}
						else
						{
							bUserWonToss = false;
							_oppTeamName = GameUtil.getString(60+iOppTeamRef);
							// The computer's pick is stored from the user's side: 0 sets
							// bChooseBat, so the computer bowls and the user bats first.
							int iOppMove = GameUtil.randomInt(2);
							if (iOppMove == 0)
							{
								bChooseBat = true;
							}
							else
							{
								bChooseBat = false;
							}
						}
					}
					else
					{
						// Mode 3 never shows a toss outcome; the first select after the toss is
						// disabled starts the match with the user's own BAT/BOWL choice.
						if (iGameMode == 3)
						{
							if (iTossChoice == 0)
							{
								bChooseBat = true;
							}
							else
							{
								bChooseBat = false;
							}
							iCurrentState = 5; /*CRICDrawGame*/
							iTickStep = -1;
							animFrame = 0;
						}
						else
						{
							// After a lost toss, bChooseBat keeps the computer's random pick from
							// the earlier select.
							if (bUserWonToss)
							{
									if (iTossChoice == 0)
									{
										bChooseBat = true;
									}
									else
									{
										bChooseBat = false;
									}
							}
							iCurrentState=5; /*CRICDrawGame*/
							iTickStep = -1;
							animFrame = 0;
						}
					}
				}
    		}
    		break;
			
			case 4: //CRICLoader
				{
					// initState does one loading step per tick and leaves iTickStep at -1, so it
					// is called again on each tick until step 9 switches state.
					if (iTickStep == -1)
					{
						initState();
					}
				}
				break;   
			
			case 5: //CRICDrawGame
			{
				if(iTickStep == -1)
				{
					// The match object is built once per entry into state 5. Knockout matches, in
					// either tournament, pass true as the last argument.
					CricketGame2.gameMode = CricketGame.modeIndex;
					if(iGameMode == 3)
					{
						cLeagueMatch = new CricketGame2(bChooseBat);
					}
					else if( iCurMatch >= UiConstants.groupFixtures.length || iGameMode == 1) //knockout
					{
						cLeagueMatch = new CricketGame2(cUserXI, cOppXI, iUserTeamRef, iOppTeamRef, bChooseBat, true);
					}
					else
					{
						cLeagueMatch = new CricketGame2(cUserXI, cOppXI, iUserTeamRef, iOppTeamRef, bChooseBat, false);
					}
					// The selection sheet is released for the length of the match and loaded again
					// when the match ends.
					_playerSelectSprite.release();
					_playerSelectSprite = null;
					iTickStep++;
				}
				
				// A false return means the match screen is finished. Its static flags then say how
				// it ended.
				if (!cLeagueMatch.updateFrame())
				{
					// Without inningsOver the user left the match early: nothing is recorded and
					// the menu of the current tournament is shown again.
					if(CricketGame2.inningsOver)
					{
						if( iGameMode == 2)
						{
							// The isBatting branch is the one that records a win for the user.
							if(CricketGame2.isBatting)
							{
								if(iCurMatch < UiConstants.groupFixtures.length) //group match
								{									
									// Group day d keeps its two results in rows 2d and 2d+1, so
									// the user's group index selects the row.
									iMatchResult[(iCurMatch<<1)+iUserGroupIndex][2] = iUserTeamRef;
									if  (UiConstants.groupTeams[iUserGroupIndex][UiConstants.groupFixtures[iCurMatch][0]] == iUserTeamRef)
									{
										// Whichever fixture side the user plays gets played and
										// won, and the other side gets played and lost.
										ta_TeamInfo[iUserGroupIndex][UiConstants.groupFixtures[iCurMatch][0]][1]++;
										ta_TeamInfo[iUserGroupIndex][UiConstants.groupFixtures[iCurMatch][0]][2]++;
										
										ta_TeamInfo[iUserGroupIndex][UiConstants.groupFixtures[iCurMatch][1]][1]++;
										ta_TeamInfo[iUserGroupIndex][UiConstants.groupFixtures[iCurMatch][1]][3]++;
									}
									else
									{
										ta_TeamInfo[iUserGroupIndex][UiConstants.groupFixtures[iCurMatch][1]][1]++;
										ta_TeamInfo[iUserGroupIndex][UiConstants.groupFixtures[iCurMatch][1]][2]++;
										
										ta_TeamInfo[iUserGroupIndex][UiConstants.groupFixtures[iCurMatch][0]][1]++;
										ta_TeamInfo[iUserGroupIndex][UiConstants.groupFixtures[iCurMatch][0]][3]++;
									}
									iCurMatch++;
									
									// After the last group day the qualifiers are ranked at once.
									// Missing the top four goes straight to the end screen.
									if (iCurMatch == UiConstants.groupFixtures.length)
									{
										if (rankQualifiers() == true) //qualified
										{
											iCurrentState = 0;
										}
										else //not qualified
										{
											bUserWon=false;
											iTickStep = -1;
											iCurrentState = 8;
										}
									}									
									else
									{
										iCurrentState = 0;
									}
								}
								else //KO
								{
									// iKOIndex is the user's row in the knockout rows appended by
									// simulateKnockout.
									iMatchResult[iKOIndex][2] = iUserTeamRef;									
									iCurMatch++;
									// There are three knockout matches after the group days, so
									// winning the third ends the league as champion.
									if(iCurMatch == UiConstants.groupFixtures.length + 3)
									{
										bUserWon=true;
										iTickStep = -1;										
										iCurrentState = 8;
									}
									else
									{
										iCurrentState = 0;
									}
								}
							}
							else if(CricketGame2.isBowling2)
							{
								// A tie gives both teams played and tied, which is worth 1 point,
								// and leaves the result row's winner at -1, so fixtures shows "-"
								// for it.
								bUserWon = false;
								if(iCurMatch < UiConstants.groupFixtures.length)
								{
									ta_TeamInfo[iUserGroupIndex][UiConstants.groupFixtures[iCurMatch][1]][1]++;
									ta_TeamInfo[iUserGroupIndex][UiConstants.groupFixtures[iCurMatch][1]][4]++;
									ta_TeamInfo[iUserGroupIndex][UiConstants.groupFixtures[iCurMatch][0]][1]++;
									ta_TeamInfo[iUserGroupIndex][UiConstants.groupFixtures[iCurMatch][0]][4]++;								
									iCurMatch++;
									if( iCurMatch == UiConstants.groupFixtures.length)
									{
										if( rankQualifiers() == true) //qualified
										{
										    iCurrentState = 0;
										}
										else //not qualified
										{
											bUserWon = false;
											iTickStep = -1;											
											iCurrentState = 8;
										}
									}
									else
									{
											iCurrentState = 0;
									}
								}
								else //KO
								{
									// A tied knockout match moves the user on like a win. Reaching
									// groupFixtures.length + 3 ends the tournament as won.
									if( iCurMatch+1 == UiConstants.groupFixtures.length + 3)
									{
										iCurMatch++;
										bUserWon = true;
										iTickStep = -1;
										iCurrentState = 8;
									}
									else
									{
											iCurMatch++;
											iCurrentState = 0;
									}
								}
							}
							else
							{
								// This branch records a loss, and the opponent's side gets the
								// win, in the day's group row or the user's knockout row.
								iMatchResult[iCurMatch < UiConstants.groupFixtures.length ? (iCurMatch<<1)+iUserGroupIndex : iKOIndex][2] = iOppTeamRef;
								bUserWon = false;
								if(iCurMatch < UiConstants.groupFixtures.length) //group match
								{
									if  (UiConstants.groupTeams[iUserGroupIndex][UiConstants.groupFixtures[iCurMatch][0]] == iUserTeamRef)
									{
										ta_TeamInfo[iUserGroupIndex][UiConstants.groupFixtures[iCurMatch][1]][1]++;
										ta_TeamInfo[iUserGroupIndex][UiConstants.groupFixtures[iCurMatch][1]][2]++;
										
										ta_TeamInfo[iUserGroupIndex][UiConstants.groupFixtures[iCurMatch][0]][1]++;
										ta_TeamInfo[iUserGroupIndex][UiConstants.groupFixtures[iCurMatch][0]][3]++;
									}
									else
									{
										ta_TeamInfo[iUserGroupIndex][UiConstants.groupFixtures[iCurMatch][0]][1]++;
										ta_TeamInfo[iUserGroupIndex][UiConstants.groupFixtures[iCurMatch][0]][2]++;
										
										ta_TeamInfo[iUserGroupIndex][UiConstants.groupFixtures[iCurMatch][1]][1]++;
										ta_TeamInfo[iUserGroupIndex][UiConstants.groupFixtures[iCurMatch][1]][3]++;
									}
									iCurMatch++;
									
									if (iCurMatch == UiConstants.groupFixtures.length)
									{
										if (rankQualifiers() == true) //qualified
										{
											iCurrentState = 0;
										}
										else //not qualified
										{
											bUserWon = false;
											iTickStep = -1;
											iCurrentState = 8;
										}
									}									
									else
									{
										iCurrentState = 0;
									}
								}
								else //KO
								{
									bUserWon = false;
									iCurrentState = 8;
									iTickStep = -1;
									iCurMatch++;
								}
							}
						}
						else //Knockout tournament
						{
							// The knockout tournament has four rounds (0 to 3): a win marks the
							// round with status 2 and a fourth win ends it as champion.
							if (CricketGame2.isBatting)
							{
								iKOResult[iCurMatch][1] = 2; //round won
								iCurMatch++;
								if (iCurMatch == 4) //all rounds won
								{
									iCurrentState = 8;
									iTickStep = -1;
									bUserWon = true;
								}
								else
								{
									iCurrentState = 1;
								}
							}
							else
							{
								// Any other ending counts as a loss, status 3, and the knockout
								// tournament ends at once.
								iKOResult[iCurMatch][1] = 3; //round lost
								iCurMatch++;
								bUserWon = false;
								iCurrentState = 8;
								iTickStep = -1;
							}
						}
					}
					else //return to schedule menu
					{
						iCurrentState = (iGameMode == 2)?0:1;
					}					
					// Dropped so the finished match is not painted or updated again.
					cLeagueMatch = null;
						
					//winning event
					if(iCurrentState == 8 && bUserWon)
					{
						// On a tournament win, a counter in the saved stats block is increased by
						// 1: offset 9 for the league and offset 8 for the knockout tournament.
						String[] _saveData = RecordManager.loadRecords(RecordManager.storeName);
						if(iGameMode == 2)
						{
							_saveData[(GameConfig.statsStart + 9)] = "" + (Integer.parseInt(_saveData[( GameConfig.statsStart + 9)]) + 1);
						}	
						else
						{
							_saveData[(GameConfig.statsStart + 8)] = "" + (Integer.parseInt(_saveData[( GameConfig.statsStart + 8)]) + 1);
						}
						RecordManager.saveRecords(RecordManager.storeName, _saveData);
					}
					
					BatsmanSprite.loadImage("/splash.png");
					_playerSelectSprite = new SpriteSheet("/player_selection.png","/player_selection.bin");
					_playerSelectSprite.load();
					// Reset so whichever state comes next runs its setup.
					iTickStep = -1;
				}
			}   			
			break;
				
			case 6: //CRICDrawStandings
			{
				if(iTickStep == -1)
				{
					// Sets iTickStep to 0, so names and the page count are built once per entry.
					initStandings();
				}
				
				if (GameCanvas.isKeyPressed(64)) // back
				{
					iCurrentState = 0;
					iTickStep = -1;												
					animFrame = 0;
				}
				
				else if (!GameCanvas.isKeyPressed(32) && !GameCanvas.isKeyPressed(16) && !GameCanvas.isKeyPressed(262144))
				{
					if(GameCanvas.isKeyPressed(2)) // right
					{
						// Right and Left wrap across the pages. With 3 pages, Left from page 0
						// gives (0 - 1 + 3) % 3 = 2.
						iCurItem = (iCurItem + 1) % iTotalStandPages;
					}
					
					else if(GameCanvas.isKeyPressed(1)) // left
					{
						iCurItem = (iCurItem - 1 + iTotalStandPages) % iTotalStandPages;
					}
				}
			}    			
			break;
				
			case 7: //Team vs Team
			{
				if(iTickStep == -1)
				{
					initVsScreen();
				}
				
				if (GameCanvas.isKeyPressed(64)) // back
				{
					if( iGameMode == 2)
					{
						iCurrentState = 0;
					}
					else
					{
						iCurrentState = 1;
					}
					// Both Back and select release the flag and menu sheets here. States 0 and 1
					// reload the menu sheet because they check for null.
					chooseOpponent();
					animFrame = 0;
				}
				
				else
				{
					if (GameCanvas.isKeyPressed(32) || GameCanvas.isKeyPressed(16) || GameCanvas.isKeyPressed(262144)) // select
					{
						iCurrentState = 2; //Team Formation (CRICDrawTeamSelection)
						chooseOpponent();
						iTickStep = -1;
						animFrame = 0;
					}
				}
			}   			
			break;
				
			case 8: //CRICDrawEndScreen
			{
				if(iTickStep==-1)
				{
					_flagSprite = new SpriteSheet("/flags.png", "/flags.bin");	
					_winVsBG = BatsmanSprite.loadImage("/winlosePatch.png");		
					_flagSprite.load();
					
					if (_menuSprite == null)
					{
						_menuSprite = new SpriteSheet("/menu.png","/menu.bin");
						_menuSprite.load();
					}					
					
					// Row 0 is the art's own palette: MatchScreen.palette is that row, but only once
					// a match has been built.
					int[] base = MatchScreen.teamPalettes[0];
					// Row iUserTeamRef + 1 holds the user team's colours, which replace the base
					// colours in the result image.
					int[] team = MatchScreen.teamPalettes[iUserTeamRef + 1];	
					_msgBoard = new SpriteSheet("/ingamemasseges.png","/ingamemasseges.bin");
					_msgBoard.load();
					
					if(bUserWon)
					{
						_winOrLossImg = BatsmanSprite.loadImage("/champions.png");
						_winOrLossImg = BatsmanSprite.recolorImage(_winOrLossImg, base, team);						
					}						
					else
					{
						_winOrLossImg = BatsmanSprite.loadImage("/bowler_lose.png");
						_winOrLossImg = BatsmanSprite.recolorImage(_winOrLossImg, base, team);	
						_tryAgainImg = BatsmanSprite.loadImage("/tryagain.png");
					}
					// Used in paint to put the try-again image 15 pixels further below the result
					// image's centre than its own height.
					iWinLoseY = _winOrLossImg.getHeight();

					iTickStep++;
				}
				
				// The end screen ignores every key but Back, which closes the tournament screen.
				if(GameCanvas.isKeyPressed(64)) // back
				{
					iTickStep = -1;	
					animFrame = 0;						
					return false;
				}
			}
			return true;
				
			case 10: //CRICDrawTable
			{
				if (iTickStep == -1)
				{
					initFixtures();
				}
					
				if (GameCanvas.isKeyPressed(64)) // back
				{
					iCurrentState = 0;
					_allTeams = null;
					iTickStep = -1;
					animFrame = 0;
				}
				
				else if (GameCanvas.isKeyHeld(4)) // up
				{
					iPlayerIndex--;
					if(iPlayerIndex < 0)
					{
						iPlayerIndex = 0;
					}
				}
				
				else if (GameCanvas.isKeyHeld(8)) // down
				{
					iPlayerIndex++;
					// Six rows are visible, so the first visible row can go up to length - 6. When
					// the user cannot qualify, the limit is lowered further by the current length
					// of iKnockOutTeam.
					if(iBetterThanUser != 4)
					{
						if(iPlayerIndex > iMatchResult.length-6)
						{
							iPlayerIndex = iMatchResult.length-6;
						}
					}
					else
					{
						if(iPlayerIndex > iMatchResult.length-6-iKnockOutTeam.length)
						{
							iPlayerIndex = iMatchResult.length-6-iKnockOutTeam.length;
						}
					}
				}
			}
			break;   			
			
			default:
				break;
		}
		// Only states that break get here. States 0, 1 and 8 return early, so animFrame stays
		// still while they are shown.
		animFrame++;
    	// Wraps at 10, which keeps the loader's steps 0 to 9 and the blink cycle in range.
    	animFrame %= 10;
		return true;
    }
    
    /*This method checks the current state and paints the data on the screen*/
    public final void paint(Graphics g) 
	{
    	switch(iCurrentState) 
		{    		
    		case 0: //CRICDrawMenu
			{				
    			// Setup in update has not run yet, so the menu strings may still be unset.
    			if(iTickStep == -1)
				{
					return;
				}
				GameUtil.clearScreen(g);
				drawBackground(g);
				_menuSprite.paintFrame(g, 0, 0, 0);
				GameCanvas.whiteFont.setFrame(0);
				GameCanvas.whiteFont.drawString(g, "PREMIER LEAGUE", 120, 23, 3);
				GameCanvas.drawMenuItems(g, s_MenuOptions, iCurItem, _menuSprite);
				GameCanvas.drawSoftKeys(g, GameCanvas.softLeftLabel, GameCanvas.softRightLabel);
			}
    		break;
			
			case 1: //CRICDrawTournInfo
			{
				paintTournamentHome(g);
			}     			
			break;
			
			case 2: //CRICDrawTeamSelection
			{
				if(iTickStep == -1)
				{
					return;
				}
				
				drawBackground(g);
				
				GameUtil.tileArea(g,_playerSelectSprite.getFrameRect(0),_patchImage);

				_playerSelectSprite.paintFrame(g, 0, 0, 0);
				_playerSelectSprite.paintFrame(g, 8, 0, 0);	
				GameCanvas.whiteFont.setFrame(0);
				GameCanvas.whiteFont.drawString(g, "Pick your XI", 120, 20, 3);	

				GameCanvas.whiteFont.setFrame(1);
				GameCanvas.smallFont.setFrame(0);
				GameCanvas.whiteFont.setFrame(0);
				GameCanvas.whiteFont.drawString(g, "Name", 40, 43, 3);
				GameCanvas.whiteFont.drawString(g, "Attribute", 172, 43, 3);			
				GameCanvas.smallFont.drawString(g, "Batting", 140, 58, 3);
				GameCanvas.smallFont.drawString(g, "Bowling", 205, 58, 3);		
				
				// The first list row starts one and a half row heights below the header line at y
				// 43.
				int row = 43 + iItemHeight + (iItemHeight>>1);
				int startPos;
				int endPos;				
				
				// Shows nine rows, with the window kept inside the list. With 16 players and the
				// cursor on 12, startPos is 4 and rows 4 to 12 show; with the cursor on 15, 7
				// exceeds 16 - 10, so startPos becomes 16 - 9 = 7.
				if(iPlayerIndex - 8 < 0)
				{
					startPos = 0;
				}
				else if(iPlayerIndex - 8 > cPlayers1.length - 10)
				{
					startPos = cPlayers1.length - 9;
				}
				else
				{
					startPos = iPlayerIndex - 8;
				}
				endPos = startPos + 9;	
				
				// The first arrow frame is chosen by whether the cursor can move up, the second by
				// whether it can move down.
				if (iPlayerIndex > 0)
				{
					_playerSelectSprite.paintFrame(g, 14, 120, 270);
				}
				else
				{
					_playerSelectSprite.paintFrame(g, 13, 120, 270);
				}
				if (iPlayerIndex < cPlayers1.length-1)
				{
					_playerSelectSprite.paintFrame(g, 11, 120, 270);
				}		
				else
				{
					_playerSelectSprite.paintFrame(g, 12, 120, 270);
				}  
			
				for(int i = startPos; i<endPos; i++)
				{
					// Row backgrounds in priority order: the marked swap row, then the cursor row,
					// then the playing XI, then reserves.
					if(iFirstPlayerRef == i)
					{
						_playerSelectSprite.paintFrame(g, 4, 0, row);
					}
					else if(i == iPlayerIndex)
					{
						_playerSelectSprite.paintFrame(g, 2, 0, row);
					}
					else if(i<11)
					{
						_playerSelectSprite.paintFrame(g, 1, 0, row);
					}
					else
					{
						_playerSelectSprite.paintFrame(g, 3, 0, row);
					}
					
					if(iFirstPlayerRef == i)
					{
						GameCanvas.smallFont.setFrame(1);
					}
					else if(i==iPlayerIndex)
					{
						GameCanvas.smallFont.setFrame(1);
					}
					else
					{
						GameCanvas.smallFont.setFrame(0);
					}
					GameCanvas.smallFont.drawString(g,cPlayers1[i].name.trim(), 10, row, 20);
					PlayerProfile cTmpCPlayer = cPlayers1[i];
					// Players with the leftHanded flag get an "O" marker. These are the ones
					// counted against the limit of 4.
					if(cTmpCPlayer.leftHanded == true)
					{
						GameCanvas.smallFont.drawString(g,"O", 110, row, 17);
					}								
					// The two number columns show battingSkill + bowlingSkill and fieldingSkill +
					// keepingSkill.
					GameCanvas.smallFont.drawString(g,""+(cPlayers1[i].battingSkill + cPlayers1[i].bowlingSkill), 140, row, 17);
					GameCanvas.smallFont.drawString(g,""+(cPlayers1[i].fieldingSkill + cPlayers1[i].keepingSkill), 205, row, 17);

					// After the eleventh player an extra row is used for a "Reserves" heading, so
					// later rows move down by one row height.
					if(i==10)
					{
						row +=iItemHeight;
						GameCanvas.smallFont.setFrame(0);
						GameCanvas.smallFont.drawString(g,"Reserves", 120, row, 17);		
					}	
					row +=iItemHeight;
				}
	            	
    
				GameCanvas.smallFont.setFrame(0);
				if(bPlyrInvalid == true)
				{
					int[] aOverlay = {0,120,240,80};
					GameUtil.tileArea(g,aOverlay,_patchImage);
					GameUtil.tileArea(g,aOverlay,_patchImage);
					GameCanvas.whiteFont.setFrame(0);
					GameCanvas.whiteFont.drawWrappedString(g,"Exceeding Max number of Overseas Players : 4",120,160,3,225);
					GameCanvas.smallFont.drawString(g,"Press 5",120,304,3);
				}
				else
				{
					// The prompt is drawn when bBlinkFrame % 5 is 0 to 2 and hidden at 3 and 4, so
					// it blinks twice per 10-tick cycle.
					int iMod = bBlinkFrame % 5;			
					if (iMod < 3)
					{
						if (iFirstPlayerRef == -1)
						{
							GameCanvas.smallFont.drawString(g,"Press 5 To Select",120,304,3);
						}
						else
						{
							GameCanvas.smallFont.drawString(g,"Press 5 To Swap",120,304,3);
						}
					}
					GameCanvas.drawSoftKeys(g, GameCanvas.softLeftLabel, GameCanvas.softRightLabel);
				}            
    		}
    		break;
				
    		case 3: //CRICDrawTossWindow     			
			{
				if(iTickStep == -1)
				{
					return;
				}

				GameUtil.clearScreen(g);
				drawBackground(g);
				CricketGame2.menuIcons.paintFrame(g,0,0,0);
				// Three layouts: the coin toss, the mode 3 BAT/BOWL choice, or the toss result,
				// which shows BAT/BOWL after a win and the computer's choice after a loss.
				if(bTossOn)
				{
					GameUtil.tileArea(g,CricketGame2.menuIcons.getFrameRect(7),_patchImage);
					CricketGame2.menuIcons.paintFrame(g,7,0,0);
					GameCanvas.whiteFont.setFrame(0);
					GameCanvas.whiteFont.drawString(g, "Toss", 120, 23, 3);
					
					GameCanvas.whiteFont.setFrame(0);
					if(iTossChoice == 0)
					{
						CricketGame2.menuIcons.paintFrame(g,14,120,130);
					}
					else
					{
						CricketGame2.menuIcons.paintFrame(g,13,120,130);
					}
					GameCanvas.whiteFont.drawString(g,"Heads",120,130,3);
					if(iTossChoice == 1)
					{
						CricketGame2.menuIcons.paintFrame(g,14,120,178);
					}
					else
					{
						CricketGame2.menuIcons.paintFrame(g,13,120,178);
					}
					GameCanvas.whiteFont.drawString(g,"Tails",120,178,3);
				}
				else if(iGameMode == 3)
				{
					GameUtil.tileArea(g,CricketGame2.menuIcons.getFrameRect(7),_patchImage);
					CricketGame2.menuIcons.paintFrame(g,7,0,0);
					GameCanvas.whiteFont.setFrame(0);
					GameCanvas.whiteFont.drawString(g, "Practice",120,23,3);
					
					GameCanvas.whiteFont.setFrame(0);
					GameCanvas.whiteFont.drawString(g,"Please Choose",120,140,3);
					
					GameCanvas.whiteFont.setFrame(0);
					if(iTossChoice == 0)
					{
						CricketGame2.menuIcons.paintFrame(g,14,120,165);
					}
					else
					{
						CricketGame2.menuIcons.paintFrame(g,13,120,165);
					}
					GameCanvas.whiteFont.drawString(g,"BAT",120,165,3);
					if(iTossChoice == 1)
					{
						CricketGame2.menuIcons.paintFrame(g,14,120,195);
					}
					else
					{
						CricketGame2.menuIcons.paintFrame(g,13,120,195);
					}
					GameCanvas.whiteFont.drawString(g,"BOWL",120,195,3);
				}
				else
				{
					if(bUserWonToss)
					{
						GameUtil.tileArea(g,CricketGame2.menuIcons.getFrameRect(7),_patchImage);
						CricketGame2.menuIcons.paintFrame(g,7,0,0);
						GameCanvas.whiteFont.setFrame(0);
						GameCanvas.whiteFont.drawString(g, "Toss", 120, 23, 3);
						
						GameCanvas.whiteFont.setFrame(0);
						GameCanvas.whiteFont.drawString(g,"You Won",120,120,3);
						GameCanvas.whiteFont.drawString(g,"Please Choose",120,140,3);
						
						GameCanvas.whiteFont.setFrame(0);
						if(iTossChoice == 0)
						{
							CricketGame2.menuIcons.paintFrame(g,14,120,165);
						}
						else
						{
							CricketGame2.menuIcons.paintFrame(g,13,120,165);
						}
						GameCanvas.whiteFont.drawString(g,"BAT",120,165,3);
						
						if(iTossChoice == 1)
						{
							CricketGame2.menuIcons.paintFrame(g,14,120,195);	
						}
						else
						{
							CricketGame2.menuIcons.paintFrame(g,13,120,195);
						}
						
						GameCanvas.whiteFont.drawString(g,"BOWL",120,195,3);
					}
					else
					{
						GameUtil.tileArea(g,CricketGame2.menuIcons.getFrameRect(7),_patchImage);
						CricketGame2.menuIcons.paintFrame(g,7,0,0);
						GameCanvas.whiteFont.setFrame(0);
						GameCanvas.whiteFont.drawString(g, "Toss", 120, 23, 3);
						
						GameCanvas.whiteFont.setFrame(0);
						GameCanvas.whiteFont.drawString(g,"You Lost",120,120,3);
						if(!bChooseBat)
						{
							// bChooseBat false means the user bowls, so the computer team is shown
							// as batting first.
							GameCanvas.whiteFont.drawWrappedString(g,(_oppTeamName+" Has Elected To Bat First"),120,153,3,120);
						}
						else
						{
							GameCanvas.whiteFont.drawWrappedString(g,(_oppTeamName+" Has Elected To Bowl First"),120,153,3,120);
						}
					}				
					
				}
				GameCanvas.drawSoftKeys(g, GameCanvas.softLeftLabel, GameCanvas.softRightLabel);
			}
    		break;   			
    			
    		case 4: /*CRICLoader - Load the resources*/
			{
				// Drawn only while iTickStep is -1, which is the whole time the loader runs.
				if(iTickStep == -1)
				{
					g.setColor(0x00);
					// Clears the full 240 x 320 screen to black before the loading animation,
					// which uses animFrame as its frame.
					g.fillRect(0, 0, 240, 320);
					g.setColor(255, 255, 255);
					GameUtil.drawLoading(g, animFrame, _loadingImage, _patchImage, _loadingBackground); 
				}
			}
    		break;
			
    		case 5: //CRICDrawGame
			{
				if(iTickStep == -1)
				{
					return;
				}
				// The match object owns all drawing during a match.
				cLeagueMatch.paint(g);
			}
    		break;   			
    			
    		case 6: //CRICDrawStandings
			{
				paintStandings(g);
			}
    		break;
			
    		case 7: //Team vs Team
			{
				if(iTickStep == -1)
				{
					return;
				}
				GameUtil.clearScreen(g);
				drawBackground(g);
				_menuSprite.paintFrame(g, 0, 0, 0);
				GameCanvas.whiteFont.setFrame(0);
				GameCanvas.whiteFont.drawString(g, "VS Screen", 120, 23, 3);	
				
				GameUtil.tileArea(g,_menuSprite.getFrameRect(8),_patchImage);
				_menuSprite.paintFrame(g,8,0,0);
				
				// Flag frames are indexed by team ref, the same refs used for the names in
				// _allTeams.
				_flagSprite.paintFrame(g,0+iUserTeamRef,65,128);
				_flagSprite.paintFrame(g,0+iOppTeamRef,175,226);
				
				GameCanvas.smallFont.setFrame(0);
				GameCanvas.smallFont.drawString(g,""+_allTeams[iUserTeamRef],65,98,3);
				GameCanvas.smallFont.drawString(g,""+_allTeams[iOppTeamRef],175,256,3);
				GameCanvas.drawSoftKeys(g, GameCanvas.soundOnKeyLabel, GameCanvas.softRightLabel);
			}
    		break;
			
			case 8: //CRICDrawEndScreen
			{
				if(iTickStep==-1)
				{
					return;
				}
				GameUtil.clearScreen(g);
				drawBackground(g);
				
				GameUtil.tileArea(g,_msgBoard.getFrameRect(12),_patchImage);
				// A winner sees a header frame chosen by mode and the champions image. A loser
				// sees the lose image over its patch plus the try-again image.
				if(bUserWon)
				{
					if(iGameMode == 2)
					{
						_msgBoard.paintFrame(g,12,0,0);
						_flagSprite.paintFrame(g,0+iUserTeamRef,120,65);
					}
					else
					{
						_msgBoard.paintFrame(g,13,0,0);
						_flagSprite.paintFrame(g,0+iUserTeamRef,120,65);
					}
					// With anchor 3, HCENTER | VCENTER in MIDP, the image is centred on (120,
					// 145).
					g.drawImage(_winOrLossImg,120,145,3);
				}
				else
				{
					g.drawImage(_winVsBG,120,145,3);
					
					g.drawImage(_winOrLossImg,120,145,3);
					_flagSprite.paintFrame(g,0+iUserTeamRef,120,65);
			
					g.drawImage(_tryAgainImg,120,145+(iWinLoseY+15),3);				
				}
				GameCanvas.drawSoftKeys(g, "", GameCanvas.softRightLabel);
			}
			break;
    			
    		case 10: //CRICDrawTable
			{
				paintFixtures(g);
			}
			break;			
			
			default:
				break;
    	}
	}
    
	/* Keep the user's selected XI and load the opponent's squad for CricketGame2 */
	private void swapSquad()
	{	
		// The user's first eleven must be copied before cPlayers1 is reloaded below with the
		// opponent's squad.
		for (int i=0; i<cUserXI.length; i++)
		{
			cUserXI[i] = cPlayers1[i];
		}
				
		// The opponent is read from CricketGame.opponentTeam, so the Play or knockout-home select
		// must have set it first.
		cPlayers1 = GameUtil.loadLines("/"+GameUtil.getString(71+CricketGame.opponentTeam)+".bin");
		
		for (int i=0; i<cOppXI.length; i++)
		{
			cOppXI[i] = cPlayers1[i];
		}		
		// Reset so that the next state sets itself up.
		iTickStep = -1;
	}
	
	/* Loads resources one step per frame, driven by animFrame */
	private void initState()
	{
		// update advances animFrame by one each tick while this loader runs, so each branch runs
		// on exactly one tick. Step 2 needs the sheet from step 1, and step 6 the sheet from step
		// 5.
		if(animFrame == 0)
		{
			BatsmanSprite.loadImage("/splash.png");
			_gameBackground = BatsmanSprite.loadImage("/gamebg.png");	
		}
		else if (animFrame == 1)
		{
			_menuSprite = new SpriteSheet("/menu.png", "/menu.bin");
		}
		else if (animFrame == 2)
		{
			_menuSprite.load();	
		}
		else if (animFrame == 3 || animFrame == 4)
		{
		
		}
		else if (animFrame == 5)
		{
			_playerSelectSprite = new SpriteSheet("/player_selection.png","/player_selection.bin");
		}
		else if (animFrame == 6)
		{
			_playerSelectSprite.load();
		}
		else if (animFrame == 7)
		{
			if(bIsFirstTime)
			{
			
			if(iGameMode == 2)
			{
				// Each group's team refs are copied from UiConstants.groupTeams, and the group
				// that contains the user's team sets iUserGroupIndex.
				ta_TeamInfo = new int[UiConstants.groupTeams.length][UiConstants.groupTeams[0].length][5]; /* team, played, won, lost, tied */
				
				for(int i=0; i<UiConstants.groupTeams.length; i++)
				{
					for(int j=0; j<UiConstants.groupTeams[0].length; j++)
					{
						ta_TeamInfo[i][j][0] = UiConstants.groupTeams[i][j]; /* attach the team code */
						
						if(ta_TeamInfo[i][j][0] == iUserTeamRef) /* assign the grouping in which the user team belongs in */
							iUserGroupIndex = i;
					}
				}
				
				// Two rows per match day, one for each group, with the teams taken from the same
				// fixture slot pair in each group.
				iMatchResult = new int[UiConstants.groupFixtures.length<<1][3]; /* team1, team2, winner */
				for(int i=0; i<UiConstants.groupFixtures.length;i++)
				{
					iMatchResult[i<<1][0] = UiConstants.groupTeams[0][UiConstants.groupFixtures[i][0]]; //Group A
					iMatchResult[i<<1][1] = UiConstants.groupTeams[0][UiConstants.groupFixtures[i][1]];
					iMatchResult[i<<1][2] = -1;//No winnning team yet
					
					iMatchResult[(i<<1)+1][0] = UiConstants.groupTeams[1][UiConstants.groupFixtures[i][0]]; //Group B
					iMatchResult[(i<<1)+1][1] = UiConstants.groupTeams[1][UiConstants.groupFixtures[i][1]];
					iMatchResult[(i<<1)+1][2] = -1;
				}
				
			
				iKnockOutResults = new int[3];  // user's opponent per knockout stage
				iKnockOutResults[0] = -1;
				iKnockOutResults[1] = -1;
				iKnockOutResults[2] = -1;
			}
			else
			{	
				// The knockout tournament pre-draws four opponents from refs 0 to 9. Any draw that
				// is the user's team or an earlier round's opponent is redrawn, so all four are
				// different.
				iKOResult = new int[4][2];				
				for(int i=0; i<iKOResult.length; i++)
				{
					iKOResult[i][1] = -1;
					iKOResult[i][0] = -1;
					int iTmpTeam = GameUtil.randomInt(10); //Get a pos team ref from 0 to 9
					boolean btca = false;
					while(true)
					{
						if(iTmpTeam == iUserTeamRef)
						{
							btca = true;
						}
						for(int j=0; j<i; j++)
						{
							if(iTmpTeam == iKOResult[j][0])
							{
								btca = true;
								break;
							}
						}
						if(!btca) //not found
						{
							iKOResult[i][0]=iTmpTeam;
							break;
						}
						iTmpTeam = GameUtil.randomInt(10);
						btca = false;
					}
				}
													
			}
			}						
		}
		else if(animFrame == 9)
		{
			if(bIsFirstTime)
			{
				if (iGameMode == 1)
				{
					// Mode 1 opens on the knockout home; every other mode opens on the league
					// menu.
					iCurrentState = 1;
				}
				else
				{
					iCurrentState = 0;
				}
			}
			else
			{
				iCurrentState = 0;
			}			
			
			_loadingImage = null;
		}
	}
	
	/* Picks the top four teams of each group; returns true if the user's team is among them */
	private boolean rankQualifiers()
	{
		String[] _allTeams = new String[UiConstants.teamStrengths.length];
		for(int i=0; i<_allTeams.length; i++)
		{
			_allTeams[i] = GameUtil.getString(i+60);
		}
		
		// Indexed [group][rank][team, points] and zero-filled, so each of the four slots starts as
		// team 0 with 0 points.
		int[][][] iWinner = new int[2][4][2];
		for(int i=0; i<ta_TeamInfo.length; i++)
		{
			for(int j=0; j<ta_TeamInfo[i].length; j++)
			{
				int iCurTeamWins = (ta_TeamInfo[i][j][2] * 3) + ta_TeamInfo[i][j][4];
				int iTmp = ta_TeamInfo[i][j][0];
				boolean bCarried = false;
				for (int k=0; k<iWinner[i].length; k++)
				{
					// This is insertion into a ranked top four: a higher score takes the slot, and
					// the displaced team is carried down to the next slot whatever its score.
					// Example: slots 10, 7, 4, 3 plus a team with 6 become 10, 7, 6, 4. Ties do
					// not displace, so among equal scores the team met first ranks higher.
					if (bCarried || iCurTeamWins > iWinner[i][k][1])
					{
						bCarried = true;
						int iTmpRef = iWinner[i][k][0];
						int iTmpWin = iWinner[i][k][1];
						iWinner[i][k][0] = iTmp;
						iWinner[i][k][1] = iCurTeamWins;
						iTmp = iTmpRef;
						iCurTeamWins = iTmpWin;
					}
				}
			}
		}
		
		boolean bContainsUser = false;
		// With eight entries, the top four of group 0 fill slots 0 to 3 and the top four of group
		// 1 fill slots 4 to 7, in rank order.
		for(int i=0; i<iKnockOutTeam.length >> 1; i++)
		{
			iKnockOutTeam[i] = iWinner[0][i][0];
			iKnockOutTeam[(iKnockOutTeam.length >> 1)+i] = iWinner[1][i][0];
			
			if (iKnockOutTeam[i] == iUserTeamRef || iKnockOutTeam[(iKnockOutTeam.length >> 1)+i] == iUserTeamRef)
			{
				bContainsUser = true;
			}
		}
		for(int i=0; i<iKnockOutTeam.length; i++)
		{
			System.out.println("Team " + i + ":" + iKnockOutTeam[i]);
		}
		
		// True when the user's team is among the eight qualifiers.
		return bContainsUser;
	}
	
	
	private void initStandings()
	{
		_allTeams = new String[UiConstants.teamStrengths.length];
			for(int i=0; i<_allTeams.length; i++)
			{
				_allTeams[i] = GameUtil.getString(i+60);
			}
			// The knockout page is added once the group stage is over.
			if( iCurMatch < UiConstants.groupFixtures.length)
			{
				iTotalStandPages = 2;
			}
			else
			{
				iTotalStandPages = 3;
			}
			iCurItem = 0;
			iTickStep++;
	}
	
	private void paintStandings(Graphics g) 
	{
		if(iTickStep==-1)
		{
			return;
		}
		
		GameUtil.clearScreen(g);
		drawBackground(g);
		
		_menuSprite.paintFrame(g,0,0,0);		
		GameCanvas.whiteFont.setFrame(0);
		GameCanvas.whiteFont.drawString(g, "Standings", 92, 23, 6);		
		
		// Pages 0 and 1 are the group tables, with the page number used as the group index. Page 2
		// is the league knockout bracket.
		if(iCurItem < 2)
		{
			GameUtil.tileArea(g,_playerSelectSprite.getFrameRect(10),_patchImage);
			_playerSelectSprite.paintFrame(g,10,0,0);		
			
			int row = 113;
			int col = 0;
			GameCanvas.smallFont.setFrame(0);
			GameCanvas.smallFont.drawString(g,"Name",42,row,3);
			GameCanvas.smallFont.drawString(g,"M",95,row,3);
			GameCanvas.smallFont.drawString(g,"W",125,row,3);
			GameCanvas.smallFont.drawString(g,"L",156,row,3);			
			GameCanvas.smallFont.drawString(g,"T",184,row,3);
			GameCanvas.smallFont.drawString(g,"Pts",218,row,3);
			
			row +=17;
			int h = _playerSelectSprite.getFrameHeight(2); /* 2 - pointer to detect item height*/
			h += 4; /* padding */
			
			GameCanvas.smallFont.setFrame(0);
			for(int i=0; i<UiConstants.groupTeams[0].length; i++)
			{
				GameCanvas.smallFont.drawString(g,""+_allTeams[ta_TeamInfo[iCurItem][i][0]],col+42,row,3);
				GameCanvas.smallFont.drawString(g,""+ta_TeamInfo[iCurItem][i][1],col+95,row,3);
				GameCanvas.smallFont.drawString(g,""+ta_TeamInfo[iCurItem][i][2],col+125,row,3);
				GameCanvas.smallFont.drawString(g,""+ta_TeamInfo[iCurItem][i][3],col+156,row,3);	
				GameCanvas.smallFont.drawString(g,""+ta_TeamInfo[iCurItem][i][4],col+184,row,3);
				// The Pts column is computed as won * 3 + tied, the same formula used for ranking.
				GameCanvas.smallFont.drawString(g,""+((ta_TeamInfo[iCurItem][i][2] * 3) + ta_TeamInfo[iCurItem][i][4]),col+218,row,3); 
				row +=h;
			}
			GameCanvas.whiteFont.setFrame(0);
			if(iCurItem == 0)
			{
				GameCanvas.whiteFont.drawString(g, "Group A", 120, 240, 3);
			}
			else
			{
				GameCanvas.whiteFont.drawString(g, "Group B", 120, 240, 3);
			}    	
		}
		else //Gotta draw KO stage
		{
    		GameCanvas.whiteFont.setFrame(0); 			
			
			GameUtil.tileArea(g,_playerSelectSprite.getFrameRect(16),_patchImage);

			int LEAGUE_ROW = 115;
			int LEAGUE_FX = 40;	
			int LEAGUE_CX = 120;
			int LEAGUE_SX = 200;
			int iPadding = 5;
				
			_playerSelectSprite.paintFrame(g,16,0,0);
			int iHeight = _playerSelectSprite.getFrameHeight(2); /* 2 - pointer to detect item height*/
			iHeight += iPadding; /* padding */
			// The first stage row sits two row heights below the header line, because the loop
			// adds a row height before each row.
			int row = iHeight + LEAGUE_ROW;
			iHeight += 4;
						
			for(int i=0; i<iKnockOutResults.length; i++)
			{
				row += iHeight;
				_playerSelectSprite.paintFrame(g, 1, 0, row);
				if(i==0)
				{
					GameCanvas.smallFont.drawString(g, "QTR", LEAGUE_FX, row, 17);
				}
				else if(i==1)
				{
					GameCanvas.smallFont.drawString(g, "SEMI", LEAGUE_FX, row, 17);
				}
				else if(i==2)
				{
					GameCanvas.smallFont.drawString(g, "FINAL", LEAGUE_FX, row, 17);
				}
		
				// A stage shows its opponent once iKnockOutResults holds a team for it, and "Won"
				// once the user has played past it.
				if(iKnockOutResults[i] != -1)
				{
					GameCanvas.smallFont.drawString(g, ""+_allTeams[iKnockOutResults[i]], LEAGUE_CX, row, 17);
					if(i < iCurMatch - UiConstants.groupFixtures.length)
						GameCanvas.smallFont.drawString(g, "Won", LEAGUE_SX, row, 17);	
				}
			}
				
			
			GameCanvas.whiteFont.setFrame(0);
			GameCanvas.whiteFont.drawString(g, "Stage", LEAGUE_FX, LEAGUE_ROW, 17);
			GameCanvas.whiteFont.drawString(g, "Versus", LEAGUE_CX, LEAGUE_ROW, 17);
			GameCanvas.whiteFont.drawString(g, "Result", LEAGUE_SX, LEAGUE_ROW, 17);
			_playerSelectSprite.paintFrame(g,16,0,0);
		} 
		_menuSprite.paintFrame(g,16,60,240);		
		_menuSprite.paintFrame(g,15,180,240);		
		GameCanvas.drawSoftKeys(g, "", GameCanvas.softRightLabel);
	}
    
   	/* Simulates the current group match between two computer teams in the given group */
	private static void simulateMatch(int iRow)
	{
		// Team weights come from teamStrengths, indexed by team ref.
		int iStrength1 = UiConstants.teamStrengths[UiConstants.groupTeams[iRow][UiConstants.groupFixtures[iCurMatch][0]]];
		int iStrength2 = UiConstants.teamStrengths[UiConstants.groupTeams[iRow][UiConstants.groupFixtures[iCurMatch][1]]];
		
		int iWeightDiff = Math.abs(iStrength1-iStrength2);
		// The winChances row is the weight gap in tens, so a gap of 23 uses row 2. The table
		// needs a row for the largest possible gap divided by 10, or the lookup throws.
		int iGapRow = iWeightDiff / 10;
		
		int roll = GameUtil.randomInt(100);
		
		// The roll lets the lower-weight side win when it falls below winChances[iGapRow][1],
		// and the higher-weight side otherwise. So that entry is the percent chance of the
		// lower-weight team winning. Example: weights 80 and 62 differ by 18 and use row 1. With a
		// threshold of 30, the 62 side wins on rolls 0 to 29. With equal weights, the
		// groupFixtures[..][1] team wins below the threshold and the [0] team at or above it.
		if(roll < UiConstants.winChances[iGapRow][1])
		{
			if(iStrength1 >= iStrength2) 
			{
				ta_TeamInfo[iRow][UiConstants.groupFixtures[iCurMatch][1]][1]++; //matches played
				ta_TeamInfo[iRow][UiConstants.groupFixtures[iCurMatch][1]][2]++; //wins
				ta_TeamInfo[iRow][UiConstants.groupFixtures[iCurMatch][0]][1]++; 
				ta_TeamInfo[iRow][UiConstants.groupFixtures[iCurMatch][0]][3]++; //losses
				iMatchResult[(iCurMatch<<1)+iRow][2] = UiConstants.groupTeams[iRow][UiConstants.groupFixtures[iCurMatch][1]]; //The won Team
				return;
			}
		}
		else
		{
			if(iStrength1 < iStrength2)
			{
				ta_TeamInfo[iRow][UiConstants.groupFixtures[iCurMatch][1]][1]++;
				ta_TeamInfo[iRow][UiConstants.groupFixtures[iCurMatch][1]][2]++;
				ta_TeamInfo[iRow][UiConstants.groupFixtures[iCurMatch][0]][1]++;
				ta_TeamInfo[iRow][UiConstants.groupFixtures[iCurMatch][0]][3]++;
				iMatchResult[(iCurMatch<<1)+iRow][2] = UiConstants.groupTeams[iRow][UiConstants.groupFixtures[iCurMatch][1]];
				return;
			}
		}
		// Reached when the fixtures[..][0] team wins: either it is weaker and the roll fell below
		// the threshold, or it is stronger or equal and the roll did not.
		ta_TeamInfo[iRow][UiConstants.groupFixtures[iCurMatch][0]][1]++;
		ta_TeamInfo[iRow][UiConstants.groupFixtures[iCurMatch][0]][2]++;
		ta_TeamInfo[iRow][UiConstants.groupFixtures[iCurMatch][1]][1]++;
		ta_TeamInfo[iRow][UiConstants.groupFixtures[iCurMatch][1]][3]++;
		iMatchResult[(iCurMatch<<1)+iRow][2] = UiConstants.groupTeams[iRow][UiConstants.groupFixtures[iCurMatch][0]];
	}
	
	 /* Pairs the remaining knockout teams, simulates the computer matches and finds the user's opponent */
	 private void simulateKnockout() 
	 { 
		 System.out.println("simulateKnockOutMatch");
		 System.out.println("iCurMatch:"+iCurMatch);
		 System.out.println("iLastSimulatedMatch:"+iLastSimulatedMatch);
		 for(int i=0; i<iKnockOutTeam.length; i++)
		 {
			System.out.println("Team " + i + ":" + iKnockOutTeam[i]);
			 
		 }
		 
		 System.out.println("simulateKnockOutMatch");
		 // The next stage has half as many teams. iStageType is the next free slot in the winners
		 // list.
		 int[] iWinnersList = new int[iKnockOutTeam.length >> 1];
		 int iStageType = 0;  
		 // The results array grows by one row per pairing, and the earlier group and knockout rows
		 // are copied in front.
		 int[][] iNewMatchResult = new int[iMatchResult.length + (iKnockOutTeam.length >> 1)][3]; //room for the earlier results plus this stage's matches
		 for(int i=0; i<iMatchResult.length; i++) //Copy the earlier results
		 {
			  iNewMatchResult[i][0] = iMatchResult[i][0];
			  iNewMatchResult[i][1] = iMatchResult[i][1];
			  iNewMatchResult[i][2] = iMatchResult[i][2];
		 }
		 
		 // Team i meets team length - 1 - i. With eight qualifiers that gives A1 v B4, A2 v B3, A3
		 // v B2 and A4 v B1, taking group A as group 0 and B as group 1.
		 for(int i=0; i<iKnockOutTeam.length>>1; i++) //first team meets last team
		 {
			 iNewMatchResult[iMatchResult.length + i][0] = iKnockOutTeam[i];
			 iNewMatchResult[iMatchResult.length + i][1] = iKnockOutTeam[iKnockOutTeam.length - i - 1];
			 iNewMatchResult[iMatchResult.length + i][2] = -1;
			 
			 // The user's pairing is not simulated. The user goes into the winners list and the
			 // row keeps -1, so a loss in state 5 ends the tournament instead of changing this
			 // list.
			 if(iKnockOutTeam[i] == iUserTeamRef)
			 {
				 iOppTeamRef = iKnockOutTeam[ iKnockOutTeam.length - i - 1];
				 // Remembers the user's row so that state 5 can write the winner there after the
				 // match.
				 iKOIndex = iMatchResult.length + i;
				 iKnockOutResults[iCurMatch-UiConstants.groupFixtures.length] = iOppTeamRef;
				 iWinnersList[iStageType] = iUserTeamRef;
				 iStageType++;
			 }
			 else if(iKnockOutTeam[iKnockOutTeam.length - i - 1] == iUserTeamRef)
			 {
				 iKOIndex = iMatchResult.length + i;
				 iOppTeamRef = iKnockOutTeam[i];
				 iKnockOutResults[iCurMatch-UiConstants.groupFixtures.length] = iOppTeamRef;
				 iWinnersList[iStageType] = iUserTeamRef;
				 iStageType++;
			 }
			 else
			 {			 
				int iStrength1 = UiConstants.teamStrengths[iKnockOutTeam[i]];
				int iStrength2 = UiConstants.teamStrengths[iKnockOutTeam[iKnockOutTeam.length - i - 1]];
				
				int iWeightDiff = Math.abs(iStrength1-iStrength2);
				int iGapRow = iWeightDiff / 10;
				
				int roll = GameUtil.randomInt(100);
				
				// Same odds rule as simulateMatch: below the threshold the weaker side wins. On
				// equal weights the team at length - 1 - i wins below the threshold and team i at
				// or above it.
				if(roll < UiConstants.winChances[iGapRow][1])
				{
					if(iStrength1 < iStrength2)
					{ 
						iNewMatchResult[iMatchResult.length + i][2] = iKnockOutTeam[i]; //Save it
						iWinnersList[iStageType] = iKnockOutTeam[i];
						iStageType++;
					}
					else
					{
						iNewMatchResult[iMatchResult.length + i][2] = iKnockOutTeam[iKnockOutTeam.length - i - 1]; //Save it
						iWinnersList[iStageType] = iKnockOutTeam[iKnockOutTeam.length - i - 1];
						iStageType++;
					}
				}
				else //A little upset could happen
				{
					if(iStrength1 < iStrength2) 
					{
						iNewMatchResult[iMatchResult.length + i][2] = iKnockOutTeam[iKnockOutTeam.length - i - 1]; //Save it
						iWinnersList[iStageType] = iKnockOutTeam[iKnockOutTeam.length - i - 1];
						iStageType++;
					}
					else
					{
						iNewMatchResult[iMatchResult.length + i][2] = iKnockOutTeam[i]; //Save it
						iWinnersList[iStageType] = iKnockOutTeam[i];
						iStageType++;
					}
				}
			 }
		 }
		 
		 // Both arrays are replaced, so a later stage pairs only this stage's winners and appends
		 // after these rows.
		 iMatchResult = iNewMatchResult;
		 iKnockOutTeam = iWinnersList;
	}
	
	private void saveProgress()
	{
		
		// Loads the whole record and overwrites only the league fields, so the knockout fields and
		// stats held in the same record are kept.
		String[] _saveData = RecordManager.loadRecords(RecordManager.storeName);
		
		_saveData[0] = ""+iCurMatch;
		_saveData[1] = ""+iLastSimulatedMatch; 		 /* This var will determine if the current match have been simulated already or not */		 
		_saveData[2] = ""+iUserTeamRef;
		_saveData[3] = ""+iUserGroupIndex;
		_saveData[4] = "" + CricketGame.modeIndex;
		_saveData[5] = "" + CricketGame.teamIndex;
		
		
		//================= Save table ===============//
		for(int i=0; i<UiConstants.groupTeams.length; i++)
		{
			for(int j=0; j<UiConstants.groupTeams[i].length; j++)
			{
				// Each team slot is stored as played^won^lost^tied^, and the team ref is left out,
				// matching the parser in state 0.
				String strTmp = "";
				for(int k=1; k<ta_TeamInfo[i][j].length; k++)
				{
					strTmp = strTmp + ta_TeamInfo[i][j][k];
					strTmp += '^'; 
				}
				// The index is 6 plus the flat slot number, the inverse of k / groupSize and k %
				// groupSize in the parser.
				_saveData[j+6+i*UiConstants.groupTeams[i].length] = strTmp;
			}
		}
		
		 /* Save league matches results */
		String strTmp = iMatchResult.length + "^";
		for(int i=0; i<iMatchResult.length; i++)
		{
			for(int j=0; j<iMatchResult[0].length; j++)
			{
				strTmp = strTmp + iMatchResult[i][j];
				strTmp += '^'; 
			}
		}
		_saveData[GameConfig.LEAGUE_RESULTS_INDEX] = strTmp;
		
		/* Save playoff team results */
		strTmp = iKnockOutTeam.length + "^";		
		for(int i=0; i<iKnockOutTeam.length; i++)
		{
			strTmp = strTmp + iKnockOutTeam[i];
			strTmp += '^'; 
		}			
		_saveData[GameConfig.KO_TEAMS_INDEX] = strTmp;
		
		strTmp = "";
		strTmp += iKnockOutResults.length;
		strTmp += "^";
		for(int i=0; i<iKnockOutResults.length; i++)
		{
			strTmp = strTmp + iKnockOutResults[i];
			strTmp += '^'; 
		}		
		_saveData[GameConfig.KO_TEAMS_INDEX+1] = strTmp;		
		_saveData[GameConfig.KO_TEAMS_INDEX+2] = "" + iKOIndex; 
		
		RecordManager.saveRecords(RecordManager.storeName, _saveData);
	}
	
	public final void pauseMatch()
	{
		// Only state 5 has a live match to pause.
		if(iCurrentState==5)
			cLeagueMatch.pauseGame();
	}
    
   	private void initVsScreen() 
   	{
		// Team names are strings 60 onward, one per entry of teamStrengths, indexed by team ref.
		_allTeams = new String[UiConstants.teamStrengths.length];
 		for(int i=0; i<_allTeams.length; i++)	
			_allTeams[i] = GameUtil.getString(i+60);
   		
   		_flagSprite = new SpriteSheet("/flags.png", "/flags.bin");		
		_flagSprite.load();
		iTickStep++;
   	}
   	
   	private void chooseOpponent() 
   	{
		// Releases sheets that the next screens do not use. States 0 and 8 reload the menu sheet
		// when it is null.
		_flagSprite.release();
		_flagSprite = null;
		_allTeams = null;
		_menuSprite.release();
		_menuSprite = null;
		iTickStep = -1;
		
		// pitchIndex is set at random to 0, 1 or 2.
		CricketGame.pitchIndex = GameUtil.randomInt(3);
		//1] Knockout tournament
		if(iGameMode==1)
		{
			// Index 0 to 3 maps to level 2 to 5, and any other value leaves the level as it was.
			// Both tournaments read teamIndex, the overs row that their saves restore.
			levelSetting = CricketGame.teamIndex;
			if(levelSetting == 0)
			{
				CricketGame.generateBallOrder(2);
				CricketGame2.deliveryCount = 0;
				CricketGame2.specialBallGiven = false;
			}
			else if(levelSetting == 1)
			{
				CricketGame.generateBallOrder(3);
				CricketGame2.deliveryCount = 0;
				CricketGame2.specialBallGiven = false;
			}
			else if(levelSetting == 2)
			{
				CricketGame.generateBallOrder(4);
				CricketGame2.deliveryCount = 0;
				CricketGame2.specialBallGiven = false;
			}
			else if(levelSetting == 3)
			{
				CricketGame.generateBallOrder(5);
				CricketGame2.deliveryCount = 0;
				CricketGame2.specialBallGiven = false;
			}
		}
		//2] League Play
		else if(iGameMode ==2)
		{
			iValue = CricketGame.teamIndex; 
			if(iValue == 0)
			{
				CricketGame.generateBallOrder(2);
				CricketGame2.deliveryCount = 0;
				CricketGame2.specialBallGiven = false;

			}
			else if(iValue == 1)
			{
				CricketGame.generateBallOrder(3);
				CricketGame2.deliveryCount = 0;
				CricketGame2.specialBallGiven = false;

			}
			else if(iValue == 2)
			{
				CricketGame.generateBallOrder(4);
				CricketGame2.deliveryCount = 0;
				CricketGame2.specialBallGiven = false;
			}
			else if(iValue == 3)
			{
				CricketGame.generateBallOrder(5);
				CricketGame2.deliveryCount = 0;
				CricketGame2.specialBallGiven = false;

			}
		}	
   	}
   	
   	
   	private void restoreSavedState()
	{		
		_allTeams = new String[UiConstants.teamStrengths.length];
 		for(int i=0; i<_allTeams.length; i++)
		{
			_allTeams[i] = GameUtil.getString(i+60);
		}
		// The knockout record layout mirrors saveKnockout: KO_DATA_START holds iCurMatch, the user
		// team and the two CricketGame indices, and KO_RESULTS_INDEX holds a count followed by
		// opponent^status^ pairs.
		if(bMatchDataExist)
		{
			String[] saveData = RecordManager.loadRecords(RecordManager.storeName);
			if(saveData != null)
			{					
				// A "-1" at KO_DATA_START marks no knockout in progress, so the freshly drawn
				// rounds from the loader are kept.
				if(!saveData[GameConfig.KO_DATA_START].equals("-1")) //if knockout data exists
				{					
					//Get saved data
					for(int i=GameConfig.KO_DATA_START; i<GameConfig.KO_RESULTS_INDEX; i++)
					{
						if(i==GameConfig.KO_DATA_START)
						{
							iCurMatch = Integer.parseInt(saveData[i]);
						}
						else if(i==GameConfig.KO_DATA_START+1)
						{
							iUserTeamRef = Integer.parseInt(saveData[i]);
						}
						else if(i==GameConfig.KO_DATA_START+2)
						{
							CricketGame.modeIndex = Integer.parseInt(saveData[i]);
						}
						else if(i==GameConfig.KO_DATA_START+3)
						{
							CricketGame.teamIndex = Integer.parseInt(saveData[i]);
						}
					}	

					int iOldPos = 0;
					int iDotPosition = saveData[GameConfig.KO_RESULTS_INDEX].indexOf('^', 0);
					int iRow = Integer.parseInt(saveData[GameConfig.KO_RESULTS_INDEX].substring(iOldPos, iDotPosition));
					iOldPos = iDotPosition+1;
					iDotPosition = saveData[GameConfig.KO_RESULTS_INDEX].indexOf('^', iOldPos);									

					iKOResult = new int[iRow][2];
					for(int i=0; i<iKOResult.length; i++)
					{
						for(int j=0; j<iKOResult[0].length; j++)
						{
							int iStartingVal = Integer.parseInt(saveData[GameConfig.KO_RESULTS_INDEX].substring(iOldPos, iDotPosition));
							iKOResult[i][j] = iStartingVal;
							iOldPos = iDotPosition+1;
							iDotPosition = saveData[GameConfig.KO_RESULTS_INDEX].indexOf('^', iOldPos);
						}
					}															
				}
			}
			// Cleared so later visits to this screen keep the in-memory rounds.
			bMatchDataExist = false;
		}
		
		if(_menuSprite == null)
		{
			_menuSprite = new SpriteSheet("/menu.png","/menu.bin");
			_menuSprite.load();		
		}
		iTickStep++;
	}
   	
   	private void paintTournamentHome(Graphics g) 
	{
		if(iTickStep == -1)
		{
			return;
		}
		
		GameUtil.clearScreen(g);
		drawBackground(g);	
		
		if(_menuSprite != null)
		{
			_menuSprite.paintFrame(g, 0, 0, 0);
		}
		
		GameCanvas.whiteFont.setFrame(0);
		GameCanvas.whiteFont.drawString(g, "Tournament Home", 120, 23, 3);
		GameUtil.tileArea(g,_playerSelectSprite.getFrameRect(16),_patchImage);
		
		int row = 0;
		int LEAGUE_ROW = 115;
		int LEAGUE_FX = 40;	
		int LEAGUE_CX = 120;
		int LEAGUE_SX = 200;
		
		int PADDING = 9;
		
		GameCanvas.whiteFont.setFrame(0);
		GameCanvas.whiteFont.drawString(g, "Stage", LEAGUE_FX, LEAGUE_ROW, 17);
		GameCanvas.whiteFont.drawString(g, "Versus", LEAGUE_CX, LEAGUE_ROW, 17);
		GameCanvas.whiteFont.drawString(g, "Result", LEAGUE_SX, LEAGUE_ROW, 17);

		GameCanvas.smallFont.setFrame(0);

		int iHeight = _playerSelectSprite.getFrameHeight(2);
		iHeight += PADDING;
		// Rows start at y 120, and a row height (pointer frame plus 9) is added before each row.
		row +=120;
		
		for(int i=0; i<iKOResult.length; i++)
		{
			row += iHeight;
			
			_playerSelectSprite.paintFrame(g, 1, 1, row);
			if(i==0)
			{
				GameCanvas.smallFont.drawString(g, "RND 1", LEAGUE_FX, row, 17);
			}
			else if(i==1)
			{
				GameCanvas.smallFont.drawString(g, "QTR", LEAGUE_FX, row, 17);
			}
			else if(i==2)
			{
				GameCanvas.smallFont.drawString(g, "SEMI", LEAGUE_FX, row, 17);
			}
			else if(i==3)
			{
				GameCanvas.smallFont.drawString(g, "FINAL", LEAGUE_FX, row, 17);
			}
			// Rounds up to and including the current one show their opponent. A round shows Won or
			// Lose only once its status is 2 or 3.
			if(i<=iCurMatch)
			{			
				GameCanvas.smallFont.drawString(g, ""+_allTeams[iKOResult[i][0]], LEAGUE_CX, row, 17);
				if(iKOResult[i][1] !=-1)
				{
					if(iKOResult[i][1] == 2)
					{
						GameCanvas.smallFont.drawString(g, "Won", LEAGUE_SX, row, 17);
					}
					else if(iKOResult[i][1] == 3)
					{
						GameCanvas.smallFont.drawString(g, "Lose", LEAGUE_SX, row, 17);
					}
				}
			}
		}
			
		_playerSelectSprite.paintFrame(g, 16, 0, 0);
		GameCanvas.drawSoftKeys(g, GameCanvas.soundOnKeyLabel, GameCanvas.softRightLabel);
	}
	
	private static void saveKnockout()
	{
		String[] _saveData = RecordManager.loadRecords(RecordManager.storeName);
		
		if(_saveData != null)
		{	
			System.out.println("rms_KO_DATA_START:" + GameConfig.KO_DATA_START);
			for(int i=GameConfig.KO_DATA_START; i<_saveData.length; i++)
			{
				System.out.println(i + ") " + _saveData[i]);
			}
		}
		
		// Writes the four header fields at KO_DATA_START in the order restoreSavedState reads
		// them.
		_saveData[GameConfig.KO_DATA_START] = ""+ iCurMatch;
		_saveData[GameConfig.KO_DATA_START+1] = ""+ iUserTeamRef;
		_saveData[GameConfig.KO_DATA_START+2] = "" + CricketGame.modeIndex;
		_saveData[GameConfig.KO_DATA_START+3] = "" + CricketGame.teamIndex;
		
		 /* Save knockout round results */
		String strTmp = iKOResult.length + "^";
		for(int i=0; i<iKOResult.length; i++)
		{
			for(int j=0; j<iKOResult[0].length; j++)
			{
				strTmp = strTmp + iKOResult[i][j];
				strTmp += '^'; 
			}
		}
		
		_saveData[GameConfig.KO_RESULTS_INDEX] = strTmp;
		
	
		RecordManager.saveRecords(RecordManager.storeName, _saveData);
	}
	
	private void initFixtures()
	{
		// The fixtures list always opens scrolled to the first match.
		iPlayerIndex = 0;
		_allTeams = new String[UiConstants.teamStrengths.length];
 		for(int i=0; i<_allTeams.length; i++)
		{
			_allTeams[i] = GameUtil.getString(i+60);
		}
		iTickStep++;
	}
   	
	private void paintFixtures(Graphics g) 
	{
		if(iTickStep == -1)
		{
			return;
		}
		
		GameUtil.clearScreen(g);
		drawBackground(g);
		_menuSprite.paintFrame(g,0,0,0);
		GameCanvas.whiteFont.setFrame(0);
		GameCanvas.whiteFont.drawString(g, "Fixtures", 120, 23, 3);		
		GameUtil.tileArea(g,_playerSelectSprite.getFrameRect(5),_patchImage);	
		
		int row = 140;
		int col = 0;
	
		GameCanvas.whiteFont.setFrame(0);
		GameCanvas.whiteFont.drawString(g, "Schedule", 73, 127, 3);
		GameCanvas.whiteFont.drawString(g, "Won By", 195, 127, 3);
		
		int iHeight = _playerSelectSprite.getFrameHeight(2); 
		iHeight += 4;
		
		if (iPlayerIndex > 0)
		{
			_playerSelectSprite.paintFrame(g, 14, 120, 265);
		}
		else
		{
			_playerSelectSprite.paintFrame(g, 13, 120, 265);
		}
		
		// The down arrow frame depends on whether more than six rows remain below the first
		// visible one.
		if (iPlayerIndex < iMatchResult.length-6)
		{
			_playerSelectSprite.paintFrame(g, 11, 120, 265);
		}		
		else
		{
			 _playerSelectSprite.paintFrame(g, 12, 120, 265);
		}
		
		// Draws six rows from iPlayerIndex. Rows with the user's team use font frame 0 and all
		// others use frame 1. The winner column shows "-" while the winner is -1.
		for (int i=iPlayerIndex; i<iPlayerIndex+6; i++)
		{
			_playerSelectSprite.paintFrame(g, 1, 0+col, row);
			if (iMatchResult[i][0] == iUserTeamRef || iMatchResult[i][1] == iUserTeamRef)
			{
				GameCanvas.smallFont.setFrame(0);
			}
			else
			{		
				GameCanvas.smallFont.setFrame(1);
			}
			GameCanvas.smallFont.drawString(g, _allTeams[iMatchResult[i][0]]+" V "+_allTeams[iMatchResult[i][1]], 0+col+15, row, 20);
			if (iMatchResult[i][2] != -1)
			{
				GameCanvas.smallFont.drawString(g, _allTeams[iMatchResult[i][2]], 0+col+195, row, 17);
			}
			else
			{
				GameCanvas.smallFont.drawString(g, "-", 0+col+195, row, 17);
			}
			
			row +=iHeight;
		}
		
		_playerSelectSprite.paintFrame(g,5,0,0);
			
		GameCanvas.drawSoftKeys(g, "", GameCanvas.softRightLabel);
	}
	
	private void drawBackground(Graphics g)
	{
		// The background image is loaded in the loader's first step, so every state drawn after
		// the loader has it.
		g.drawImage(_gameBackground, 0, 0, 0);
	}	
}
