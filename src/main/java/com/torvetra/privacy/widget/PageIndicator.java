/*
 * Draws count grey dots, evenly spaced and centred, then one white dot at the fractional index
 * active. setScrollProgress moves that dot during a swipe, and setCircleActivedIndex snaps it to a
 * page.
 */
package com.torvetra.privacy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of page dots. The active dot is white and follows the pager while it scrolls.
 */
public class PageIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private float active;
    private float scale = 1;

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCount(int count) {
        this.count = count;
        // Keeps the white dot on a real page when the count shrinks; a count of 0 gives 0.
        if (active >= count) {
            active = Math.max(0, count - 1);
        }
        invalidate();
    }

    public void setScrollProgress(int position, float offset) {
        // Example: position 1 with offset 0.5 gives 1.5, which draws the white dot halfway between
        // the second and third dots.
        active = position + offset;
        invalidate();
    }

    public void setCircleActivedIndex(int index) {
        active = index;
        invalidate();
    }

    public void setScale(float scale) {
        this.scale = scale;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = 3 * getResources().getDisplayMetrics().density * scale;
        float step = radius * 4;
        // Centres the row: with width 300, radius 6 and step 24, five dots span 96, so the first
        // sits at 102.
        float x = (getWidth() - step * (count - 1)) / 2;
        float y = getHeight() / 2f;
        paint.setColor(Color.GRAY);
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x + i * step, y, radius, paint);
        }
        if (count > 0) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(x + active * step, y, radius, paint);
        }
    }
}
