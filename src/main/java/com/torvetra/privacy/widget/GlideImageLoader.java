/*
 * Loads banner images with Glide: a null or empty address shows the bundled default_ad drawable,
 * any other value is loaded as a URL with default_ad as placeholder, and both paths cache on disk.
 */
package com.torvetra.privacy.widget;

import com.bumptech.glide.Glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torvetra.bannerlib.loader.ImageLoader;
import com.torvetra.launcher.R;

public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object url, ImageView imageView) {
        if (url == null || "".equals(url)) {
            Glide.with(context)
                    .load(R.drawable.default_ad)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        } else {
            // The cast means a non-empty url must be a String; any other type throws
            // ClassCastException.
            Glide.with(context)
                    .load((String)url)
                    .placeholder(R.drawable.default_ad)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }
    }
}
