/*
 * getImei prefers the telephony id and falls back to getDeviceId's Android id. The remaining
 * methods read Build fields and display metrics directly.
 */
package app.core;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * Device facts the server requests carry, and the screen size.
 */
public class PhoneUtils {

    /**
     * The telephony device id; where it can't be read (no permission, no phone), the Android id.
     */
    public static String getImei(Context context) {
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A null or empty result is treated like a thrown exception: both fall through to the
            // Android id.
            imei = tm == null ? null : tm.getDeviceId();
        } catch (SecurityException | UnsupportedOperationException e) {
            imei = null;
        }
        return TextUtils.isEmpty(imei) ? getDeviceId(context) : imei;
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Null becomes "", so getImei never returns null, though it may return an empty string.
        return id == null ? "" : id;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceFactory() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static int getScreenWidth(Context context) {
        // These are pixels in the current orientation, so the width and height swap when the
        // screen turns.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
