/*
 * Reads and writes typed values in SharedPreferences. The singleton's put and get choose the typed
 * setter or getter from the runtime class of the value or default, and always use prefsName. put
 * commits synchronously. The static getLong and putPref instead open whichever file the caller
 * names, through the application instance, and putPref queues its write with apply. A value
 * written one way can be read the other way only when both sides use the same file name.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.torvetra.privacy.LauncherApplication;

import java.util.Set;

/**
 * Typed wrapper over SharedPreferences. The instance methods always use one fixed file; the static
 * methods take the file name on each call.
 */
public class PrefsHelper {

    /**
     * put and get use only this file name, so changing it hides every value already stored under
     * the old name.
     */
    private String prefsName = "privacyLaucnher.xml";

    /**
     * volatile makes the object built inside the lock visible to threads that pass the first,
     * unlocked null check.
     */
    private static volatile PrefsHelper instance;

    public static PrefsHelper getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (PrefsHelper.class) {
                if (instance == null) {
                    instance = new PrefsHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Picks the setter from the value's runtime type. A null value or any type other than String,
     * Integer, Long, Boolean or Float writes nothing, but commit still runs. commit blocks until
     * the write finishes.
     */
    public <V> void put(Context mContext, String key, V value) {
        // The context is checked before any file is opened, because getSharedPreferences is called
        // on it next.
        Preconditions.checkNotNull(mContext, "mContext");
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // Each call gets a fresh editor, so each put commits exactly one key.
        SharedPreferences.Editor editor = sharedPreferences.edit();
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
        editor.commit();
    }

    /**
     * The default's runtime type picks the getter, so a null or unsupported default is returned
     * without reading the file. If the stored value has a different type, the SharedPreferences
     * getter throws ClassCastException.
     */
    public <V> V get(Context mContext, String key, V defValue) {
        Preconditions.checkNotNull(mContext, "mContext");
        // Starting from the default means an unmatched type falls through every branch and is
        // returned unchanged.
        V v = defValue;
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        if (v instanceof String) {
            v = (V) sharedPreferences.getString(key, (String) v);
        } else if (v instanceof Integer) {
            // The cast unboxes the default, which the instanceof test has shown is not null; the
            // result is boxed again to match V.
            v = (V) Integer.valueOf(sharedPreferences.getInt(key, (Integer) v));
        } else if (v instanceof Long) {
            v = (V) Long.valueOf(sharedPreferences.getLong(key, (Long) v));
        } else if (v instanceof Boolean) {
            v = (V) Boolean.valueOf(sharedPreferences.getBoolean(key, (Boolean) v));
        } else if (v instanceof Float) {
            v = (V) Float.valueOf(sharedPreferences.getFloat(key, (Float) v));
        }
        return v;
    }

    /**
     * Reads from the named file, not prefsName, so a value written with put is seen here only if
     * prefName equals that file name.
     */
    public static long getLong(String prefName, String key, long defValue) {
        SharedPreferences sharedPref = getPrefs(prefName);
        // A null prefName returns defValue without opening any file.
        return sharedPref != null ? sharedPref.getLong(key, defValue) : defValue;
    }

    /**
     * Opens the file through the application instance, so the caller needs no Context.
     */
    private static SharedPreferences getPrefs(String prefName) {
        return prefName == null ? null : LauncherApplication.getInstance().getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }
    /**
     * Returns true only for Integer, String, Boolean, Set or Long; Float is not handled here and
     * null returns false. apply writes asynchronously, so true means queued, not yet on disk.
     */
    public static boolean putPref(String prefName, String key, Object value) {
        boolean isSuccess = false;
        if (value == null) {
            return isSuccess;
        }
        // Unlike getLong, this opens the named file directly and does not go through getPrefs.
        SharedPreferences sharedPref = LauncherApplication.getInstance().getSharedPreferences(prefName, Context.MODE_PRIVATE);
        if (sharedPref != null) {
            if (value instanceof Integer) {
                // Each branch builds its own editor and applies one key, so two putPref calls are
                // two separate writes.
                sharedPref.edit().putInt(key, (Integer) value).apply();
                isSuccess = true;
            } else if (value instanceof String) {
                sharedPref.edit().putString(key, (String) value).apply();
                isSuccess = true;
            } else if (value instanceof Boolean) {
                sharedPref.edit().putBoolean(key, (Boolean) value).apply();
                isSuccess = true;
            } else if (value instanceof Set<?>) {
                // The set's elements must be Strings; the cast is unchecked.
                sharedPref.edit().putStringSet(key, (Set<String>) value).apply();
                isSuccess = true;
            } else if (value instanceof Long) {
                sharedPref.edit().putLong(key, (Long) value).apply();
                isSuccess = true;
            }
        }
        return isSuccess;
    }
}
