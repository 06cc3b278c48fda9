/*
 * Process-wide map from package name to its active AppDownloader. register replaces an earlier
 * entry without cancelling it. unregister cancels the stored downloader before removing it, and
 * find returns null for unknown packages.
 */
package app.core;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class CallbackRegistry {

    private static HashMap<String, AppDownloader> callbacks = new LinkedHashMap<>();

    public static void register(String pck,AppDownloader downloader){
        callbacks.put(pck,downloader);
    }

    public static void unregister(String pck){
        AppDownloader downloader = callbacks.get(pck);
        if(downloader!=null){
            downloader.cancel();
        }
        callbacks.remove(pck);
    }

    public static AppDownloader find(String pck){
        return callbacks.containsKey(pck)? callbacks.get(pck):null;
    }
}
