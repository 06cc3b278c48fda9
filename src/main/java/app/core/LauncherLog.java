package app.core;

import android.util.Log;

/**
 * Log calls of the app.core classes, by level.
 */
public class LauncherLog {
    public static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }
}
