/*
 * Adds show and hide loading calls to the base view contract.
 */
package com.torvetra.privacy.base;

/**
 * 基础的带loading功能的View
 */
public interface LoadingView extends BaseView{
    void showLoading();
    void hideLoading();
}
