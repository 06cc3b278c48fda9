/*
 * Empty implementations of every BannerAdListener callback, so a caller can subclass it and
 * override only the events it needs. BannerView keeps one instance and forwards page selections
 * and banner clicks to it.
 */
package com.torvetra.bannerlib;

import com.torvetra.bannerlib.listener.BannerAdListener;

public class BannerAdAdapter implements BannerAdListener{
    @Override
    public void onAdWasClicked() {

    }

    @Override
    public void onAdWillLeaveApplication() {

    }

    @Override
    public void onAdFailed(int errCode) {

    }

    @Override
    public void onBannerClick(int position) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onSuccess(Object data) {

    }

    @Override
    public void onNetWorkError() {

    }

    @Override
    public void threadError(int code, String msg, Exception e) {

    }

    @Override
    public void handleClick(String s) {

    }
}
