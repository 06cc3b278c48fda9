/*
 * Splits a list of game park items into pages of three and shows each page in a ViewPager as a
 * three-column grid RecyclerView backed by FinishedFolderAdapter. setItems rebuilds the page lists
 * and notifies the pager. instantiateItem gives each new page its slice and the click listener set
 * at that moment.
 */
package app.launcher;

import app.core.DualViewClickListener;
import app.core.FinishedFolderAdapter;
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

public class RecommendGridPagerAdapter extends PagerAdapter {
	private ArrayList<GetGameParkResponseBean.Body> items;
	/**
	 * pages[k] holds items 3k to 3k + 2; every setItems call rebuilds the array.
	 */
	private ArrayList<GetGameParkResponseBean.Body>[] pages;
	private LayoutInflater inflater;
	private int pageCount;
	private Context context;
	private DualViewClickListener listener;

	public RecommendGridPagerAdapter(Context context, ArrayList<GetGameParkResponseBean.Body> items) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		setItems(items);
	}

	public void setItems(ArrayList<GetGameParkResponseBean.Body> items) {
		if (null == items) {
			this.items = new ArrayList<GetGameParkResponseBean.Body>();
		} else {
			this.items = items;
		}
		int count = this.items.size();
		// Rounds up: 7 items give 7 / 3 + 1 = 3 pages, holding 3, 3 and 1 items. An empty or null
		// list gives 0 pages.
		if (count % 3 == 0) {
			pageCount = count / 3;
		} else {
			pageCount = count / 3 + 1;
		}
		pages = new ArrayList[pageCount];
		for (int i = 0; i < pageCount; i++) {
			pages[i] = new ArrayList<GetGameParkResponseBean.Body>();
		}
		for (int i = 0; i < count; i++) {
			int x = i / 3;
			// Item i goes to page i / 3, so input order is kept. The loop reads the argument
			// rather than this.items; when the argument was null, count is 0 and nothing is read.
			pages[x].add(items.get(i));
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int count = items.size();
		// Same rounding as setItems, worked out again from items.
		return count % 3 > 0 ? (count / 3 + 1) : count / 3;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's key is its own root view, as returned by instantiateItem.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		ViewPager viewPager = (ViewPager) container;
		View view = (View) object;
		viewPager.removeView(view);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = inflater.inflate(R.layout.item_vp, null);
		RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_recommend);
		GridLayoutManager manager = new GridLayoutManager(context, 3);
		manager.setOrientation(GridLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(manager);
		// The listener is copied only when a page is created, so setListener must run before pages
		// are instantiated to reach them.
		FinishedFolderAdapter adapter = new FinishedFolderAdapter(context, pages[position]);
		if (listener != null) {
			adapter.setListener(listener);
		}
		recyclerView.setAdapter(adapter);
		container.addView(view);
		return view;
	}

	public void setListener(DualViewClickListener listener) {
		this.listener = listener;
	}

}
