package com.torvetra.bannerlib.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

/**
 * @description 定义了图片加载功能的接口类
 */
public interface ImageLoaderInterface<T extends View> extends Serializable {
    /**
     * 加载图片
     *
     * @param context   上下文
     * @param path      图片url
     * @param imageView 加载的容器
     */
    void displayImage(Context context, Object path, T imageView);

    /**
     * 创建image
     *
     * @param context 上下文
     * @return image
     */
    T createImageView(Context context);
}
