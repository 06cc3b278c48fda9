/*
 * Builds request objects for three reports: device info, app clicks and crashes. Each static
 * factory fills only the fields its report needs. Device data comes from PhoneUtils, and channel
 * and version data come from PackageUtils, both against the LauncherApplication instance. Every
 * other field stays null. All three factories resolve app_version the same way: they read the
 * version of the fixed private-space package and, when that is empty, fall back to the version of
 * the running app's own package.
 */
package app.core;

import app.launcher.PackageUtils;
import android.text.TextUtils;

import com.torvetra.privacy.LauncherApplication;

public final class PostRequest {
    /**
     * Field names use snake_case, and the getters and setters keep the same underscores.
     */
    private String imei;
    private String package_name;
    private String app_name;
    private String md5_value;
    private String content;
    private String os_version;
    private String device_factory;
    private String device_model;
    private String market;
    private String app_version;

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getMd5_value() {
        return md5_value;
    }

    public void setMd5_value(String md5_value) {
        this.md5_value = md5_value;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getOs_version() {
        return os_version;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }

    public String getDevice_factory() {
        return device_factory;
    }

    public void setDevice_factory(String device_factory) {
        this.device_factory = device_factory;
    }

    public String getDevice_model() {
        return device_model;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    @Override
    public String toString() {
        // Prints every field quoted, under the label Request.
        return "Request{" +
                "imei='" + imei + '\'' +
                "package_name='" + package_name + '\'' +
                "app_name='" + app_name + '\'' +
                "md5_value='" + md5_value + '\'' +
                "content='" + content + '\'' +
                ", os_version='" + os_version + '\'' +
                ", device_factory='" + device_factory + '\'' +
                ", device_model='" + device_model + '\'' +
                ", market='" + market + '\'' +
                ", app_version='" + app_version + '\'' +
                '}';
    }

    /**
     * 创建设备信息上传请求
     */
    public static PostRequest createPostDeviceInfoRequest() {
        // Device info report: sets imei, OS version, device maker, model, channel name and app
        // version; package_name, app_name, md5_value and content stay null.
        PostRequest request = new PostRequest();
        request.setImei(PhoneUtils.getImei(LauncherApplication.getInstance()));
        request.setOs_version(PhoneUtils.getOsVersion());
        request.setDevice_factory(PhoneUtils.getDeviceFactory());
        request.setDevice_model(PhoneUtils.getDeviceModel());
        request.setMarket(PackageUtils.getChannelName(LauncherApplication.getInstance()));
        //判断隐私空间安装版本还是从laucher种拿的隐私空间版本
        String version = PackageUtils.getVersionName(LauncherApplication.getInstance(),
                "com.torvetra.torvetra_private_space");
        // TextUtils.isEmpty is true for both null and the empty string, so either result triggers
        // the fallback to the running app's package.
        if (TextUtils.isEmpty(version)) {
            version = PackageUtils.getVersionName(LauncherApplication.getInstance(),
                    LauncherApplication.getInstance().getPackageName());
        }
        // Holds whichever version the fallback step produced.
        request.setApp_version(version);

        return request;
    }

    /**
     * 创建点击上传请求
     */
    public static PostRequest createPostClickAppInfoRequest(String packageName, String appName) {
        // Click report: sets only imei, the clicked package name and app name, and app version; OS
        // and device fields stay null.
        PostRequest request = new PostRequest();
        request.setImei(PhoneUtils.getImei(LauncherApplication.getInstance()));
        request.setPackage_name(packageName);
        request.setApp_name(appName);

        //判断隐私空间安装版本还是从laucher种拿的隐私空间版本
        String version = PackageUtils.getVersionName(LauncherApplication.getInstance(),
                "com.torvetra.torvetra_private_space");
        // Same fallback as the device info report: an empty private-space version is replaced by
        // the running app's own version.
        if (TextUtils.isEmpty(version)) {
            version = PackageUtils.getVersionName(LauncherApplication.getInstance(),
                    LauncherApplication.getInstance().getPackageName());
        }
        request.setApp_version(version);

        return request;
    }

    /**
     * 创建上传异常情况请求
     */
    public static PostRequest createPostCrashInfoRequest(String md5, String packageName, String content) {
        // Crash report: sets md5, app version, OS version, model, package, content and imei;
        // device_factory, market and app_name stay null.
        PostRequest request = new PostRequest();
        request.setMd5_value(md5);
        String version = PackageUtils.getVersionName(LauncherApplication.getInstance(),
                "com.torvetra.torvetra_private_space");
        // Uses the same version fallback as the other two factories.
        if (TextUtils.isEmpty(version)) {
            version = PackageUtils.getVersionName(LauncherApplication.getInstance(),
                    LauncherApplication.getInstance().getPackageName());
        }
        request.setApp_version(version);
        request.setOs_version(PhoneUtils.getOsVersion());
        request.setDevice_model(PhoneUtils.getDeviceModel());
        request.setPackage_name(packageName);
        request.setContent(content);
        // imei is set last here, but order does not matter because each setter writes an
        // independent field.
        request.setImei(PhoneUtils.getImei(LauncherApplication.getInstance()));

        return request;
    }


}
