/*
 * Stand-in for the virtual-space engine's location API (the engine is not rebuilt): the virtual
 * location of each user's package is kept in memory.
 */
package app.core;

import android.content.Context;

import com.torvetra.virtual.remote.vloc.VLocation;

import java.util.HashMap;
import java.util.Map;

public class VirtualLocationManager {
    /** setVirtualLocation results. */
    public static final int RESULT_OK = 0;
    public static final int RESULT_NO_PACKAGE = 1;

    private static VirtualLocationManager instance;
    private final Map<String, VLocation> locations = new HashMap<>();

    public static synchronized VirtualLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new VirtualLocationManager();
        }
        return instance;
    }

    public int setVirtualLocation(int userId, String pkg, VLocation location) {
        if (pkg == null) {
            return RESULT_NO_PACKAGE;
        }
        locations.put(userId + ":" + pkg, location);
        return RESULT_OK;
    }

    public boolean isLocationOpen(int userId, String pkg) {
        return locations.containsKey(userId + ":" + pkg);
    }

    public void closeLocation(int userId, String pkg) {
        locations.remove(userId + ":" + pkg);
    }
}
