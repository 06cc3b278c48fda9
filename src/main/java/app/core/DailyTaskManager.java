/*
 * Eager singleton whose two methods each gate their work on a DailyGate key.
 */
package app.core;

import android.content.Context;

import com.torvetra.privacy.LauncherApplication;

/**
 * The home screen's daily VIP tasks: the VIP state is read again once a day, and the expiry
 * warning (AppEvent 21) is checked once a day.
 */
public class DailyTaskManager {
    private static final DailyTaskManager instance = new DailyTaskManager();

    public static DailyTaskManager getInstance() {
        return instance;
    }

    public void activateVip() {
        Context context = LauncherApplication.getInstance();
        if (DailyGate.needsUpdateToday(context, "activate_vip_one_day")) {
            // The time is saved before the reset, so the reset runs at most once a day even if it
            // throws.
            DailyGate.saveCurrentTime(context, "activate_vip_one_day");
            PrivacyUtils.resetCheckState(0);
        }
    }

    public void checkVipWarning(Context context) {
        // The conditions short-circuit, and the day is marked done only when both PrivacyUtils
        // calls return true, so a false result is tried again on the next call.
        if (DailyGate.needsUpdateToday(context, "check_vip_warning_one_day")
                && PrivacyUtils.queryUserInfo(context) && PrivacyUtils.notifyExpiringVip(context)) {
            DailyGate.saveCurrentTime(context, "check_vip_warning_one_day");
        }
    }
}
