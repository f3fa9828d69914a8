/*
 * Drives the game end to end through Host: each test starts a fresh MIDlet, walks the menus with
 * key codes and reads or writes the game's private fields by reflection. press repeats a key until
 * a check holds, untilBall confirms the screens between balls until the next ball waits (state 4),
 * and ball forces a delivery's outcome by setting fields rather than playing it. catchFaults
 * copies System.err into a buffer before each test and noFaults scans it afterwards. The helpers
 * assume the field and state numbers asserted here, so a change to the game's state numbers has to
 * be made in them too.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Quick match, practice and the match itself (CricketGame2), driven by key codes from the main
 * menu. Every test also fails when the match code threw, in its frames or in its painting.
 */
public class MatchTest
{
    private static final int FIRE = Host.FIRE, UP = Host.UP, DOWN = Host.DOWN, LEFT = Host.LEFT, RIGHT = Host.RIGHT;
    /**
     * Everything written to System.err during one test; noFaults reads it after the test.
     */
    private final ByteArrayOutputStream err = new ByteArrayOutputStream();
    private PrintStream oldErr;

    @Before
    public void catchFaults()
    {
        oldErr = System.err;
        // Each byte goes both to the buffer and to the old stream, so traces still show in the
        // console; the stream flushes on println.
        System.setErr(new PrintStream(new OutputStream() {
            public void write(int b)
            {
                err.write(b);
                oldErr.write(b);
            }
        }, true));
    }

    @After
    public void noFaults()
    {
        // Restored before asserting, so a failing assertion does not leave the next test writing
        // into this buffer.
        System.setErr(oldErr);
        // Splits only at a newline followed by non-whitespace, so the indented "at" lines of a
        // stack trace stay with their heading. "at CricketGame" matches frames of both CricketGame
        // and CricketGame2, and a trace that mentions sound is let through.
        for (String trace : err.toString().split("\n(?=\\S)"))
            assertFalse(trace, trace.contains("at CricketGame") && !trace.contains("sound"));
    }

    @Test
    public void quickMatchRefusesAFifthOverseasPlayerAndIsPlayedToItsResultBackToTeamPickingAndTheStats() throws Exception
    {
        toModes();
        // Fire on the first mode opens team picking; the right, fire, right that follow must leave
        // team 1 chosen and team 2 as the opponent.
        press(FIRE, () -> ready(2));
        Host.key(RIGHT);
        Host.key(FIRE);
        Host.key(RIGHT);
        assertEquals(1, Host.intOf("CricketGame", "selectedTeam"));
        assertEquals(2, Host.intOf("CricketGame", "opponentTeam"));
        press(FIRE, () -> ready(1));
        // Three right presses on alternating rows of the settings screen; the overs, gameMode and
        // pitchIndex they leave are checked once the first innings starts.
        Host.key(RIGHT);
        Host.key(DOWN);
        Host.key(RIGHT);
        Host.key(DOWN);
        Host.key(RIGHT);
        press(FIRE, () -> ready(3));
        // Cloned before the swap, so squad[row] still names the player who stood on row before
        // fire, down, fire moved him.
        Object[] squad = ((Object[]) Host.get("CricketGame", "currentSquad")).clone();
        Host.key(FIRE);
        Host.key(DOWN);
        int row = i(game(), "cursorRow");
        Host.key(FIRE);
        Object[] now = (Object[]) Host.get("CricketGame", "currentSquad");
        // in is the first XI row whose leftHanded is false, out the first row from 11 on whose
        // leftHanded is true. Swapping them lets the refusal below be tested; swapping back undoes
        // it.
        int in = 0, out = 11;
        while ((Boolean) f(now[in], "leftHanded"))
            in++;
        while (!(Boolean) f(now[out], "leftHanded"))
            out++;
        swap(in, out);
        Host.key(Host.SOFT_LEFT);
        // Soft-left is refused here: the flag is raised and the screen stays at 3 until fire
        // clears it.
        assertTrue((Boolean) f(game(), "overseasLimitHit"));
        assertEquals(3, mode());
        Host.key(FIRE);
        assertFalse((Boolean) f(game(), "overseasLimitHit"));
        swap(in, out);
        press(Host.SOFT_LEFT, () -> ready(4));
        toss(null);
        boolean bat = (Boolean) f(game(), "batFirst");
        startInnings();
        Object score = f(match(), "fieldRenderer");
        for (int side = 0; side < 2; side++) // side 0 bats first; strings 72 and 73 name your team and the opponent's
            assertEquals(string(bat ? 72 + side : 73 - side), score.getClass().getMethod("getTeamName", int.class).invoke(score, side));
        // The player moved by the earlier swap opens the batting.
        assertSame(squad[row], ((Object[]) f(match(), "batsmenTeam"))[0]);
        assertEquals(10, i(f(match(), "fieldRenderer"), "overs"));
        assertEquals(1, Host.intOf("CricketGame2", "gameMode"));
        assertEquals(1, Host.intOf("CricketGame", "pitchIndex"));
        assertEquals(bat, f(match(), "batting"));
        simulateInnings();
        startInnings();
        assertEquals(!bat, f(match(), "batting"));
        simulateInnings();
        // State 17 shows the result; isBatting and isBowling2 are then read as won and drawn.
        press(FIRE, () -> state() == 17);
        boolean won = (Boolean) Host.get("CricketGame2", "isBatting"), drawn = (Boolean) Host.get("CricketGame2", "isBowling2");
        press(FIRE, () -> ready(2));
        press(Host.SOFT_RIGHT, () -> ready(0));
        press(Host.SOFT_RIGHT, () -> screen() == 2);
        String[] stats = stats();
        // Stats 31 and 32, the seventh and eighth of the stats block, must record the win or the
        // loss: "1/0", "0/0" drawn or "0/1".
        assertEquals(won ? "1/0" : drawn ? "0/0" : "0/1", stats[31] + "/" + stats[32]);
    }

