/*
 * Crop screen: onCreate starts loading the image from the intent's data, the OK button asks the
 * view for an asynchronous crop, and onCropComplete sets the result and closes the screen.
 * RESULT_OK is set only when a bitmap arrives; cancel or a failed crop finishes with the default
 * cancelled result.
 */
package com.torvetra.privacy.widget.cropview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.torvetra.launcher.R;

import app.core.IconLoader;

/**
 * Crops the picture given as the intent's data to a square and returns it as PNG bytes in the
 * result extra crop_bytes.
 */
public class CropImageActivity extends Activity implements CropImageView.OnCropCompleteListener {
    private CropImageView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        cropView = (CropImageView) findViewById(R.id.crop_view);
        cropView.setImageUriAsync(getIntent().getData());
        findViewById(R.id.crop_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns at once; the cropped bitmap arrives later through onCropComplete.
                cropView.getCroppedImageAsync(CropImageActivity.this);
            }
        });
        findViewById(R.id.crop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onCropComplete(Bitmap cropped) {
        if (cropped != null) {
            setResult(RESULT_OK, new Intent().putExtra("crop_bytes", IconLoader.bitmapToBytes(cropped)));
        }
        finish();
    }

    /**
     * The largest power of two that keeps the decoded picture at least reqWidth by reqHeight.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int sampleSize = 1;
        // Example: a 4000 by 3000 picture with 1000 by 1000 requested doubles once to 2, since a
        // further halving would leave 750 rows, below 1000.
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        return sampleSize;
    }
}
