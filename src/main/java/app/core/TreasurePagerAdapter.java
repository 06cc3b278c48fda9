/*
 * Splits a list of AppInfo into pages of 16 and shows each page as a four-column RecyclerView grid
 * backed by its own TreasureBoxAdapter. setItems rebuilds the pages and redraws; because
 * getItemPosition returns POSITION_NONE, each change recreates the visible pages. The item click
 * listener and page touch listener are handed to each page as it is created, and refreshPage
 * updates one cell on the page marked primary.
 */
package app.core;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.torvetra.launcher.R;

import java.util.ArrayList;

public class TreasurePagerAdapter extends PagerAdapter {
    public RecyclerView recyclerView;
    public TreasureBoxAdapter currentAdapter;
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<AppInfo> items;
    private ArrayList<AppInfo>[] pagedItems;
    private int pageCount;
    private TreasureBoxAdapter.TreasureListener itemClickListener;
    private OnPageTouchListener pageTouchListener;
    public TreasurePagerAdapter(Context context, ArrayList<AppInfo> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        setItems(items);
    }
    /**
     * Pages are rebuilt from scratch: 35 items leave 35 % 16 = 3, so pageCount is 35 / 16 + 1 = 3,
     * holding 16, 16 and 3 items; 32 items give exactly 2 full pages, and 0 items give none.
     */
    public void setItems(ArrayList<AppInfo> items) {
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = items;
        }
        int len = this.items.size();
        if (len % 16 == 0) {
            pageCount = len / 16;
        } else {
            pageCount = len / 16 + 1;
        }
        pagedItems = new ArrayList[pageCount];
        for (int i = 0; i < pageCount; i++) {
            pagedItems[i] = new ArrayList<>();
        }
        // Each item goes to the first page with fewer than 16 items, so pages fill in order and
        // list order is kept.
        for (int i = 0; i < len; i++) {
            for (int j = 0; j < pageCount; j++) {
                if (pagedItems[j].size() < 16) {
                    pagedItems[j].add(this.items.get(i));
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // Same ceiling as in setItems, computed from the current list size.
        return items.size() % 16 == 0 ? items.size() / 16 : (items.size() / 16 + 1);
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
    /**
     * Casts the container to ViewPager and removes the page view that instantiateItem added and
     * returned.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and recreate its pages on each notifyDataSetChanged,
        // so a changed list never leaves old pages on screen.
        return POSITION_NONE;
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View item = inflater.inflate(R.layout.treasure_vp_item, null);
        // recyclerView and currentAdapter track the page instantiated most recently until
        // setPrimaryItem points them at the page shown, which refreshPage acts on.
        recyclerView = (RecyclerView) item.findViewById(R.id.rv_treasure);
        // Four columns with at most 16 items per page give at most four rows.
        GridLayoutManager layout = new GridLayoutManager(context, 4);
        layout.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layout);
        currentAdapter = new TreasureBoxAdapter(context, pagedItems[position]);
        if (itemClickListener != null) {
            // A listener set after a page exists is not passed to that page; only pages
            // instantiated later get it.
            currentAdapter.setListener(itemClickListener);
        }
        recyclerView.setAdapter(currentAdapter);
        //处理触摸事件，
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (pageTouchListener != null) {
                    pageTouchListener.onPageTouch(v);
                }
                // Returning false leaves the event unconsumed, so the grid and its cells still
                // handle the touch.
                return false;
            }
        });
        container.addView(item);
        return item;
    }
    public void setItemClickListener(TreasureBoxAdapter.TreasureListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    public void setPageTouchListener(OnPageTouchListener pageTouchListener) {
        this.pageTouchListener = pageTouchListener;
    }
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        recyclerView = (RecyclerView) ((View) object).findViewById(R.id.rv_treasure);
        currentAdapter = (TreasureBoxAdapter) recyclerView.getAdapter();
    }
    /**
     * pos is an index within the primary page's slice, not within the full item list.
     */
    public void refreshPage(int pos) {
        if (currentAdapter != null) {
            currentAdapter.notifyItemChanged(pos);
        }
    }
    public interface OnPageTouchListener {
        void onPageTouch(View v);
    }
}
