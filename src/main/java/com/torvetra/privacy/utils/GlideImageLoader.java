/*
 * Displays an image by synchronously decoding path, which must be a String file path, into a
 * bitmap on the calling thread.
 */
package com.torvetra.privacy.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.torvetra.bannerlib.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(final Context context, final Object path, ImageView imageView) {
        imageView.setImageBitmap(BitmapFactory.decodeFile((String) path));
    }
}
