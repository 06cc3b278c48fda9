/*
 * Shows a grid of bitmaps in a RecyclerView with one item layout. onCreateViewHolder inflates an
 * IconHolder, and onBindViewHolder sets its bitmap and tags its container with the position. A
 * click on the container is passed to the ItemClickListener along with that container view, whose
 * tag gives the index.
 */
package com.torvetra.privacy.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torvetra.launcher.R;

import java.util.ArrayList;

public class PretendIconAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * The constructor stores the list as given, and it must not be null before getItemCount is
     * first called.
     */
    private ArrayList<Bitmap> bitmaps;
    private ItemClickListener itemClickListener;

    public PretendIconAdapter(Context context, ArrayList<Bitmap> bitmaps) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.bitmaps = bitmaps;
    }

    /**
     * Every holder uses the same layout; the second argument is not used.
     */
    public IconHolder createItemHolder(ViewGroup parent, int position) {
        // attachToRoot is false: the parent supplies the layout params, and RecyclerView adds the
        // view itself.
        View view = inflater.inflate(R.layout.item_pretent_icon, parent, false);
        return new IconHolder(view);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void bindIcon(IconHolder holder, int position) {
        holder.icon.setImageBitmap(bitmaps.get(position));
        // The tag carries the bound position, so a click listener can read it back from the view
        // it receives.
        holder.container.setTag(position);
    }

    /**
     * A null list is replaced by an empty one, so getItemCount sees a list after this call.
     */
    public void setBitmaps(ArrayList<Bitmap> bitmaps) {
        if (bitmaps == null) {
            this.bitmaps = new ArrayList<Bitmap>();
        } else {
            this.bitmaps = bitmaps;
        }
        // Rebinds every visible item, since no finer-grained change is known.
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return bitmaps.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever makes IconHolders.
        IconHolder itemHolder = (IconHolder) holder;
        bindIcon(itemHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only one view type exists, so viewType is passed where createItemHolder takes a
        // position.
        return createItemHolder(parent, viewType);
    }

    public interface ItemClickListener {
        void onItemClick(View view);
    }

    /**
     * An inner class, so it reads the adapter's current listener at each click; a listener set
     * after binding still receives clicks.
     */
    class IconHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView icon;
        RelativeLayout container;

        public IconHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            container = (RelativeLayout) itemView.findViewById(R.id.rl_icon);
            // Only the container listens, so taps on other parts of the item are not reported.
            container.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks are dropped while no listener is set.
            if (itemClickListener != null) {
                // v is the container, which carries the position tag that bindIcon set.
                itemClickListener.onItemClick(v);
            }
        }
    }
}
