/*
 * ListView adapter that shows the name and address of each PoiInfo search result. getView inflates
 * a row only when convertView is null and keeps its text views in a LocationViewHolder stored as
 * the view tag, so recycled rows skip findViewById. The item id is simply the position, and the
 * list must be non-null.
 */
package app.launcher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.torvetra.launcher.R;

import java.util.List;

public class LocationAdapter extends BaseAdapter{

	private Context context;
	private List<PoiInfo> items;
	private LayoutInflater inflater;
	
	public LocationAdapter(Context context, List<PoiInfo> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LocationViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_location_serach, null);
			holder = new LocationViewHolder();
			holder.nameView = (TextView)convertView.findViewById(R.id.tv_name);
			holder.addressView = (TextView)convertView.findViewById(R.id.tv_address);
			convertView.setTag(holder);
		}
		else {
			holder = (LocationViewHolder)convertView.getTag();
		}
		
		// The text is set on every call because a recycled view still shows the previous item.
		holder.nameView.setText(items.get(position).name);
		holder.addressView.setText(items.get(position).address);
		
		return convertView;
	}
	
	static class LocationViewHolder {
		TextView nameView;
		TextView addressView;
	}

}
