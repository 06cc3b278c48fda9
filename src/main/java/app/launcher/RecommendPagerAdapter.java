/*
 * Splits a list of game park items into pages of six and shows each page in a ViewPager as a
 * three-column grid backed by RecommendItemAdapter. setItems rebuilds the page lists and notifies
 * the pager. instantiateItem inflates a page, gives its grid that page's slice and the current
 * listener, and adds it to the container.
 */
package app.launcher;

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

public class RecommendPagerAdapter extends PagerAdapter{
	private ArrayList<GetGameParkResponseBean.Body> items;
	/**
	 * pages[k] holds items 6k to 6k + 5 and is rebuilt by every setItems call.
	 */
	private ArrayList<GetGameParkResponseBean.Body>[] pages;
	private LayoutInflater inflater;
	private int pageCount;
	private Context context;
	private RecommendItemListener listener;

	public RecommendPagerAdapter(Context context,ArrayList<GetGameParkResponseBean.Body> items){
		this.context = context;
		inflater = LayoutInflater.from(context);
		setItems(items);
	}

	public void setItems(ArrayList<GetGameParkResponseBean.Body> items) {
		if (items == null) {
			this.items = new ArrayList<GetGameParkResponseBean.Body>();
		} else {
			this.items = items;
		}
		int count = this.items.size();
		// Rounds up: 13 items give 13 / 6 + 1 = 3 pages, holding 6, 6 and 1 items. An empty or
		// null list gives 0 pages.
		if (count % 6 > 0) {
			pageCount = count / 6 + 1;
		} else {
			pageCount = count / 6;
		}
		pages = new ArrayList[pageCount];
		for (int i = 0; i < pageCount; i++) {
			pages[i] = new ArrayList<GetGameParkResponseBean.Body>();
		}
		for (int i = 0; i < count; i++) {
			int x = i / 6;
			// Item i goes to page i / 6, which keeps input order. When the argument was null,
			// count is 0, so the argument is never read.
			pages[x].add(items.get(i));
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int count = items.size();
		// Same rounding as setItems, worked out again from items.
		return count % 6 > 0 ? (count / 6 + 1) : count / 6;
	}

	@Override
	public boolean isViewFromObject(View view, Object o) {
		return view == o;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		ViewPager viewPager = (ViewPager) container;
		View view = (View) object;
		viewPager.removeView(view);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = inflater.inflate(R.layout.item_vp,null);
		RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_recommend);
		// Three columns, so a full page of six shows as two rows of three.
		GridLayoutManager manager = new GridLayoutManager(context,3);
		manager.setOrientation(GridLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(manager);
		RecommendItemAdapter adapter = new RecommendItemAdapter(context,pages[position]);
		// The listener reaches only pages created after setListener, since it is copied here.
		if (listener != null) {
			adapter.setListener(listener);
		}
		recyclerView.setAdapter(adapter);
		container.addView(view);
		return view;
	}

	public void setListener(RecommendItemListener listener){
		this.listener = listener;
	}
}
