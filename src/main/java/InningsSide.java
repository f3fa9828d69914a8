import javax.microedition.lcdui.Graphics;

/**
 * One innings of a match: its score, the batting side's XI and the bowling side's XI. It also
 * makes the choice of each new batter and of each over's bowler. The user chooses from a list
 * while his side bats or bowls, except in practice, and the computer chooses at once otherwise.
 */
public final class InningsSide
{
    private static final String[] HOW_OUT = { "not out", "b ", "lbw ", "run out", "ct b " };

    public int runs;
    public int extras;
    public int bonusRuns;                          //runs added by a simulated finish
    public short balls;
    public short wickets;

    private PlayerProfile[] batting;
    private PlayerProfile[] bowling;
    private boolean userBats;
    private boolean practice;
    private PlayerProfile[] dismissedBy = new PlayerProfile[ 11 ];
    private PlayerProfile lastBowler;
    private int cursor;                            //row of the user's list

    /**
     * home is the user's XI and away the opponent's. homeBats tells whether the user's side bats
     * in this innings.
     */
    public InningsSide( PlayerProfile home[], PlayerProfile away[], boolean homeBats, boolean nets )
    {
        if ( homeBats )
        {
            batting = home;
            bowling = away;
        }
        else
        {
            batting = away;
            bowling = home;
        }
        userBats = homeBats;
        practice = nets;
    }

    /**
     * Called before the dismissed batter is marked out, so every batter still in gets this bowler;
     * the one at the crease who is not out is overwritten at his own dismissal.
     */
    public final void trackBowler( PlayerProfile bowler )
    {
        for ( int i = 0; i < batting.length; i++ )
        {
            if ( batting[ i ].ballsFaced != -1 && batting[ i ].deliveryType == 0 )
            {
                dismissedBy[ i ] = bowler;
            }
        }
    }

    /**
     * Tells whether the user's side bats in this innings.
     */
    public final boolean isUserBatting( )
    {
        return userBats;
    }

    public final void addProjectedRuns( int projected )
    {
        bonusRuns += projected;
    }

    public final boolean oversCompleted( int overs )
    {
        return balls >= overs * 6;
    }

    /**
     * The next batter to come in, or null until one is chosen. His ballsFaced goes from -1 to 0,
     * which marks him as having come in.
     */
    public final PlayerProfile getCurrentBatter( )
    {
        PlayerProfile batter = choose( batting, userBats, 0 );
        if ( batter != null )
        {
            batter.incrementBalls( );
        }
        return batter;
    }

    /**
     * The bowler of the next over, or null until one is chosen.
     */
    public final PlayerProfile nextBowler( int maxOvers )
    {
        PlayerProfile bowler = choose( bowling, !userBats, maxOvers );
        if ( bowler != null )
        {
            lastBowler = bowler;
        }
        return bowler;
    }

    /**
     * The user moves the cursor over the rows that may be chosen with up and down and takes one
     * with fire. The computer takes the first batter in order, or the bowler with the best bowling
     * attribute. quota is 0 for batters.
     */
    private PlayerProfile choose( PlayerProfile list[], boolean user, int quota )
    {
        PlayerProfile pick = null;
        if ( !user || practice )
        {
            for ( int i = 0; i < list.length; i++ )
            {
                if ( canPick( list[ i ], quota ) && ( pick == null || quota > 0 &&
                        list[ i ].fieldingSkill + list[ i ].keepingSkill > pick.fieldingSkill + pick.keepingSkill ) )
                {
                    pick = list[ i ];
                }
            }
        }
        else if ( !canPick( list[ cursor ], quota ) || GameCanvas.isKeyPressed( 8 ) ||
                GameCanvas.isKeyPressed( 131072 ) )
        {
            moveCursor( list, 1, quota );
        }
        else if ( GameCanvas.isKeyPressed( 4 ) || GameCanvas.isKeyPressed( 16384 ) )
        {
            moveCursor( list, -1, quota );
        }
        else if ( GameCanvas.isKeyPressed( 16 ) || GameCanvas.isKeyPressed( 262144 ) )
        {
            pick = list[ cursor ];
        }
        return pick;
    }

    private void moveCursor( PlayerProfile list[], int step, int quota )
    {
        for ( int i = 0; i < list.length; i++ )
        {
            cursor = ( cursor + step + list.length ) % list.length;
            if ( canPick( list[ cursor ], quota ) )
            {
                return;
            }
        }
    }

