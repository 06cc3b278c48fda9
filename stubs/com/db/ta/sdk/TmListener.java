/*
 * Stand-in for the ad SDK's listener (com.db.ta.sdk), which is not served: the callbacks the app
 * implements.
 */
package com.db.ta.sdk;

public interface TmListener {
    void onReceiveAd();

    void onFailedToReceiveAd();

    void onLoadFailed();

    void onCloseClick();

    void onAdClick();

    void onAdExposure();
}
