/*
 * Animates a CellLayout grid after an item moves from fromIndex to toIndex. Each visible cell
 * between them starts at the slot one index away and slides back to its own slot, and cells at a
 * row edge move diagonally across rows. Unless recovering, the cell at toIndex also grows and
 * fades in. Everything plays together for 300 ms, and when it ends the DeleteTargetController
 * reports the stored index as removed if dispatched.
 */
package com.torvetra.privacy.controller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.torvetra.privacy.widget.CellLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * 将 fromIndex 与 toIndex 之间的格子平移到相邻位置，行首/行尾的格子跨行移动
 */
public class CellShiftAnimator {

	/**
	 * Read by the end listener only when the animation finishes, so a later animateShift call
	 * before then changes the index reported.
	 */
	private int targetIndex;

	private CellLayout cellLayout;

	public CellShiftAnimator(CellLayout cellLayout) {
		this.cellLayout = cellLayout;
	}

	private AnimatorSet createFadeInAnimator(View from) {

		ObjectAnimator alpha = ObjectAnimator.ofFloat(from, "alpha", 0f, 1f);

		ObjectAnimator scaleX = ObjectAnimator.ofFloat(from, "scaleX", 0f, 1f);

		ObjectAnimator scaleY = ObjectAnimator.ofFloat(from, "scaleY", 0f, 1f);

		AnimatorSet animatorSet = new AnimatorSet();

		animatorSet.playTogether(alpha, scaleX, scaleY);

		return animatorSet;

	}

	private AnimatorSet createTranslateAnimator(View view, float startX,
			float endX, float startY, float endY) {

		ObjectAnimator translateX = ObjectAnimator.ofFloat(view,
				"translationX", startX, endX);

		ObjectAnimator translateY = ObjectAnimator.ofFloat(view,
				"translationY", startY, endY);

		AnimatorSet animatorSet = new AnimatorSet();

		animatorSet.playTogether(translateX, translateY);

		return animatorSet;

	}

	public void animateShift(int fromIndex, int toIndex, boolean isRecovery) {
		targetIndex = toIndex;

		int count = cellLayout.getNumColumns();

		boolean isToRight = toIndex > fromIndex;

		List<Animator> animators = new LinkedList<Animator>();

		View child;

		if (isToRight) {

			for (int i = fromIndex; i < toIndex; i++) {
				// Converts the adapter position to a child index; positions not currently attached
				// give null and are skipped.
				child = cellLayout.getChildAt(i
						- cellLayout.getFirstVisiblePosition());
				if (child != null) {
					// Cell i came from slot i+1, and at a row end that slot is the first column of
					// the next row; with 4 columns, cell 3 starts 3 widths left and one height
					// down.
					if ((i + 1) % count == 0) {
						animators.add(createTranslateAnimator(child, -child
								.getWidth() * (count - 1), 0, child.getHeight(),
								0));
					} else {
						animators.add(createTranslateAnimator(child,
								child.getWidth(), 0, 0, 0));
					}
				}
			}
		} else {
			for (int i = fromIndex; i > toIndex; i--) {
				child = cellLayout.getChildAt(i
						- cellLayout.getFirstVisiblePosition());
				if (child != null) {
					// Same as i % count for non-negative i: a first-column cell came from the last
					// column of the row above, so it starts count-1 widths right and one height
					// up.
					if ((i + count) % count == 0) {
						animators.add(createTranslateAnimator(child, child
								.getWidth()
								* (count - 1), 0, -child.getHeight(), 0));
					} else {
						animators.add(createTranslateAnimator(child,
								-child.getWidth(), 0, 0, 0));
					}
				}
			}
		}

		if (!isRecovery) {
			AnimatorSet fadeInAnimatorSet = createFadeInAnimator(cellLayout
					.getChildAt(toIndex - cellLayout.getFirstVisiblePosition()));
			animators.add(fadeInAnimatorSet);
		}

		AnimatorSet animationSet = new AnimatorSet();

		animationSet.playTogether(animators);

		animationSet.setDuration(300);

		animationSet.setInterpolator(new AccelerateDecelerateInterpolator());

		animationSet.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(Animator animation) {
				DeleteTargetController deleteTargetController = cellLayout
						.getDeleteTargetController();
				if (deleteTargetController != null) {
					if (deleteTargetController.isDispatched()) {
						deleteTargetController.notifyRemoved(targetIndex);
					}
				}
			}
		});

		animationSet.start();

	}

}
