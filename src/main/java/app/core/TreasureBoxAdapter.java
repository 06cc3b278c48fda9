/*
 * Fills a RecyclerView with AppInfo entries, each cell showing an icon, a title and an optional
 * dot, and hands taps and long presses to one TreasureListener. bindHolder sets the cell's enabled
 * state from the install state, decides the dot from a shared package list and a stored pref, and
 * puts the AppInfo in the layout's tag. The list passed in is used as is; TreasurePagerAdapter
 * creates one of these per page, each holding that page's slice.
 */
package app.core;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvetra.launcher.R;
import com.torvetra.privacy.LauncherApplication;
import com.torvetra.privacy.widget.RoundImageView;

import java.util.ArrayList;

public class TreasureBoxAdapter extends RecyclerView.Adapter<TreasureBoxAdapter.TreasureViewHolder> {
    private static final String TAG = TreasureBoxAdapter.class.getSimpleName();
    private ArrayList<AppInfo> treasures;
    private Context context;
    private LayoutInflater inflater;
    private TreasureListener listener;
    public TreasureBoxAdapter(Context context, ArrayList<AppInfo> treasures) {
        this.context = context;
        this.treasures = treasures;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public TreasureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
    @Override
    public void onBindViewHolder(TreasureViewHolder holder, int position) {
        bindHolder(holder, position);
    }
    /**
     * Both listeners are attached to the inner layout, not to itemView, and each reads the
     * adapter's listener field when the event arrives.
     */
    public class TreasureViewHolder extends RecyclerView.ViewHolder
                                    implements View.OnClickListener,
                                    View.OnLongClickListener {
        RoundImageView itemImage;
        ImageView labelPoint;
        TextView titleText;
        RelativeLayout itemLayout;
        public TreasureViewHolder(View itemView) {
            super(itemView);
            itemImage = (RoundImageView) itemView.findViewById(R.id.item_image);
            labelPoint = (ImageView) itemView.findViewById(R.id.label_point);
            titleText = (TextView) itemView.findViewById(R.id.item_text);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.treasure_rl);
            itemLayout.setOnClickListener(this);
            itemLayout.setOnLongClickListener(this);
        }
        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getLayoutPosition is the index in this adapter's list, which under
                // TreasurePagerAdapter is the index on the page, not across all items.
                listener.onItemClick(v, getLayoutPosition());
            }
        }
        @Override
        public boolean onLongClick(View v) {
            if (listener != null) {
                listener.longClickItem(v);
            }
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        }
    }
    
    public TreasureViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_treasure_box, parent, false);
        return new TreasureViewHolder(view);
    }
    public void bindHolder(TreasureViewHolder holder, int position) {
        AppInfo item = treasures.get(position);

        // State 1 disables the cell, and 0 or 2 enable it; any other value leaves the enabled flag
        // unchanged, which for a recycled holder means whatever the previous item set.
        switch (item.getInstallState()) {
            case 0:
                holder.itemView.setEnabled(true);
                break;
            case 1:
                holder.itemView.setEnabled(false);
                break;
            case 2:
                holder.itemView.setEnabled(true);
                break;
            default:
                break;
        }
        // The dot is shown only for packages in the list, excluding the one named; other rows hide
        // it. The pref key is the package name plus "_onclick", and
        // it defaults to true, so the dot shows until the pref is stored as false.
        if (LauncherApplication.treasureBoxWechatItems != null && LauncherApplication.treasureBoxWechatItems.contains(item.getPckName())&&!"com.torvetra.king.glory".equals(item.getPckName())) {
        	String key =item.getPckName()+"_onclick";
			boolean isWechatOnClick= PrefsHelper.getInstance().get(LauncherApplication.getInstance(),key,true);
			if (isWechatOnClick) {
				holder.labelPoint.setVisibility(View.VISIBLE);
			}else{
				holder.labelPoint.setVisibility(View.GONE);
			} 
			
			
		} else {
			holder.labelPoint.setVisibility(View.GONE);
		}
        holder.itemImage.setImageDrawable(item.getIcon());
        holder.titleText.setText(item.getTitle());
        // The AppInfo travels in the tag, so click listeners can read it from the view.
        holder.itemLayout.setTag(item);
    }
    @Override
    public int getItemCount() {
        return treasures.size();
    }
    /**
     * A listener set after holders were created still applies, since holders read this field at
     * click time.
     */
    public void setListener(TreasureListener listener) {
        this.listener = listener;
    }
    public interface TreasureListener {
        void onItemClick(View v, int position);
        /**
         * Receives the layout view, whose tag carries the AppInfo, rather than a position.
         */
        void longClickItem(View v);
    }
    
}
