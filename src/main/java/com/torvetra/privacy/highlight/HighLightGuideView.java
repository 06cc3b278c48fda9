/*
 * Draws a full-screen guide overlay on top of an activity's content. The overlay is a translucent
 * dark mask with transparent holes cut over chosen views, and for shape 1 it also places tip
 * images beside them. Callers use create, then addHighlight for each target, optionally
 * setHighlightShape and setDismissListener, and then show, which appends the view to the content
 * frame. The mask is one off-screen bitmap: onDraw paints it to the screen and cuts holes into it
 * through the shared maskCanvas and maskPaint built at construction. A touch-up while
 * cancelOnTouch is true hides and removes the view, recycles tipBitmap and notifies the listener.
 */
package com.torvetra.privacy.highlight;

import app.core.DensityUtils;
import app.core.PhoneUtils;
import app.core.ScreenLayout;
import app.core.ViewBounds;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.torvetra.launcher.R;

import java.util.ArrayList;

public class HighLightGuideView extends View {

    /**
     * Read only by initPaint, which the constructor runs, so the mask filter comes from this
     * field's initial value. 0 picks SOLID, 1 picks NORMAL, and any other value leaves the blur
     * style null.
     */
    public int blurStyle = 0;


    private Context appContext;
    // 屏幕宽、高
    private int screenWidth, screenHeight;
    // 灰色遮罩画笔
    private Paint maskPaint;
    // 灰色背景
    private Bitmap maskBitmap;
    // 高亮区、箭头等的背景
    private Canvas maskCanvas;
    // 所在activity的内容区
    private View contentView;
    // 是否点击取消
    private boolean cancelOnTouch = true;
    // 高亮形状
    private int highlightShape = 0;
    // 阴影
    private int maskColor = 0x99000000;
    // 阴影之外的paddign
    private int padding = 2;
    // 膨胀
    private int expandSize = 0;
    private ArrayList<View> targetViews;
    /**
     * Grows in step with targetViews, one decoded bitmap per target. onDraw reads only its size,
     * and needs it to be non-empty before any shape is cut.
     */
    private ArrayList<Bitmap> bitmaps;
    private OnDismissListener dismissListener;
    Bitmap tipBitmap;
    private Activity activity;
    // 提示图标区域的尺寸
    int tipSize=0;
    private int tipResId;

    /**
     * The order matters. appContext must be set before initScreenSize converts dp with it, and
     * initScreenSize must run before initPaint, which sizes the mask bitmap from screenWidth and
     * screenHeight.
     */
    private HighLightGuideView(Activity ctx) {
        super(ctx);
        appContext = ctx.getApplicationContext();
        this.activity = ctx;
        initScreenSize(ctx);
        initPaint(ctx);
    }

