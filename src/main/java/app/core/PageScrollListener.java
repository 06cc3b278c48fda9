/*
 * Keeps a PageIndicator in step with a WorkSpace: a page selection sets the active dot, and scroll
 * progress is passed on only while a scroll is in progress.
 */
package app.core;

import com.torvetra.privacy.widget.PageIndicator;
import com.torvetra.privacy.widget.WorkSpace;

public class PageScrollListener implements WorkSpace.OnPageChangeListener {
    private PageIndicator indicator;
    private boolean isScrolling = false;

    public PageScrollListener(PageIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onPageStateChanged(int state) {
        // Any nonzero state counts as scrolling, and state 0 ends it.
        if (state != 0) {
            isScrolling = true;
        } else {
            isScrolling = false;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Offsets at or below 0.1, or at or above 0.9, are dropped, so the indicator only follows
        // the middle part of a swipe.
        if (isScrolling && positionOffset > 0.1f && positionOffset < 0.9f) {
            indicator.setScrollProgress(position, positionOffset);
        }
    }

    @Override
    public void onPageSelected(int position) {
        indicator.setCircleActivedIndex(position);
    }
}
