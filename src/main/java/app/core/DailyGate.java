/*
 * needsUpdateToday compares the stored time with now by year and day of year. Callers check it, do
 * the task, and then call saveCurrentTime with the same key.
 */
package app.core;

import android.content.Context;

import java.util.Calendar;

/**
 * Lets a task run once a calendar day: the time of the last run is kept under the task's key.
 */
public class DailyGate {

    public static boolean needsUpdateToday(Context context, String key) {
        // A key that was never saved reads as "0", the epoch, so it counts as due.
        long last = Long.parseLong(PrefsHelper.getInstance().get(context, key, "0"));
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(last);
        Calendar now = Calendar.getInstance();
        // Both fields are compared, so the same day of the year in another year still counts as
        // due; the default time zone sets the day boundaries.
        return then.get(Calendar.YEAR) != now.get(Calendar.YEAR)
                || then.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR);
    }

    public static void saveCurrentTime(Context context, String key) {
        PrefsHelper.getInstance().put(context, key, String.valueOf(System.currentTimeMillis()));
    }
}
