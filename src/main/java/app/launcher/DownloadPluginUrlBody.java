/*
 * Answer body with no setter, so url is filled only by deserialization.
 */
package app.launcher;

/**
 * The download addresses of the plugins asked for, in the order asked.
 */
public class DownloadPluginUrlBody {
    private String[] url;

    public String[] getUrl() {
        return url;
    }
}
