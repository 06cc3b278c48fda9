/*
 * Static helpers. loadIcon and loadIconFromPath build Drawables with the application's resources.
 * compressBitmap, bitmapToBytes and toRoundCorner each return new output and leave the input
 * bitmap as it was.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.torvetra.privacy.LauncherApplication;

import java.io.ByteArrayOutputStream;

/**
 * Icons for desktop items: from resources or files, plus the bitmap steps of a disguise head.
 */
public class IconLoader {

    public static Drawable loadIcon(int resId) {
        return LauncherApplication.getInstance().getResources().getDrawable(resId);
    }

    /** Null when the file is missing or no image. */
    public static Drawable loadIconFromPath(String path) {
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        return bitmap == null ? null : new BitmapDrawable(LauncherApplication.getInstance().getResources(), bitmap);
    }

    /**
     * JPEG at the highest quality, in steps of 10, that fits maxKb kilobytes (quality 10 at least).
     */
    public static ByteArrayOutputStream compressBitmap(Bitmap bitmap, int maxKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Sizes are compared in whole kilobytes by integer division, so 51199 bytes counts as 49
        // KB. Example: with maxKb 50 and 80 KB at quality 100, the quality steps down to 90, then
        // 80, and so on until the output fits.
        while (out.size() / 1024 > maxKb && quality > 10) {
            quality -= 10;
            // The buffer is cleared so that each pass holds only the latest encoding.
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out;
    }

    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect and the bytes keep every pixel and
        // the alpha channel.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    public static Bitmap toRoundCorner(Bitmap bitmap, float radius) {
        // ARGB_8888 keeps an alpha channel, so the cut-off corners stay transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The rounded rectangle is drawn first as a mask. SRC_IN then draws the source only where
        // the mask has alpha, so the corners outside it stay clear.
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
}
