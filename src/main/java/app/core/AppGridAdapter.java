/*
 * Backs a launcher-style grid of AppInfo items, building a fresh cell in getView for each
 * position. An ad item gets an ad cell only when the VIP check fails and a network is available.
 * Every other item gets an icon cell with location, import, message-count and dot badges. moveItem
 * reorders the list in place, renumbers positions and saves each item through the thread pool,
 * while setSelectedPosition and setDragState together hide the cell being dragged. The list given
 * to the constructor is kept, not copied, so removals and moves here change the caller's list
 * directly.
 */
package app.core;

import app.launcher.PackageUtils;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.db.ta.sdk.TMAwView;
import com.db.ta.sdk.TmListener;
import com.torvetra.launcher.R;
import com.torvetra.privacy.LauncherApplication;
import com.torvetra.privacy.widget.RoundImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class AppGridAdapter extends BaseAdapter {
    private Context context;
    private List<AppInfo> apps;
    private TMAwView adView;
    private LayoutInflater inflater;
    /**
     * -1 means no selection; getView compares this with the position only while dragState is 1.
     */
    private int selectedPosition = -1;// 选中的位置
    private int dragState = -1;//拖动状态 1：正在拖动
    /**
     * Scheduler used only by moveItem, to run the database saves.
     */
    private RxThreadPool threadPool=RxThreadPool.getInstance();
    
	public AppGridAdapter(Context context, List<AppInfo> apps) {
		this.context = context;
		this.apps = apps;
		this.inflater = LayoutInflater.from(context);
		//没有网络删除广告
		if (!NetworkUtils.isNetworkAvailable(context)) {
			// Only the first ad item is removed; the loop breaks right after the removal, so the
			// for-each iterator is never advanced over the changed list.
			if (apps!=null&&apps.size()>0) {
				for (AppInfo appItem : apps) {
					if (AppSource.AD.equals(appItem.getSource())) {
						apps.remove(appItem);
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Same single removal as the constructor but with no network check; a second ad item, if
	 * present, stays until this is called again.
	 */
	public void removeAdItems(){
		if (apps!=null&&apps.size()>0) {
			for (AppInfo appItem : apps) {
				if (AppSource.AD.equals(appItem.getSource())) {
					apps.remove(appItem);
					break;
				}
			}
		}
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int i) {
		// A negative index is clamped to 0, so getItem(-1) returns the first item; an index at or
		// past the end still throws.
		return apps.get(i<0?0:i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup paramViewGroup) {
	
	    View view = null;
		// convertView is never reused, so each call inflates a new layout, and ad and icon cells,
		// which use different layouts, never take each other's place.
		final AppInfo app = apps.get(position);
		// An ad item with a valid VIP or with no network falls to the else branch and is drawn as
		// a normal icon cell.
		if (AppSource.AD.equals(app.getSource())
				&& !PrivacyUtils.isVipValid(context)
				&& NetworkUtils.isNetworkAvailable(context)) {
			inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.grid_item_two, null);
			view.setLayoutParams(new AbsListView.LayoutParams(
					ScreenLayout.itemWidth, ScreenLayout.itemHeight));
			final TextView adText = (TextView) view.findViewById(R.id.item_text);
			view.setLayoutParams(new AbsListView.LayoutParams(
					ScreenLayout.itemWidth, ScreenLayout.itemHeight));
			adView = (TMAwView) view.findViewById(R.id.app1);
			// adView holds only the ad view from the most recently built ad cell, and that is the
			// one destroyAd destroys.
			adView.loadAd(8488);
			adView.setAdListener(new TmListener() {

				@Override
				public void onReceiveAd() {

				}

				@Override
				public void onLoadFailed() {

				}

				@Override
				public void onFailedToReceiveAd() {

				}
				
				@Override
				public void onAdExposure() {//已展示事件回调
					// The title is written only once the ad reports it was shown, so until then
					// the label keeps the text the layout gives it.
					adText.setText(app.getTitle());
				}
				
				@Override
				public void onAdClick() {//已点击事件回调
					// The package name is turned into an id that goes into the click report.
					int appId=InteractivePackages.parseInteractiveId(app.getPckName());
					AdManager.getInstance(LauncherApplication.getInstance()).reportAdEvent(-10, appId, 1);
				}

				@Override
				public void onCloseClick() {
				}
			});
			// Returning false leaves the touch unconsumed, so the grid still receives it.
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent ev) {
					return false;
				}
			});
			
		} else {
				inflater = LayoutInflater.from(context);
				 view = inflater.inflate(R.layout.grid_item, null);
			RoundImageView itemImage = (RoundImageView) view.findViewById(R.id.item_image);;
			TextView itemText = (TextView) view.findViewById(R.id.item_text);;
			TextView countText = (TextView) view.findViewById(R.id.countText);
			ImageView ivIcon = (ImageView) view.findViewById(R.id.item_import_fast);
			ImageView ivLocation = (ImageView) view.findViewById(R.id.iv_location_open);
			view.setLayoutParams(new AbsListView.LayoutParams(
					ScreenLayout.itemWidth, ScreenLayout.itemHeight));
			ImageView label_point = (ImageView) view.findViewById(R.id.label_point);
			final VirtualLocationManager vlm = VirtualLocationManager.getInstance(LauncherApplication.getInstance());
			// Logged in with location open shows the marker; logged out with location open hides
			// it and closes the location for that package; otherwise the layout's default
			// visibility stands.
			if (PrivacyUtils.isUserLoggedIn(context)
					&& vlm.isLocationOpen(0, app.getPckName())) {
				ivLocation.setVisibility(View.VISIBLE);
			} else if (!PrivacyUtils.isUserLoggedIn(context)
					&& vlm.isLocationOpen(0,
					app.getPckName())) {
				ivLocation.setVisibility(View.GONE);
				vlm.closeLocation(0, app.getPckName());
			}
			itemImage.setImageDrawable(app.getIcon());
			itemText.setText(app.getTitle());
			if (app.getImportStatus() == 1) {
				ivIcon.setVisibility(View.VISIBLE);
			}
			if (app.getPckName() != null) {
				// The import badge shown for status 1 is hidden again for these four package
				// names.
				if (app.getPckName().equals("com.torvetra.socialchannel")
						|| app.getPckName().equals("com.torvetra.party")
						|| app.getPckName().equals("com.torvetra.wechathiddenset")
						|| app.getPckName().equals("com.torvetra.trafficapply"))
					ivIcon.setVisibility(View.GONE);
			}
			// Counts above 99 are capped: 150 shows "99+", 7 shows "7", and 0 or below hides the
			// badge.
			if (app.getMessageCount() <= 0)
				countText.setVisibility(View.GONE);
			else {
				if (app.getMessageCount() > 99)
					countText.setText("99+");
				else
					countText.setText(app.getMessageCount() + "");
				countText.setVisibility(View.VISIBLE);
			}
			// The cell keeps its slot in the grid but draws nothing, leaving a gap where the
			// dragged item was.
			if (position == selectedPosition && dragState == 1) {//拖动时设置为不可见
				view.setVisibility(View.INVISIBLE);
			}
			
			// Only this one package gets the dot, shown while PackageUtils.hasOnClickApp() returns
			// true.
			if ("com.torvetra.treasure.box".equals(app.getPckName())  ) {
				if (PackageUtils.hasOnClickApp()) {
					label_point.setVisibility(View.VISIBLE);
				}else{
					label_point.setVisibility(View.GONE);
				}
			}
			
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent ev) {
					return false;
				}
			});
			
		}
		if (view ==null) {
			view =new View(context);
		}
		return view;
	}

	/**
	 * Moves the item at fromPosition to toPosition, shifting the items between by one; returns
	 * false when either index is out of range, or when the target's type is "empty" and
	 * deleteOriention is false.
	 */
	public boolean moveItem(int fromPosition, int toPosition,boolean deleteOriention) {
		if (fromPosition < apps.size() && toPosition < apps.size()&& fromPosition >= 0 && toPosition >= 0) {
			if (apps.get(toPosition).getItemType().equals("empty")&&deleteOriention==false) {//只有是true（上下删除方式）的情况下才可以进入那个相互交换函数执行
				return false;
			} else {
				AppInfo fromItem = apps.get(fromPosition);
				// Adjacent swaps carry the item along: moving 1 to 3 in [A,B,C,D] gives [A,C,B,D],
				// then [A,C,D,B], so the set below writes the same B back.
				if (fromPosition < toPosition) {	
					for (int i = fromPosition; i < toPosition; i++) {
						Collections.swap(apps, i, i + 1);
					}
				} else if (fromPosition > toPosition) {
					for (int i = fromPosition; i > toPosition; i--) {
						Collections.swap(apps, i, i - 1);
					}
				}
				apps.set(toPosition, fromItem);	
				// Every item's position is reset to its list index here, and a copy of the list is
				// saved through the scheduler's applySchedulers. The method returns true before
				// saving completes and does not redraw.
				for (int i = 0; i < apps.size(); i++) {
					apps.get(i).setPosition(i);
				}
				// Each item is written inside map; the empty subscriber only starts the stream,
				// and its results are ignored.
				threadPool.applySchedulers(Observable.from(new ArrayList<>(apps))).map(new Func1<AppInfo, AppInfo>() {
					@Override
					public AppInfo call(AppInfo item) {
						PrivacyLauncherDb.getInstance().saveAppItem(item);
						return item;
					}
				}).subscribe(new Action1<AppInfo>() {
					@Override
					public void call(AppInfo item) {
					}

				});
				return true;
			}
		} else {
			return false;
		}

	}
	
   
	   
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		// Redraws the grid so the drag-hiding check in getView sees the new position.
		notifyDataSetChanged();
	}
	
		
	/**
	 * Unlike setSelectedPosition, no redraw follows, so the new state takes effect at the next
	 * getView.
	 */
	public void setDragState(int state) {
		this.dragState = state;
	}
	
	/**
	 * Only the ad view from the last ad cell built is destroyed.
	 */
	public void destroyAd() {
		if (adView!=null)
		adView.destroy();
	}
}
