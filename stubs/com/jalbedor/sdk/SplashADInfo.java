/*
 * Stand-in for the ad SDK's splash ad (com.jalbedor, not served): its tracking URLs and deeplink.
 */
package com.jalbedor.sdk;

public class SplashADInfo {
    public static String downloadcomplete = "";
    public static String installcomplete = "";
    public static String dplink = "";
}
