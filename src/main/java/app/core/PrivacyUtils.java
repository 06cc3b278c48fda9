/*
 * Reads login, activation and VIP state from two content provider URIs and caches some of it in
 * static fields. queryUserInfo stores the id and token, which getToken and notifyExpiringVip later
 * read. isUserLoggedIn and isVipValid query once and then keep returning the cached answer until
 * resetCheckState changes the flags. Every query closes its cursor in a finally block and turns
 * any exception into a false or null result.
 */
package app.core;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.torvetra.privacy.bean.AppEvent;
import com.torvetra.privacy.widget.event.GodinBus;

public class PrivacyUtils {
    private static final Uri USER_INFO_URI = Uri
            .parse("content://X_settings/user_info");
    private static final Uri VIP_INFO_URI = Uri
            .parse("content://X_settings/vip_info");

    /**
     * Filled only by a successful queryUserInfo, and kept unchanged when a later query finds no
     * user.
     */
    private static String token, godinId;
    /**
     * 0 means not yet queried; any other value makes the matching getter return its cached
     * boolean.
     */
    static int vipChecked = 0, userChecked = 0;
    static boolean vipValid = false, userValid = false;

    /**
     * Only the first call queries; later calls return userValid even if the provider changes,
     * until resetCheckState(0) is called.
     */
    public static boolean isUserLoggedIn(Context context) {
        if (userChecked == 0) {
            userChecked = 1;
            userValid = queryUserInfo(context);
        }
        return userValid;
    }

    /**
     * 当能查询到用户信息时，可以认为用户已登录
     */
    public static boolean queryUserInfo(Context context) {
        boolean isLogined = false;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(USER_INFO_URI, null, null, null, null);
            // Only the first row is read; a missing cursor or an empty result leaves the user
            // logged out.
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                String godinId = cursor.getString(cursor.getColumnIndex("godin_id"));
                String token = cursor.getString(cursor.getColumnIndex("token"));
                // An empty or null id means not logged in, while a null token is still accepted
                // and stored.
                if (godinId != null && !"".equals(godinId)) {
                    PrivacyUtils.godinId = godinId;
                    PrivacyUtils.token = token;
                    isLogined = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isLogined;
    }

    /**
     * The logged-in user's token, read again from the provider; null when nobody is logged in.
     */
    public static String getToken(Context context) {
        // The token returned is the one just stored by queryUserInfo; the isUserLoggedIn cache is
        // left untouched.
        return queryUserInfo(context) ? token : null;
    }

    public static boolean isActivated(Context context) {
        boolean isActivated = false;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(USER_INFO_URI, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                // Only an activate value of exactly 1 counts as activated.
                if (cursor.getInt(cursor.getColumnIndex("activate")) == 1) {
                    isActivated = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isActivated;
    }

    /**
     * Synchronized, so concurrent first calls run a single provider query.
     */
    public static synchronized boolean isVipValid(Context context) {
        if (vipChecked == 0) {
            vipChecked = 1;
            vipValid = hasValidVip(context);
        }
        return vipValid;
    }

    private static boolean hasValidVip(Context context) {
        boolean isVipValid = false;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(USER_INFO_URI, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                int remaindays = cursor.getInt(cursor.getColumnIndex("remain_days"));
                // Zero remaining days still counts as valid; only negative values such as -1 are
                // treated as expired.
                if (remaindays >= 0) {
                    isVipValid = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isVipValid;
    }

    /**
     * Sets both flags together: 0 forces the next getter calls to query again, and a nonzero value
     * freezes the current cached answers.
     */
    public static void resetCheckState(int state) {
        userChecked = vipChecked = state;
    }

    /**
     * Looks up the VIP row for the id cached by queryUserInfo. It returns true whenever a row is
     * found, even when no event is posted.
     */
    public static boolean notifyExpiringVip(Context context) {
        boolean result = false;
        PrivacyUpdateInfo info = queryVipInfo(context, godinId);
        if (info != null) {
            result = true;
            // Posts an event only for 0, 1 or 2 remaining days: 2 posts, while 3 or -1 does not.
            if (info.getRemain_days() <= 2 && info.getRemain_days() > -1) {
                AppEvent event = new AppEvent();
                event.setObj(info);
                event.setAction(21);
                GodinBus.getDefault().post(event);
            }
        }
        return result;
    }

    /**
     * Returns the first row matching the given id, or null when there is no row or the query
     * throws. The finally block closes the cursor even after the early return.
     */
    public static PrivacyUpdateInfo queryVipInfo(Context context, String godinid) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor c = null;

        try {
            c = contentResolver.query(VIP_INFO_URI,
                    null,
                    "godin_id = ?",
                    new String[]{godinid},
                    null);
            if (c != null && c.moveToFirst()) {
                PrivacyUpdateInfo info = new PrivacyUpdateInfo();
                info.setGodin_id(c.getString(c.getColumnIndex("godin_id")));
                info.setRemain_days(c.getInt(c.getColumnIndex("remain_days")));
                info.setValid_time(c.getString(c.getColumnIndex("valid_time")));
                info.setUpdate_time(c.getLong(c.getColumnIndex("update_time")));
                info.setUpdate_code(c.getInt(c.getColumnIndex("update_code")));
                return info;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return null;
    }
}