    @Test
    public void practiceBowlsAFewBallsInTheNetsAndLeavesForTheMainMenu() throws Exception
    {
        toModes();
        // Up from the first mode selects practice; down on the next screen makes the user bowl, as
        // the assert on batting confirms.
        Host.key(UP);
        press(FIRE, () -> ready(4));
        Host.key(DOWN);
        press(FIRE, () -> mode() == 8);
        Host.waitFor("the first ball", () -> state() == 4, 15000);
        assertFalse((Boolean) f(match(), "batting"));
        for (int ball = 0; ball < 2; ball++)
        {
            // Each ball is awaited by watching animTick rise past its value before the keys, since
            // the ball's states repeat from ball to ball.
            int tick = i(match(), "animTick");
            Host.key(FIRE);
            Host.key(LEFT);
            Host.key(FIRE);
            Host.key(FIRE);
            Host.key(FIRE);
            untilBall(() -> i(match(), "animTick") > tick);
        }
        // The left presses of the two balls must have moved batX below 117.
        assertTrue(i(match(), "batX") < 117);
        press(Host.SOFT_RIGHT, () -> state() == 18);
        // In the nets the pause menu has six items; up then fire leaves for the main menu.
        assertEquals(6, ((String[]) Host.get("CricketGame2", "menuItems")).length);
        Host.key(UP);
        Host.key(FIRE);
        press(FIRE, () -> screen() == 2);
    }

