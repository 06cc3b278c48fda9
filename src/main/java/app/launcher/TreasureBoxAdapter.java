/*
 * Binds AppInfo entries to grid cells showing an icon and a title, and forwards clicks and long
 * presses on each cell to an OnItemActionListener. Each cell's container carries its AppInfo as
 * its tag, so a listener that only receives the clicked view reads the entry from there.
 */
package app.launcher;

import app.core.AppInfo;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvetra.launcher.R;
import com.torvetra.privacy.widget.RoundImageView;

import java.util.ArrayList;

public class TreasureBoxAdapter extends RecyclerView.Adapter<TreasureBoxAdapter.ItemViewHolder> {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The caller's list object itself; getItemCount and bindItem read it directly.
	 */
	private ArrayList<AppInfo> items;
	private OnItemActionListener listener;
	private static final String logTag = TreasureBoxAdapter.class.getSimpleName();

	public TreasureBoxAdapter(Context context, ArrayList<AppInfo> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItemHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(ItemViewHolder holder, int position) {
		bindItem(holder, position);
	}

	public ItemViewHolder createItemHolder(ViewGroup parent, int viewType) {
		View convertView = inflater.inflate(R.layout.item_treasure_box, parent, false);
		return new ItemViewHolder(convertView);
	}

	public void bindItem(ItemViewHolder holder, int position) {
		AppInfo appInfo = items.get(position);
		// Install state 1 disables the cell, while 0 and 2 enable it, and the loading icon is
		// hidden in all three. Any other value leaves the enabled state and visibility from the
		// holder's last binding.
		switch (appInfo.getInstallState()) {
			case 0:
				holder.loadingIcon.setVisibility(View.GONE);
				holder.itemView.setEnabled(true);
				break;
			case 1:
				holder.loadingIcon.setVisibility(View.GONE);
				holder.itemView.setEnabled(false);
				break;
			case 2:
				holder.loadingIcon.setVisibility(View.GONE);
				holder.itemView.setEnabled(true);
				break;
		}
		holder.icon.setImageDrawable(appInfo.getIcon());
		holder.titleText.setText(appInfo.getTitle());
		// The tag goes on the container, which is the view the click listeners are attached to, so
		// clickItem and longClickItem can recover the AppInfo.
		holder.container.setTag(appInfo);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	/**
	 * Listeners are attached once per holder and read the adapter's listener field at click time,
	 * so setListener also takes effect for cells that already exist.
	 */
	class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
		RoundImageView icon;
		ImageView loadingIcon;
		TextView titleText;
		RelativeLayout container;

		public ItemViewHolder(View itemView) {
			super(itemView);
			icon = (RoundImageView) itemView.findViewById(R.id.item_image);
			loadingIcon = (ImageView) itemView.findViewById(R.id.icon_loading);
			titleText = (TextView) itemView.findViewById(R.id.item_text);
			container = (RelativeLayout) itemView.findViewById(R.id.treasure_rl);
			container.setOnClickListener(this);
			container.setOnLongClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.clickItem(v);
			}
		}

		@Override
		public boolean onLongClick(View v) {
			if (listener != null) {
				listener.longClickItem(v);
			}
			// Returns true even without a listener, so a long press is always consumed and no
			// click follows it.
			return true;
		}
	}

	public void setListener(OnItemActionListener listener) {
		this.listener = listener;
	}

	public interface OnItemActionListener {
		void clickItem(View view);

		void longClickItem(View view);
	}


}
