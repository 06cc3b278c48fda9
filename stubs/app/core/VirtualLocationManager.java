/*
 * Stand-in for the virtual-space engine's location API (the engine is not rebuilt): the virtual
 * location of each user's package is kept in memory. setVirtualLocation answers 0 when set, 1
 * for coordinates off the globe, 2 for a location without coordinates and 3 once the day's ten
 * changes are used up.
 */
package app.core;

import android.content.Context;

import com.torvetra.virtual.remote.vloc.VLocation;

import java.util.HashMap;
import java.util.Map;

public class VirtualLocationManager {
    private static final int CHANGES_A_DAY = 10;

    private static VirtualLocationManager instance;
    private final Map<String, VLocation> locations = new HashMap<>();
    private long day = -1;
    private int changesToday;

    public static synchronized VirtualLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new VirtualLocationManager();
        }
        return instance;
    }

    public synchronized int setVirtualLocation(int userId, String pkg, VLocation location) {
        if (Math.abs(location.latitude) > 90 || Math.abs(location.longitude) > 180) {
            return 1;
        }
        if (location.latitude == 0 && location.longitude == 0) {
            return 2;
        }
        long today = System.currentTimeMillis() / (24 * 60 * 60 * 1000L);
        if (today != day) {
            day = today;
            changesToday = 0;
        }
        if (changesToday >= CHANGES_A_DAY) {
            return 3;
        }
        changesToday++;
        locations.put(userId + ":" + pkg, location);
        return 0;
    }

    public synchronized boolean isLocationOpen(int userId, String pkg) {
        return locations.containsKey(userId + ":" + pkg);
    }

    public synchronized void closeLocation(int userId, String pkg) {
        locations.remove(userId + ":" + pkg);
    }
}
