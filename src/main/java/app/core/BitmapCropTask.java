package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.torvetra.privacy.widget.cropview.CropImageView;

import java.lang.ref.WeakReference;

/**
 * AsyncTask to crop an image from a Bitmap or a Uri on a background thread.<br>
 * If an output Uri is given the cropped bitmap is saved to that Uri, otherwise
 * the cropped bitmap is returned.
 */
public final class BitmapCropTask extends AsyncTask<Void, Void, BitmapCropTask.CropResult> {

    // region: Fields and Consts

    /**
     * The context of the crop view, used in background
     */
    private final Context context;

    /**
     * reference to crop view to return result to after cropping
     */
    private final WeakReference<CropImageView> viewRef;

    /**
     * Bitmap to crop, or null when cropping from a Uri
     */
    private final Bitmap bitmap;

    /**
     * The points to crop by
     */
    private final float[] cropPoints;

    /**
     * The width of the source image to crop
     */
    private final int orgWidth;

    /**
     * The height of the source image to crop
     */
    private final int orgHeight;

    /**
     * The requested result width (0 when cropping a Bitmap)
     */
    private final int reqWidth;

    /**
     * The requested result height (0 when cropping a Bitmap)
     */
    private final int reqHeight;

    /**
     * The Android URI of the image to load and crop
     */
    private final Uri sourceUri;

    /**
     * The Android URI to save the cropped image to.<br>
     * Optional: if null the resulting bitmap will be set in result.
     */
    private final Uri saveUri;

    /**
     * The image rotation (degrees) to apply on the cropped image
     */
    private final int rotation;

    /**
     * Whether to scale the cropped image to a fixed aspect ratio
     */
    private final boolean fixAspect;

    /**
     * The aspect ratio to force on image crop
     */
    private final int aspectX;

    /**
     * The aspect ratio to force on image crop
     */
    private final int aspectY;
    /**
     * The format of the bitmap to save
     */
    private final Bitmap.CompressFormat format;
    /**
     * The quality (if relevant) of the bitmap to save
     */
    private final int quality;

    // endregion

    /**
     * Crop the given Bitmap.
     */
    public BitmapCropTask(CropImageView image, Bitmap bitmap, float[] cropPoints, int rotation, boolean fixAspect, int aspectX, int aspectY, Uri saveUri, Bitmap.CompressFormat saveCompressFormat, int saveCompressQuality) {
        // A weak reference so a pending task does not keep the view alive.
        viewRef = new WeakReference<CropImageView>(image);
        // The context is captured now because the view may be gone by the time the background work
        // runs.
        context = image.getContext();
        this.bitmap = bitmap;
        this.cropPoints = cropPoints;
        sourceUri = null;
        this.rotation = rotation;
        this.fixAspect = fixAspect;
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        // Bitmap mode: the source and requested sizes stay 0 because cropBitmap never receives
        // them.
        orgWidth = 0;
        orgHeight = 0;
        reqHeight = 0;
        reqWidth = 0;
        this.saveUri = saveUri;
        format = saveCompressFormat;
        quality = saveCompressQuality;
    }

    /**
     * Crop the image at the given Uri.
     *
     * @param image               the crop image view that is calling the task (for callback
     *                            when crop is done)
     * @param sourceUri           the Android URI of the image to load and crop
     * @param cropPoints          the points to crop by
     * @param rotation            the rotation to apply to the image
     * @param orgWidth            the width of the source image to crop
     * @param orgHeight           the height of the source image to crop
     * @param fixAspect           is to scale cropped image to fixed aspect ratio
     * @param aspectX             the X factor of aspect ration to scale cropped image
     * @param aspectY             the Y factor of aspect ration to scale cropped image
     * @param reqWidth            the requested result width
     * @param reqHeight           the requested result height
     * @param saveUri             optional: if to save the cropped image
     * @param saveCompressFormat  the format to use if the cropped image is saved.
     * @param saveCompressQuality the quality to use if the cropped image is saved.
     */
    public BitmapCropTask(CropImageView image, Uri sourceUri, float[] cropPoints, int rotation, int orgWidth,
                          int orgHeight, boolean fixAspect, int aspectX, int aspectY, int reqWidth, int reqHeight,
                          Uri saveUri, Bitmap.CompressFormat saveCompressFormat, int saveCompressQuality) {

        // A weak reference so a pending task does not keep the view alive.
        viewRef = new WeakReference<CropImageView>(image);
        context = image.getContext();
        this.sourceUri = sourceUri;
        this.cropPoints = cropPoints;
        this.rotation = rotation;
        this.fixAspect = fixAspect;
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        this.orgWidth = orgWidth;
        this.orgHeight = orgHeight;
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;
        this.saveUri = saveUri;
        format = saveCompressFormat;
        quality = saveCompressQuality;
        // A null bitmap marks Uri mode; doInBackground checks sourceUri first in either case.
        bitmap = null;
    }

