/*
 * Stand-in for the ad SDK's download state (com.jalbedor, not served): which ad types have a
 * download or install waiting, their tracking URLs and the downloaded APK.
 */
package com.jalbedor.down;

public class DownloadConfig {
    public static String splashType = "";
    public static String infoType = "";
    public static String popType = "";
    public static String bannerType = "";
    public static boolean splashDownloadPending;
    public static boolean splashInstallPending;
    public static boolean infoDownloadPending;
    public static boolean infoInstallPending;
    public static boolean popDownloadPending;
    public static boolean popInstallPending;
    public static boolean bannerDownloadPending;
    public static boolean bannerInstallPending;
    public static String infoDownloadComplete = "";
    public static String infoInstallComplete = "";
    public static String bannerDownloadComplete = "";
    public static String bannerInstallComplete = "";
    public static String infoDeeplink = "";
    public static String apkPath = "";
    public static String packageName = "";
}
