/*
 * Computes a view's rectangle in the coordinates of a given ancestor by walking up the parent
 * chain and summing each level's hit-rect offset.
 */
package app.launcher;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;

public class ViewRectUtils {

    public static Rect getRelativeRect(View root, View view) {
        if (view == null || root == null) {
            throw new IllegalArgumentException("parent and child can not be null .");
        }
        Context context = view.getContext();
        View decorView = null;
        final Activity activity;
        if (context instanceof Activity) {
            activity = (Activity) context;
            decorView = activity.getWindow().getDecorView();
        }

        Rect bounds = new Rect();
        Rect hitRect = new Rect();
        if (view == root) {
            view.getHitRect(bounds);
        } else {
            View current = view;
            // The walk stops at the root or, for an Activity context, at the decor view. Example:
            // a view at left 10 inside a parent at left 20 under the root gives left 30.
            while (current != decorView && current != root) {
                current.getHitRect(hitRect);
                // Levels whose class simple name is NoSaveStateFrameLayout add no offset.
                if (!current.getClass().getSimpleName().equals("NoSaveStateFrameLayout")) {
                    bounds.left += hitRect.left;
                    bounds.top += hitRect.top;
                }
                current = (View) current.getParent();
            }
            // The size comes from the measured width and height, so an unmeasured view yields a
            // zero-sized rect.
            bounds.right = bounds.left + view.getMeasuredWidth();
            bounds.bottom = bounds.top + view.getMeasuredHeight();
        }
        return bounds;
    }

}
