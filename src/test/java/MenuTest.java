/*
 * Drives the running MIDlet through its menu screens by key presses and checks each screen by
 * reading and writing the canvas's private fields by reflection. Each test starts the MIDlet
 * through Host and reaches a screen by its screenState number. It waits for stepIndex to fall back
 * to 0 before each key press. It also paints the screen into an off-screen 240×320 image so that
 * an exception in the game's paint fails the test. toMenu, open and press hold that order.
 * checkScrolling and hold measure scrolling by holding a key until scrollOffset stops changing,
 * Glyphs records where a font draws its glyphs, and the record helpers call the game's own
 * RecordManager through the MIDlet's class loader.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;

public class MenuTest
{
    @Test
    public void soundPromptLeftKeyTurnsSoundOnAndOpensTheMenu() throws Exception
    {
        Host.start();
        // The splash (state 0) is painted only once its image has loaded, so the paint covers the
        // splash's drawing rather than an empty screen.
        Host.waitFor("the splash", () -> state() == 0 && canvasField("splashImage") != null, 5000);
        paint();
        // State 1 is the sound prompt; the wait allows up to 10 s because startup comes first.
        Host.waitFor("the sound prompt", () -> Host.intOf("GameCanvas", "screenState") == 1, 10000);
        press(Host.SOFT_LEFT);
        // The left soft key answers yes, so the flag is already set when the key call returns.
        assertTrue((Boolean) Host.get("GameCanvas", "soundOn"));
        // the title follows the prompt until 5 or fire is pressed
        Host.waitFor("the title", () -> (Boolean) canvasField("titleReady"), 5000);
        // The title is still screen state 1, the same number as the prompt; only titleReady tells
        // them apart.
        assertEquals(1, state());
        paint();
        press(Host.FIRE);
        Host.waitFor("the main menu", () -> Host.intOf("GameCanvas", "screenState") == 2, 5000);
        // The main menu is state 2 and lists seven items.
        assertEquals(7, ((String[]) Host.get("GameCanvas", "menuItems")).length);
        // The last of the 39 stored records reads "1" once sound has been turned on here.
        assertEquals("1", records()[38]);
    }

    @Test
    public void soundPromptRightKeyTurnsSoundOffTheTitleRunsAtTwelveFramesASecondAndTheMenuWraps() throws Exception
    {
        Host.start();
        Host.waitFor("the sound prompt", () -> state() == 1, 10000);
        // The flag is forced on first so that the right soft key has to turn it off, rather than
        // leave it as it was.
        Host.set("GameCanvas", "soundOn", true);
        press(Host.SOFT_RIGHT);
        assertFalse((Boolean) Host.get("GameCanvas", "soundOn"));
        // 12 frames a second is about 83 ms a frame, so 2 s should give 24 frames; the bound of 26
        // leaves room for sleep and scheduling slack.
        int frames = canvasInt("frameCounter"); // counts the title's frames
        Thread.sleep(2000);
        frames = canvasInt("frameCounter") - frames;
        assertTrue(frames + " frames in 2 s, not 24 of 83 ms", frames <= 26);
        press(Host.FIRE);
        Host.waitFor("the main menu", () -> state() == 2, 5000);
        assertArrayEquals(new String[] { "Play", "Settings", "Stats", "How to Play", "About", "More Games", "Exit" },
            (String[]) Host.get("GameCanvas", "menuItems"));
        // From item 0, UP wraps to the last item (6); two DOWNs from 6 wrap through 0 to 1.
        press(Host.UP);
        assertEquals(6, Host.intOf("GameCanvas", "menuIndex"));
        press(Host.DOWN);
        press(Host.DOWN);
        assertEquals(1, Host.intOf("GameCanvas", "menuIndex"));
        paint();
    }

    @Test
    public void settingsTurnSoundAndVibrateOnAndOff() throws Exception
    {
        toMenu();
        // Settings is item 1 and opens screen state 5, with the cursor on the sound row.
        open(1, 5);
        paint();
        // Sound starts off after toMenu. The asserts pin the flag after each press: sound goes on
        // with RIGHT and off with LEFT, and vibrate goes on with LEFT and off with RIGHT.
        press(Host.RIGHT);
        assertTrue((Boolean) Host.get("GameCanvas", "soundOn"));
        press(Host.DOWN);
        press(Host.LEFT);
        assertTrue((Boolean) Host.get("GameCanvas", "vibrateOn"));
        press(Host.RIGHT);
        assertFalse((Boolean) Host.get("GameCanvas", "vibrateOn"));
        press(Host.UP);
        press(Host.LEFT);
        assertFalse((Boolean) Host.get("GameCanvas", "soundOn"));
        // The right soft key leaves Settings for the main menu.
        press(Host.SOFT_RIGHT);
        assertEquals(2, state());
    }

    @Test
    public void statsShowTheThirteenStoredFigures() throws Exception
    {
        toMenu();
        String[] stored = records();
        // a store with more records than the layout is read as defaults and rewritten to its 39
        String[] more = Arrays.copyOf(stored, 40);
        more[39] = "0";
        // Forty strings are written, one more than the 39 that the load expects.
        call("RecordManager", "saveRecords", new Class<?>[] { String.class, String[].class }, "IPL11_RMS", more);
        // Reading the oversized store yields defaults, so record 38 comes back as "0".
        assertEquals("0", records()[38]);
        // The load has also rewritten the store, which now holds exactly 39 records.
        RecordStore store = RecordStore.openRecordStore("IPL11_RMS", false);
        assertEquals(39, store.getNumRecords());
        store.closeRecordStore();
        // Records 25 to 37 get the distinct values 101 to 113, so a figure shown from the wrong
        // record would fail its own assert.
        for (int i = 0; i < 13; i++)
            stored[25 + i] = "" + (101 + i);
        call("RecordManager", "saveRecords", new Class<?>[] { String.class, String[].class }, "IPL11_RMS", stored);
        // Stats is item 2 and opens state 13; statsValues is indexed like the record array, so the
        // figures sit at 25 to 37 there too.
        open(2, 13);
        String[] shown = (String[]) canvasField("statsValues");
        for (int i = 0; i < 13; i++)
            assertEquals("" + (101 + i), shown[25 + i]);
        paint();
        press(Host.SOFT_RIGHT);
        assertEquals(2, state());
    }

    @Test
    public void howToPlayFlipsTheControlsPagesAndScrollsGameModes() throws Exception
    {
        toMenu();
        // How to Play is item 3 and opens state 4; FIRE then opens the first entry's pages in a
        // detail view.
        open(3, 4);
        press(Host.FIRE);
        assertTrue((Boolean) canvasField("detailView"));
        byte[] pages = new byte[4];
        for (int i = 0; i < 3; i++)
        {
            press(Host.RIGHT);
            paint();
            pages[i] = (Byte) canvasField("helpPage");
        }
        press(Host.LEFT);
        pages[3] = (Byte) canvasField("helpPage");
        // There are three controls pages: RIGHT goes 0→1→2 and wraps to 0, and LEFT from 0 wraps
        // back to 2.
        assertArrayEquals(new byte[] { 1, 2, 0, 2 }, pages);
        // The right soft key first closes only the detail view; the screen stays in state 4.
        press(Host.SOFT_RIGHT);
        assertFalse((Boolean) canvasField("detailView"));
        // The second entry, game modes, is opened from list index 1.
        press(Host.DOWN);
        press(Host.FIRE);
        assertEquals(1, Host.intOf("GameCanvas", "menuIndex"));
        press(Host.RIGHT);
        assertEquals(2, canvasInt("helpPage"));
        // The game modes text scrolls only if it is taller than the 140 px window; each scroll
        // step moves 10 px.
        checkScrolling(canvasInt("helpContentHeight") > 140, 140, 10);
        // The first right soft key leaves the detail view and the second leaves How to Play.
        press(Host.SOFT_RIGHT);
        press(Host.SOFT_RIGHT);
        assertEquals(2, state());
        // a heading (backslash h) advances by its own, larger font, a gap (backslash n) by that font's
        // height less 8; a paragraph's own first 'h' is text, not markup
        Method text = canvas().getClass().getDeclaredMethod("drawWrappedText", Graphics.class, String.class, int.class,
            int.class, int.class, int.class, int.class);
        // drawWrappedText is private, so it is called by reflection; its result is the height of
        // the laid-out text.
        text.setAccessible(true);
        int small = height("smallFont"), white = height("whiteFont");
        Graphics g = Image.createImage(240, 320).getGraphics();
        // The heading line advances by the white font's height, the gap by white less 8, and the
        // body line by the small height. With heights W and S that is W + (W − 8) + S.
        assertEquals(white + white - 8 + small, text.invoke(canvas(), g, "\\hHeading\\nbody", 0, 95, 240, 180, 0));
        // "hello" sets one small line, and the heading after it adds one white line: S + W.
        assertEquals(small + white, text.invoke(canvas(), g, "hello\\hHeading", 0, 95, 240, 180, 0));
    }

    @Test
    public void textKeepsItsPlaceOutsideTheClipWrapsWideWordsAndSitsOnItsBottomAnchor() throws Exception
    {
        toMenu();
        Object font = Host.get("GameCanvas", "smallFont"); // 'A' is 5 wide and 9 high, spaced 2 less 1
        Glyphs g = new Glyphs();
        // The clip starts at x 8, so any glyph cell that lies wholly left of 8 is skipped.
        g.setClip(8, 0, 232, 320);
        font.getClass().getMethod("drawString", Graphics.class, String.class, int.class, int.class, int.class)
            .invoke(font, g, "AA", 0, 0, Graphics.LEFT | Graphics.TOP);
        // The first A's cell spans x 0 to 5, wholly left of 8, so it is not drawn. The second A
        // starts at 0 + 5 + 2 − 1 = 6 and reaches into the clip, so only x 6 is recorded.
        assertEquals("the first A is left of the clip", "[6]", g.xs.toString());
        g = new Glyphs();
        // "AAAA" is wider than 10 but opens the first line; the block of two lines (9, gap 1, 9) ends at y 100
        assertEquals(19, font.getClass().getMethod("drawWrappedString", Graphics.class, String.class, int.class, int.class,
            int.class, int.class).invoke(font, g, "AAAA B", 0, 100, Graphics.BOTTOM, 10));
        // Bottom-anchored at 100, the 19-high block starts at 81. The four As of the first line
        // sit at y 81 and the B on the second line at 81 + 9 + 1 = 91.
        assertEquals("[81, 81, 81, 81, 91]", g.ys.toString());
    }

    @Test
    public void controlsShowTheAboutTextAndScrollWhenItIsLong() throws Exception
    {
        toMenu();
        open(4, 6);
        // About is item 4 and opens state 6, and its text is string 29.
        assertEquals(call("GameUtil", "getString", new Class<?>[] { int.class }, 29), canvasField("infoText"));
        int height = canvasInt("helpContentHeight");
        assertTrue(height > 0);
        // The About window is 160 px, and each scroll step moves 20 px.
        checkScrolling(height > 160, 160, 20);
        Field text = canvas().getClass().getDeclaredField("infoText");
        text.setAccessible(true);
        // String 31 replaces the text directly; the canvas recomputes helpContentHeight later, so
        // the test waits for it to pass the window.
        text.set(canvas(), call("GameUtil", "getString", new Class<?>[] { int.class }, 31));
        Host.waitFor("the longer text", () -> canvasInt("helpContentHeight") > 160, 2000);
        checkScrolling(true, 160, 20);
        press(Host.SOFT_RIGHT);
        assertEquals(2, state());
    }

    @Test
    public void moreGamesOpensTheChosenBannerAndTheSocialButtons() throws Exception
    {
        // The list is a Vector because the listener can be called from a thread other than the
        // test's. Each shown message's text is collected so the opened URLs can be matched.
        final List<String> urls = new Vector<String>();
        Message.addListener((level, title, text, e) -> urls.add(text));
        toMenu();
        // More Games is item 5 and opens state 14. Exit opens the same state, so exitRequested
        // being false is what marks this screen as More Games.
        open(5, 14);
        assertFalse((Boolean) Host.get("GameCanvas", "exitRequested"));
        paint();
        press(Host.DOWN);
        press(Host.FIRE);
        // DOWN moved focus to the banner row and FIRE opened the banner at slot 1. Its URL is
        // string 96 plus the banner's index, and the emulator's message ends with that URL after a
        // space.
        int chosen = ((int[]) canvasField("bannerIndices"))[1];
        Object url = call("GameUtil", "getString", new Class<?>[] { int.class }, 96 + chosen);
        assertEquals(url, ((String[]) canvasField("bannerUrls"))[1]);
        Host.waitFor("the banner's URL", () -> urls.size() == 1 && urls.get(0).endsWith(" " + url), 2000);
        // RIGHT moves along to the first social button, and one more RIGHT reaches the second;
        // each FIRE adds one message.
        press(Host.RIGHT);
        press(Host.FIRE);
        Host.waitFor("the first social button's URL", () -> urls.size() == 2 && urls.get(1).contains("facebook"), 2000);
        press(Host.RIGHT);
        paint();
        press(Host.FIRE);
        Host.waitFor("the second social button's URL", () -> urls.size() == 3 && urls.get(2).contains("twitter"), 2000);
        // UP leaves the banner row, which clears the focus and resets the selection to slot 0.
        press(Host.UP);
        assertFalse((Boolean) canvasField("bannerFocused"));
        assertEquals(0, canvasInt("bannerSelected"));
        press(Host.SOFT_RIGHT);
        assertEquals(2, state());
    }

    @Test
    public void exitGoesBackWithNoAndEndsTheMidletWithYes() throws Exception
    {
        toMenu();
        // Exit is item 6, reaches state 14 as More Games does, and sets exitRequested.
        open(6, 14);
        assertTrue((Boolean) Host.get("GameCanvas", "exitRequested"));
        paint();
        // The left soft key answers No: the test is back at the menu with the flag cleared.
        press(Host.SOFT_LEFT);
        assertEquals(2, state());
        assertFalse((Boolean) Host.get("GameCanvas", "exitRequested"));
        open(6, 14);
        Object midlet = MIDletBridge.getCurrentMIDlet();
        // canvas is a public static field of the MIDlet class, read before the MIDlet ends so it
        // can be checked afterwards.
        Field canvas = midlet.getClass().getField("canvas");
        // The right soft key answers Yes; the MIDlet has ended once the emulator's current MIDlet
        // is a different object, and its static canvas is then null.
        press(Host.SOFT_RIGHT);
        Host.waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != midlet, 5000);
        assertNull(canvas.get(null));
    }

    @Test
    public void anyWidthButPortraitShowsTheRotateMessage() throws Exception
    {
        toMenu();
        Object canvas = canvas();
        // 320×240 is wider than it is tall; this is the one landscape size tried here, and it sets
        // the rotate message and hides the game.
        canvas.getClass().getMethod("sizeChanged", int.class, int.class).invoke(canvas, 320, 240);
        assertTrue((Boolean) Host.get(canvas, "wrongOrientation"));
        assertEquals("Please switch to Portrait View", Host.get(canvas, "orientationMessage"));
        assertTrue((Boolean) Host.get(canvas, "hidden"));
        paint();
        canvas.getClass().getMethod("sizeChanged", int.class, int.class).invoke(canvas, 240, 320);
        assertFalse((Boolean) Host.get(canvas, "wrongOrientation"));
        assertFalse((Boolean) Host.get(canvas, "hidden"));
        // After the size goes back to portrait the screen reloads, so the test waits for stepIndex
        // 0 before it checks a menu key.
        Host.waitFor("the menu again", () -> Host.intOf("GameCanvas", "stepIndex") == 0, 5000);
        press(Host.DOWN);
        assertEquals(1, Host.intOf("GameCanvas", "menuIndex"));
    }

    /** Keeps the clip as set and records where each glyph's cell is when it is drawn. */
    private static final class Glyphs extends Graphics
    {
        /**
         * Each list gets one entry for each drawImage call: xs holds clipX and ys holds clipY.
         */
        final List<Integer> xs = new Vector<Integer>(), ys = new Vector<Integer>();
        /**
         * The default clip matches the 240×320 images that the tests paint into.
         */
        int clipX, clipY, clipWidth = 240, clipHeight = 320;

        public void setClip(int x, int y, int width, int height)
        {
            clipX = x;
            clipY = y;
            clipWidth = width;
            clipHeight = height;
        }

        public int getClipX() { return clipX; }

        public int getClipY() { return clipY; }

        public int getClipWidth() { return clipWidth; }

        public int getClipHeight() { return clipHeight; }

        /**
         * The image and its own x, y are ignored; a glyph's place is read from the clip that is in
         * force when it is drawn.
         */
        public void drawImage(Image image, int x, int y, int anchor)
        {
            xs.add(clipX);
            ys.add(clipY);
        }
    }

    /**
     * Reads the line height of a font object that GameCanvas holds in the named static field.
     */
    private static int height(String font) throws Exception
    {
        Object f = Host.get("GameCanvas", font);
        return (Integer) f.getClass().getMethod("getHeight").invoke(f);
    }

    /** Starts the MIDlet and goes through the sound prompt (No) and the title to the loaded main menu. */
    private static void toMenu() throws Exception
    {
        Host.start();
        Host.waitFor("the sound prompt", () -> state() == 1, 10000);
        press(Host.SOFT_RIGHT);
        Host.waitFor("the title", () -> (Boolean) canvasField("titleReady"), 5000);
        press(Host.FIRE);
        // stepIndex 0 means the menu has finished loading, so later presses are not lost.
        Host.waitFor("the main menu", () -> state() == 2 && Host.intOf("GameCanvas", "stepIndex") == 0, 5000);
    }

    /** Moves the menu cursor to item (up for the last three) and selects it, which must open screen. */
    private static void open(int item, int screen) throws Exception
    {
        while (Host.intOf("GameCanvas", "menuIndex") != item)
            press(item > 3 ? Host.UP : Host.DOWN);
        press(Host.FIRE);
        assertEquals(screen, state());
        Host.waitFor("the screen", () -> Host.intOf("GameCanvas", "stepIndex") == 0, 5000);
    }

    /** Presses a key once the current screen has loaded, as the game drops keys while it loads. */
    private static void press(int code) throws Exception
    {
        Host.waitFor("the screen", () -> Host.intOf("GameCanvas", "stepIndex") == 0, 5000);
        Host.key(code);
    }

    /** Holds down until scrolling stops (only when the text is longer than the window), then up. */
    private static void checkScrolling(boolean scrolls, int window, int step) throws Exception
    {
        hold(Host.DOWN);
        int offset = canvasInt("scrollOffset");
        int height = canvasInt("helpContentHeight");
        // A scroll offset of −10 is the top position. Once scrolling stops at the bottom, the
        // visible rest of the text (height − offset) must fit the window but be less than one step
        // short of it.
        if (scrolls)
            assertTrue("offset " + offset + " height " + height, offset > -10 && height - offset <= window
                && height - offset > window - step);
        else
            assertEquals(-10, offset);
        hold(Host.UP);
        assertEquals(-10, canvasInt("scrollOffset"));
    }

    /** Holds a key until the scroll offset stops moving. */
    private static void hold(int code) throws Exception
    {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(code);
        // Integer.MIN_VALUE makes the first sample always differ. After that the offset is sampled
        // every 300 ms until two samples in a row are equal.
        for (int last = Integer.MIN_VALUE; last != canvasInt("scrollOffset"); Thread.sleep(300))
            last = canvasInt("scrollOffset");
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(code);
        // The pause after the release lets the game handle the release before the next reading.
        Thread.sleep(200);
    }

    /** Paints the current screen into an image, failing on any exception the game's paint throws. */
    private static void paint() throws Exception
    {
        Image image = Image.createImage(240, 320);
        // paint is called by reflection on the canvas's own class, so the game's paint runs, not
        // the one inherited from Canvas.
        canvas().getClass().getMethod("paint", Graphics.class).invoke(canvas(), image.getGraphics());
    }

    private static int state() throws Exception
    {
        return Host.intOf("GameCanvas", "screenState");
    }

    private static Object canvas() throws Exception
    {
        // The canvas is read from the static canvas field of the MIDlet class.
        return Host.get("SYN_Cricket12", "canvas");
    }

    private static Object canvasField(String name) throws Exception
    {
        return Host.get(canvas(), name);
    }

    private static int canvasInt(String name) throws Exception
    {
        return ((Number) canvasField(name)).intValue();
    }

    private static String[] records() throws Exception
    {
        return (String[]) call("RecordManager", "loadRecords", new Class<?>[] { String.class }, "IPL11_RMS");
    }

    private static Object call(String className, String method, Class<?>[] types, Object... args) throws Exception
    {
        // Classes are loaded through the running MIDlet's class loader, so the static methods and
        // records used belong to the same classes the game runs.
        ClassLoader loader = MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
        return loader.loadClass(className).getMethod(method, types).invoke(null, args);
    }
}
