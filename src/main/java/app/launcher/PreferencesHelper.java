/*
 * Reads and writes SharedPreferences values of a few basic types. The instance methods use one
 * fixed file in private mode and the caller's Context. They pick the typed getter or setter from
 * the runtime class of the value or default. The static methods take a file name and reach the
 * store through LauncherApplication's context.
 */
package app.launcher;

import android.content.Context;
import android.content.SharedPreferences;

import com.torvetra.privacy.LauncherApplication;

import java.util.Set;

/**
 * SharePreference封装
 */

public class PreferencesHelper {

    /**
     * volatile so that the double-checked locking in getInstance never hands out a partly
     * constructed object.
     */
    private static volatile PreferencesHelper instance;

    //SharePreference文件名
    private String prefsFileName = "privacyLaucnher.xml";

    public static PreferencesHelper getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (PreferencesHelper.class) {
                if (instance == null)
                    instance = new PreferencesHelper();
            }
        }

        return instance;
    }

    /**
     * 往SharePreference中添加数据
     */
    public <V> void putValue(Context mContext, String key, V value) {
        ArgumentChecks.requireNotNull(mContext, "mContext");

        SharedPreferences settings = mContext.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        // Only String, Integer, Long, Boolean and Float are written; any other value, null
        // included, matches no branch and the commit saves nothing new.
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        }

        // commit writes synchronously and blocks the calling thread until the file is written.
        editor.commit();
    }

    /**
     * 从SharedPreference中取出数据
     */
    public <V> V getValue(Context mContext, String key, V defValue) {

        ArgumentChecks.requireNotNull(mContext, "mContext");

        SharedPreferences settings = mContext.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
        // defValue decides which getter runs, so a null or unsupported default is returned
        // unchanged. If the key holds a different type than the default, the SharedPreferences
        // getter throws ClassCastException.
        V value = defValue;

        if (defValue instanceof String) {
            value = (V) settings.getString(key, (String) defValue);
        } else if (defValue instanceof Integer) {
            // Example: getValue(ctx, "count", 0) reads with getInt and returns 0 when the key is
            // absent.
            value = (V) Integer.valueOf(settings.getInt(key, (Integer) defValue));
        } else if (defValue instanceof Long) {
            value = (V) Long.valueOf(settings.getLong(key, (Long) defValue));
        } else if (defValue instanceof Boolean) {
            value = (V) Boolean.valueOf(settings.getBoolean(key, (Boolean) defValue));
        } else if (defValue instanceof Float) {
            value = (V) Float.valueOf(settings.getFloat(key, (Float) defValue));
        }

        return value;
    }


    public static long getLongPref(String prefsName, String key, long defVal) {
        SharedPreferences sharedPreferences = getSharedPreferences(prefsName);
        // A null file name gives a null store, so the default comes back without any read.
        return sharedPreferences != null ? sharedPreferences.getLong(key, defVal) : defVal;
    }

    private static SharedPreferences getSharedPreferences(String prefsName) {
        return prefsName == null ? null : LauncherApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    /**
     * 写入数据
     *
     * @param prefsName pref name
     * @param key       key
     * @param val       value
     * @return 是否保存成功
     */
    public static boolean putPref(String prefsName, String key, Object val) {
        boolean res = false;
        // A null value is never written and the method returns false.
        if (val != null) {
            SharedPreferences sharedPreferences = LauncherApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                // res is set to true up front and reset only in the final else. Integer, String,
                // Boolean, Set and Long therefore return true, while Float and any other type
                // return false without writing.
                res = true;
                if (val instanceof Integer) {
                    // apply queues the write asynchronously, so true means the edit was queued,
                    // not that it reached disk; each branch opens its own editor.
                    sharedPreferences.edit().putInt(key, (Integer) val).apply();
                } else if (val instanceof String) {
                    sharedPreferences.edit().putString(key, (String) val).apply();
                } else if (val instanceof Boolean) {
                    sharedPreferences.edit().putBoolean(key, (Boolean) val).apply();
                } else if (val instanceof Set) {
                    sharedPreferences.edit().putStringSet(key, (Set<String>) val).apply();
                } else if (val instanceof Long) {
                    sharedPreferences.edit().putLong(key, (Long) val).apply();
                } else {
                    res = false;
                }
            }
        }
        return res;
    }
}
