/*
 * A ProgressBar that also draws a line of black, 14dp, anti-aliased text centred over the bar.
 * setText stores the text and requests a redraw. onDraw draws the bar first, then measures the
 * text and places it in the middle.
 */
package com.torvetra.privacy.folder.view;

import app.core.DensityUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 自定义带文字的ProgressBar
 */
public class CustomProgressBar extends ProgressBar {

    /**
     * The label drawn over the bar; it is set only through setText.
     */
    String text;
    Paint paint;
    Rect textBounds;

    public CustomProgressBar(Context context) {
        super(context);
        initPaint();
    }

    public CustomProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.getTextBounds(text, 0, text.length(), textBounds);
        // Subtracting the text bounds' centre puts the text's visual centre at the view centre.
        // For example, a width of 200 and a centerX of 40 give x = 60.
        int x = (getWidth() / 2) - (textBounds.centerX());
        int y = (getHeight() / 2) - (textBounds.centerY());
        canvas.drawText(text, x, y, paint);
    }

    private void initPaint() {
        //设置文字的属性
        textBounds = new Rect();
        paint = new Paint();
        paint.setColor(Color.BLACK);
        // Converts 14dp to pixels, so the label keeps the same apparent size on every screen
        // density.
        paint.setTextSize(DensityUtils.dpToPx(14.0F));
        paint.setAntiAlias(true);
    }

    /**
     * 设置需要显示的文字
     *
     * @param text 要显示的文字
     */
    public void setText(String text) {
        this.text = text;
        // Redraws the bar so the new text appears at once.
        invalidate();
    }

}
