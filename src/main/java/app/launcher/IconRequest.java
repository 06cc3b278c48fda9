/*
 * Request body whose field names, under Gson's default naming, become the JSON keys exactly as
 * written.
 */
package app.launcher;

/**
 * Asks for the link of an interactive ad.
 */
public class IconRequest {
    private String device_id;
    private String app_version;
    private int ad_id;

    public IconRequest(String deviceId, String appVersion, int adId) {
        device_id = deviceId;
        app_version = appVersion;
        ad_id = adId;
    }
}
