/*
 * Stand-in for the ad SDK's pop-up ad (com.jalbedor, not served): its tracking URLs.
 */
package com.jalbedor.sdk;

public class PopAdObject {
    public static String downloadcomplete1 = "";
    public static String installcomplete1 = "";
}
