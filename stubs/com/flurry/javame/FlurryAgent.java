package com.flurry.javame;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the FlurryAgent analytics SDK, which no package registry serves: it keeps the
 * session it is told about and reports nothing anywhere.
 */
public final class FlurryAgent
{
    private static MIDlet session;

    public static void onStartApp(MIDlet midlet, String apiKey)
    {
        session = midlet;
    }

    public static void onPauseApp()
    {
    }

    public static void onDestroyApp()
    {
        session = null;
    }
}
