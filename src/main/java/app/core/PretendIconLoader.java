/*
 * Loads the bitmaps once on a background thread and caches them for the process. loadPretendIcons
 * either returns the cached list or starts the load and returns null. The loader thread then
 * publishes the list under the class lock and posts a copy to the waiting handler.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * The preset disguise icons, the images under assets/pretend_icons. The first call loads them on
 * a background thread; the last handler given while they load gets them as message 1.
 */
public class PretendIconLoader {
    private static final String DIR = "pretend_icons";
    private static ArrayList<Bitmap> icons;
    private static boolean loading;
    private static Handler waiting;

    /**
     * The icons when they are loaded, else null, and the handler hears of them once they are.
     */
    public static synchronized ArrayList<Bitmap> loadPretendIcons(Context context, Handler handler) {
        if (icons != null) {
            return icons;
        }
        // A null handler keeps any handler that is already waiting.
        if (handler != null) {
            waiting = handler;
        }
        if (!loading) {
            loading = true;
            // The application context lets the thread outlive the caller without holding on to it.
            final Context app = context.getApplicationContext();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ArrayList<Bitmap> loaded = new ArrayList<>();
                    try {
                        // Any exception ends the loop, but the icons decoded so far, possibly
                        // none, are still cached and are never reloaded.
                        for (String name : app.getAssets().list(DIR)) {
                            InputStream in = app.getAssets().open(DIR + "/" + name);
                            loaded.add(BitmapFactory.decodeStream(in));
                            in.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Handler handler;
                    synchronized (PretendIconLoader.class) {
                        icons = loaded;
                        loading = false;
                        handler = waiting;
                        waiting = null;
                    }
                    // The message is sent outside the lock, and what arrives is a copy, so the
                    // receiver cannot change the cached list.
                    if (handler != null) {
                        handler.sendMessage(Message.obtain(handler, 1, new ArrayList<>(loaded)));
                    }
                }
            }).start();
        }
        return null;
    }
}
