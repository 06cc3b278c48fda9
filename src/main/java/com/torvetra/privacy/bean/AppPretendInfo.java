/*
 * Plain data holder for one app's disguise settings: its package name, whether disguise is on, the
 * substitute name and icon path, whether a border is drawn, and the owning user id. Fields are
 * read and written only through the matching getters and setters. There is no validation and no
 * defaults beyond Java's null and zero.
 */
package com.torvetra.privacy.bean;

public class AppPretendInfo {

    /** 包名 */
    private String app_package;
    /** 是否启动伪装 */
    private String is_pretend;
    /** 伪装名 */
    private String pretend_name;
    /** 伪装图标 */
    private String icon_pretend_path;
    /** 是否启动边框 */
    private String has_border;
    /** 用户id */
    private int userId;

    public String getApp_package() {
        return app_package;
    }

    public String getHas_border() {
        return has_border;
    }

    public String getIcon_pretend_path() {
        return icon_pretend_path;
    }

    /**
     * Returns the flag exactly as stored text, and so does getHas_border. This class never
     * interprets either flag, so callers decide which strings mean on.
     */
    public String getIs_pretend() {
        return is_pretend;
    }

    public String getPretend_name() {
        return pretend_name;
    }

    public int getUserId() {
        return userId;
    }

    public void setApp_package(String app_package) {
        this.app_package = app_package;
    }

    public void setHas_border(String has_border) {
        this.has_border = has_border;
    }

    public void setIcon_pretend_path(String icon_pretend_path) {
        this.icon_pretend_path = icon_pretend_path;
    }

    public void setIs_pretend(String is_pretend) {
        this.is_pretend = is_pretend;
    }

    public void setPretend_name(String pretend_name) {
        this.pretend_name = pretend_name;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Every String field is wrapped in single quotes, so a null field prints as 'null' inside
        // quotes. userId is printed bare.
        return "AppPretendInfo{" +
                "app_package='" + app_package + '\'' +
                ", is_pretend='" + is_pretend + '\'' +
                ", pretend_name='" + pretend_name + '\'' +
                ", icon_pretend_path='" + icon_pretend_path + '\'' +
                ", has_border='" + has_border + '\'' +
                ", userId=" + userId +
                '}';
    }
}
