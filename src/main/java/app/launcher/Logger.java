/*
 * Forwards messages to android.util.Log at the level each method names.
 */
package app.launcher;

import android.util.Log;

/**
 * Log calls of the app.launcher classes and the screens built from them, by level.
 */
public class Logger {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void log(Object tag, String msg) {
        // A Class tag becomes its simple name and anything else becomes its string form, so a null
        // tag or message logs as "null".
        Log.v(tag instanceof Class ? ((Class<?>) tag).getSimpleName() : String.valueOf(tag), String.valueOf(msg));
    }
}
