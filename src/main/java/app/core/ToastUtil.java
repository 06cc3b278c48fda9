/*
 * Shows short toasts through a single shared Toast instance, whose text and duration are replaced
 * on later calls instead of a new toast being queued. postToast hands the work to the main looper,
 * so it can be called from any thread.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.torvetra.privacy.LauncherApplication;

public class ToastUtil {

    private static Toast toast = null;
    private static boolean mIsCancelShowPending = false;
    /**
     * Bound to the main looper so that posted runnables run on the UI thread.
     */
    private static Handler handler = new Handler(
            Looper.getMainLooper());

    public static void postToast(final CharSequence text) {

        handler.post(new Runnable() {

            @Override
            public void run() {
                showToast(text, Toast.LENGTH_SHORT);
            }
        });

    }

    /**
     * Runs on the caller's thread; callers off the main thread use postToast instead.
     */
    public static void show(CharSequence text) {
        showToast(text, Toast.LENGTH_SHORT);

    }

    private static void showToast(CharSequence text, int duration) {
        // When the pending flag is set, the old toast is cancelled and discarded, and a fresh one
        // is created below.
        if (mIsCancelShowPending) {
            cancelToast();
        }
        if (toast == null) {
            // Uses the application instance as the context, so the shared toast holds no reference
            // to an activity.
            toast = Toast.makeText(LauncherApplication.getInstance(), text,
                    duration);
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
