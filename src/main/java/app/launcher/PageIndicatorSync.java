/*
 * Mirrors workspace paging on a PageIndicator: the selected page becomes the active dot, and while
 * the scroll state is non-zero the offset is forwarded as progress.
 */
package app.launcher;

import com.torvetra.privacy.widget.PageIndicator;
import com.torvetra.privacy.widget.WorkSpace;

public class PageIndicatorSync implements WorkSpace.OnPageChangeListener {
	private PageIndicator indicator;
	private boolean isScrolling = false;
	
	public PageIndicatorSync(PageIndicator indicator) {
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
		if (isScrolling) {
			// Offsets at or below 0.1 or at or above 0.9 are ignored, for example 0.05 just after
			// a page starts moving.
			if (positionOffset > 0.1f && positionOffset < 0.9f) {
				indicator.setScrollProgress(position, positionOffset);
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		indicator.setCircleActivedIndex(position);
	}
}
