/*
 * Shows short toasts through one shared Toast, created from the application context on first use
 * and then reused by changing its text and duration. showOnMainThread posts to the main looper, so
 * any thread may call it, while show runs on the caller's thread.
 */
package app.launcher;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.torvetra.privacy.LauncherApplication;

public class ToastUtils {
    private static Toast toast;
    private static boolean cancelBeforeShow;

    private static Handler handler = new Handler(Looper.getMainLooper());

    public static void showOnMainThread(final CharSequence text) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                showToast(text, Toast.LENGTH_SHORT);
            }
        });
    }

    public static void show(CharSequence text) {
        showToast(text, Toast.LENGTH_SHORT);
    }


    private static void showToast(CharSequence text, int duration) {
        // cancelToast also clears the shared reference, so the next step creates a fresh Toast.
        if (cancelBeforeShow)
            cancelToast();

        if (toast == null) {
            toast = Toast.makeText(LauncherApplication.getInstance(), text, duration);
        } else {
            toast.setText(text);
            toast.setDuration(duration);
        }

        toast.show();
    }

    private static void cancelToast() {
        if (toast != null) {
            toast.cancel();

            toast = null;
        }
    }
}
