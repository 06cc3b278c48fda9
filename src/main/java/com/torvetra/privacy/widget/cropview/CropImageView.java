/*
 * Holds the loaded bitmap in memory. setImageUriAsync starts BitmapLoadTask, which reports back
 * through onLoadComplete. getCroppedImageAsync starts BitmapCropTask on that bitmap, which answers
 * through onCropComplete to the stored listener. Asking for a crop before a load has succeeded
 * yields null at once.
 */
package com.torvetra.privacy.widget.cropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.core.BitmapCropTask;
import app.core.BitmapLoadTask;

/**
 * Shows a picture and crops its centre square: loading and cropping run in the background tasks.
 */
public class CropImageView extends ImageView {

    public interface OnCropCompleteListener {
        void onCropComplete(Bitmap cropped);
    }

    private Bitmap bitmap;
    private int rotation;
    private OnCropCompleteListener listener;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUriAsync(Uri uri) {
        new BitmapLoadTask(this, uri).execute();
    }

    public void onLoadComplete(BitmapLoadTask.LoadResult result) {
        // On a load error the previous bitmap and rotation stay in place.
        if (result.error == null) {
            bitmap = result.bitmap;
            rotation = 0;
            setImageBitmap(bitmap);
        }
    }

    /** Crops the largest centred square; the listener gets the result, or null on failure. */
    public void getCroppedImageAsync(OnCropCompleteListener listener) {
        this.listener = listener;
        if (bitmap == null) {
            listener.onCropComplete(null);
            return;
        }
        // Example: a 400 by 300 bitmap gives side 300, left 50 and top 0.
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        float left = (bitmap.getWidth() - side) / 2f;
        float top = (bitmap.getHeight() - side) / 2f;
        // The four corners as x, y pairs, clockwise from the top left.
        float[] points = {left, top, left + side, top, left + side, top + side, left, top + side};
        new BitmapCropTask(this, bitmap, points, rotation, true, 1, 1, null, Bitmap.CompressFormat.PNG, 100).execute();
    }

    public void onCropComplete(BitmapCropTask.CropResult result) {
        // The listener field holds only the latest request's receiver, so an earlier caller is not
        // answered once it has been replaced.
        if (listener != null) {
            listener.onCropComplete(result.bitmap);
        }
    }
}
