/*
 * Base loader that creates a plain ImageView as the target and leaves displayImage for subclasses.
 */
package com.torvetra.bannerlib.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * @description 加载图片的抽象类
 */

public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {
    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
