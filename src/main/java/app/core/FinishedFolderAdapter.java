/*
 * Lists finished folder items, each a response Body, showing its name and an icon taken from one
 * of three sources. The icon is the Body's own bitmap when its package is listed in
 * InteractivePackages, otherwise the installed app's icon from PackageManager, and only as a last
 * resort the Body's remote icon URL loaded through Glide. Taps and long presses on an item's
 * container go to one DualViewClickListener, which can read the Body from the view's tag.
 */
package app.core;

import com.bumptech.glide.Glide;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torvetra.launcher.R;
import com.torvetra.privacy.bean.folder.GetGameParkResponseBean;
import com.torvetra.privacy.widget.RoundImageView;

import java.util.ArrayList;

public class FinishedFolderAdapter extends RecyclerView.Adapter<FinishedFolderAdapter.FinishedViewHolder>
{

    private LayoutInflater inflater;
    private Context context;
    /**
     * The same list object the caller passed, or a new empty one for null; setBodies redraws every
     * row.
     */
    private ArrayList<GetGameParkResponseBean.Body> bodies;
    private DualViewClickListener listener;
    /**
     * Fetched once from the context so that each bind does not look it up again.
     */
    private PackageManager packageManager;

    public FinishedFolderAdapter(Context context, ArrayList<GetGameParkResponseBean.Body> bodies)
    {
        this.context = context;
        this.packageManager = this.context.getPackageManager();
        this.inflater = LayoutInflater.from(this.context);
        setBodies(bodies);
    }

    public void setBodies(ArrayList<GetGameParkResponseBean.Body> bodies)
    {
        if (bodies == null)
        {
            this.bodies = new ArrayList<>();
        }
        else
        {
            this.bodies = bodies;
        }
        notifyDataSetChanged();
    }

    @Override
    public FinishedViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = inflater.inflate(R.layout.item_folder_finished, parent, false);
        return new FinishedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FinishedViewHolder holder, int position)
    {
        GetGameParkResponseBean.Body body = bodies.get(position);
        // A remote icon load still pending for the previous item of a recycled holder is dropped.
        Glide.clear(holder.image);
        // indexOf returns -1 when the package is not in that list; otherwise the bundled bitmap is
        // wrapped with no package lookup or network load.
        if (InteractivePackages.indexOf(body.getPackage_name()) != -1)
        {
            holder.image.setImageDrawable(new BitmapDrawable(body.getbIcon()));
            holder.title.setText(body.getName());
        }
        else
        {
            Drawable drawable = null;
            try
            {
                // Throws NameNotFoundException when the package is not installed, which leaves
                // drawable null and sends this row to the Glide branch.
                drawable = packageManager.getPackageInfo(body.getPackage_name(), 0).applicationInfo.loadIcon(packageManager);
            } catch (PackageManager.NameNotFoundException e)
            {
                e.printStackTrace();
            }
            if (drawable != null)
            {
                holder.image.setImageDrawable(drawable);
                holder.title.setText(body.getName());
            }
            else
            {
                // game_default_logo stays visible until the remote image loads, or for good if it
                // never does; disk caching keeps the image for later binds.
                Glide.with(context).load(body.getIcon()).placeholder(R.drawable.game_default_logo).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.image);
                holder.title.setText(body.getName());
            }
        }
        // The whole Body, not the position, is the tag, so a listener can read the item straight
        // from the clicked view.
        holder.container.setTag(body);
    }

    @Override
    public int getItemCount()
    {
        return bodies.size();
    }

    class FinishedViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener
    {
        RoundImageView image;
        TextView title;
        RelativeLayout container;

        public FinishedViewHolder(View view)
        {
            super(view);
            image = (RoundImageView) view.findViewById(R.id.item_image);
            title = (TextView) view.findViewById(R.id.item_text);
            container = (RelativeLayout) view.findViewById(R.id.rl_folder_item);
            container.setOnClickListener(this);
            container.setOnLongClickListener(this);

        }

        @Override
        public void onClick(View view)
        {
            if (listener != null)
            {
                listener.onPrimaryClick(view);
            }
        }

        /**
         * Returning true consumes the long press, so onPrimaryClick does not also fire when the
         * finger is released.
         */
        @Override
        public boolean onLongClick(View view)
        {
            if (listener != null)
            {
                listener.onSecondaryClick(view);
            }
            return true;
        }
    }

    public void setListener(DualViewClickListener listener)
    {
        this.listener = listener;
    }
}
