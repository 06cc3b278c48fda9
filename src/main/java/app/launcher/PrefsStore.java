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

/**
 * Every value lives in the one private preferences file "channel.xml", keyed by the caller's
 * string.
 */
public class PrefsStore {
    private String prefsName;
    // 单例
    private static volatile PrefsStore instance;

    public PrefsStore() {
        this.prefsName = "channel.xml";
    }

    /**
     * Creates the single shared instance on first use.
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
     * Non-Serializable values are rejected before anything is written. A serialization IOException
     * is logged and leaves the old value in place. commit writes synchronously.
     */
    public void putObject(Context paramContext, String paramString, Object paramObject) {
        SharedPreferences localSharedPreferences = paramContext.getSharedPreferences(this.prefsName, 0);
        SharedPreferences.Editor localEditor = localSharedPreferences.edit();
        if (!(paramObject instanceof Serializable)) {
            throw new IllegalArgumentException("the obj must implement Serializble");
        }
        try {
            ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream localObjectOutputStream = new ObjectOutputStream(localByteArrayOutputStream);
            localObjectOutputStream.writeObject(paramObject);

            byte[] arrayOfByte = Base64.encode(localByteArrayOutputStream.toByteArray(), 0);
            String str = new String(arrayOfByte);
            localEditor.putString(paramString, str).commit();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * The default string is decoded like a stored value. An empty string, a null default, or any
     * decode or deserialize failure yields null.
     */
    public Object getObject(Context paramContext, String paramString1, String paramString2) {
        Object result = null;
        SharedPreferences localSharedPreferences = paramContext.getSharedPreferences(this.prefsName, 0);
        try {
            String str = localSharedPreferences.getString(paramString1, paramString2);
            if (!str.equals("")) {
                byte[] arrayOfByte = Base64.decode(str.getBytes(), 1);
                ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream(arrayOfByte);

                ObjectInputStream localObjectInputStream = new ObjectInputStream(localByteArrayInputStream);

                Object localObject2 = localObjectInputStream.readObject();
                result = localObject2;
            }
        } catch (Exception ex) {


        }
        return result;
    }

    /**
     * A null key is ignored.
     */
    public void removeObject(Context paramContext, String paramString) {
        SharedPreferences localSharedPreferences = paramContext.getSharedPreferences(this.prefsName, 0);
        SharedPreferences.Editor localEditor = localSharedPreferences.edit();

        if (paramString != null) {
            localEditor.remove(paramString);
            localEditor.commit();
        }
    }
}
