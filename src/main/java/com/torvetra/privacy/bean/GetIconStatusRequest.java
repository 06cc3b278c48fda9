/*
 * Request holder for imei, app version and channel strings, all set through setters and all null
 * until then.
 */
package com.torvetra.privacy.bean;

public class GetIconStatusRequest {

    private String imei;
    private String app_version;
    private String channel;

    public String getApp_version() {
        return app_version;
    }

    public String getChannel() {
        return channel;
    }

    public String getImei() {
        return imei;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    @Override
    public String toString() {
        // The output includes the raw imei value, and each field is wrapped in single quotes.
        return "GetIconStatusRequest{" +
                "imei='" + imei + '\'' +
                ", app_version='" + app_version + '\'' +
                ", channel='" + channel + '\'' +
                '}';
    }
}
