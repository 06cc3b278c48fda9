package app.apps;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.torvetra.virtual.helper.proto.InstalledAppInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Stand-in for the virtual-space engine's client. User 0 holds the apps installed on the device
 * (the PackageManager); other virtual users hold the packages in userApps, until
 * UserAppManager removes them.
 */
public class VirtualClient {
    private static VirtualClient instance;
    private final Context context;
    final Map<Integer, Set<String>> userApps = new TreeMap<>();

    private VirtualClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized VirtualClient getInstance(Context context) {
        if (instance == null) {
            instance = new VirtualClient(context);
        }
        return instance;
    }

    /**
     * Every app the device or a virtual user holds, once each.
     */
    public List<InstalledAppInfo> getInstalledApps(int flags) {
        Set<String> packages = new TreeSet<>();
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            packages.add(info.packageName);
        }
        for (Set<String> apps : userApps.values()) {
            packages.addAll(apps);
        }
        List<InstalledAppInfo> result = new ArrayList<>();
        for (String packageName : packages) {
            result.add(new InstalledAppInfo(packageName));
        }
        return result;
    }

    /**
     * Whether the user holds the package: user 0 when the device has it installed.
     */
    public boolean setAppFlag(int userId, String packageName) {
        if (userId != 0) {
            Set<String> apps = userApps.get(userId);
            return apps != null && apps.contains(packageName);
        }
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public int[] getUidsForPackage(String packageName) {
        List<Integer> users = new ArrayList<>();
        if (setAppFlag(0, packageName)) {
            users.add(0);
        }
        for (Map.Entry<Integer, Set<String>> entry : userApps.entrySet()) {
            if (entry.getKey() != 0 && entry.getValue().contains(packageName)) {
                users.add(entry.getKey());
            }
        }
        int[] result = new int[users.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = users.get(i);
        }
        return result;
    }

    /**
     * Starts the package in the virtual user: the device's launch intent, marked with the user.
     */
    public Intent getLaunchIntent(String packageName, int userId) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("userId", userId);
        }
        return intent;
    }
}
