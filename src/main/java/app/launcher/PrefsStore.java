/*
 * Stores serializable objects in a private SharedPreferences file as Base64 text of their Java
 * serialization, through one lazily created shared instance. putObject serializes and commits,
 * getObject reverses it, and removeObject deletes a key. All three open the preferences file from
 * the given context on each call.
 */
package app.launcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class PrefsStore {
    /**
     * Every instance uses the same file name, so a separately constructed PrefsStore shares keys
     * with the singleton.
     */
    private String prefsName;
    // 单例
    private static volatile PrefsStore instance;

    public PrefsStore() {
        this.prefsName = "channel.xml";
    }

    /**
     * The volatile field plus the second null check inside the lock mean only one instance is
     * created and other threads see it fully built.
     */
    public static PrefsStore getInstance() {
        //双重检查加锁
        if (instance == null) {
            synchronized (PrefsStore.class) {
                if (instance == null) {
                    instance = new PrefsStore();
                }
            }
        }
        return instance;
    }

    /**
     * A value that is not Serializable throws IllegalArgumentException before anything is written.
     * commit writes synchronously on the calling thread. A serialization IOException is printed
     * and nothing is stored.
     */
    public void putObject(Context context, String key, Object value) {
        SharedPreferences preferences = context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        if (!(value instanceof Serializable)) {
            throw new IllegalArgumentException("the obj must implement Serializble");
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);

            byte[] data = Base64.encode(bytes.toByteArray(), Base64.DEFAULT);
            String encoded = new String(data);
            editor.putString(key, encoded).commit();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * Returns null when the stored string is empty or when decoding or reading the object fails
     * for any reason. defaultValue is only the raw string used when the key is absent, so with a
     * null default an absent key also ends in null.
     */
    public Object getObject(Context context, String key, String defaultValue) {
        Object result = null;
        SharedPreferences preferences = context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
        try {
            String encoded = preferences.getString(key, defaultValue);
            if (!encoded.equals("")) {
                byte[] data = Base64.decode(encoded.getBytes(), Base64.NO_PADDING);
                ByteArrayInputStream bytes = new ByteArrayInputStream(data);

                ObjectInputStream in = new ObjectInputStream(bytes);

                result = in.readObject();
            }
        } catch (Exception ex) {


        }
        return result;
    }

    public void removeObject(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        // A null key is ignored and nothing is committed.
        if (key != null) {
            editor.remove(key);
            editor.commit();
        }
    }
}
