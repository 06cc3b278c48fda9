/*
 * Static map from package name to its running DownloadTask; cancel flags the task and drops its
 * entry, and an unknown name is ignored.
 */
package app.launcher;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class DownloadTaskRegistry {

    private static HashMap<String, DownloadTask> tasks = new LinkedHashMap<>();

    /**
     * Replaces any earlier task for the package without cancelling it.
     */
    public static void register(String pck, DownloadTask task) {
        tasks.put(pck, task);
    }

    public static void cancel(String pck) {
        DownloadTask task = tasks.get(pck);
        if (task != null) task.cancel();
        tasks.remove(pck);
    }

    public static DownloadTask find(String pck) {
        return tasks.containsKey(pck) ? tasks.get(pck) : null;
    }
}
