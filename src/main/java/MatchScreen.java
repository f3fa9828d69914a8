/*
 * Keeps the score of a two-innings match and draws its scorecards. The constructor builds one
 * InningsSide per innings and sets currentSide to -1, so nextInnings must run before any method
 * that indexes innings by currentSide. During play, recordBall, recordRuns, recordExtra and
 * recordWicket update the current innings and the player profiles, while getTotalRuns,
 * shouldEndInnings and compareScores read each score as runs plus extras plus bonusRuns. Sprite
 * constructors read the static palettes, homeBattingFirst and currentSide through the color
 * lookups, so sprites built after a change of innings take the other team's colors. handleInput
 * and renderMatch share battingIndex and viewBatting to switch cards.
 */
import javax.microedition.lcdui.Graphics;

public final class MatchScreen
{
    public String homeName;                        //sides' names
    public String awayName;
    /**
     * -1 until the first nextInnings, then 0 or 1; it is static so that the sprite color lookups
     * can read it.
     */
    public static int currentSide;                 //get batting side

    /**
     * Row 0 is the base palette that the sprite images are drawn in; every row holds 14 colors in
     * matching order, and team rows are picked by a team value plus 1.
     */
    public static int[][] teamPalettes =
    {
        {
            -6958849, -11423489, -12943887, -14523178, -15838789, -11486209, -15430920, -15507758,
                -16434026, -5048833, -8722946, -13714945, -815775, -5616289
        },
        {
            -13673573, -14923388, -15780252, -16374200, -16707552, -13922328, -16094529, -16232564,
                -16243136, -13922328, -16094529, -16232564, -1065689, -6852092
        },
        {
            -3298694, -4351640, -5338535, -7507638, -9610948, -13221506, -14076829, -15393463,
                -15854558, -2509173, -3496586, -6389159, -9216448, -6982068
        },
        {
            -5285478, -7322755, -8571028, -9688228, -11067575, -480919, -1735368, -1219528,
                -5168348, -2264406, -6017145, -8509592, -1, -2237734
        },
        {
            -550286, -1016472, -1675945, -2664126, -5291217, -197382, -2368279, -3946552,
                -6182752, -16349332, -16422315, -16491446, -2321879, -5803999
        },
        {
            -921103, -2434342, -3552824, -5592406, -8026748, -2893868, -4933451, -7434099,
                -9934747, -4311257, -6481397, -9694708, -12050918, -10276307
        },
        {
            -12687705, -13478513, -13611393, -14204047, -14995116, -14270618, -14537387, -15393475,
                -16249830, -13809034, -14405793, -15852286, -8288637, -5657686
        },
        {
            -2980736, -3315613, -4565680, -6867150, -9756387, -9756387, -4517871, -7532793,
                -11266297, -1791414, -3632584, -7312079, -6062529, -1132708
        },
        {
            -395344, -856227, -3291102, -4347878, -6781428, -861857, -2048494, -4091131,
                -7969534, -402092, -2048750, -4810745, -7924723, -5102590
        },
        {
            -13468455, -15047746, -15904863, -16235636, -16501648, -14855275, -15582355, -15978671,
                -16309442, -6548204, -7269357, -8385010, -6415589, -4576469
        },
        {
            -7700826, -9017448, -10004088, -11845278, -13490357, -11647888, -12832166, -13753273,
                -14936016, -2905240, -5338287, -7573451, -10797550, -9019846
        },
        {
            -22919, -1478090, -3517673, -5293055, -8049407, -418173, -1351868, -3917283,
                -7003892, -14798490, -15259304, -15522994, -10457192, -12364930
        },
        {
            -13644385, -14310273, -14840211, -15305896, -15773122, -13195132, -15233698, -15309797,
                -16166642, -12399966, -12931701, -14575499, -9769272, -11551075
        },
        {
            -644546, -3463882, -6480855, -7793633, -10155501, -1617576, -3794131, -7269600,
                -10220785, -13087915, -14536661, -15392740, -13748439, -15196396
        },
        {
            -13644385, -14310273, -14840211, -15305896, -15773122, -13195132, -15233698, -15309797,
                -16166642, -293309, -822744, -500194, -3127023, -5621751
        },
        {
            -9734231, -11707259, -12888714, -14536630, -15590095, -197382, -2368279, -3946552,
                -6182752, -13814473, -14603725, -15852286, -8486508, -11051921
        }
    };
    /**
     * getKitColors picks a row with the same team value plus 1; each row holds 5 colors.
     */
    public static int[][] teamKits =
    {
        {
            -15507758, -15430920, -5616289, -815775, -13723140
        },
        {
            -15507758, -15430920, -5616289, -815775, -13723140
        },
        {
            -16775055, -16445012, -8626639, -5668535, -16775055
        },
        {
            -1219528, -480919, -6017145, -2264406, -1219528
        },
        {
            -5291217, -431536, -16561348, -16349332, -5291217
        },
        {
            -7828602, -4933451, -9694708, -6481397, -7828602
        },
        {
            -15984596, -14995116, -8288637, -5657686, -15984596
        },
        {
            -6877176, -4517871, -7312079, -3632584, -6877176
        },
        {
            -2509301, -269984, -8059639, -5305070, -2509301
        },
        {
            -15978671, -15448187, -11992318, -7663601, -15978671
        },
        {
            -14082240, -11846283, -6651635, -3167927, -14082240
        }
    };

