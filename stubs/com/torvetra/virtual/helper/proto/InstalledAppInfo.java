package com.torvetra.virtual.helper.proto;

/**
 * Stand-in for the virtual-space engine's record of an app installed in it.
 */
public class InstalledAppInfo {
    public final String packageName;

    public InstalledAppInfo(String packageName) {
        this.packageName = packageName;
    }
}
