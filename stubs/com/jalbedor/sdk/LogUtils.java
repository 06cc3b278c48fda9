/*
 * Stand-in for the ad SDK's reporting (com.jalbedor, not served): a tracking URL is sent as a GET.
 */
package com.jalbedor.sdk;

import android.content.Context;

import java.net.HttpURLConnection;
import java.net.URL;

public class LogUtils {

    /** Sends the GET and returns its HTTP status, or -1 when it could not be sent. */
    public static int sendReportHttpRequest(Context context, String url) {
        if (url == null || url.isEmpty()) {
            return -1;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            int code = connection.getResponseCode();
            connection.disconnect();
            return code;
        } catch (Exception e) {
            return -1;
        }
    }
}
