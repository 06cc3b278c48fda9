/*
 * Shows a list of bitmaps in a RecyclerView, one icon per item layout, and forwards taps to a
 * single OnIconClickListener. bindHolder tags each clickable layout with its position, so the
 * listener can tell from the view alone which bitmap was chosen. setBitmaps replaces the whole
 * list and redraws every item.
 */
package app.core;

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

public class PretendIconAdapter extends RecyclerView.Adapter<PretendIconAdapter.IconViewHolder> {
    private ArrayList<Bitmap> bitmaps;
    private Context context;
    private LayoutInflater inflater;
    private OnIconClickListener iconClickListener;
    /**
     * Unlike setBitmaps, the constructor stores the list as given, with no null replacement.
     */
    public PretendIconAdapter(Context context, ArrayList<Bitmap> bitmaps) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.bitmaps = bitmaps;
    }
    /**
     * A null list becomes an empty one, so getItemCount returns 0 instead of throwing.
     */
    public void setBitmaps(ArrayList<Bitmap> bitmaps) {
        if (bitmaps == null) {
            this.bitmaps = new ArrayList<>();
        } else {
            this.bitmaps = bitmaps;
        }
        notifyDataSetChanged();
    }
    @Override
    public IconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
    @Override
    public void onBindViewHolder(IconViewHolder holder, int position) {
        bindHolder(holder, position);
    }
    /**
     * As an inner class it reads the adapter's current listener at click time, so a listener set
     * after holders exist still receives taps.
     */
    class IconViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView iconImage;
        RelativeLayout iconLayout;
        public IconViewHolder(View itemView) {
            super(itemView);
            iconImage = (ImageView) itemView.findViewById(R.id.iv_icon);
            iconLayout = (RelativeLayout) itemView.findViewById(R.id.rl_icon);
            iconLayout.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            // Taps made before setIconClickListener is called are ignored.
            if (iconClickListener != null) {
                iconClickListener.onIconClick(v);
            }
        }
    }
    
    public IconViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_pretent_icon, parent, false);
        return new IconViewHolder(itemView);
    }
    public void bindHolder(IconViewHolder holder, int position) {
        Bitmap bitmap = bitmaps.get(position);
        holder.iconImage.setImageBitmap(bitmap);
        // The tag is rewritten on every bind, so a recycled layout reports its new position rather
        // than an old one.
        holder.iconLayout.setTag(position);
    }
    @Override
    public int getItemCount() {
        return bitmaps.size();
    }
    public void setIconClickListener(OnIconClickListener iconClickListener) {
        this.iconClickListener = iconClickListener;
    }
    public interface OnIconClickListener {
        void onIconClick(View view);
    }
}