    /**
     * Both decodes load the same resource: one overwrites the shared tipBitmap and one is appended
     * to bitmaps, so only the last tip image and tipResId survive. Any exception is printed and
     * swallowed. If the first decode throws, the view is not added, but tipResId has already
     * changed. Returns this for chaining.
     */
    public HighLightGuideView addHighlight(View view, int resId) {
        try {
            tipResId = resId;
            tipBitmap = BitmapFactory.decodeResource(getResources(), resId);
            targetViews.add(view);
            bitmaps.add(BitmapFactory.decodeResource(getResources(), resId));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this;
    }

    public static HighLightGuideView create(Activity ctx) {
        return new HighLightGuideView(ctx);
    }

    private void initScreenSize(Context context) {
        int width = PhoneUtils.getScreenWidth(context);
        int height = PhoneUtils.getScreenHeight(context);
        screenWidth = width;
        screenHeight = height;
        tipSize = DensityUtils.dpToPx(appContext, 50);
    }

    private void initPaint(Context context) {
        bitmaps = new ArrayList<Bitmap>();
        targetViews = new ArrayList<View>();
        contentView = ((Activity) getContext())
                .findViewById(android.R.id.content);
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        // With DST_IN the destination is kept in proportion to the source alpha. Alpha 0 therefore
        // turns every shape drawn with this paint into a fully transparent hole in the mask, and
        // the red channels never show.
        maskPaint.setARGB(0, 255, 0, 0);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        BlurMaskFilter.Blur blur = null;
        switch (blurStyle) {
            case 0:
                blur = BlurMaskFilter.Blur.SOLID;
                break;
            case 1:
                blur = BlurMaskFilter.Blur.NORMAL;
                break;
            default:
                break;
        }
        maskPaint.setMaskFilter(new BlurMaskFilter(0.1F, blur));

        // One full-screen bitmap holds the whole mask. Holes are cut into it through maskCanvas
        // and it is never cleared, so shapes from earlier draws stay.
        maskBitmap = Bitmap.createBitmap(screenWidth, screenHeight,
                Bitmap.Config.ARGB_4444);
        maskCanvas = new Canvas(maskBitmap);
        maskCanvas.drawColor(maskColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (null == targetViews && null == bitmaps) {
            return;
        }
        canvas.drawBitmap(maskBitmap, 0, 0, null);

        if (targetViews.size() > 0 && bitmaps.size() > 0) {
            for (int i = 0; i < targetViews.size(); i++) {
                int x = 0, y = 0;
                targetViews.get(i).getWidth();
                targetViews.get(i).getHeight();
                int bitmapWidth = 0;
                int bitmapHeight = 0;
                int left = 0;
                int top = 0;
                int right = 0;
                int bottom = 0;

                // 获取目标View相对内容区的位置
                try {
                    // Bounds are taken relative to the first child of the content frame. If
                    // anything throws, all values stay 0 and the shape lands at the top-left
                    // corner.
                    ViewGroup decorView = (ViewGroup) activity.findViewById(android.R.id.content);
                    Rect bound = ViewBounds.getBounds(decorView.getChildAt(0), targetViews.get(i));
                    left = bound.left;
                    top = bound.top;
                    right = bound.right;
                    bottom = bound.bottom;
                    bitmapWidth = bound.width();
                    bitmapHeight = bound.height();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                switch (highlightShape) {
                    // 矩形
                    case 0:
                        // Rounded rectangle grown by padding plus expandSize on each side, with a
                        // corner radius of 20 px. Example: bounds 100,200,300,260 with padding 2
                        // and expandSize 0 give 98,198,302,262.
                        RectF rectF = new RectF(left - padding - expandSize, top
                                - padding - expandSize, right
                                + padding + expandSize, bottom
                                + padding + expandSize);
                        maskCanvas.drawRoundRect(rectF, 20, 20, maskPaint);
                        break;
                    // 圆
                    case 2:
                        RectF ovalRect = new RectF(left - expandSize, top - expandSize, right
                                + expandSize, bottom
                                + expandSize);
                        maskCanvas.drawOval(ovalRect, maskPaint);
                        break;
                    // 按提示图绘制圆形高亮区和提示图
                    case 1:


                        // Each known tip resource has its own fixed placement, and an unknown id
                        // cuts no hole and draws no tip. Because tipResId is the last one added,
                        // every target gets the same layout.
                        switch (tipResId) {
                            case R.drawable.import_tip: {
                                // Cuts a 30 dp circle at the horizontal screen centre, 25 dp below
                                // the target top. The tip is centred horizontally with its bottom
                                // edge on the target top. Example: a 1080 px screen and a 400 px
                                // tip give tipX 340.
                                y = DensityUtils.dpToPx(appContext, 25) + top;
                                int tipX=screenWidth/2 - tipBitmap.getWidth() / 2;
                                maskCanvas.drawCircle(screenWidth / 2, y, DensityUtils.dpToPx(appContext, 30), maskPaint);
                                canvas.drawBitmap(tipBitmap, tipX, top-tipBitmap.getHeight(), null);
                            }
                            break;
                            case R.drawable.treasure_tip: {
                                int boxWidth = screenWidth / 4;
                                // This reduces to about boxWidth / 2. Example: width 1080 at
                                // density 3 gives boxWidth 270 and tipSize 150, so cx = 60 + 75 =
                                // 135, the centre of the first of four columns.
                                int cx = (boxWidth - tipSize) / 2 + tipSize / 2;
                                // Item height less 12 dp and 9 dp. cy then reduces to about half
                                // of this below the target top, centring the 40 dp circle in that
                                // reduced box. The tip is drawn at x 0, starting at the circle's
                                // bottom edge.
                                int boxHeight = ScreenLayout.itemHeight - (DensityUtils.dpToPx(12.0F)+DensityUtils.dpToPx(appContext,9));
                                int cy = (boxHeight - tipSize) / 2 + tipSize / 2 + top;
                                maskCanvas.drawCircle(cx, cy, DensityUtils.dpToPx(appContext, 40), maskPaint);
                                canvas.drawBitmap(tipBitmap, 0, cy+DensityUtils.dpToPx(appContext,40), null);
                            }
                            break;
                            case R.drawable.treasure_tip_weixin: {
                                // The circle is centred 42 dp left of the screen centre and 50 dp
                                // below the target top, with a 40 dp radius. The tip is centred
                                // under that point, starting at the circle's bottom. Example at
                                // density 3 on 1080 px: the centre is 540 - 126 = 414, so a 300 px
                                // tip starts at x 264.
                                x = screenWidth / 2 - DensityUtils.dpToPx(appContext, 42) - tipBitmap.getWidth() / 2;
                                y = DensityUtils.dpToPx(appContext, 50) + top;
                                //居中对齐
                                maskCanvas.drawCircle(screenWidth / 2 - DensityUtils.dpToPx(appContext, 42), y, DensityUtils.dpToPx(appContext, 40), maskPaint);
                                canvas.drawBitmap(tipBitmap, x, y+DensityUtils.dpToPx(appContext,40), null);
                            }
                            break;

                            case R.drawable.treasure_tip_miyou: {
                                // Circle centred on the target and raised 10 dp, with a radius of
                                // half the target width less 5 dp. The tip sits 20 dp from the
                                // left edge and 20 dp below the target's vertical centre.
                                int cx = bitmapWidth / 2 + left;
                                int cy = bitmapHeight / 2 + top - DensityUtils.dpToPx(appContext, 10);
                                maskCanvas.drawCircle(cx, cy, (float) bitmapWidth / 2 - DensityUtils.dpToPx(appContext, 5), maskPaint);
                                x = DensityUtils.dpToPx(appContext, 20);
                                y = bitmapHeight / 2 + top + DensityUtils.dpToPx(appContext, 20);
                                canvas.drawBitmap(tipBitmap, x, y, null);
                            }
                            break;
                            default:
                                break;
                        }

                        break;
                }
            }
        }
    }

    /**
     * Always returns true, so every touch is consumed and nothing beneath the overlay receives it
     * while it is attached. Dismissal happens only on ACTION_UP.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (cancelOnTouch) {
                    setVisibility(GONE);
                    if (contentView != null) {
                        ((ViewGroup) contentView).removeView(this);
                    }
                    if (tipBitmap != null) {
                        tipBitmap.recycle();
                        tipBitmap = null;
                        Runtime.getRuntime().gc();
                    }


                    if (dismissListener != null) {
                        dismissListener.onDismiss();
                    }
                }
                break;
        }
        return true;
    }


    // 以下都是get|set方法
    public HighLightGuideView setHighlightShape(int highlightShape) {
        // 0 draws rounded rectangles, 1 draws the tip layouts and 2 draws ovals. Any other value
        // leaves only the plain mask.
        this.highlightShape = highlightShape;
        return this;
    }


    /**
     * 设置消失监听器
     */

    public HighLightGuideView setDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    /**
     * 显示新手引导
     */
    public void show() {
        // Adding at index getChildCount appends the overlay as the last child, so it draws above
        // its siblings and fills the frame. Nothing happens if the content view was not found.
        if (null != contentView) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            ((ViewGroup) contentView).addView(this,
                    ((ViewGroup) contentView).getChildCount(), params);
        }
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