    /**
     * A batter who has not come in yet, or a bowler who is not the keeper, did not bowl the last
     * over and has overs left of his quota. MatchScreen counts a bowler's legal balls in wickets.
     */
    private boolean canPick( PlayerProfile p, int quota )
    {
        if ( quota == 0 )
        {
            return p.ballsFaced == -1;
        }
        return !p.keeper && p != lastBowler && p.wickets < quota * 6;
    }

    public final void renderBatsmen( Graphics g )
    {
        renderList( g, batting, "Select Batsman", 0 );
    }

    public final void renderBowlers( Graphics g, int maxOvers )
    {
        renderList( g, bowling, "Select Bowler", maxOvers );
    }

    /**
     * Batters show their batting attribute until they come in, bowlers their overs of the quota.
     */
    private void renderList( Graphics g, PlayerProfile list[], String title, int quota )
    {
        CricketGame2.menuIcons.paintFrame( g, 0, 0, 0 );
        GameCanvas.whiteFont.setFrame( 0 );
        GameCanvas.whiteFont.drawString( g, title, 120, 20, 3 );
        int y = 60;
        for ( int i = 0; i < list.length; i++, y += 20 )
        {
            PlayerProfile p = list[ i ];
            String info = ( p.wickets / 6 ) + "/" + quota;
            if ( quota == 0 )
            {
                info = "" + ( p.battingSkill + p.bowlingSkill );
                if ( p.ballsFaced != -1 )
                {
                    info = p.deliveryType == 0 ? "In" : "Out";
                }
            }
            if ( i == cursor )
            {
                CricketGame2.menuIcons.paintFrame( g, 4, 120, y );
            }
            GameCanvas.smallFont.drawString( g, p.name.trim( ), 20, y, 6 );
            GameCanvas.smallFont.drawString( g, info, 200, y, 3 );
        }
        GameCanvas.smallFont.drawString( g, "Press 5 To Select", 120, 290, 3 );
    }

    /**
     * The batters who came in, in the order of the XI, then extras and the total.
     */
    public final void renderBattingCard( Graphics g )
    {
        CricketGame2.menuIcons.paintFrame( g, 0, 0, 0 );
        GameCanvas.smallFont.setFrame( 0 );
        int y = 45;
        drawRow( g, y, "", "", "R", "B" );
        for ( int i = 0; i < batting.length; i++ )
        {
            PlayerProfile p = batting[ i ];
            if ( p.ballsFaced != -1 )
            {
                String how = HOW_OUT[ p.deliveryType ];
                if ( p.deliveryType != 0 && p.deliveryType != 3 )
                {
                    how += dismissedBy[ i ].getShortName( );
                }
                y += 18;
                drawRow( g, y, p.getShortName( ), how, "" + p.runsScored, "" + p.ballsFaced );
            }
        }
        drawRow( g, 268, "Extras", "", "" + extras, "" );
        drawRow( g, 286, "Total", ( runs + extras + bonusRuns ) + "/" + wickets + " (" + ( balls / 6 ) + "." +
                ( balls % 6 ) + ")", "", "" );
    }

    /**
     * The bowlers who bowled, with overs, runs conceded and wickets. MatchScreen keeps a bowler's
     * legal balls in wickets, his wickets in ballsBowled and his runs conceded in bonusPoints.
     */
    public final void renderBowlingCard( Graphics g )
    {
        CricketGame2.menuIcons.paintFrame( g, 0, 0, 0 );
        GameCanvas.smallFont.setFrame( 0 );
        int y = 45;
        drawRow( g, y, "", "O", "R", "W" );
        for ( int i = 0; i < bowling.length; i++ )
        {
            PlayerProfile p = bowling[ i ];
            if ( p.wickets > 0 )
            {
                y += 18;
                drawRow( g, y, p.getShortName( ), ( p.wickets / 6 ) + "." + ( p.wickets % 6 ), "" + p.bonusPoints,
                        "" + p.ballsBowled );
            }
        }
    }

    private static void drawRow( Graphics g, int y, String name, String detail, String a, String b )
    {
        GameCanvas.smallFont.drawString( g, name, 10, y, 6 );
        GameCanvas.smallFont.drawString( g, detail, 65, y, 6 );
        GameCanvas.smallFont.drawString( g, a, 190, y, 3 );
        GameCanvas.smallFont.drawString( g, b, 222, y, 3 );
    }
}