    @Test
    public void matchBallIsFacedWithTheKeysAndEveryStatePaintsAndTheFieldReachesDiagonalTargets() throws Exception
    {
        quickMatch(true);
        Set<Integer> seen = new HashSet<Integer>();
        // Both values are taken before the ball, because they decide the shot region width
        // asserted below.
        boolean right = (Boolean) f(f(match(), "activeBowler"), "rightHanded"), leftOfMiddle = i(f(match(), "batsmanSprite"), "posX") < 120;
        Host.key(FIRE);
        // & is used so the state is added to seen on every poll, not only while the check fails
        // early.
        Host.waitFor("the ball", () -> seen.add(state()) & state() == 9, 10000);
        // the shot region is the left-hand one's width when the bowler runs in on the batsman's off side
        assertEquals(right == leftOfMiddle ? 55 : 50, ((int[]) f(match(), "shotRegion"))[2]);
        // 53 is the key code of the 5 key.
        Host.key(53);
        untilBall(() -> commentary() == 1);
        assertTrue(seen.toString(), seen.containsAll(Arrays.asList(7, 8, 9)));
        // The faced ball counts either as a legal ball or as an extra, so exactly one of the two
        // rises.
        assertEquals(1, i(side(0), "balls") + i(side(0), "extras"));
        // a throw and a new fielder's run along an exact diagonal reach their ends
        ClassLoader loader = match().getClass().getClassLoader();
        Object ball = loader.loadClass("Ball").getConstructor().newInstance(); // at (900, 500)
        // Aimed 60 px right and 60 px down; five updates must land exactly on the target.
        ball.getClass().getMethod("setTarget", int.class, int.class, int.class).invoke(ball, 960, 560, 0);
        for (int step = 0; step < 5; step++)
            ball.getClass().getMethod("update").invoke(ball);
        assertEquals("960,560", i(ball, "posX") + "," + i(ball, "posY"));
        // moveToward returns true on arrival; ten steps are allowed, and a failure prints where
        // the fielder stopped.
        Object fielder = loader.loadClass("FielderSprite").getConstructor(int.class, int.class, int.class).newInstance(500, 300, 0);
        boolean there = false;
        for (int step = 0; step < 10 && !there; step++)
            there = (Boolean) fielder.getClass().getMethod("moveToward", int.class, int.class).invoke(fielder, 560, 360);
        assertTrue(i(fielder, "posX") + "," + i(fielder, "posY"), there);
    }

    @Test
    public void pauseMenuSetsTheFieldSideAndSettingsShowsTheCardResumesAndExits() throws Exception
    {
        // The user bowls, so the pause menu offers the field side and settings used below.
        quickMatch(false);
        assertFalse((Boolean) f(match(), "batting"));
        press(Host.SOFT_LEFT, () -> state() == 18);
        // Right then fire in the pause menu returns to the ball with idleFrame 1.
        Host.key(RIGHT);
        Host.key(FIRE);
        assertEquals(4, state());
        assertEquals(1, i(match(), "idleFrame"));
        menu(2);
        assertEquals(4, state());
        // Menu item 2 moves the batsman to x 130 without leaving the ball.
        assertEquals(130, i(f(match(), "batsmanSprite"), "posX"));
        menu(3);
        assertTrue((Boolean) f(match(), "isMenuOpen"));
        Host.key(Host.SOFT_RIGHT);
        assertFalse((Boolean) f(match(), "isMenuOpen"));
        // Down and fire inside the open settings menu, then fire again, must flip soundOn.
        Host.key(DOWN);
        Host.key(FIRE);
        boolean sound = (Boolean) Host.get("GameCanvas", "soundOn");
        Host.key(FIRE);
        assertNotEquals(sound, Host.get("GameCanvas", "soundOn"));
        Host.key(Host.SOFT_RIGHT);
        Host.key(Host.SOFT_RIGHT);
        assertEquals(4, state());
        for (int round = 1; round <= 3; round++) // minimise and restore: each minimise pauses
        {
            MIDletBridge.getMIDletAccess().pauseApp();
            assertEquals("pause " + round, 18, state());
            MIDletBridge.getMIDletAccess().startApp();
            press(FIRE, () -> state() == 4);
        }
        // Pausing while the forced one-run ball waits, then fire, reaches state 16 with the run
        // and the ball both counted once.
        ball(1, null);
        press(Host.SOFT_RIGHT, () -> state() == 18);
        press(FIRE, () -> state() == 16);
        Thread.sleep(300);
        assertEquals(1, i(side(0), "runs"));
        assertEquals(1, i(side(0), "balls"));
        untilBall(() -> true);
        menu(6);
        // Item 6 quits the game, which ends once the MIDlet's canvas field is null.
        Host.waitFor("the MIDlet to end", () -> Host.get("SYN_Cricket12", "canvas") == null, 5000);
    }

