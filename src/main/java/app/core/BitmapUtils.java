/*
 * cropBitmapFromUri drives the crop. decodeSampledBitmap reads the Uri twice, once for the bounds
 * and once at the sample size. The crop points are divided by that sample size to match the
 * smaller bitmap, then cropBitmap cuts and turns the piece, and an optional final scale gives the
 * requested size. rotateBitmapByExif stands apart and returns the degrees it applied along with
 * the bitmap. writeBitmapToUri compresses a result into a content Uri.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import com.torvetra.privacy.widget.cropview.CropImageActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Bitmap steps of the picture crop: decode a Uri at a sample size, turn it upright by its EXIF
 * orientation, cut the crop rectangle and write the result.
 */
public final class BitmapUtils {

    /**
     * Pairs the decoded bitmap with the inSampleSize that was used; cropBitmapFromUri needs it to
     * scale crop points given in the original image's pixels.
     */
    public static final class DecodeResult {
        public final Bitmap bitmap;
        public final int sampleSize;

        DecodeResult(Bitmap bitmap, int sampleSize) {
            this.bitmap = bitmap;
            this.sampleSize = sampleSize;
        }
    }

    public static final class RotateResult {
        public final Bitmap bitmap;
        public final int degrees;

        RotateResult(Bitmap bitmap, int degrees) {
            this.bitmap = bitmap;
            this.degrees = degrees;
        }
    }

    public static DecodeResult decodeSampledBitmap(Context context, Uri uri, int reqWidth, int reqHeight) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the width and height into options; no pixels are allocated and
        // decode returns null.
        options.inJustDecodeBounds = true;
        decode(context, uri, options);
        // The size rule lives in CropImageActivity.calculateInSampleSize; its result is read back
        // later from options.inSampleSize.
        options.inSampleSize = CropImageActivity.calculateInSampleSize(options, reqWidth, reqHeight);
        // This must be reset before the second pass, or that pass would again return no bitmap.
        options.inJustDecodeBounds = false;
        Bitmap bitmap = decode(context, uri, options);
        // Null here means the stream held no decodable image; turning it into an IOException gives
        // callers a single failure path.
        if (bitmap == null) {
            throw new IOException("cannot decode " + uri);
        }
        return new DecodeResult(bitmap, options.inSampleSize);
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws IOException {
        // Each call opens a new stream, because a decode pass consumes the stream.
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            // The stream is closed even when decoding throws.
            in.close();
        }
    }

    public static RotateResult rotateBitmapByExif(Bitmap bitmap, Context context, Uri uri) {
        // Stays 0 when opening the stream or reading EXIF fails, so the bitmap then comes back
        // unchanged.
        int degrees = 0;
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            int orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            in.close();
            // Only the three pure rotations map to degrees; every other orientation, including the
            // mirrored ones, gives 0.
            degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (Exception e) {
            // no EXIF data: the picture stays as decoded
        }
        return new RotateResult(rotate(bitmap, degrees), degrees);
    }

    private static Bitmap rotate(Bitmap bitmap, int degrees) {
        // For 0 degrees the same object is returned, not a copy.
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Passing true filters the rotated pixels; at 90 or 270 degrees the result has its width
        // and height swapped.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The bounding rectangle of the crop points (x, y pairs), turned by rotation and, with
     * fixAspect, scaled to aspectX:aspectY.
     */
    public static Bitmap cropBitmap(Bitmap bitmap, float[] points, int rotation, boolean fixAspect, int aspectX, int aspectY) {
        // The minimums start at Float.MAX_VALUE and the maximums at 0, so the loop narrows them to
        // the bounding box of the x,y pairs.
        float left = Float.MAX_VALUE, top = Float.MAX_VALUE, right = 0, bottom = 0;
        for (int i = 0; i < points.length; i += 2) {
            left = Math.min(left, points[i]);
            right = Math.max(right, points[i]);
            top = Math.min(top, points[i + 1]);
            bottom = Math.max(bottom, points[i + 1]);
        }
        // Example: the points (10.4,20), (110.6,20), (110.6,80), (10.4,80) give x 10, y 20, width
        // round(100.2)=100 and height 60. The clamps keep the origin at or above 0 and trim a box
        // that runs past the right or bottom edge.
        int x = Math.max(0, (int) left);
        int y = Math.max(0, (int) top);
        int width = Math.min(bitmap.getWidth() - x, Math.round(right - left));
        int height = Math.min(bitmap.getHeight() - y, Math.round(bottom - top));
        // The piece is cut before it is rotated, so the points are in the coordinates of the
        // unrotated bitmap.
        Bitmap cropped = rotate(Bitmap.createBitmap(bitmap, x, y, width, height), rotation);
        // The width is kept and the height recomputed by integer division: width 300 at 16:9 gives
        // 300*9/16 = 168, so the piece is stretched to 300x168 when its height differs.
        if (fixAspect && aspectX > 0 && aspectY > 0) {
            int w = cropped.getWidth();
            int h = w * aspectY / aspectX;
            if (h != cropped.getHeight()) {
                cropped = Bitmap.createScaledBitmap(cropped, w, h, true);
            }
        }
        return cropped;
    }

    public static Bitmap cropBitmapFromUri(Context context, Uri uri, float[] points, int rotation, int orgWidth, int orgHeight,
                                           boolean fixAspect, int aspectX, int aspectY, int reqWidth, int reqHeight) throws IOException {
        // orgWidth and orgHeight are passed as the requested size, so the sample size depends on
        // them and not on reqWidth or reqHeight.
        DecodeResult decoded = decodeSampledBitmap(context, uri, orgWidth, orgHeight);
        float[] scaled = new float[points.length];
        // Example: with sample size 2, a point at x 400 in the original becomes x 200 in the
        // decoded bitmap.
        for (int i = 0; i < points.length; i++) {
            scaled[i] = points[i] / decoded.sampleSize;
        }
        Bitmap cropped = cropBitmap(decoded.bitmap, scaled, rotation, fixAspect, aspectX, aspectY);
        // Scales to exactly reqWidth x reqHeight, ignoring the aspect ratio, only when both are
        // positive; otherwise the crop is returned at its own size.
        return reqWidth > 0 && reqHeight > 0 ? Bitmap.createScaledBitmap(cropped, reqWidth, reqHeight, true) : cropped;
    }

    public static void writeBitmapToUri(Context context, Bitmap bitmap, Uri uri, Bitmap.CompressFormat format, int quality) throws IOException {
        OutputStream out = context.getContentResolver().openOutputStream(uri);
        try {
            // quality runs from 0 to 100 and applies to lossy formats; PNG ignores it.
            bitmap.compress(format, quality, out);
        } finally {
            // The stream is closed even if compress throws.
            out.close();
        }
    }
}