    /**
     * Refers to row 0 of teamPalettes itself, and recolorImage overwrites that row's entries in
     * place.
     */
    public static int[] palette;
    private static int[] palettePrimary;
    private static int[] paletteSecondary;

    private InningsSide[] innings;
    private boolean practice;

    private PlayerProfile[] batters;
    private PlayerProfile[] bowlers;
    /**
     * Static so that getPrimaryColors and getSecondaryColors can read it; innings 0 is the home
     * side's only when it is true.
     */
    private static boolean homeBattingFirst;
    private int overs;
    /**
     * legalBalls, totalRuns, fours, sixes and overBalls all count within the current over and are
     * zeroed by nextBowler.
     */
    private int legalBalls;
    private int overBalls;
    public int totalRuns;
    private int fours;
    private int sixes;
    /**
     * Counts bowlers handed out in this innings; nextInnings resets it and isLastOver compares it
     * with overs.
     */
    private int oversStarted;
    /**
     * battingIndex picks which innings renderMatch shows, and viewBatting picks whether its
     * batting or bowling card is drawn.
     */
    private int battingIndex = 0;
    private boolean viewBatting = true;

    public MatchScreen( PlayerProfile batter[], PlayerProfile bowler[], boolean bf, int ovrs, boolean hi )
    {
        batters = batter;
        practice = hi;
        bowlers = bowler;
        innings = new InningsSide[ 2 ];
        homeBattingFirst = bf;
        // Both innings share the same batter and bowler arrays; the second is built with the flag
        // inverted.
        innings[ 0 ] = new InningsSide( batters, bowlers, homeBattingFirst, practice );
        innings[ 1 ] = new InningsSide( batters, bowlers, ( !homeBattingFirst ), practice );

        // The team names and both team palettes come from CricketGame2.difficulty and
        // CricketGame2.screenHeight, offset by 71 into the string table and by 1 into
        // teamPalettes.
        homeName = ( GameUtil.getString( 71 + CricketGame2.difficulty ) );
        awayName = ( GameUtil.getString( 71 + CricketGame2.screenHeight ) );

        palette = teamPalettes[ 0 ];
        palettePrimary = teamPalettes[ CricketGame2.difficulty + 1 ];
        paletteSecondary = teamPalettes[ CricketGame2.screenHeight + 1 ];
        currentSide = -1;

        legalBalls = 0;
        totalRuns = 0;
        fours = sixes = overBalls = 0;

        // The menu sheet is loaded here because renderControls draws its frames.
        CricketGame2.menuIcons = new SpriteSheet( "/menu.png", "/menu.bin" );
        CricketGame2.menuIcons.load();

        overs = ovrs;
    }

