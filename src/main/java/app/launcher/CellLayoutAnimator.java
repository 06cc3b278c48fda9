/*
 * Animates a CellLayout after an item moves from one index to another. Each visible cell in
 * between slides in from the slot it just left, and the cell at the target can fade and grow in.
 * All animators run together for 300 ms, and at the end the layout's DeleteTargetController, if it
 * has marked a drop as handled, is given the target index.
 */
package app.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.torvetra.privacy.widget.CellLayout;

import java.util.LinkedList;
import java.util.List;

public class CellLayoutAnimator {
	private CellLayout cellLayout;
	private int targetIndex;

	public CellLayoutAnimator(CellLayout cellLayout) {
		this.cellLayout = cellLayout;
	}

	private AnimatorSet translateAnimator(View view, float ltPx, float rtPx,
			float topPx, float btPx) {
		ObjectAnimator animOriH = ObjectAnimator.ofFloat(view,
				"translationX", ltPx, rtPx);
		ObjectAnimator animOriV = ObjectAnimator.ofFloat(view,
				"translationY", topPx, btPx);
		AnimatorSet animator = new AnimatorSet();
		animator.playTogether(animOriH, animOriV);
		return animator;
	}

	private AnimatorSet fadeInAnimator(View view) {
		ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(view, "alpha", 0,
				1);
		ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX",
				0, 1);
		ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", 0, 1);
		AnimatorSet animator = new AnimatorSet();
		animator.playTogether(fadeAnim, scaleXAnim, scaleYAnim);
		return animator;
	}

	public void animateReorder(int start, int target, boolean skipFadeIn) {
		// Kept in a field because the end listener reads it later; a newer call replaces it before
		// an older animation ends.
		targetIndex = target;
		int numColumns = cellLayout.getNumColumns();
		boolean moveLeft = target > start;
		List<Animator> list = new LinkedList<Animator>();
		// Target after start: cell i now holds the item that was at i + 1, so it starts one width
		// to the right. In the last column it starts on the next row's first column; for example,
		// with 4 columns, i = 3 starts at x = -3 widths, y = +1 height.
		if (moveLeft) {
			for (int i = start; i < target; ++i) {
				View temp = cellLayout.getChildAt(i
						- cellLayout.getFirstVisiblePosition());
				if (temp != null) {
					if ((i + 1) % numColumns == 0) {
						list.add(translateAnimator(temp, -temp.getWidth()
								* (numColumns - 1), 0, temp.getHeight(), 0));
					} else {
						list.add(translateAnimator(temp, temp.getWidth(), 0, 0,
								0));
					}
				}
			}
		} else {
			// Target before start: cell i came from i - 1, one width to the left, or from the
			// previous row's last column when i sits in column 0.
			for (int i = start; i > target; --i) {
				View temp = cellLayout.getChildAt(i
						- cellLayout.getFirstVisiblePosition());
				if (temp != null) {
					if ((i + numColumns) % numColumns == 0) {
						list.add(translateAnimator(temp, temp.getWidth()
								* (numColumns - 1), 0, -temp.getHeight(), 0));
					} else {
						list.add(translateAnimator(temp, -temp.getWidth(), 0, 0,
								0));
					}
				}
			}
		}
		if (!skipFadeIn) {
			list.add(fadeInAnimator(cellLayout.getChildAt(target
					- cellLayout.getFirstVisiblePosition())));
		}
		AnimatorSet reorderAnimSet = new AnimatorSet();
		reorderAnimSet.playTogether(list);
		reorderAnimSet.setDuration(300L);
		reorderAnimSet.setInterpolator(new AccelerateDecelerateInterpolator());
		reorderAnimSet.addListener(new AnimatorListenerAdapter() {
			public void onAnimationEnd(Animator animator) {
				DeleteTargetController controller = cellLayout
						.getDeleteTargetController();
				if ((controller != null)
						&& (controller.isHandled()))
					controller.onDropTargetSelected(targetIndex);
			}
		});
		reorderAnimSet.start();
	}
}
