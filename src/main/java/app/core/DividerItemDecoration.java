/*
 * Draws a thin divider after each item of a RecyclerView and reserves room for it. The constructor
 * fixes the orientation and loads the divider drawable. getItemOffsets pushes each item's bottom
 * edge out by dividerSize. onDraw then picks drawVertical or drawHorizontal, which place the
 * drawable just past each attached child's bottom or right edge, across the padded span of the
 * list.
 */
package app.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /** 获得TypeArray中某项Attr值的辅助数组 */
    private static final int[] DIVIDER_ATTRS = new int[] { android.R.attr.listDivider };

    /** 分割线 */
    private Drawable divider;
    /**
     * Optional fill, drawn over each divider's bounds after the drawable when it is set.
     */
    private Paint paint;
    /**
     * Thickness in pixels of both the reserved offset and the drawn strip; it stays 2 unless the
     * resource constructor replaces it with the drawable's intrinsic height.
     */
    private int dividerSize = 2;

    /** 列表展示的方向 */
    private int orientation;

    /**
     * @param context 上下文
     * @param orientation 列表展示方向
     */
    public DividerItemDecoration(Context context, int orientation) {
        // Only the two LinearLayoutManager orientations are accepted; anything else throws before
        // any field is set.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }

        this.orientation = orientation;
        final TypedArray typedArray = context.obtainStyledAttributes(DIVIDER_ATTRS);
        divider = typedArray.getDrawable(0);
        // The TypedArray is pooled by the framework, so it is recycled right after the drawable is
        // read.
        typedArray.recycle();
    }


    /**
     * 设置绘制item分割线颜色
     *
     * @param context 上下文
     * @param orientation 列表展示方向
     * @param resId 分割线资源id
     */
    public DividerItemDecoration(Context context, int orientation, @DrawableRes int resId) {
        // Runs the theme lookup first and then swaps in the given resource, so the theme drawable
        // is discarded.
        this(context, orientation);
        divider = ContextCompat.getDrawable(context, resId);
        dividerSize = divider.getIntrinsicHeight();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Space is added below each item whatever the orientation, and this is the room
        // drawVertical paints into.
        outRect.set(0, 0, 0, dividerSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // The orientation fixed in the constructor decides, on every frame, whether strips run
        // across the list or down it.
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    /** 绘制纵向列表的分割线 */
    private void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        // The right edge excludes padding, so strips stay inside the list's content area.
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Example: a child with bottom 300 and bottomMargin 8, with dividerSize 2, gets a
            // strip from 308 to 310.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerSize;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    /** 绘制水平列表的分割线 */
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Example: a child with right 120 and no right margin gets a strip from x 120 to 122,
            // running from the top padding to the bottom padding.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerSize;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }
}