    /**
     * Returns the batting team's palette: with the home side batting first, side 0 (or -1) gives
     * palettePrimary; otherwise side 1 does. The batsman and fielder sprites are colored with it.
     */
    public static int[] getPrimaryColors( )
    {
        if ( homeBattingFirst )
        {
            if ( currentSide != 1 )
            {
                return palettePrimary;
            }
            else
            {
                return paletteSecondary;
            }
        }
        else
        {
            if ( currentSide == 1 )
            {
                return palettePrimary;
            }
            else
            {
                return paletteSecondary;
            }
        }
    }

    /**
     * Mirror of getPrimaryColors that returns the bowling team's palette; for example, with the
     * home side batting first and currentSide 1 it gives palettePrimary, since the home side is
     * then in the field.
     */
    public static int[] getSecondaryColors( )
    {
        if ( homeBattingFirst )
        {
            if ( currentSide != 1 )
            {
                return paletteSecondary;
            }
            else
            {
                return palettePrimary;
            }
        }
        else
        {
            if ( currentSide != 1 )
            {
                return palettePrimary;
            }
            else
            {
                return paletteSecondary;
            }
        }
    }

    /**
     * Depends only on difficulty, never on which side is batting.
     */
    public static int[] getKitColors( )
    {
        int kit[];
        kit = teamKits[ CricketGame2.difficulty + 1 ];
        return kit;
    }

    /**
     * Called once a batter is out, with the dismissal type (1 bowled, 2 LBW, 3 run out, 4 caught):
     * a wicket for the batting side and, but for a run out, for the bowler, whose ballsBowled field
     * holds wickets. The ball itself is counted by recordBall.
     */
    public final void recordWicket( PlayerProfile batter,
            PlayerProfile bowler,
            final byte howOut )
    {
        // The bowler is registered with the current innings before any count changes.
        innings[ currentSide ].trackBowler( bowler );
        batter.deliveryType = howOut;
        batter.flagged = false;

        // A run out, code 3, is not credited to the bowler.
        if ( howOut != 3 )
        {
            bowler.ballsBowled += 1;
            // overBalls grows only here, once for each bowler's wicket in this over.
            overBalls += 1;
        }
        innings[ currentSide ].wickets += 1;
    }

    public final void recordRuns( PlayerProfile batter,
            PlayerProfile bowler,
            final int runs )
    {
        batter.runsScored += runs;
        System.out.println( "sRunScored" + batter.runsScored );
        // -1 means the milestone is not reached; 0 marks it reached and waiting for claimFifty or
        // claimHundred to turn it to 1 once. For example, 48 plus 4 runs sets fiftyClaimed to 0,
        // and later runs leave it alone.
        if ( batter.runsScored >= 50 && batter.fiftyClaimed == -1 )
        {
            batter.fiftyClaimed = 0;
        }
        if ( batter.runsScored >= 100 && batter.hundredClaimed == -1 )
        {
            batter.hundredClaimed = 0;
        }


        // The runs are also added to the bowler's bonusPoints.
        bowler.addBonus( runs );
        innings[ currentSide ].runs += runs;
        totalRuns += runs;
        // Boundaries are counted only while CricketGame2.isBoundary is set.
        if ( runs == 4 && CricketGame2.isBoundary )
        {
            fours++;
        }
        else if ( runs == 6 && CricketGame2.isBoundary )
        {
            sixes++;
        }

    }

    /**
     * Each call adds one run to the bowler's bonusPoints, the innings extras and the over total.
     */
    public final void recordExtra( PlayerProfile bowler, int runs )
    {
        bowler.addBonus( 1 );
        innings[ currentSide ].extras++;
        totalRuns++;
    }

    /**
     * Called for every ball that is not a wide or no ball: it counts the ball for the batter, the
     * bowler (whose wickets field holds balls bowled) and the batting side.
     */
    public final void recordBall( PlayerProfile batter,
            PlayerProfile bowler )
    {
        batter.incrementBalls();
        bowler.wickets++;
        innings[ currentSide ].balls++;
        // legalBalls is read through getLegalBallCount and zeroed by nextBowler.
        legalBalls += 1;
    }

