/*
 * Animates launcher grid cells shifting by one slot when an item moves from start to end in a
 * CellLayout, then notifies the layout's DeleteTargetController. Each affected view's translation
 * starts at the offset of a neighbouring slot and runs to zero, so the view slides from there into
 * its own slot. When the animation ends, the stored end position is passed to
 * onDeleteAnimationEnd, but only while a delete is in progress.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.torvetra.privacy.widget.CellLayout;

import java.util.LinkedList;
import java.util.List;

public class DeleteAnimator {
    private CellLayout mCellLayout;
    /**
     * This field is read when the animation ends, so a later animateMove call replaces the
     * position that an earlier, still running animation will report.
     */
    private int targetPosition;

    public DeleteAnimator(CellLayout cellLayout) {
        mCellLayout = cellLayout;
    }

    /**
     * Plays the X and Y translations together. The duration comes from the parent set in
     * animateMove.
     */
    private AnimatorSet translateAnimator(final View view, float fromXDelta, float toXDelta, float fromYDelta,
                                          float toYDelta) {
        ObjectAnimator transX = ObjectAnimator.ofFloat(view, "translationX", fromXDelta, toXDelta);
        ObjectAnimator transY = ObjectAnimator.ofFloat(view, "translationY", fromYDelta, toYDelta);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(transX, transY);
        return set;
    }

    /**
     * Grows the view from invisible and zero size to full opacity and full scale.
     */
    private AnimatorSet fadeScaleAnimator(View view) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0, 1);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0, 1);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(alpha, scaleX, scaleY);

        return set;
    }

    public void animateMove(int start, int end, boolean animateSelf) {
        targetPosition = end;

        int cols = mCellLayout.getNumColumns();
        boolean forward = end > start;
        List<Animator> anims = new LinkedList<>();
        if (forward) {
            // Forward case: the view at each position i from start to end-1 starts at the place of
            // slot i+1. Example with 4 columns and i=3, the last column: the view starts 3 cell
            // widths to the left and one row down, which is the first-column place of slot 4.
            // Views in other columns start one width to the right.
            for (int i = start; i < end; i++) {
                // getChildAt takes an index among the visible children, so the adapter position is
                // shifted by the first visible position. Positions that are off screen give null
                // and are skipped.
                View child = mCellLayout.getChildAt(i - mCellLayout.getFirstVisiblePosition());
                if (child != null) {
                    if ((i + 1) % cols == 0) {
                        //move to next line
                        anims.add(translateAnimator(child, -child.getWidth() * (cols - 1), 0, child.getHeight(), 0));
                    } else {
                        //move to right
                        anims.add(translateAnimator(child, child.getWidth(), 0, 0, 0));
                    }
                }
            }
        } else {
            // Backward case: the view at each position i from start down to end+1 starts at the
            // place of slot i-1. A first-column view, where i is divisible by cols, starts cols-1
            // widths to the right and one row up, which is the last-column place of the row above.
            // Views in other columns start one width to the left.
            for (int i = start; i > end; i--) {
                View child = mCellLayout.getChildAt(i - mCellLayout.getFirstVisiblePosition());
                if (child != null) {
                    if ((i + cols) % cols == 0) {
                        //move to previous line
                        anims.add(translateAnimator(child, child.getWidth() * (cols - 1), 0, -child.getHeight(), 0));
                    } else {
                        //move to left
                        anims.add(translateAnimator(child, -child.getWidth(), 0, 0, 0));
                    }
                }
            }
        }

        // When the moved item is not shifted itself, its view at end fades and scales in instead.
        if (!animateSelf) {
            anims.add(fadeScaleAnimator(mCellLayout.getChildAt(end - mCellLayout.getFirstVisiblePosition())));
        }

        // All parts run together for 300 ms with ease in and ease out.
        AnimatorSet set = new AnimatorSet();
        set.playTogether(anims);
        set.setDuration(300);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                DeleteTargetController controller = mCellLayout.getDeleteTargetController();
                if (null != controller && controller.isDeleting()) {
                    controller.onDeleteAnimationEnd(targetPosition);
                }
            }
        });

        set.start();
    }


}
