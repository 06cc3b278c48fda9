/*
 * Caches whether the device has an active network, as 1 or 0 in a static field. updateNetworkState
 * queries ConnectivityManager and writes the field. isNetworkAvailable refreshes it through the
 * application before comparing it with 1.
 */
package app.launcher;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torvetra.privacy.LauncherApplication;

public class NetworkStateTracker {
    /**
     * Stays 0 until the first update, and becomes 0 again after every failed or disconnected
     * check.
     */
    private static int networkState;

    /**
     * Refreshes the cached state from the application context before reading it, so the result
     * reflects the current active network.
     */
    public static boolean isNetworkAvailable() {
        NetworkStateTracker.updateNetworkState(LauncherApplication.getInstance());
        return NetworkStateTracker.getNetworkState() == 1;
    }

    public static int getNetworkState() {
        return networkState;
    }

    public static void updateNetworkState(Context context) {

         // The throws below only jump to the catch, which is the one place state 0 is written.
         try {
            // A missing service would throw on the next line and also end in state 0.
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo info = manager.getActiveNetworkInfo();
            if (null == info) {
                throw new Exception("Network State Disconnected.");
            }

            NetworkInfo.State nState = info.getState();

            // CONNECTING also counts as available. No active network, any other state, or any
            // exception thrown while querying resets the state to 0.
            if (nState == NetworkInfo.State.CONNECTED
                    || nState == NetworkInfo.State.CONNECTING) {
                networkState = 1;
            } else {
                throw new IllegalStateException("Network State Disconnected.");
            }
        } catch (Exception e) {
            networkState = 0;
        }
    }
}