    /**
     * Counts a ball faced for the batter only, leaving the bowler and innings totals unchanged.
     */
    public static void advanceBatter( PlayerProfile batter )
    {
        batter.incrementBalls();

    }

    public final boolean isUserBatting( int dummy )
    {
        return innings[ currentSide ].isUserBatting();
    }

    /**
     * The limit uses integer division: 5 overs gives 5 / 3 = 1, so 6 balls; 10 overs gives 3, so
     * 18 balls.
     */
    public final boolean hasBallsRemaining( )
    {
        return innings[ currentSide ].balls < ( overs / 3 ) * 6;
    }

    /**
     * A side of -1 means the current innings.
     */
    public final int getBallsFaced( int side )
    {
        if ( side == -1 )
        {
            return innings[ currentSide ].balls;
        }
        else
        {
            return innings[ side ].balls;
        }
    }

    public final int getLegalBallCount( )
    {
        return legalBalls;
    }

    public static int getCurrentSide( )
    {
        return currentSide;
    }

    /**
     * Innings 0 belongs to the side batting first: with homeBattingFirst, side 0 is homeName,
     * otherwise awayName.
     */
    public final String getTeamName( int side )
    {
        if ( side == -1 )
        {
            side = currentSide;
        }
        if ( homeBattingFirst )
        {
            if ( side == 0 )
            {
                return homeName;
            }
            else
            {
                return awayName;
            }
        }
        else
        {
            if ( side == 0 )
            {
                return awayName;
            }
            else
            {
                return homeName;
            }
        }
    }

    /**
     * Completes the current innings without play: it predicts runs per over, scales them by the
     * balls left, adds them through addProjectedRuns and marks every ball bowled.
     */
    public final void simulateInnings( )
    {
        int oldScore = getTotalRuns( -1 );
        int oldWickets = getWicketCount( -1 );
        int ballsFaced = getBallsFaced( -1 );

        int maxBalls = ( overs ) * 6;
        int ballsRemaining = maxBalls - ballsFaced;
        int prediction = 0;
        int remainingScore = 0;

        // Before a full over, the rate is 8 or 10 plus a GameUtil.randomInt value; after it, the
        // run rate so far is moved down 2 when the home side batted first or up 2 otherwise, and
        // never below 4.
        if ( ballsFaced < 6 )
        {
            if ( homeBattingFirst )
            {
                prediction = 8 + GameUtil.randomInt( 5 );
            }
            else
            {
                prediction = 10 + GameUtil.randomInt( 4 );
            }

        }
        else
        {
            prediction = ( oldScore * 6 ) / ballsFaced;
            if ( homeBattingFirst )
            {
                prediction -= 2;
            }
            else
            {
                prediction += 2;
            }
        }
        if ( prediction < 4 )
        {
            prediction = 4;
        }

        // Worked example: 30 runs off 24 balls in a 5-over game gives a rate of 30 * 6 / 24 = 7,
        // then 5 with the home side first; the 6 balls left add 6 * 5 / 6 = 5 runs.
        remainingScore = ( ballsRemaining * prediction ) / 6;

         // The chasing side is capped at one run more than the first innings: 100 against 90 with
         // 20 projected gives 100 - 90 + 1 = 11.
         if(currentSide == 1 && getTotalRuns( 1 ) + remainingScore > getTotalRuns( 0 ))
        {                                            //beat him by one run
            remainingScore =  MatchScreen.this.getTotalRuns( 0 ) - MatchScreen.this.getTotalRuns( 1 ) +1;
        }

        innings[ currentSide ].addProjectedRuns( remainingScore );

        // Setting balls to the full allotment makes the innings read as finished.
        innings[ currentSide ].balls = ( short ) ( maxBalls );

        // Wickets are only invented when fewer than 8 have fallen and more than 12 balls were
        // left; the new count adds GameUtil.randomInt( 10 - oldWickets ) to the old one.
        if ( oldWickets < 8 && ballsRemaining > 12 )
        {
            int newWickets = oldWickets + GameUtil.randomInt( 10 - oldWickets );
            innings[ currentSide ].wickets = ( short ) ( newWickets );
        }
    }

