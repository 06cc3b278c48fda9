/*
 * Asks a subclass for the next page when a RecyclerView scrolls down near its last item. It keeps
 * separate counters for five slots chosen with setSlot, but all slots share one page number, which
 * starts at 1.
 */
package app.launcher;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Base class to implement endless scrolling on a recycler view.
 */
public abstract class PagingScrollListener extends RecyclerView.OnScrollListener {

    private int page = 1;
    // 增加五个slot
    private int firstVisibleItems[] = new int[5];
    private int childCounts[] = new int[5];
    private int itemCounts[] = new int[5];
    private int lastItemCounts[] = new int[5];
    private boolean[] loadable = new boolean[] {
            true, true, true, true, true
    };
    private int slot = 0;

    private LinearLayoutManager layoutManager;

    public PagingScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public abstract void loadPage(int page);

    public void resetLoadable(int slot) {
        loadable[slot] = true;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        super.onScrolled(view, dx, dy);

        childCounts[slot] = view.getChildCount();
        itemCounts[slot] = layoutManager.getItemCount();
        firstVisibleItems[slot] = layoutManager.findFirstVisibleItemPosition();


        // loadable is cleared once the item count grows past the last recorded count, which arms a
        // load. Example: 20 items, 8 children and first visible item 12 give 20 - 8 = 12 <= 12. A
        // downward scroll then loads page 2 and sets loadable, which blocks further loads until
        // the count exceeds 20.
        if (loadable[slot]) {
            if (itemCounts[slot] > lastItemCounts[slot]) {
                loadable[slot] = false;
                lastItemCounts[slot] = itemCounts[slot];
            }
        }

        if (!loadable[slot]) {
            if ((itemCounts[slot] - childCounts[slot]) <= firstVisibleItems[slot]) {
                if (dy > 0) {
                    page++;
                    loadPage(page);

                    loadable[slot] = true;
                }
            }
        }
    }
}
