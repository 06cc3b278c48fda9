/*
 * Forwards WorkSpace page events to a PageIndicator: a selected page becomes the active circle,
 * and scroll progress is passed on only while the page state is non-zero.
 */
package com.torvetra.privacy.controller;

import com.torvetra.privacy.widget.PageIndicator;
import com.torvetra.privacy.widget.WorkSpace;

public class PageIndicatorListener implements WorkSpace.OnPageChangeListener {

	private PageIndicator indicator;

	private boolean isScrolling = false;

	public PageIndicatorListener(PageIndicator indicator) {
		this.indicator = indicator;
	}

	@Override
	public void onPageStateChanged(int state) {
		if (state != 0) {
			isScrolling = true;
		} else {
			isScrolling = false;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

		// Offsets at or near either end are dropped; for example, 0.05 or 0.95 is ignored while
		// 0.5 is forwarded.
		if (isScrolling && positionOffset > 0.1f && positionOffset < 0.9f) {
			indicator.setScrollProgress(position, positionOffset);
		}

	}

	@Override
	public void onPageSelected(int position) {
		indicator.setCircleActivedIndex(position);
	}

}
