/*
 * Mutable bean of six string values: each setter stores the reference it gets and each getter
 * hands it back, with no checks or conversion in between.
 */
package app.core;

/**
 * Plain holder with string fields only, app_version included. It has no toString, so logging it
 * prints just the class name and hash code.
 */
public class ActivityInfo {

    /**
     * Every field starts null and stays null until its setter runs, so a caller that reads one
     * before it is set must handle null.
     */
    private String imei;
    private String app_version;//app版本号
    private String godin_id;
    private String activity_id;
    private String suffix;
    private String photo;

    public String getImei() {
        return imei;
    }
    public void setImei(String imei) {
        this.imei = imei;
    }
    public String getApp_version() {
        return app_version;
    }
    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }
    public String getGodin_id() {
        return godin_id;
    }
    public void setGodin_id(String godin_id) {
        this.godin_id = godin_id;
    }
    public String getActivity_id() {
        return activity_id;
    }
    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }
    public String getSuffix() {
        return suffix;
    }
    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }
    public String getPhoto() {
        return photo;
    }
    public void setPhoto(String photo) {
        this.photo = photo;
    }

}
