import com.flurry.javame.FlurryAgent;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class SYN_Cricket12 extends MIDlet
{
    public static Display display;
    /**
     * The canvas is built in the constructor, once the MIDlet exists and its resources can be
     * read, before start() and before startApp shows it.
     */
    public static GameCanvas canvas;
    public static SYN_Cricket12 midlet;

    public SYN_Cricket12( )
    {
        canvas = new GameCanvas();
        canvas.start();
        midlet = this;
    }

    public void pauseApp( )
    {
        GameCanvas.stopSound();
        FlurryAgent.onPauseApp();
        canvas.hideNotify();
    }

    public void destroyApp( boolean unconditional )
    {
        canvas.stop();
        // The static canvas is null from here on, so nothing may call startApp or pauseApp after
        // destroyApp.
        canvas = null;

        FlurryAgent.onDestroyApp();
        this.notifyDestroyed();
    }

    public void startApp( )
    {
        display = Display.getDisplay( this );
        if (display.getCurrent() != canvas)
            display.setCurrent( canvas );
        canvas.showNotify();

        FlurryAgent.onStartApp(this , "YOUR_FLURRY_API_KEY");
    }
}
