/*
 * Draws a line after each visible child of a RecyclerView and makes room for it by giving every
 * item a bottom offset of dividerHeight. The constructor takes the list direction, and onDraw uses
 * it on every frame to choose the drawing routine. The line comes from the theme's listDivider
 * drawable, or from a given drawable resource. With a resource, that drawable's intrinsic height
 * sets the thickness.
 */
package app.launcher;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * Single-entry attribute array passed to obtainStyledAttributes, so index 0 in the constructor
     * refers to listDivider.
     */
    private static final int[] dividerAttrs = new int[]{android.R.attr.listDivider};

    private Drawable divider;//分割线

    /**
     * Only the drawable-resource constructor changes this; with the theme divider the thickness
     * stays 2 px whatever the drawable's own size.
     */
    private int dividerHeight = 2;//分割线高度，默认为2px

    private int orientation;//列表的方向：LinearLayoutManager.VERTICAL或LinearLayoutManager.HORIZONTAL

    private Paint dividerPaint;

    public DividerDecoration(Context context, int orientation) {
        // Any value other than the two LinearLayoutManager constants is rejected here, so onDraw
        // only ever sees VERTICAL or HORIZONTAL.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        this.orientation = orientation;

        // The TypedArray is recycled right after reading, and the drawable it returned stays
        // usable. If the theme defines no listDivider, divider is null, and both drawing loops
        // check for that.
        TypedArray a = context.obtainStyledAttributes(dividerAttrs);
        divider = a.getDrawable(0);
        a.recycle();
    }

    public DividerDecoration(Context context, int orientation, int drawableId) {
        this(context, orientation);
        // The call to this(...) above has already loaded the theme divider; this line replaces it.
        divider = ContextCompat.getDrawable(context, drawableId);
        dividerHeight = divider.getIntrinsicHeight();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every item gets the same bottom gap of dividerHeight pixels, whichever orientation was
        // chosen.
        outRect.set(0, 0, 0, dividerHeight);

    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        // VERTICAL lists go to drawVertical and HORIZONTAL lists go to drawHorizontal.
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    // 画水平线
    private void drawVertical(Canvas c, RecyclerView parent) {
        // In this routine top and bottom hold the horizontal extent of the band: parent padding
        // left to measured width minus padding right. Left and right hold its vertical extent.
        final int top = parent.getPaddingLeft();
        final int bottom = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Example: a child whose bottom is 300 with a 4 px bottom margin and dividerHeight 2
            // gives a band from y 304 to y 306.
            final int left = child.getBottom() + params.bottomMargin;
            final int right = left + dividerHeight;
            if (divider != null) {
                // setBounds takes left, top, right, bottom in that order, so these arguments lay
                // the band across the width just below the child.
                divider.setBounds(top, left, bottom, right);
                divider.draw(c);
            }
            if (dividerPaint != null)
                c.drawRect(top, left, bottom, right, dividerPaint);
        }
    }

    //画垂直线
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        // The band spans the padded height, from the child's right edge plus margin to that plus
        // dividerHeight.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Example: a child whose right edge is 200 with no right margin and dividerHeight 2
            // gives a band from x 200 to x 202.
            final int left = child.getRight() + lp.rightMargin;
            final int right = left + dividerHeight;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (dividerPaint != null)
                c.drawRect(left, top, right, bottom, dividerPaint);
        }
    }
}
