/*
 * Plays the game's Knockout and Premier League tournaments through key presses and checks
 * fixtures, tables, knockout draws and saved records by reflection into TournamentScreen,
 * CricketGame2 and the current match. modes and newTournament take the MIDlet from start to a new
 * tournament. toMatch carries a fixture from the VS screen into the match, and finish or simulate
 * ends it, finish by forcing the result fields and simulate through the pause menu. Between
 * presses, waitGame and waitTs block until the screen's state is reached and its step counter is
 * back at 0. standings rewrites the group tables to set up qualification cases.
 */
import static org.junit.Assert.*;

import static java.util.Arrays.deepToString;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class TournamentTest
{
    /**
     * These values are also the number of DOWN presses from the first Modes item, as used by
     * newTournament and resume.
     */
    static final int KNOCKOUT = 1, LEAGUE = 2; // Modes menu: Quick Match, Knockout, Premier League, Practice

    /**
     * ts is the tournament screen held in the canvas's matchScreen, and match is its cLeagueMatch,
     * which is null between matches.
     */
    static Object canvas() throws Exception { return Host.get("SYN_Cricket12", "canvas"); }
    static Object ts() throws Exception { return Host.get(canvas(), "matchScreen"); }
    static Object match() throws Exception { return Host.get(ts(), "cLeagueMatch"); }
    static int num(Object o, String f) throws Exception { return ((Number) Host.get(o, f)).intValue(); }
    static int tsInt(String f) throws Exception { return Host.intOf("TournamentScreen", f); }

    /**
     * Writes a private instance field directly, where Host.set is given a class name for a static
     * field.
     */
    static void set(Object o, String f, Object v) throws Exception
    {
        Field x = o.getClass().getDeclaredField(f);
        x.setAccessible(true);
        x.set(o, v);
    }

    static String[] records() throws Exception
    {
        ClassLoader l = MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
        return (String[]) l.loadClass("RecordManager").getMethod("loadRecords", String.class).invoke(null, "IPL11_RMS");
    }

    /** Starts the MIDlet, answers the sound prompt and opens the Modes menu. */
    static void modes(String rms) throws Exception
    {
        // A null store means the MIDlet is already running, so only the title and menu steps are
        // taken. The store name is passed to Host.start, and "file" is the store that the last
        // test keeps across a restart.
        if (rms != null)
        {
            Host.start(rms);
            Host.waitFor("the sound prompt", () -> Host.intOf("GameCanvas", "screenState") == 1
                && Host.intOf("GameCanvas", "stepIndex") == 0, 10000);
            Host.key(Host.SOFT_RIGHT);
        }
        // FIRE is pressed up to ten times while the title (screen state 1) is still showing.
        for (int i = 0; i < 10 && Host.intOf("GameCanvas", "screenState") == 1; i++)
            Host.key(Host.FIRE);
        Host.waitFor("the main menu", () -> Host.intOf("GameCanvas", "screenState") == 2
            && Host.intOf("GameCanvas", "stepIndex") == 0, 5000);
        // FIRE on the first main menu item opens the Modes menu, which is state 0 of the play
        // screen (state 8).
        Host.key(Host.FIRE);
        waitGame(0);
    }

    /** From the Modes menu: the tournament's item, a team, then these keys on the settings rows. */
    static void newTournament(int mode, int team, int... settings) throws Exception
    {
        // The tournament item opens the team pick (state 9), where each RIGHT moves one team on;
        // FIRE then opens the settings rows (state 1).
        Host.keys(Host.DOWN, mode);
        Host.key(Host.FIRE);
        waitGame(9);
        Host.keys(Host.RIGHT, team);
        Host.key(Host.FIRE);
        waitGame(1);
        assertNull("the team pick's flags are released", Host.get(Host.get(canvas(), "cricketGame"), "flagSprites"));
        for (int key : settings)
            Host.key(key);
        Host.key(Host.FIRE);
        // A league opens its tournament menu (state 0), and a knockout opens its round screen
        // (state 1).
        waitTs(mode == LEAGUE ? 0 : 1);
    }

    static void mainMenu() throws Exception
    {
        Host.waitFor("the main menu", () -> Host.intOf("GameCanvas", "screenState") == 2, 5000);
    }

    static void waitGame(int state) throws Exception
    {
        // The play screen is state 8, and its CricketGame's initStep must be back at 0 as well.
        Host.waitFor("Play state " + state, () -> Host.intOf("GameCanvas", "screenState") == 8
            && num(Host.get(canvas(), "cricketGame"), "state") == state && Host.intOf("CricketGame", "initStep") == 0, 3000);
    }

    static void waitTs(int state) throws Exception
    {
        // The tournament screen is state 11; iTickStep 0 means the state's setup has finished.
        Host.waitFor("tournament state " + state, () -> Host.intOf("GameCanvas", "screenState") == 11
            && num(ts(), "iCurrentState") == state && num(ts(), "iTickStep") == 0, 10000);
    }

    static void endOfMatch() throws Exception
    {
        // The match is over once cLeagueMatch is null and the player select sprite is loaded
        // again.
        Host.waitFor("the match's end", () -> match() == null && Host.get(ts(), "_playerSelectSprite") != null, 5000);
        Thread.sleep(100); // the next state's setup starts a frame later
        // The wait uses whichever state the tournament moved to after the match.
        waitTs(num(ts(), "iCurrentState"));
    }

    /** From the VS screen through pick XI and the toss into the match. */
    static void toMatch() throws Exception
    {
        // The order is VS (7), FIRE to pick XI (2), the left soft key to the toss (3), then two
        // FIREs into the match (5).
        waitTs(7);
        Host.key(Host.FIRE);
        waitTs(2);
        Host.key(Host.SOFT_LEFT);
        waitTs(3);
        Host.key(Host.FIRE);
        Host.key(Host.FIRE);
        Host.waitFor("the match", () -> num(ts(), "iCurrentState") == 5 && match() != null, 3000);
    }

    /** Plays into the match and ends it with the result fields set as the match sets them. */
    static void finish(boolean won) throws Exception
    {
        Object m = match();
        // FIRE is pressed while the match is in state 0, and otherwise the loop waits, until the
        // match reaches state 2 or 50 tries pass.
        for (int i = 0; i < 50 && num(m, "state") < 2; i++)
            if (num(m, "state") == 0)
                Host.key(Host.FIRE);
            else
                Thread.sleep(100);
        // isBatting true marks a win and isBowling2 a tie, the same flags that the league test
        // reads after a simulated match.
        Host.set("CricketGame2", "inningsOver", true);
        Host.set("CricketGame2", "isBatting", won);
        Host.set("CricketGame2", "isBowling2", false);
        set(m, "phase", (byte) -1);
        set(m, "state", 17);
        Host.key(Host.FIRE);
        endOfMatch();
    }

    /** Simulates both innings through the match's pause menu and leaves its result screen. */
    static void simulate() throws Exception
    {
        Object m;
        for (int i = 0; i < 60 && (m = match()) != null; i++)
        {
            // In state 4 the right soft key opens the pause menu and DOWN moves to the simulate
            // option; other states get FIRE only, up to 60 presses.
            if (num(m, "state") == 4)
            {
                Host.key(Host.SOFT_RIGHT);
                Host.key(Host.DOWN);
            }
            Host.key(Host.FIRE);
        }
        endOfMatch();
    }

    @Test
    public void premierLeagueFromModesMenuToChampions() throws Exception
    {
        modes("memory");
        newTournament(LEAGUE, 3); // Sky Larks, group B position 1: days 2, 5, 7, 9
        assertArrayEquals(new String[] { "Play", "Fixtures", "Standings", "Exit" }, (String[]) Host.get("TournamentScreen", "s_MenuOptions"));
        Host.key(Host.DOWN);
        Host.key(Host.FIRE);
        // Fixtures (state 10) and Standings (state 6) are opened and left with the right soft key,
        // which returns to the menu (state 0).
        waitTs(10);
        Host.key(Host.SOFT_RIGHT);
        waitTs(0);
        Host.keys(Host.DOWN, 2);
        Host.key(Host.FIRE);
        waitTs(6);
        Host.key(Host.RIGHT);
        // RIGHT in Standings moves iCurItem from 0 to 1.
        assertEquals(1, num(ts(), "iCurItem"));
        Host.key(Host.SOFT_RIGHT);
        waitTs(0);
        Host.key(Host.FIRE);
        waitTs(7);
        int[][] results = (int[][]) Host.get("TournamentScreen", "iMatchResult");
        // iMatchResult has two rows a day, row = day × 2 + group. Day 2 of group B, the user's, is
        // row 5, against team 4.
        assertEquals(2, tsInt("iCurMatch"));
        assertEquals(4, tsInt("iOppTeamRef"));
        for (int row = 0; row < 6; row++) // days 0, 1 and group A's day 2 are simulated
            assertEquals(row == 5, results[row][2] == -1);
        toMatch();
        finish(true);
        // Column 2 holds the winner's team and −1 while unplayed, so the user's team 3 now stands
        // in row 5.
        assertEquals(3, results[5][2]);
        int[][][] table = (int[][][]) Host.get("TournamentScreen", "ta_TeamInfo");
        // Each table row is team, played, won, lost, tied. Team 3 at group B position 1 has one
        // win, and team 4 at position 3 has one loss.
        assertArrayEquals(new int[] { 3, 1, 1, 0, 0 }, table[1][1]);
        assertArrayEquals(new int[] { 4, 1, 0, 1, 0 }, table[1][3]);
        // Play is pressed until the tournament leaves the menu for something other than a VS
        // screen; each VS screen is played and won.
        while (num(ts(), "iCurrentState") == 0)
        {
            Host.key(Host.FIRE);
            Host.waitFor("a match or the end", () -> num(ts(), "iCurrentState") != 0, 5000);
            if (num(ts(), "iCurrentState") == 7)
            {
                toMatch();
                finish(true);
            }
        }
        waitTs(8);
        assertTrue((Boolean) Host.get(ts(), "bUserWon"));
        assertEquals(13, tsInt("iCurMatch")); // ten group days and three knockout rounds
        // Record 34 is one of the thirteen Stats figures stored from record 25, and it reads "1"
        // after this league win.
        assertEquals("1", records()[25 + 9]);
        Host.key(Host.SOFT_RIGHT);
        mainMenu();
    }

    @Test
    public void knockoutFromModesMenuToChampions() throws Exception
    {
        modes("memory");
        newTournament(KNOCKOUT, 0);
        // Each iKOResult row is an opponent and a result, which is −1 until the round is played.
        int[][] rounds = (int[][]) Host.get("TournamentScreen", "iKOResult");
        // The user's team 0 is in the set from the start, so four distinct add results and a size
        // of 5 show that the four opponents differ from the user and from each other.
        java.util.Set<Integer> drawn = new java.util.HashSet<>(java.util.Arrays.asList(0));
        for (int[] round : rounds) // four other teams, none played yet
            assertTrue(drawn.add(round[0]) && round[0] < 10 && round[1] == -1);
        assertEquals(5, drawn.size());
        for (int round = 0; round < 4; round++)
        {
            waitTs(1);
            Host.key(Host.FIRE);
            waitTs(7);
            assertEquals(rounds[round][0], tsInt("iOppTeamRef"));
            toMatch();
            // isFirstInnings is true in knockout matches and false in group matches.
            assertTrue("a knockout match", (Boolean) Host.get("CricketGame2", "isFirstInnings"));
            finish(true);
            // A won round records 2, and a lost one records 3, as the last test shows.
            assertEquals(2, rounds[round][1]);
        }
        waitTs(8);
        assertTrue((Boolean) Host.get(ts(), "bUserWon"));
        // A knockout win sets record 33, the Stats figure just before the league's.
        assertEquals("1", records()[25 + 8]);
    }

    @Test
    public void leagueMatchPlaysTheChosenXIAndSettings() throws Exception
    {
        modes("memory");
        newTournament(LEAGUE, 0, Host.RIGHT, Host.DOWN, Host.RIGHT); // Medium, 10 overs
        Host.key(Host.FIRE);
        waitTs(7);
        assertEquals(8, tsInt("iOppTeamRef")); // day 0 is group position 0 v 4
        String[] names = (String[]) Host.get(ts(), "_allTeams");
        assertEquals("Red Hawks", names[0]);
        assertEquals("Ice Wolves", names[8]);
        Host.key(Host.FIRE);
        waitTs(2);
        // The squad loads after state 2 is entered, so the test waits for cPlayers1.
        Host.waitFor("the squad", () -> Host.get("TournamentScreen", "cPlayers1") != null, 3000);
        Object[] squad = (Object[]) Host.get("TournamentScreen", "cPlayers1");
        Object first = squad[0];
        // FIRE marks the first row, DOWN moves to another row, and FIRE swaps the two; the match's
        // XI then holds them in each other's places.
        Host.key(Host.FIRE);
        Host.key(Host.DOWN);
        int row = num(ts(), "iPlayerIndex");
        Object moved = squad[row];
        Host.key(Host.FIRE);
        Host.key(Host.SOFT_LEFT);
        waitTs(3);
        Host.key(Host.FIRE);
        Host.key(Host.FIRE);
        Host.waitFor("the match", () -> num(ts(), "iCurrentState") == 5 && match() != null, 3000);
        Object m = match();
        Object[] xi = (Object[]) Host.get(m, "batsmenTeam");
        assertSame(moved, xi[0]);
        assertSame(first, xi[row]);
        Object[] away = (Object[]) Host.get(m, "awaySquad");
        // The away side's first player is the same object that cPlayers1 holds once the match has
        // begun.
        assertSame(((Object[]) Host.get("TournamentScreen", "cPlayers1"))[0], away[0]);
        assertEquals(1, Host.intOf("CricketGame2", "gameMode"));
        assertEquals(0, Host.intOf("CricketGame2", "difficulty"));
        assertEquals(8, Host.intOf("CricketGame2", "screenHeight"));
        assertFalse("a group match", (Boolean) Host.get("CricketGame2", "isFirstInnings"));
        assertEquals(Host.get(ts(), "bChooseBat"), Host.get(m, "isBowling"));
        assertEquals(10, num(Host.get(m, "fieldRenderer"), "overs"));
        simulate();
        waitTs(0);
        int[][][] table = (int[][][]) Host.get("TournamentScreen", "ta_TeamInfo");
        int[][] results = (int[][]) Host.get("TournamentScreen", "iMatchResult");
        // The user's team 0 is group B position 0 and team 8 is position 4. A win puts 1 in the
        // user's won column (2) and the opponent's lost column (3). A loss swaps those columns,
        // and a tie uses column 4 for both.
        boolean won = (Boolean) Host.get("CricketGame2", "isBatting"), tied = (Boolean) Host.get("CricketGame2", "isBowling2");
        int user = won ? 2 : tied ? 4 : 3, opp = won ? 3 : tied ? 4 : 2; // won, lost or tied column
        assertTrue(table[1][0][1] == 1 && table[1][0][user] == 1 && table[1][4][1] == 1 && table[1][4][opp] == 1);
        // Row 1 is day 0 of group B: it names team 0 for a win, team 8 for a loss, and −1 for a
        // tie.
        assertEquals(won ? 0 : tied ? -1 : 8, results[1][2]);
        // Row 0 is group A's day 0, played by simulation, with its two teams each on one played.
        assertTrue("group A's day 0 is simulated", results[0][2] != -1 && table[0][0][1] == 1 && table[0][4][1] == 1);
    }

    /** Sets each group position's wins and ties over four played, and the next match day. */
    static void standings(int day, int[][] a, int[][] b) throws Exception
    {
        int[][][] table = (int[][][]) Host.get("TournamentScreen", "ta_TeamInfo");
        for (int g = 0; g < 2; g++)
            for (int p = 0; p < 5; p++)
            {
                int[] wt = (g == 0 ? a : b)[p];
                // Every team has four played, and losses are what is left: {3, 1} gives 3 won, 0
                // lost, 1 tied.
                table[g][p][1] = 4;
                table[g][p][2] = wt[0];
                table[g][p][3] = 4 - wt[0] - wt[1];
                table[g][p][4] = wt[1];
            }
        Host.set("TournamentScreen", "iCurMatch", day);
        // The last simulated day is set one before the current day, so Play simulates from the
        // given day on.
        Host.set("TournamentScreen", "iLastSimulatedMatch", day - 1);
    }

    @Test
    public void standingsDecideTheQualifiersAndTheKnockoutDraw() throws Exception
    {
        // Play simulates the days left: 8 (positions 2 v 3) and 9 (0 v 1) in both groups
        int[][] groupA = { { 4, 0 }, { 3, 0 }, { 2, 0 }, { 1, 0 }, { 0, 0 } };
        modes("memory");
        newTournament(LEAGUE, 8); // Ice Wolves, group B position 4
        // Every team in group B has two wins, so the user's team 8 relies on tie-breaks that put
        // it out.
        standings(8, groupA, new int[][] { { 2, 0 }, { 2, 0 }, { 2, 0 }, { 2, 0 }, { 2, 0 } });
        Host.key(Host.FIRE);
        // The tournament ends (state 8) with bUserWon false, and the user never reaches the
        // knockout.
        waitTs(8);
        assertFalse("level on points with teams met earlier", (Boolean) Host.get(ts(), "bUserWon"));
        Host.key(Host.SOFT_RIGHT);
        modes(null);
        newTournament(LEAGUE, 4); // Iron Oaks, group B position 3
        // A: 3 each but 6 for team 9 before day 9, whose loser, carried down by team 9, stays ahead
        // of teams on 3 met later; B: a tie's point puts team 2 fourth
        standings(9, new int[][] { { 1, 0 }, { 1, 0 }, { 1, 0 }, { 1, 0 }, { 2, 0 } },
            new int[][] { { 1, 0 }, { 1, 0 }, { 0, 1 }, { 3, 1 }, { 0, 0 } });
        Host.key(Host.FIRE);
        waitTs(7);
        int[][] results = (int[][]) Host.get("TournamentScreen", "iMatchResult");
        int winner = results[19][2], loser = winner == 0 ? 3 : 0; // group B's day 9
        int winnerA = results[18][2], loserA = winnerA == 1 ? 7 : 1;
        // The 24 rows are 20 group rows (10 days × 2) followed by the four quarter finals.
        assertEquals(24, results.length);
        int[][] draw = { { winnerA, 2 }, { 9, loser }, { loserA, winner }, { 5, 4 } }; // A1-B4, A2-B3, A3-B2, A4-B1
        for (int i = 0; i < 4; i++)
        {
            assertEquals(draw[i][0], results[20 + i][0]);
            assertEquals(draw[i][1], results[20 + i][1]);
        }
        assertEquals(-1, results[23][2]);
        // Row 23 is A4 v B1, team 5 against the user's team 4, which is where the knockout starts.
        assertEquals(23, num(ts(), "iKOIndex"));
        assertEquals(5, tsInt("iOppTeamRef"));
        assertEquals(5, ((int[]) Host.get("TournamentScreen", "iKnockOutResults"))[0]);
        int quarter = results[21][2];
        toMatch();
        finish(false); // the quarter final lost: team 5 wins the user's row, no other
        waitTs(8);
        // After the loss only row 23 gains team 5 as its winner, and row 21 keeps the winner it
        // already had.
        assertEquals(5, results[23][2]);
        assertEquals(quarter, results[21][2]);
    }

    static void deleteAll(File f)
    {
        // listFiles gives null for a plain file, which ends the recursion before the file itself
        // is deleted.
        File[] files = f.listFiles();
        for (int i = 0; files != null && i < files.length; i++)
            deleteAll(files[i]);
        f.delete();
    }

    /** From the Modes menu, the tournament's item on a saved store opens Resume, then its item. */
    static void resume(int mode, int item) throws Exception
    {
        Host.keys(Host.DOWN, mode);
        Host.key(Host.FIRE);
        // On a saved store the tournament's item opens the Resume menu (play state 10): item 0
        // resumes, and item 1 starts a new game.
        waitGame(10);
        Host.keys(Host.DOWN, item);
        Host.key(Host.FIRE);
    }

    static String leagueData() throws Exception
    {
        // Joins the current day, the user's team, the table and the results into one string, so
        // two moments can be compared as a whole.
        return tsInt("iCurMatch") + " " + tsInt("iUserTeamRef") + deepToString((Object[]) Host.get("TournamentScreen", "ta_TeamInfo"))
            + deepToString((Object[]) Host.get("TournamentScreen", "iMatchResult"));
    }

    @Test
    public void savedTournamentsResumeAfterARestartAndNewGameClearsOnlyItsOwn() throws Exception
    {
        // The emulator's stored data under the user's home is removed, so the file store starts
        // empty.
        deleteAll(new File(System.getProperty("user.home"), ".microemulator"));
        modes("file");
        newTournament(LEAGUE, 3); // Play simulates days 0 and 1 and the VS screen opens on day 2
        Host.key(Host.FIRE);
        waitTs(7);
        Host.key(Host.SOFT_RIGHT);
        waitTs(0);
        String league = leagueData();
        Host.key(Host.UP);
        Host.key(Host.FIRE); // Exit
        mainMenu();
        // Record 0 holds 2, the league's current day when it was left.
        assertEquals("2", records()[0]);
        modes(null);
        // Here the user is team 5: Play and one won round leave the knockout at round 1 before the
        // menu is left.
        newTournament(KNOCKOUT, 5);
        Host.key(Host.FIRE);
        toMatch();
        finish(true);
        waitTs(1);
        int[][] rounds = (int[][]) Host.get("TournamentScreen", "iKOResult");
        String knockout = deepToString(rounds);
        Host.key(Host.SOFT_RIGHT);
        mainMenu();

        // The MIDlet is restarted on the file store, so both tournaments must come back from what
        // was saved.
        modes("file");
        resume(LEAGUE, 0);
        waitTs(0);
        assertEquals(league, leagueData());
        Host.key(Host.FIRE);
        waitTs(7);
        assertEquals("day 2 is not simulated again", league, leagueData());
        Host.key(Host.SOFT_RIGHT);
        waitTs(0);
        Host.key(Host.SOFT_RIGHT);
        mainMenu();
        modes(null);
        resume(KNOCKOUT, 0);
        waitTs(1);
        // The knockout resumes at round 1 against the same drawn opponent.
        assertEquals(1, tsInt("iCurMatch"));
        assertEquals(5, tsInt("iUserTeamRef"));
        assertEquals(knockout, deepToString((Object[]) Host.get("TournamentScreen", "iKOResult")));
        Host.key(Host.FIRE);
        waitTs(7);
        assertEquals(rounds[1][0], tsInt("iOppTeamRef"));
        toMatch();
        finish(false);
        waitTs(8);
        assertFalse((Boolean) Host.get(ts(), "bUserWon"));
        // The lost round records 3, and the tournament ends with bUserWon false.
        assertEquals(3, ((int[][]) Host.get("TournamentScreen", "iKOResult"))[1][1]);
        Host.key(Host.SOFT_RIGHT);
        mainMenu();

        modes(null);
        resume(LEAGUE, 1); // New Game
        // New Game asks for confirmation first, and FIRE confirms it, which opens the team pick.
        assertTrue((Boolean) Host.get(Host.get(canvas(), "cricketGame"), "confirmingExit"));
        Host.key(Host.FIRE);
        waitGame(9);
        String[] r = records();
        // Record 0 drops to −1 with the league save, while the knockout save in record 20 and the
        // Stats figures at 31 and 32 stay.
        assertEquals("-1", r[0]);
        assertEquals("the knockout save stays", "1", r[20]);
        assertEquals("wins stay in Stats", "1", r[25 + 6]);
        assertEquals("1", r[25 + 7]);
    }
}
