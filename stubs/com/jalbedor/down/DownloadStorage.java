/*
 * Stand-in for the ad SDK's download storage (com.jalbedor, not served): values kept in shared
 * preferences by group and key; a key alone names the entry of its own group.
 */
package com.jalbedor.down;

import android.content.Context;
import android.content.SharedPreferences;

public class DownloadStorage {
    private static final String FILE = "jalbedor_downloads";

    private static SharedPreferences prefs(Context context, String group) {
        return context.getSharedPreferences(FILE + "_" + group, Context.MODE_PRIVATE);
    }

    public static String get(Context context, String group, String key, String defaultValue) {
        return prefs(context, group).getString(key, defaultValue);
    }

    public static String get(Context context, String key) {
        return get(context, key, key, "");
    }

    public static void put(Context context, String group, String key, String value) {
        prefs(context, group).edit().putString(key, value).commit();
    }

    public static void remove(Context context, String key) {
        prefs(context, key).edit().remove(key).commit();
    }
}