    @Test
    public void wicketsAreTakenBowledLbwCaughtAndRunOutAndAFreeHitFollowsANoBall() throws Exception
    {
        quickMatch(true);
        // how, type and the dismissal names are aligned by w: bowled, lbw, caught, run out.
        String[] how = { "isBowledOut", "isDelivering", "dismissPending", "bowlingDone" };
        int[] type = { 1, 2, 4, 3 };
        for (int w = 0; w < 4; w++)
        {
            // The striker is read from activeBowler and the bowler from activeBatsman, before the
            // ball changes them.
            Object striker = f(match(), "activeBowler"), bowler = f(match(), "activeBatsman");
            // Bowled and lbw are forced with no runs (-1), caught and run out with 0.
            ball(w < 2 ? -1 : 0, how[w]);
            assertEquals(w + 1, i(side(0), "wickets"));
            assertEquals(type[w], i(striker, "deliveryType"));
            assertEquals(new String[] { "Bowled", "LBW", "Caught", "Run Out" }[w], f(match(), "dismissal"));
            // The bowler's wickets, kept in ballsBowled, stop at 3 because the run out is not
            // credited to him.
            assertEquals(Math.min(w + 1, 3), i(bowler, "ballsBowled"));
            untilBall(() -> true);
        }
        // bigShot makes an extra that is not a legal ball (balls stays 4) and sets freeHit; a
        // second extra keeps it.
        ball(-1, "bigShot");
        assertEquals(1, i(side(0), "extras"));
        assertEquals(4, i(side(0), "balls"));
        assertTrue((Boolean) f(match(), "freeHit"));
        ball(-1, "isTimingSweet");
        assertEquals(2, i(side(0), "extras"));
        assertTrue((Boolean) f(match(), "freeHit"));
        // Bowled on the free hit takes no wicket, counts a legal ball and clears freeHit.
        ball(-1, "isBowledOut");
        assertEquals(4, i(side(0), "wickets"));
        assertEquals(5, i(side(0), "balls"));
        assertFalse((Boolean) f(match(), "freeHit"));
    }

    @Test
    public void inningsEndOnOversAndOnTheChaseAndTheRecordsReachTheStats() throws Exception
    {
        quickMatch(true);
        ((short[]) f(match(), "milestoneCounts"))[3] = 1; // a fifty off one ball: this one is not faster
        // 48 plus the two forced runs reaches fifty; 98 plus two reaches a hundred, each shown in
        // state 20.
        put(f(match(), "activeBowler"), "runsScored", (short) 48);
        ball(2, null);
        press(FIRE, () -> state() == 20);
        assertEquals("You have Scored 1 Fifty", f(match(), "celebrationText"));
        untilBall(() -> true);
        put(f(match(), "activeBowler"), "runsScored", (short) 98);
        ball(2, null);
        press(FIRE, () -> state() == 20);
        assertEquals("You have Scored Fastest Century", f(match(), "celebrationText"));
        untilBall(() -> true);
        // With 29 legal balls the next one ends the innings on overs, dismissalState 3.
        put(side(0), "balls", (short) 29);
        ball(-1, null);
        assertEquals(3, i(match(), "dismissalState"));
        startInnings();
        assertEquals(1, Host.intOf("MatchScreen", "currentSide"));
        // Four wickets already, so the bowled ball gives the bowler his fifth; dismissalState 2
        // comes before the celebration.
        put(f(match(), "activeBatsman"), "ballsBowled", (short) 4);
        ball(-1, "isBowledOut");
        press(FIRE, () -> i(match(), "dismissalState") == 2);
        press(FIRE, () -> state() == 20);
        assertEquals("1 Times you have taken 5 Wicket", f(match(), "celebrationText"));
        // Read before the next ball, since bonusPoints holds the bowler's runs conceded expected
        // in the last stat.
        int conceded = i(f(match(), "activeBatsman"), "bonusPoints");
        untilBall(() -> true);
        // One run ahead of the first innings, so the next ball ends the chase and the user's side
        // loses.
        put(side(1), "runs", i(side(0), "runs") + 1);
        ball(-1, null);
        assertEquals(3, i(match(), "dismissalState"));
        press(FIRE, () -> state() == 17);
        assertFalse((Boolean) Host.get("CricketGame2", "isBatting"));
        assertFalse((Boolean) Host.get("CricketGame2", "isBowling2"));
        press(FIRE, () -> ready(2));
        press(Host.SOFT_RIGHT, () -> ready(0));
        press(Host.SOFT_RIGHT, () -> screen() == 2);
        String[] stats = stats();
        // The thirteen stats from slot 25 on, after one lost match with a fifty, a hundred and
        // five wickets.
        String[] want = { "1", "1", "1", "1", "2", "1", "0", "1", "0", "0", "100", "5", "" + conceded };
        for (int s = 0; s < want.length; s++)
            assertEquals("stat " + s, want[s], stats[25 + s]);
    }

