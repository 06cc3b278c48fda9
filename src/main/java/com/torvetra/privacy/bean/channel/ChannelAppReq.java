/*
 * Builds the request body that identifies this device and app to a server: IMEI, app version and,
 * for per-package requests, a package name, state and id. Both static factories fill the fields
 * from the application context when they are called. Each first asks for the version name of one
 * fixed package and falls back to this application's own version name. The setters let callers
 * change any field after the factory returns.
 */
package com.torvetra.privacy.bean.channel;

import app.launcher.PackageUtils;
import android.text.TextUtils;

import com.torvetra.privacy.LauncherApplication;
import app.core.PhoneUtils;

public class ChannelAppReq {

    private String imei;
    private String app_version;
    private String package_name;
    private int state;
    private int id;

    /**
     * Leaves every field at its default (null strings, zero ints); the factories start from this
     * and fill fields through the setters.
     */
    public ChannelAppReq() {

    }

    public ChannelAppReq(String imei, String app_version) {
        this.imei = imei;
        this.app_version = app_version;
    }

    public ChannelAppReq(String imei, String app_version, String package_name, int state, int id) {
        this.imei = imei;
        this.app_version = app_version;
        this.package_name = package_name;
        this.state = state;
        this.id = id;
    }

    /**
     * Returns a request for one package. Because state and id are copied as given, a caller
     * passing 0 cannot be told apart from one that set nothing.
     */
    public static ChannelAppReq createPostChannelTimes(String packageName, int state, int id) {
        ChannelAppReq post = new ChannelAppReq();

        String version = PackageUtils.getVersionName(LauncherApplication.getContext(), "com.youtang.youtang_private_space_multi");
        // TextUtils.isEmpty treats null and "" alike, so either result from the fixed-package
        // lookup sends control to the fallback. The fallback's own result is stored even if it is
        // empty too.
        if (TextUtils.isEmpty(version)) {
            version = PackageUtils.getVersionName(LauncherApplication.getContext(), LauncherApplication.getContext().getPackageName());
            post.setApp_version(version);
        } else {
            post.setApp_version(version);
        }
        // The IMEI is read again on every call, not cached, so each request carries whatever
        // PhoneUtils returns at that moment.
        post.setImei(PhoneUtils.getImei(LauncherApplication.getContext()));
        post.setPackage_name(packageName);
        post.setId(id);
        post.setState(state);

        return post;
    }

    /**
     * Uses the same version and IMEI lookup as createPostChannelTimes but sets nothing else, so
     * package_name stays null and state and id stay 0.
     */
    public static ChannelAppReq createPostInfoRequest() {
        ChannelAppReq post = new ChannelAppReq();

        String version = PackageUtils.getVersionName(LauncherApplication.getContext(), "com.youtang.youtang_private_space_multi");
        if (TextUtils.isEmpty(version)) {
            version = PackageUtils.getVersionName(LauncherApplication.getContext(), LauncherApplication.getContext().getPackageName());
            post.setApp_version(version);
        } else {
            post.setApp_version(version);
        }
        post.setImei(PhoneUtils.getImei(LauncherApplication.getContext()));
        return post;
    }

    public String getApp_version() {
        return app_version;
    }

    public int getId() {
        return id;
    }

    public String getImei() {
        return imei;
    }

    public String getPackage_name() {
        return package_name;
    }

    public int getState() {
        return state;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
