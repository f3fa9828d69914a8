import java.lang.reflect.Field;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/**
 * Starts SYN_Cricket12 in MicroEmulator's headless host, as a phone would (its own MIDlet class
 * loader, the record store in memory, a 240x320 screen), and drives it by key codes. The game's
 * classes live in the MIDlet's loader, so their fields are read by name.
 */
final class Host
{
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    static void start() throws Exception
    {
        start("memory");
    }

    /**
     * Starts the MIDlet, ending the one running before, with the record store in memory (new at
     * every start) or in files under user.home/.microemulator (kept across starts).
     */
    static void start(String rms) throws Exception
    {
        final Object old = MIDletBridge.getCurrentMIDlet();
        if (old != null)
            MIDletBridge.getMIDletAccess().destroyApp(true);
        new Thread(() -> org.microemu.app.Headless.main(new String[] {
            "--rms", rms, "--resizableDevice", "240", "320", "SYN_Cricket12" })).start();
        waitFor("the MIDlet", () -> {
            // Read once per check: the old MIDlet may be cleared between two reads.
            Object midlet = MIDletBridge.getCurrentMIDlet();
            MIDletAccess access = MIDletBridge.getMIDletAccess();
            return midlet != null && midlet != old && midlet.getClass().getName().equals("SYN_Cricket12")
                && access != null && access.getDisplayAccess() != null && access.getDisplayAccess().getCurrent() != null;
        }, 20000);
    }

    /** Presses and releases a key, holding it over a few of the game's 83 ms frames. */
    static void key(int code) throws InterruptedException
    {
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        display.keyPressed(code);
        Thread.sleep(200);
        display.keyReleased(code);
        Thread.sleep(200);
    }

    static void keys(int code, int times) throws InterruptedException
    {
        for (int i = 0; i < times; i++)
            key(code);
    }

    static Object get(String className, String fieldName) throws Exception
    {
        return field(className, fieldName).get(null);
    }

    static Object get(Object target, String fieldName) throws Exception
    {
        Field f = target.getClass().getDeclaredField(fieldName);
        f.setAccessible(true);
        return f.get(target);
    }

    static void set(String className, String fieldName, Object value) throws Exception
    {
        field(className, fieldName).set(null, value);
    }

    static int intOf(String className, String fieldName) throws Exception
    {
        return ((Number) get(className, fieldName)).intValue();
    }

    private static Field field(String className, String fieldName) throws Exception
    {
        ClassLoader loader = MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
        Field f = loader.loadClass(className).getDeclaredField(fieldName);
        f.setAccessible(true);
        return f;
    }

    interface Check
    {
        boolean holds() throws Exception;
    }

    static void waitFor(String what, Check check, long millis) throws Exception
    {
        long end = System.currentTimeMillis() + millis;
        while (!check.holds())
        {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(50);
        }
    }
}
