/*
 * Image view that paints its drawable, or its background when no drawable is set, clipped to a
 * circle or a rounded rectangle, with an optional stroked border. The shape, corner radius, border
 * width and border colour come from styled attributes read once in the constructor. Measuring
 * fixes the circle's size and radius, and a size change builds the rectangle bounds. Each onDraw
 * turns the drawable into a bitmap, rebuilds a scaled BitmapShader on the fill paint, and draws
 * the fill and then the border, so it depends on those earlier callbacks having set the geometry.
 */
package com.torvetra.privacy.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.torvetra.launcher.R;

/**
 * 圆形背景图像控件
 */
public class RoundImageView extends ImageView {
	private static final String TAG = RoundImageView.class.getSimpleName();
	private int borderWidth;
	private int borderColor;
	/**
	 * 0 draws a circle and 1 a rounded rectangle. Any other value draws nothing.
	 */
	private int shapeType;
	private int cornerRadius;
	private int radius;
	private Paint fillPaint;
	private Paint borderPaint;
	private Matrix shaderMatrix;
	private BitmapShader shader;
	/**
	 * The smaller measured dimension, which is the side of the square the circle fits in. It is
	 * set only for shape 0.
	 */
	private int size;
	/**
	 * These are the fill bounds, inset by the border width, while outerRect holds the border
	 * stroke. Both are built only for shape 1.
	 */
	private RectF innerRect;
	private RectF outerRect;

	public RoundImageView(Context context) {
		this(context, null);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		borderWidth = 0;
		borderColor = 0;
		shapeType = 0;
		cornerRadius = 0;
		radius = 0;
		fillPaint = null;
		borderPaint = null;
		shaderMatrix = null;
		shader = null;
		size = 0;
		innerRect = null;
		outerRect = null;
		// The fields reset above are filled here, including the paints and matrix that setShader
		// and onDraw use without null checks.
		initAttributes(attrs);
	}

	/**
	 * A BitmapDrawable gives back its own bitmap. A ColorDrawable, or a drawable without an
	 * intrinsic size, is drawn into 1x1, because the CLAMP shader spreads that one pixel. Any other
	 * drawable uses its intrinsic size. Returns
	 * null for a null drawable or when allocation runs out of memory.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap = null;
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		} else {
			try {
				Bitmap created;
				if (drawable instanceof ColorDrawable || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
					created = Bitmap.createBitmap(1, 1,
							Bitmap.Config.ARGB_8888);
				} else {
					created = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
							drawable.getIntrinsicHeight(),
							Bitmap.Config.ARGB_8888);
				}

				Canvas canvas = new Canvas(created);
				drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
				drawable.draw(canvas);
				bitmap = created;
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}

		}
		return bitmap;
	}

	private void initAttributes(AttributeSet attrs) {
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
				R.styleable.RoundImageView);
		// These are indexes into the RoundImageView styleable: 3 is the shape, 2 the corner
		// radius, 0 the border width and 1 the border colour.
		shapeType = typedArray.getInt(3, 0);
		cornerRadius = typedArray.getDimensionPixelSize(2,
				getDefaultCornerRadius());
		borderWidth = typedArray.getDimensionPixelSize(0, 0);
		borderColor = typedArray.getColor(1, Color.TRANSPARENT);
		typedArray.recycle();
		shaderMatrix = new Matrix();
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		borderPaint = new Paint();
		// A stroke is centred on its path, so half the border width falls inside the shape. That
		// is why onMeasure takes half the border width off the radius.
		borderPaint.setStyle(android.graphics.Paint.Style.STROKE);
		borderPaint.setAntiAlias(true);
		borderPaint.setColor(borderColor);
		borderPaint.setStrokeWidth(borderWidth);
	}

	/**
	 * Converts 10dp to pixels and truncates the result, for example 30 px at a density of 3.0.
	 */
	private int getDefaultCornerRadius() {
		return (int) TypedValue.applyDimension(
				android.util.TypedValue.COMPLEX_UNIT_DIP, 10F, getResources()
						.getDisplayMetrics());
	}

	private void setShader(Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		if (shader != null) {
			shader = null;
		}
		// A new shader is built for the current bitmap on every call, so each draw uses the
		// drawable's latest content.
		shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
				Shader.TileMode.CLAMP);
		float scale = 1.0F;
		switch (shapeType) {
		default:
			break;

		case 0:
			// The circle scales the bitmap so its shorter side fills size; for example, a 200x400
			// bitmap in a 100 px view gives 0.5.
			scale = (((float) size * 1.0F) / (float) Math.min(
					bitmap.getWidth(), bitmap.getHeight()));
			break;

		case 1:
			// The rectangle takes the larger of the two ratios so the bitmap covers the view; for
			// example, a 300x200 view over a 100x100 bitmap gives 3.
			scale = Math.max(((float) getWidth() * 1.0F)
					/ (float) bitmap.getWidth(), ((float) getHeight() * 1.0F)
					/ (float) bitmap.getHeight());
			break;
		}
		// The scale works from the top-left with no translation, so the overflow on the longer
		// side is cut off at the right or bottom.
		shaderMatrix.setScale(scale, scale);
		shader.setLocalMatrix(shaderMatrix);
		fillPaint.setShader(shader);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		// With neither a drawable nor a background, nothing is drawn, not even the border.
		if (drawable == null) {
			drawable = getBackground();
		}
		if (drawable == null) {
			return;
		}
		// A null bitmap makes setShader return early, so the fill paint keeps whatever shader it
		// had before.
		Bitmap bitmap = drawableToBitmap(drawable);
		setShader(bitmap);
		switch (shapeType) {
		case 0:
			// The fill and the border share one circle. With size 100 and a 4 px border, the
			// radius is 48, so the stroke spans 46 to 50 and reaches the view edge.
			canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, fillPaint);
			canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius,
					borderPaint);
			break;
		case 1:
			// The same corner radius is used for both the inset fill and the full-size border.
			canvas.drawRoundRect(innerRect, cornerRadius, cornerRadius,
					fillPaint);
			canvas.drawRoundRect(outerRect, cornerRadius, cornerRadius,
					borderPaint);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Only the circle forces a square size. For example, 120x80 gives a size of 80, and with a
		// 6 px border a radius of 37.
		if (shapeType == 0) {
			this.size = Math.min(getMeasuredWidth(), getMeasuredHeight());
			this.radius = this.size / 2 - this.borderWidth / 2;
			setMeasuredDimension(this.size, this.size);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The rectangles exist only after a size change, which onDraw relies on for shape 1.
		if (shapeType == 1) {
			outerRect = new RectF(0.0F, 0.0F, getWidth(),
					getHeight());
			innerRect = new RectF(borderWidth, borderWidth, getWidth()
					- borderWidth, getHeight() - borderWidth);
		}
	}

}
