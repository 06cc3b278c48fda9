/*
 * Calls onLoadMore when a downward scroll brings the end of a linear list into view. Loading state
 * is kept in five slots chosen by setIndex (0 to 4). After a request, a slot stays loading until
 * the item count grows past that slot's last recorded total, so each growth allows one more
 * request. currentPage is one counter shared by all slots.
 */
package app.core;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * load more data when scroll to end
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    private LinearLayoutManager layoutManager;
    /**
     * Starts at 1, so the first onLoadMore receives 2.
     */
    private int currentPage = 1;
    private int[] firstVisibleItem = new int[5];
    private int[] visibleItemCount = new int[5];
    private int[] totalItemCount = new int[5];

    private int[] previousTotal = new int[5];
    /**
     * Every slot starts loading, so its first scroll with a non-empty list only records the total.
     */
    private boolean[] loading = {true, true, true, true, true};

    private int index = 0;

    public EndlessScrollListener(LinearLayoutManager manager) {
        this.layoutManager = manager;
    }

    /**
     * Re-blocks the slot until the item count exceeds previousTotal. It does not trigger a load by
     * itself.
     */
    public void resetLoading(int index) {
        loading[index] = true;
    }

    //第一个index为0，最后一个index为4
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        visibleItemCount[index] = recyclerView.getChildCount();
        totalItemCount[index] = layoutManager.getItemCount();
        firstVisibleItem[index] = layoutManager.findFirstVisibleItemPosition();
        if (loading[index]) {
            if (totalItemCount[index] > previousTotal[index]) {
                loading[index] = false;
                previousTotal[index] = totalItemCount[index];
            }
        }
        // Example: 20 items, 8 visible, first visible position 12 gives 20 - 8 = 12 <= 12, so a
        // scroll with dy > 0 requests the next page.
        if (!loading[index] && (totalItemCount[index] - visibleItemCount[index])
                <= (firstVisibleItem[index]) && dy > 0) {
            currentPage++;
            onLoadMore(currentPage);
            loading[index] = true;
        }
    }

    public abstract void onLoadMore(int currentPage);

}
