/*
 * getNetworkType reads the active network once; isNetworkAvailable and isConnected both reduce its
 * result to a check against -1, so all three agree.
 */
package app.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reads the active network: whether one is connected and its ConnectivityManager type.
 */
public class NetworkUtils {

    /**
     * ConnectivityManager.TYPE_WIFI, TYPE_MOBILE and so on, or -1 with no connected network.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both lead to -1.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but is not connected, for example one still connecting, also gives
        // -1.
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    public static boolean isNetworkAvailable(Context context) {
        return getNetworkType(context) != -1;
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }
}
