/*
 * Single callback that receives the position of a clicked banner item.
 */
package com.torvetra.bannerlib.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
