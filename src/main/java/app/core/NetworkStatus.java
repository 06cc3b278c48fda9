/*
 * Tracks whether the device has a usable network as a static flag: 1 for connected or connecting,
 * 0 otherwise. isNetworkConnected refreshes it from the system connectivity service before reading
 * it.
 */
package app.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torvetra.privacy.LauncherApplication;

public class NetworkStatus {

    /**
     * Shared by all callers; only updateNetworkState writes it.
     */
    private static int connectionState = 0;

    public static boolean isNetworkConnected() {
        // Refreshes through the application instance, so callers need no Context.
        updateNetworkState(LauncherApplication.getInstance());
        return getNetworkState() == 1;
    }

    public static int getNetworkState() {
        return connectionState;
    }

    public static void updateNetworkState(Context context) {

        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo networkInfo = manager.getActiveNetworkInfo();

            // No active network, or any failure such as a null manager, ends in the catch, which
            // sets the state to 0.
            if (networkInfo == null) {
                throw new Exception("Network State Disconnected.");
            }
            // CONNECTING also counts as connected; any other state throws into the catch.
            if ((networkInfo.getState() == NetworkInfo.State.CONNECTED || networkInfo.getState() == NetworkInfo.State.CONNECTING)) {
                connectionState = 1;
            } else {
                throw new IllegalStateException("Network State Disconnected.");
            }
        } catch (Exception e) {
            connectionState = 0;
        }
    }

}
