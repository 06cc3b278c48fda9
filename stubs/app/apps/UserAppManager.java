package app.apps;

import android.content.Context;

import java.util.Set;

/**
 * Stand-in for the virtual-space engine's per-user app manager: removes a package from a virtual
 * user of the VirtualClient stand-in.
 */
public class UserAppManager {
    private static UserAppManager instance;
    private final VirtualClient client;

    private UserAppManager(Context context) {
        client = VirtualClient.getInstance(context);
    }

    public static synchronized UserAppManager getInstance(Context context) {
        if (instance == null) {
            instance = new UserAppManager(context);
        }
        return instance;
    }

    public boolean removeUserApp(int userId, String packageName) {
        Set<String> apps = client.userApps.get(userId);
        return apps != null && apps.remove(packageName);
    }
}
