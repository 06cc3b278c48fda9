/*
 * Builds request payloads that carry an app version and a value from PhoneUtils.getImei, plus a
 * package name, state and id for per-channel reports. Both static factories start from the
 * no-argument constructor and fill fields through setters. They read the version and identifier
 * through LauncherApplication.getInstance, so that instance must be available before either
 * factory is called. The version comes from a fixed companion package when that name is non-empty,
 * otherwise from this app's own package.
 */
package com.torvetra.privacy.bean.channel;

import app.launcher.PackageUtils;
import android.text.TextUtils;

import com.torvetra.privacy.LauncherApplication;
import app.core.PhoneUtils;

public class PostChannelInfo {

    private String imei;
    private String app_version;

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    private int id;
    private String package_name;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    private  int state;

    public PostChannelInfo(String imei, String app_version) {
        this.imei = imei;
        this.app_version = app_version;
    }

    /**
     * Sets all five fields directly, without the version and identifier lookups that the factories
     * perform.
     */
    public PostChannelInfo(String imei, String app_version, String package_name,int state,int id) {
        this.imei = imei;
        this.app_version = app_version;
        this.package_name = package_name;
        this.state=state;
        this.id=id;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getApp_version() {
        return app_version;
    }

    public String getImei() {
        return imei;
    }

    /**
     * Leaves package_name null and id and state zero, so the result carries only the version and
     * the identifier.
     */
    public static PostChannelInfo createPostInfoRequest() {
        PostChannelInfo postChannelTimes = new PostChannelInfo();

        // prefer the private space app's version, fall back to this app's own
        String privateSpaceVersionName = PackageUtils.getVersionName(LauncherApplication.getInstance(), "com.youtang.youtang_private_space_multi");
        postChannelTimes.setApp_version(TextUtils.isEmpty(privateSpaceVersionName) ? PackageUtils.getVersionName(LauncherApplication.getInstance(), LauncherApplication.getInstance().getPackageName()) : privateSpaceVersionName);
        postChannelTimes.setImei(PhoneUtils.getImei(LauncherApplication.getInstance()));
        return postChannelTimes;
    }

    public static PostChannelInfo createPostChannelTimes(String packageName, int state, int id) {
        PostChannelInfo postChannelTimes = new PostChannelInfo();

        String privateSpaceVersionName = PackageUtils.getVersionName(LauncherApplication.getInstance(), "com.youtang.youtang_private_space_multi");
        // Uses the same version choice as createPostInfoRequest: a null or empty version name for
        // the companion package selects this app's own version name instead.
        postChannelTimes.setApp_version(TextUtils.isEmpty(privateSpaceVersionName) ? PackageUtils.getVersionName(LauncherApplication.getInstance(), LauncherApplication.getInstance().getPackageName()) : privateSpaceVersionName);
        postChannelTimes.setImei(PhoneUtils.getImei(LauncherApplication.getInstance()));
        postChannelTimes.setPackage_name(packageName);
        postChannelTimes.setId(id);
        postChannelTimes.setState(state);
        return postChannelTimes;
    }

    public PostChannelInfo() {
        super();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // Returns Object's default text (class name and hash code), not the field values, unlike
        // AppPretendInfo.toString.
        return super.toString();
    }
}
