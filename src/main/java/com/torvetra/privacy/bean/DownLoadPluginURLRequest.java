/*
 * Request holder with a frame version code, imei, app version and an array of Plugins entries.
 * Each entry pairs a package name with an integer version code. Callers build the Plugins objects
 * through their two-argument constructor, put them in an array and pass it to setPlugins. The
 * outer fields are strings that default to null.
 */
package com.torvetra.privacy.bean;

import java.util.Arrays;

public class DownLoadPluginURLRequest {

    private String frame_version_code;
    private String imei;
    private String app_version;
    /**
     * setPlugins stores the array it is given rather than a copy, so later writes to that array
     * appear here and in toString.
     */
    private Plugins[] plugins;

    public String getApp_version() {
        return app_version;
    }

    public String getFrame_version_code() {
        return frame_version_code;
    }

    public String getImei() {
        return imei;
    }

    public Plugins[] getPlugins() {
        return plugins;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setFrame_version_code(String frame_version_code) {
        this.frame_version_code = frame_version_code;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setPlugins(Plugins[] plugins) {
        this.plugins = plugins;
    }

    @Override
    public String toString() {
        // Arrays.toString prints "null" for a null array and otherwise lists each Plugins entry
        // through its toString, for example [Plugins{package_name='a', version_code=3}].
        return "DownLoadPluginURLRequest{" +
                "frame_version_code='" + frame_version_code + '\'' +
                ", imei='" + imei + '\'' +
                ", app_version='" + app_version + '\'' +
                ", plugins=" + Arrays.toString(plugins) +
                '}';
    }

    /**
     * Static, so entries can be built without an enclosing request.
     */
    public static class Plugins {

        private String package_name;
        private int version_code;

        /**
         * This is the only constructor, so every entry is created with both a package name and a
         * version code.
         */
        public Plugins(String packageName, int versionCode) {
            package_name = packageName;
            version_code = versionCode;
        }

        public String getPackage_name() {
            return package_name;
        }

        public int getVersion_code() {
            return version_code;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }

        public void setVersion_code(int version_code) {
            this.version_code = version_code;
        }

        @Override
        public String toString() {
            return "Plugins{" +
                    "package_name='" + package_name + '\'' +
                    ", version_code=" + version_code +
                    '}';
        }
    }
}
