/*
 * Mutable request holder for imei, app_version, godin_id and activity_id, which are set one by one
 * through setters before use. No constructor or check enforces that any field is filled.
 */
package com.torvetra.privacy.bean;

public class ActivityRegisterCountRequest {

    /**
     * Strings default to null and activity_id to 0, and the setters accept any value.
     */
    private String imei;
    private String app_version;
    private String godin_id;
    private int activity_id;

    public int getActivity_id() {
        return activity_id;
    }

    public String getApp_version() {
        return app_version;
    }

    public String getGodin_id() {
        return godin_id;
    }

    public String getImei() {
        return imei;
    }

    public void setActivity_id(int activity_id) {
        this.activity_id = activity_id;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setGodin_id(String godin_id) {
        this.godin_id = godin_id;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    @Override
    public String toString() {
        // The output includes the raw imei value.
        return "ActivityRegisterCountRequest{" +
                "imei='" + imei + '\'' +
                ", app_version='" + app_version + '\'' +
                ", godin_id='" + godin_id + '\'' +
                ", activity_id='" + activity_id + '\'' +
                '}';
    }
}