    /**
     * A score is runs plus extras plus bonusRuns; side -1 means the current innings.
     */
    public final int getTotalRuns( int side )
    {
        if ( side == -1 )
        {
            return innings[ currentSide ].runs + innings[ currentSide ].extras +
                    innings[ currentSide ].bonusRuns;
        }
        else
        {
            return innings[ side ].runs + innings[ side ].extras +
                    innings[ side ].bonusRuns;
        }
    }

    public final int getWicketCount( int side )
    {
        if ( side == -1 )
        {
            return innings[ currentSide ].wickets;
        }
        else
        {
            return innings[ side ].wickets;
        }
    }

    /**
     * Moves -1 to 0 and 0 to 1, returning true; at 1 it stays there and returns false, so every
     * call after the second innings returns false.
     */
    public final boolean nextInnings( )
    {
        oversStarted = 0;
        ++currentSide;
        if ( currentSide > 1 )
        {
            --currentSide;
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * Innings 1 ahead of innings 0 ends play; otherwise ten wickets or InningsSide.oversCompleted
     * decide.
     */
    public final boolean shouldEndInnings( )
    {
        final int scr1 = innings[ 0 ].runs + innings[ 0 ].extras + innings[ 0 ].bonusRuns;
        final int scr2 = innings[ 1 ].runs + innings[ 1 ].extras + innings[ 1 ].bonusRuns;
        if ( scr1 < scr2 )
        {
            return true;
        }
        if ( innings[ currentSide ].wickets == 10 )
        {
            return true;
        }
        return innings[ currentSide ].oversCompleted( overs );
    }

    /**
     * Scores are compared from the home side's view: 1 when the home side scored more, -1 when it
     * scored less and 0 on a tie.
     */
    public final int compareScores( )//side 0 always bats first
    {
        //returns -1 if losing, +1 if Won
        if ( homeBattingFirst )
        {
            if ( innings[ 0 ].runs + innings[ 0 ].extras + innings[ 0 ].bonusRuns > innings[ 1 ].runs + innings[ 1 ].extras + innings[ 1 ].bonusRuns )
            {
                return 1;
            }
            else if ( innings[ 0 ].runs + innings[ 0 ].extras + innings[ 0 ].bonusRuns < innings[ 1 ].runs + innings[ 1 ].extras + innings[ 1 ].bonusRuns )
            {
                return -1;
            }
        }
        else
        {
            if ( innings[ 0 ].runs + innings[ 0 ].extras + innings[ 0 ].bonusRuns < innings[ 1 ].runs + innings[ 1 ].extras + innings[ 1 ].bonusRuns )
            {
                return 1;
            }
            else if ( innings[ 0 ].runs + innings[ 0 ].extras + innings[ 0 ].bonusRuns > innings[ 1 ].runs + innings[ 1 ].extras + innings[ 1 ].bonusRuns )
            {
                return -1;
            }
        }
        return 0;
    }

    /**
     * Resets the scorecard view to the current innings' batting card.
     */
    public final void saveSelection( )
    {
        battingIndex = currentSide;//default
        viewBatting = true;
    }

    /**
     * Returns false, after resetting the view, when either key of the first pair is pressed; the
     * other two key pairs both toggle between the batting and bowling cards. Any other input
     * returns true.
     */
    public final boolean handleInput( )
    {
        if ( GameCanvas.isKeyPressed( 64 ) ||
                GameCanvas.isKeyPressed( 262144 ) )
        {
            battingIndex = currentSide;//default
            viewBatting = true;
            return false;
        }
        else if ( GameCanvas.isKeyPressed( 2 ) ||
                GameCanvas.isKeyPressed( 65536 ) )
        {
            if ( viewBatting )
            {
                viewBatting = false;
            }
            else if ( !viewBatting )
            {
                viewBatting = true;
            }

        }
        else if ( GameCanvas.isKeyPressed( 1 ) ||
                GameCanvas.isKeyPressed( 32768 ) )
        {
            if ( !viewBatting )
            {
                viewBatting = true;
            }
            else if ( viewBatting )
            {
                viewBatting = false;
            }
        }
        return true;
    }

    public final void renderMatch( Graphics g )
    {

        // The batting card title names the team batting in innings battingIndex and the bowling
        // card names the other team, by the same first-innings rule as getTeamName.
        if ( viewBatting )
        {
            innings[ battingIndex ].renderBattingCard( g );
            GameCanvas.whiteFont.setFrame( 0 );

            GameCanvas.whiteFont.setFrame(
                    0 );
            final int top = 20;
            if ( homeBattingFirst )
            {
                if ( battingIndex == 0 )
                {
                    GameCanvas.whiteFont.drawString( g, this.homeName + " Batting", 120, top, 3 );
                }
                else
                {
                    GameCanvas.whiteFont.drawString( g, this.awayName + " Batting", 120, top, 3 );
                }
            }
            else
            {
                if ( battingIndex == 0 )
                {
                    GameCanvas.whiteFont.drawString( g, this.awayName + " Batting", 120, top, 3 );
                }
                else
                {
                    GameCanvas.whiteFont.drawString( g, this.homeName + " Batting", 120, top, 3 );
                }
            }
            renderControls( g );
        }
        else
        {
            innings[ battingIndex ].renderBowlingCard( g );
            GameCanvas.whiteFont.setFrame( 0 );
            if ( homeBattingFirst )
            {
                if ( battingIndex == 0 )
                {
                    GameCanvas.whiteFont.drawString( g, this.awayName + " Bowling", 120, 20, 3 );
                }
                else
                {
                    GameCanvas.whiteFont.drawString( g, this.homeName + " Bowling", 120, 20, 3 );
                }
            }
            else
            {
                if ( battingIndex == 0 )
                {
                    GameCanvas.whiteFont.drawString( g, this.homeName + " Bowling", 120, 20, 3 );
                }
                else
                {
                    GameCanvas.whiteFont.drawString( g, this.awayName + " Bowling", 120, 20, 3 );
                }
            }

            renderControls( g );
        }
    }

    private static void renderControls( Graphics g )
    {
        final int top = 20;
        int left = 60;

        // Frames 16 and 15 are drawn on the title's row, to its left and right.
        CricketGame2.menuIcons.paintFrame( g, 16, left, top );
        left = 180;
        CricketGame2.menuIcons.paintFrame( g, 15, left, top );
    }

    public final PlayerProfile getCurrentBatter( )
    {
        PlayerProfile nBatter = innings[ currentSide ].getCurrentBatter();
        return nBatter;
    }

    public final void renderBatting( Graphics g )
    {
        GameCanvas.smallFont.setFrame( 1 );
        innings[ currentSide ].renderBatsmen( g );
    }

    /**
     * Clears the per-over counters before moving on. oversStarted grows only when another bowler
     * is returned.
     */
    public final PlayerProfile nextBowler( )
    {

        legalBalls = 0;
        totalRuns = 0;
        fours = sixes = overBalls = 0;
        // overs / 5 is passed on, for example 2 for a 10-over game; renderBowling passes the same
        // value.
        PlayerProfile bowler =
                innings[ currentSide ].nextBowler( overs / 5 );
        if ( bowler != null )
        {
            oversStarted++;
        }
        return bowler;
    }

    /**
     * True once as many bowlers have been handed out as there are overs, for example after the
     * fifth successful nextBowler in a 5-over innings.
     */
    public final boolean isLastOver( )
    {
        return oversStarted == overs;
    }

    public final void renderBowling( Graphics g )
    {
        GameCanvas.smallFont.setFrame( 1 );
        innings[ currentSide ].renderBowlers( g, overs / 5 );
    }
}