    /** From the sound prompt (sound off) and the title to the Play menu's modes. */
    private static void toModes() throws Exception
    {
        Host.start();
        Host.waitFor("the sound prompt", () -> screen() == 1, 10000);
        // Soft-right declines sound; the wait on firstRun makes sure the prompt was taken before
        // moving on.
        press(Host.SOFT_RIGHT, () -> !(Boolean) f(Host.get("SYN_Cricket12", "canvas"), "firstRun"));
        press(Host.SOFT_RIGHT, () -> screen() == 2);
        press(FIRE, () -> screen() == 8 && ready(0));
    }

    /** A quick match with the first teams, settings and XI, up to its first ball. */
    private static void quickMatch(boolean bat) throws Exception
    {
        toModes();
        press(FIRE, () -> ready(2));
        Host.key(FIRE);
        press(FIRE, () -> ready(1));
        press(FIRE, () -> ready(3));
        press(Host.SOFT_LEFT, () -> ready(4));
        toss(bat);
        startInnings();
    }

    /**
     * Calls the toss, then bats first, bowls first or (null) takes the choice as it falls: a won
     * toss gives the choice, a lost one leaves it to the opponent, so the toss is called again
     * (back to the XI and on) until the match starts as asked.
     */
    private static void toss(Boolean bat) throws Exception
    {
        while (true)
        {
            assertTrue("the toss is called first", (Boolean) f(game(), "tossPending"));
            Host.key(FIRE);
            assertFalse((Boolean) f(game(), "tossPending"));
            // A won toss gives the choice, so it stops; a lost one stops only when the opponent's
            // choice matches bat.
            if (bat == null || (Boolean) f(game(), "wonToss") || bat.equals(f(game(), "batFirst")))
                break;
            press(Host.SOFT_RIGHT, () -> ready(3));
            press(Host.SOFT_LEFT, () -> ready(4));
        }
        // Down moves the won toss's choice from batting to bowling.
        if ((Boolean) f(game(), "wonToss") && Boolean.FALSE.equals(bat))
            Host.key(DOWN);
        press(FIRE, () -> mode() == 8);
    }

    /** Past an innings' intro pages and the choice of batsmen and bowler, to its first ball. */
    private static void startInnings() throws Exception
    {
        // State 16 here is the end of the previous innings, which fire moves to the next intro.
        if (state() == 16)
            press(FIRE, () -> state() == 0);
        Host.waitFor("the intro", () -> state() == 0 && i(match(), "phase") == 0, 20000);
        // helpScroll 1 means a further intro page; fire is pressed until it is passed or the state
        // moves on.
        if (i(match(), "helpScroll") == 1)
            press(FIRE, () -> state() != 0 || i(match(), "helpScroll") == 2);
        press(FIRE, () -> state() != 0);
        untilBall(() -> true);
    }

    private static void simulateInnings() throws Exception
    {
        press(Host.SOFT_RIGHT, () -> state() == 18);
        Host.key(DOWN);
        press(FIRE, () -> state() == 16 && i(match(), "dismissalState") == 3);
    }

    /** Opens the pause menu from the ball's start and picks its item. */
    private static void menu(int item) throws Exception
    {
        press(Host.SOFT_RIGHT, () -> state() == 18);
        Host.keys(DOWN, item);
        Host.key(FIRE);
        // Quitting asks for a second fire.
        if (item == 6)
            Host.key(FIRE);
    }

    /** Ends the waiting ball as the game does after a delivery: runs, or -1 for none, and a flag. */
    private static void ball(int runs, String flag) throws Exception
    {
        Object m = match();
        // The flag is forced true before the outcome, so the game reads it when it resolves the
        // ball.
        if (flag != null)
            put(m, flag, true);
        put(m, "runsScored", runs);
        put(m, "animTimer", 15);
        put(m, "state", 16);
        put(m, "phase", (byte) -1);
        // The game has taken the ball once it leaves state 16 or phase -1; the short sleep lets
        // its follow-up begin.
        Host.waitFor("the ball's outcome", () -> state() != 16 || i(match(), "phase") != -1, 5000);
        Thread.sleep(200);
    }

