/*
 * Shows a horizontal strip of images, one per string in the list, loading each string through
 * Glide into an icon slot with a placeholder color until the image arrives. Binding also sets
 * margins by position and can show a play overlay on the first item. It tags the clickable layout
 * with its position, so the single ViewClickListener can tell which item was tapped.
 */
package app.core;

import com.bumptech.glide.Glide;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torvetra.launcher.R;

import java.util.ArrayList;

public class BriefAdapter extends RecyclerView.Adapter<BriefAdapter.BriefViewHolder>
{

    private LayoutInflater inflater;
    private Context context;
    /**
     * Held by reference, not copied, so later changes to the caller's list only appear after a
     * notify call.
     */
    private ArrayList<String> items;
    public ViewClickListener clickListener;
    private boolean showPlayButton = false;

    public BriefAdapter(Context context, ArrayList<String> items, boolean needShowPlayButton)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.showPlayButton = needShowPlayButton;
        setItems(items);
    }

    /**
     * A null list becomes an empty one, so getItemCount and onBindViewHolder never see null; every
     * call redraws all rows.
     */
    public void setItems(ArrayList<String> items)
    {
        if (items == null)
        {
            this.items = new ArrayList<>();
        }
        else
        {
            this.items = items;
        }
        notifyDataSetChanged();
    }

    public ArrayList getItems()
    {
        return items;
    }

    @Override
    public BriefViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = inflater.inflate(R.layout.item_brief, parent, false);
        return new BriefViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BriefViewHolder holder, int position)
    {

        Glide.with(context).load(items.get(position)).placeholder(R.color.game_default_bg).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.icon);

        // Only position 0 shows the overlay, and only when the constructor flag was true; the else
        // branch resets recycled holders that showed it before.
        if (position == 0 && showPlayButton)
        {
            holder.playButton.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.playButton.setVisibility(View.GONE);
        }

        // Fresh params on each bind replace whatever margins a recycled holder carried. In a list
        // of five, position 0 gets 16dp left and 8dp right, position 4 gets 8dp left and 16dp
        // right, and the rest get 8dp on each side; a single item takes the first branch.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(holder.icon.getLayoutParams());
        int dp8 = DensityUtils.dpToPx(context, 8.0F);
        if (position == 0)
            params.setMargins(dp8 * 2, 0, dp8, 0);
        else if (items.size() - 1 == position)
            params.setMargins(dp8, 0, dp8 * 2, 0);
        else
            params.setMargins(dp8, 0, dp8, 0);
        holder.icon.setLayoutParams(params);
        // The listener receives this view and reads the item's position from the tag.
        holder.briefLayout.setTag(position);
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    class BriefViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        ImageView icon;
        ImageView playButton;
        RelativeLayout briefLayout;

        public BriefViewHolder(View view)
        {
            super(view);
            icon = (ImageView) view.findViewById(R.id.iv_icon);
            playButton = (ImageView) view.findViewById(R.id.iv_play_btn);
            briefLayout = (RelativeLayout) view.findViewById(R.id.ll_brief);
            briefLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view)
        {
            if (clickListener != null)
            {
                clickListener.onViewClick(view);
            }
        }
    }

    public void setClickListener(ViewClickListener clickListener)
    {
        this.clickListener = clickListener;
    }
}
