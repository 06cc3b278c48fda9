/*
 * Splits a list of AppInfo into pages of up to nine and shows each page in a ViewPager as a
 * three-column grid backed by TreasureBoxAdapter. Each grid gets the item listener set at
 * creation, and touches on a grid are reported to an OnPageTouchListener. getItemPosition reports
 * every page as gone, so each setItems call makes the pager recreate its pages from the new
 * slices.
 */
package app.launcher;

import app.core.AppInfo;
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
	private Context context;
	private ArrayList<AppInfo> items;
	private ArrayList<AppInfo>[] pages;
	private int pageCount;
	private LayoutInflater inflater;
	private TreasureBoxAdapter.OnItemActionListener itemListener;
	private OnPageTouchListener pageTouchListener;

	public TreasurePagerAdapter(Context context, ArrayList<AppInfo> data) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		setItems(data);
	}

	@SuppressWarnings("unchecked")
	public void setItems(ArrayList<AppInfo> data) {
		if (null == data) {
			this.items = new ArrayList<AppInfo>();
		} else {
			this.items = data;
		}
		int dataSize = items.size();
		// Rounds up: 20 items give 20 / 9 + 1 = 3 pages; an empty or null list gives 0 pages.
		if (dataSize % 9 == 0) {
			pageCount = dataSize / 9;
		} else {
			pageCount = dataSize / 9 + 1;
		}
		pages = new ArrayList[pageCount];
		for (int i = 0; i < pageCount; i++) {
			pages[i] = new ArrayList<AppInfo>();
		}
		for (int i = 0; i < dataSize; i++) {
			// Each item goes to the first page that has fewer than nine entries, and pages fill in
			// order. So item i lands on page i / 9, and 20 items give pages of 9, 9 and 2.
			for (int j = 0; j < pageCount; j++) {
				if (pages[j].size() < 9) {
					pages[j].add(items.get(i));
					break;
				}
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size() % 9 == 0 ? items.size() / 9 : items.size() / 9 + 1;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		ViewPager vp = (ViewPager) container;
		View view = (View) object;
		vp.removeView(view);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes ViewPager destroy and rebuild every page after notifyDataSetChanged,
		// so new data and listeners also reach pages already on screen.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = inflater.inflate(R.layout.treasure_vp_item, null);
		RecyclerView recyclerView = (RecyclerView) view
				.findViewById(R.id.rv_treasure);
		GridLayoutManager manager = new GridLayoutManager(context, 3);
		manager.setOrientation(GridLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(manager);
		// The item listener is taken as it stands when the page is created.
		TreasureBoxAdapter recyclerAdapter = new TreasureBoxAdapter(context, pages[position]);
		if (itemListener != null) {
			recyclerAdapter.setListener(itemListener);
		}
		recyclerView.setAdapter(recyclerAdapter);

		// The touch listener is read at touch time and told about every MotionEvent on the grid.
		// Returning false leaves the RecyclerView to handle scrolling and clicks as usual.
		recyclerView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (pageTouchListener != null) {
					pageTouchListener.onPageTouch(v);
				}
				return false;
			}
		});

		container.addView(view);
		return view;
	}

	public void setItemListener(TreasureBoxAdapter.OnItemActionListener listener) {
		this.itemListener = listener;
	}

	public void setPageTouchListener(OnPageTouchListener listener) {
		this.pageTouchListener = listener;
	}

	public interface OnPageTouchListener {
		void onPageTouch(View view);
	}

}