    /**
     * Crop image in background, then either return the cropped bitmap or
     * save it to the save Uri.
     */
    @Override
    protected CropResult doInBackground(Void... params) {
        try {
            // A task cancelled before it starts returns null and delivers nothing.
            if (!isCancelled()) {

                Bitmap bitmap = null;
                // sourceUri takes priority over bitmap. If both are null, bitmap stays null.
                if (sourceUri != null) {
                    // Crop part of image from Android source URI
                    bitmap = BitmapUtils.cropBitmapFromUri(context, sourceUri, cropPoints, rotation, orgWidth, orgHeight, fixAspect, aspectX, aspectY, reqWidth, reqHeight);
                } else if (this.bitmap != null) {
                    // Crop part of image form given Bitmap
                    bitmap = BitmapUtils.cropBitmap(this.bitmap, cropPoints, rotation, fixAspect, aspectX, aspectY);
                }

                // With no saveUri the cropped bitmap goes back to the view, which then owns it.
                if (saveUri == null) {
                    // return bitmap to display in view
                    return new CropResult(bitmap);
                } else {
                    // save cropped bitmap
                    BitmapUtils.writeBitmapToUri(context, bitmap, saveUri, format, quality);

                    // Recycled right after writing, since only the Uri is returned.
                    bitmap.recycle();

                    // return null bitmap because saved to uri
                    return new CropResult(saveUri);
                }
            }

            return null;
        } catch (Exception e) {
            // Any exception becomes an error result. saved records whether a save was requested,
            // so the view can tell which kind of request failed.
            return new CropResult(e, saveUri != null);
        }
    }

    /**
     * Once complete, see if the crop view is still around and deliver the result.
     */
    @Override
    protected void onPostExecute(CropResult result) {
        // A null result means the task was cancelled before doing any work.
        if (result != null) {
            boolean completeCalled = false;
            if (!isCancelled()) {
                CropImageView cropImageView = viewRef.get();
                if (cropImageView != null) {
                    completeCalled = true;
                    // Delivering hands ownership of the bitmap to the view.
                    cropImageView.onCropComplete(result);
                }
            }

            // An undelivered bitmap is recycled here because nobody else holds it.
            if (!completeCalled && result.bitmap != null) {
                // fast release of unused bitmap
                result.bitmap.recycle();
            }
        }
    }

    // region: Inner class: CropResult

    /**
     * The result of BitmapCropTask async loading.
     */
    public static final class CropResult {

        /**
         * The cropped bitmap
         */
        public final Bitmap bitmap;

        /**
         * The saved cropped bitmap uri
         */
        public final Uri uri;

        /**
         * The error that occurred during async bitmap cropping.
         */
        public final Exception error;

        /**
         * is the cropping request was to get a bitmap or to save it to uri
         */
        public final boolean saved;

        /**
         * Result for the return-a-bitmap path: uri and error stay null, saved is false.
         */
        CropResult(Bitmap bitmap) {
            this.bitmap = bitmap;
            uri = null;
            error = null;
            saved = false;
        }

        /**
         * Result for the save path: bitmap stays null and saved is true.
         */
        CropResult(Uri uri) {
            bitmap = null;
            this.uri = uri;
            error = null;
            saved = true;
        }

        /**
         * Error result: bitmap and uri stay null. saved mirrors whether a save Uri was given.
         */
        CropResult(Exception error, boolean saved) {
            bitmap = null;
            uri = null;
            this.error = error;
            this.saved = saved;
        }
    }

    // endregion
}
