/*
 * Splits a flat list of game entries into pages of six and shows each page in a ViewPager as a
 * three-column vertical grid. setItems rebuilds the page buckets and notifies the pager.
 * instantiateItem then inflates a fresh page view whose FinishedFolderAdapter gets that position's
 * bucket and whatever listener is set at that moment. setListener therefore has to run before
 * pages are instantiated, because pages already built keep the adapter they were given.
 */
package app.core;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvetra.launcher.R;
import com.torvetra.privacy.bean.folder.GetGameParkResponseBean;

import java.util.ArrayList;

public class GamePagerAdapter extends PagerAdapter {

    /**
     * Null input is replaced by an empty list in setItems, so this is never null after
     * construction.
     */
    private ArrayList<GetGameParkResponseBean.Body> items;
    private int pageCount;

    private Context context;
    private LayoutInflater inflater;
    /**
     * One bucket per page, rebuilt by every setItems call and indexed by pager position in
     * instantiateItem.
     */
    private ArrayList<GetGameParkResponseBean.Body>[] pages;
    private DualViewClickListener listener;

    public GamePagerAdapter(Context context, ArrayList<GetGameParkResponseBean.Body> items) {
        this.context = context;

        inflater = LayoutInflater.from(context);
        setItems(items);
    }

    public void setItems(ArrayList<GetGameParkResponseBean.Body> items) {
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = items;
        }

        int dataCount = this.items.size();
        // Ceiling division. 13 items give 13 / 6 = 2 full pages plus 1 for the remainder, so 3
        // pages. 12 items give exactly 2, and 0 items give 0 pages.
        if (dataCount % 6 > 0) pageCount = dataCount / 6 + 1;
        else pageCount = dataCount / 6;

        pages = new ArrayList[pageCount];

        for (int i = 0; i < pageCount; i++) {
            pages[i] = new ArrayList<>();
        }

        // six items per page
        for (int i = 0; i < dataCount; i++) {
            // Item i lands in page i / 6, so items 0 to 5 fill page 0 and item 12 starts page 2.
            pages[i / 6].add(items.get(i));
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int dataCount = items.size();
        // Repeats the ceiling division from setItems so the count matches the length of pages.
        return dataCount % 6 > 0 ? dataCount / 6 + 1 : dataCount / 6;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // A new view is inflated for every instantiation, so pages share no view state.
        View view = inflater.inflate(R.layout.item_vp, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_recommend);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        final FinishedFolderAdapter adapter = new FinishedFolderAdapter(context, pages[position]);
        if (listener != null) adapter.setListener(listener);
        recyclerView.setAdapter(adapter);

        // The page view is added and returned as its own key, which isViewFromObject matches by
        // identity.
        container.addView(view);
        return view;
    }

    public void setListener(DualViewClickListener listener) {
        this.listener = listener;
    }
}
