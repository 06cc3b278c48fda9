package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import com.torvetra.privacy.widget.cropview.CropImageView;

import java.lang.ref.WeakReference;

/**
 * AsyncTask to load a bitmap from a Uri, sampled by the screen size
 * adjusted for density.
 */
public final class BitmapLoadTask extends AsyncTask<Void, Void, BitmapLoadTask.LoadResult> {

    // region: Fields and Consts

    /**
     * Use a weak reference to the crop view to prevent memory leak.
     */
    private final WeakReference<CropImageView> viewRef;

    /**
     * The context of the crop view, used in background
     */
    private final Context context;

    /**
     * The Android URI of the image to load asynchronously
     */
    private final Uri uri;

    /**
     * The requested width for decoding
     */
    private final int reqWidth;

    /**
     * The requested height for decoding
     */
    private final int reqHeight;


    // endregion

    /**
     * Load the image at the given Uri for the given crop view.
     *
     * @param cropImageView image view which triggers the task
     * @param uri           the Android URI of the image to load
     */
    public BitmapLoadTask(CropImageView cropImageView, Uri uri) {
        this.uri = uri;
        viewRef = new WeakReference<CropImageView>(cropImageView);
        context = cropImageView.getContext();
        DisplayMetrics metrics = cropImageView.getResources().getDisplayMetrics();
        // Shrinks the target on dense screens. For example, density 3 on 1080x1920 requests
        // 360x640; density 1 or less keeps the full pixel size.
        double densityAdj = metrics.density > 1 ? 1 / metrics.density : 1;
        reqWidth = (int) (densityAdj * metrics.widthPixels);
        // The int cast truncates any fraction.
        reqHeight = (int) (densityAdj * metrics.heightPixels);
    }


    public Uri getUri() {
        return uri;
    }

    // region: AsyncTask methods

    /**
     * Decode bitmap from stream
     */
    @Override
    protected LoadResult doInBackground(Void... params) {
        try {
            if (!isCancelled()) {
                BitmapUtils.DecodeResult ImageResult = BitmapUtils.decodeSampledBitmap(context, uri, reqWidth, reqHeight);
                // Checked again after the decode so a task cancelled meanwhile skips the EXIF
                // rotation.
                if (!isCancelled()) {
                    // The rotated bitmap replaces the decoded one; degrees records how far it was
                    // turned.
                    BitmapUtils.RotateResult res = BitmapUtils.rotateBitmapByExif(ImageResult.bitmap, context, uri);
                    return new LoadResult(uri, res.bitmap, ImageResult.sampleSize, res.degrees);
                }
            }
            // A cancelled task returns null and delivers nothing.
            return null;
        } catch (Exception e) {
            // The error result keeps the uri so the view can tell which load failed. sampleSize
            // and rotation are 0.
            return new LoadResult(uri, e);
        }
    }

    /**
     * Once complete, see if the crop view is still around and deliver the result.
     */
    @Override
    protected void onPostExecute(LoadResult result) {
        if (result != null) {
            boolean completeCalled = false;
            if (!isCancelled()) {
                CropImageView cropImageView = viewRef.get();
                if (cropImageView != null) {
                    completeCalled = true;
                    // Delivering hands ownership of the bitmap to the view.
                    cropImageView.onLoadComplete(result);
                }
            }

            // An undelivered bitmap is recycled here because nobody else holds it.
            if (!completeCalled && result.bitmap != null) {
                // fast release of unused bitmap
                result.bitmap.recycle();
            }
        }
    }

    // endregion

    // region: Inner class: LoadResult

    /**
     * The result of BitmapLoadTask async loading.
     */
    public static final class LoadResult {

        /**
         * The Android URI of the image to load
         */
        public final Uri uri;

        /**
         * The loaded bitmap
         */
        public final Bitmap bitmap;

        /**
         * The sample size used to load the given bitmap
         */
        public final int sampleSize;

        /**
         * The degrees the image was rotated
         */
        public final int rotation;

        /**
         * The error that occurred during async bitmap loading.
         */
        public final Exception error;


        LoadResult(Uri uri, Bitmap bitmap, int sampleSize, int rotation) {
            this.uri = uri;
            this.bitmap = bitmap;
            this.sampleSize = sampleSize;
            this.rotation = rotation;
            this.error = null;
        }


        LoadResult(Uri uri, Exception error) {
            this.uri = uri;
            this.bitmap = null;
            this.sampleSize = 0;
            this.rotation = 0;
            this.error = error;
        }
    }

    // endregion
}
