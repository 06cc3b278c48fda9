/*
 * A plain data holder for report payloads. Three static factories fill it, each setting a
 * different subset of fields from their arguments, DeviceInfoUtils and the running
 * LauncherApplication. Fields that a factory does not set stay null. All three factories resolve
 * app_version the same way: they take the version name of the fixed private-space package and fall
 * back to the application's own package when that result is null or empty.
 */
package com.torvetra.privacy.bean.modity;

import app.launcher.PackageUtils;
import android.text.TextUtils;

import com.torvetra.privacy.LauncherApplication;
import com.torvetra.privacy.utils.DeviceInfoUtils;

public final class Request {

	/**
	 * Leaves every field null; the static factories below use it and then fill fields through the
	 * setters.
	 */
	public Request()
	{
		
	}
	
	/**
	 * Each field is written only through its setter, and each getter returns whatever was last
	 * set, or null.
	 */
	private String imei;
	private String app_name;
	private String app_version;
	private String package_name;
	private String md5_value;
	private String content;
	private String os_version;
	private String device_factory;
	private String device_model;
	private String market;

	public String getApp_name() {
		return app_name;
	}

	public String getApp_version() {
		return app_version;
	}

	public String getContent() {
		return content;
	}

	public String getDevice_factory() {
		return device_factory;
	}

	public String getDevice_model() {
		return device_model;
	}

	public String getImei() {
		return imei;
	}

	public String getMarket() {
		return market;
	}

	public String getMd5_value() {
		return md5_value;
	}

	public String getOs_version() {
		return os_version;
	}

	public String getPackage_name() {
		return package_name;
	}

	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}

	public void setApp_version(String app_version) {
		this.app_version = app_version;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDevice_factory(String device_factory) {
		this.device_factory = device_factory;
	}

	public void setDevice_model(String device_model) {
		this.device_model = device_model;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setMarket(String market) {
		this.market = market;
	}

	public void setMd5_value(String md5_value) {
		this.md5_value = md5_value;
	}

	public void setOs_version(String os_version) {
		this.os_version = os_version;
	}

	public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}
	
	
	
	/**
	 * Click report: sets only imei, package_name, app_name and app_version, so os_version, the
	 * device fields, md5_value, content and market remain null.
	 */
	public static Request createPostClickAppInfoRequest(String packageName,String appName)
	{
		Request request=new Request();
		request.setImei(DeviceInfoUtils.getImei(LauncherApplication.getInstance()));
		request.setPackage_name(packageName);
		request.setApp_name(appName);
		// TextUtils.isEmpty treats null and the empty string alike, so if the fixed package gives
		// either, the version of the application's own getPackageName() is used instead.
		String version = PackageUtils.getVersionName(LauncherApplication
				.getInstance(), "com.torvetra.torvetra_private_space");
		request.setApp_version(TextUtils.isEmpty(version) ? PackageUtils
				.getVersionName(LauncherApplication.getInstance(),
						LauncherApplication.getInstance().getPackageName())
				: version);
		return request;
	}
	
	/**
	 * Crash report: sets md5_value, app_version, os_version, device_model, package_name, content
	 * and imei, and leaves app_name, device_factory and market null.
	 */
	public static Request createPostCrashInfoRequest(String md5value,String packageName,String content)
	{
		Request request=new Request();
		request.setMd5_value(md5value);
		String version = PackageUtils.getVersionName(LauncherApplication
				.getInstance(), "com.torvetra.torvetra_private_space");
		request.setApp_version(TextUtils.isEmpty(version) ? PackageUtils
				.getVersionName(LauncherApplication.getInstance(),
						LauncherApplication.getInstance().getPackageName())
				: version);
		request.setOs_version(DeviceInfoUtils.getOsVersion());
		request.setDevice_model(DeviceInfoUtils.getDeviceModel());
		request.setPackage_name(packageName);
		request.setContent(content);
		request.setImei(DeviceInfoUtils.getImei(LauncherApplication.getInstance()));
		return request;
	}
	
	/**
	 * Device report. This is the only factory that sets device_factory and market, the latter
	 * taken from PackageUtils.getChannelName.
	 */
	public static Request createPostDeviceInfoRequest()
	{
		Request request=new Request();
		request.setImei(DeviceInfoUtils.getImei(LauncherApplication.getInstance()));
		request.setOs_version(DeviceInfoUtils.getOsVersion());
		request.setDevice_factory(DeviceInfoUtils.getDeviceFactory());
		request.setDevice_model(DeviceInfoUtils.getDeviceModel());
		request.setMarket(PackageUtils.getChannelName(LauncherApplication.getInstance()));
		String version = PackageUtils.getVersionName(LauncherApplication
				.getInstance(), "com.torvetra.torvetra_private_space");
		request.setApp_version(TextUtils.isEmpty(version) ? PackageUtils
				.getVersionName(LauncherApplication.getInstance(),
						LauncherApplication.getInstance().getPackageName())
				: version);
		return request;
	}
	
	
	@Override
	public String toString() {
		// Prints every field, including nulls, so the output shows which subset a factory filled.
		return "Request{" +
				"imei='" + imei + '\''+
				"package_name='" + package_name + '\''+
				"app_name='" + app_name + '\''+
				"md5_value='" + md5_value + '\''+
				"content='" + content + '\'' +
				", os_version='" + os_version + '\'' +
				", device_factory='" + device_factory + '\'' +
				", device_model='" + device_model + '\'' +
				", market='" + market + '\'' +
				", app_version='" + app_version + '\'' +
				'}';
	}
}
