package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the map SDK's initializer (the SDK is not served by any registry). The stand-in
 * search classes need no set-up, so there is nothing to initialize.
 */
public class SDKInitializer {
    /**
     * This stub does nothing; the Baidu map SDK's initializer sets up the SDK before its classes
     * are used.
     */
    public static void initialize(Context context) {
    }
}
