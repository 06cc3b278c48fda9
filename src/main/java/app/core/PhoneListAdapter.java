/*
 * Lists blocked calls, inflating each row once and caching its text views in a ViewHolder tag so
 * that recycled rows skip the lookups. Each row shows the number and the call time as month/day
 * hour:minute.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvetra.launcher.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class PhoneListAdapter extends BaseAdapter {
	Context context;
	ArrayList<BlockedCall> photos;
	public PhoneListAdapter(Context context, ArrayList<BlockedCall> photos) {
		this.context=context;
		this.photos=photos;
	}
	@Override
	public int getCount() {
		return photos.size();
	}

	public BlockedCall getRecord(int position) {
		return photos.get(position);
	}
	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}
	static class ViewHolder {
		TextView phone;
		TextView location;
		TextView time;
	}
	@Override
	public Object getItem(int position) {
		return  getRecord(position);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if(convertView==null)
		{
			view =LayoutInflater.from(context).inflate(R.layout.phone_list_item,null);
			 ViewHolder holder = new ViewHolder();
             holder.phone = (TextView) view.findViewById(R.id.phoneText);
             holder.location = (TextView) view.findViewById(R.id.locationText);
             holder.time=(TextView) view.findViewById(R.id.timeText);
             view.setTag(holder);
		}
		else
		{
		 	view=convertView;
		}
	    // For a recycled view, the holder comes from the tag set when that view was first
	    // inflated.
	    ViewHolder holder = (ViewHolder) view.getTag();
	     
	    BlockedCall blockedCall=getRecord(position);
	    // MM/dd HH:mm gives a two-digit month and day, then the time on a 24-hour clock.
	    SimpleDateFormat sdf=new SimpleDateFormat("MM/dd HH:mm");
	    String format=sdf.format(blockedCall.getTime());
	    holder.phone.setText(blockedCall.getPhone());
	    holder.time.setText(format);
	    return view;
	}
}
