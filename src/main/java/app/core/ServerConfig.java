/*
 * Swaps the scheme and host of a server address for the configured server and keeps the path.
 */
package app.core;

/**
 * The setting torvetra.server (a system property such as http://localhost:8088) replaces the
 * scheme and host of every server address the app calls; unset, the addresses stay as written.
 */
public final class ServerConfig {

    public static String resolve(String url) {
        String server = System.getProperty("torvetra.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        // Finds the first slash after the host; when there is none, the result is the server plus
        // a single slash.
        int hostEnd = url.indexOf('/', url.indexOf("://") + 3);
        return server + (hostEnd < 0 ? "/" : url.substring(hostEnd));
    }
}
