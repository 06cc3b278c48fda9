/*
 * Measures each registered target view relative to a root container and reports the result to that
 * target's listener. updatePositions treats anchorView as the root ViewGroup, gets each target
 * anchor's rect from ViewRectUtils, stores it in the target, and passes the gaps to the root's
 * right and bottom edges along with the target's offset.
 */
package app.launcher;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class FloatingViewPositioner {
    private View anchorView;

    private List<Target> targets;

    public static interface PositionListener {
        void onPositioned(float rightGap, float bottomGap, RectF bounds, Offset offset);
    }

    public static interface BitmapCallback {
        void onBitmapReady(Bitmap dragBitmap, Target target);
    }

    public static class Offset {
        public float left;
        public float top;
        public float right;
        public float bottom;
    }

    public static class Target {
        public int viewId = -1;
        public View anchor;
        public RectF bounds;
        public PositionListener listener;
        public Offset offset;
        public BitmapCallback bitmapCallback;
    }

    public void updatePositions() {
        // 相对于View的位置
        ViewGroup root = (ViewGroup) anchorView;
        for (Target target : targets) {
            RectF bounds = new RectF(ViewRectUtils.getRelativeRect(root, target.anchor));
            target.bounds = bounds;
            // Gaps are measured from the rect's far edges: a 1080-wide root and a right edge at
            // 900 give a rightGap of 180.
            target.listener.onPositioned(root.getWidth() - bounds.right, root.getHeight() - bounds.bottom, bounds, target.offset);
        }
    }
}
