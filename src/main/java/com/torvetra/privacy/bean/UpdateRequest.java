/*
 * Request holder with four strings, app_type, version_code, imei and app_version, set one by one
 * and null until set.
 */
package com.torvetra.privacy.bean;

public class UpdateRequest {

    private String app_type;
    /**
     * version_code is a String here, unlike the int version codes in
     * DownLoadPluginURLRequest.Plugins.
     */
    private String version_code;
    private String imei;
    private String app_version;

    public String getApp_type() {
        return app_type;
    }

    public String getApp_version() {
        return app_version;
    }

    public String getImei() {
        return imei;
    }

    public String getVersion_code() {
        return version_code;
    }

    public void setApp_type(String app_type) {
        this.app_type = app_type;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }

    @Override
    public String toString() {
        // The output includes the raw imei value.
        return "UpdateRequest{" +
                "app_type='" + app_type + '\'' +
                ", version_code='" + version_code + '\'' +
                ", imei='" + imei + '\'' +
                ", app_version='" + app_version + '\'' +
                '}';
    }
}
