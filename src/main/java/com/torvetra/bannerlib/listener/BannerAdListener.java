/*
 * Callback contract for banner ad events: clicks, leaving the app, failures with an error code,
 * page changes, loaded data, and network and thread errors.
 */
package com.torvetra.bannerlib.listener;

/**
 * @description 描述轮播广告的各种监听事件
 */
public interface BannerAdListener {


    void onAdWasClicked();

    void onAdWillLeaveApplication();

    void onAdFailed(int error);

    void onBannerClick(int position);

    void onPageSelected(int position);

    /**
     * 用于处理请求之后得到的广告信息板块
     */
    void onSuccess(Object data);

    void onNetWorkError();

    /**
     * 如果有访问过程中发生的异常在此处做处理
     */
    void threadError(int code, String msg, Exception e);

    void handleClick(String s);

}