    /** Confirms the ball's screens and picks batsmen or bowler until the next ball waits. */
    private static void untilBall(Host.Check done) throws Exception
    {
        long end = System.currentTimeMillis() + 30000;
        // Gives up after 30 seconds, naming the state it was stuck in.
        while (!(state() == 4 && done.holds()))
        {
            assertTrue("stuck in state " + state(), System.currentTimeMillis() < end);
            int s = state();
            boolean bat = (Boolean) f(match(), "batting"), nets = (Boolean) f(match(), "paused");
            // Fire is pressed only in the states that wait for it; paused is read as the nets
            // flag, and in the nets only state 10 waits. Other states move on by themselves, so
            // the loop just sleeps.
            if (s == 16 || s == 20 || s == 10 && nets || !nets && (s == 2 && bat || s == 3 && !bat))
                Host.key(FIRE);
            else
                Thread.sleep(50);
        }
    }

    /** Swaps two rows of the XI as the player does: fire on one, fire on the other. */
    private static void swap(int a, int b) throws Exception
    {
        // cursorRow is set directly, so the swap does not depend on where the cursor was.
        put(game(), "cursorRow", a);
        Host.key(FIRE);
        put(game(), "cursorRow", b);
        Host.key(FIRE);
    }

    /** Opens Stats from the main menu and returns what it shows. */
    private static String[] stats() throws Exception
    {
        // Stats is two rows below the first item of the main menu.
        Host.keys(DOWN, 2);
        press(FIRE, () -> screen() == 13);
        return (String[]) f(Host.get("SYN_Cricket12", "canvas"), "statsValues");
    }

    private static void press(int key, Host.Check check) throws Exception
    {
        // A key can be missed between the game's frames, so it is pressed up to five times, each
        // followed by up to 2.5 s of waiting; the fifth timeout is thrown.
        for (int t = 0;; t++)
        {
            Host.key(key);
            try
            {
                Host.waitFor("a key to take effect", check, 2500);
                return;
            }
            catch (AssertionError e)
            {
                if (t == 4)
                    throw e;
            }
        }
    }

    private static int screen() throws Exception
    {
        return Host.intOf("GameCanvas", "screenState");
    }

    private static Object game() throws Exception
    {
        return f(Host.get("SYN_Cricket12", "canvas"), "cricketGame");
    }

    private static int mode() throws Exception
    {
        // -1 while no Play screen exists.
        return game() == null ? -1 : i(game(), "state");
    }

    /** In this Play screen, its set-up done. */
    private static boolean ready(int state) throws Exception
    {
        // initStep -1 means the screen's set-up is still running.
        return mode() == state && Host.intOf("CricketGame", "initStep") != -1;
    }

    private static Object match() throws Exception
    {
        return game() == null ? null : f(game(), "matchScreen");
    }

    private static int state() throws Exception
    {
        return match() == null ? -1 : i(match(), "state");
    }

    private static int commentary() throws Exception
    {
        return ((Vector<?>) f(match(), "commentary")).size();
    }

    private static Object side(int s) throws Exception
    {
        // Innings 0 is the first innings of the match.
        return ((Object[]) f(f(match(), "fieldRenderer"), "innings"))[s];
    }

    private static String string(int id) throws Exception
    {
        return (String) MIDletBridge.getCurrentMIDlet().getClass().getClassLoader().loadClass("GameUtil")
            .getMethod("getString", int.class).invoke(null, id);
    }

    private static Object f(Object o, String name) throws Exception
    {
        return Host.get(o, name);
    }

    private static int i(Object o, String name) throws Exception
    {
        return ((Number) Host.get(o, name)).intValue();
    }

    private static void put(Object o, String name, Object value) throws Exception
    {
        // getDeclaredField finds only fields declared on the object's own class, not inherited
        // ones.
        Field field = o.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(o, value);
    }
}
