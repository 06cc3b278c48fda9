/*
 * Lists folder items from response Bodies, and each row shows either a tip block or an app entry
 * with logo, name, version and size. A Body whose app description equals a fixed package-name
 * string is shown as the tip, and every other Body fills the entry views. Only the info button is
 * wired for clicks. It carries its row position as a tag, so the ItemClickListener can look up the
 * Body.
 */
package app.core;

import com.bumptech.glide.Glide;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torvetra.launcher.R;
import com.torvetra.privacy.bean.folder.GetGameParkResponseBean;

import java.util.ArrayList;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder>
{

    private LayoutInflater inflater;
    private Context context;
    /**
     * Null input is replaced with an empty list, so counts and binds never see null.
     */
    private ArrayList<GetGameParkResponseBean.Body> bodies;
    private ItemClickListener listener;

    public FolderAdapter(Context context, ArrayList<GetGameParkResponseBean.Body> bodies)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        setBodies(bodies);
    }

    public void setBodies(ArrayList<GetGameParkResponseBean.Body> bodies)
    {
        if (bodies == null)
        {
            this.bodies = new ArrayList<>();
        } else
        {
            this.bodies = bodies;
        }
        notifyDataSetChanged();
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = inflater.inflate(R.layout.item_folder, parent, false);
        return new FolderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FolderViewHolder holder, int position)
    {
        GetGameParkResponseBean.Body body = bodies.get(position);
        // Each holder has both layouts, and both are toggled on every bind so a recycled holder
        // never shows the block left from its previous item.
        if ("com.torvetra.launcher".equals(body.getApp_description()))
        {
            holder.tipLayout.setVisibility(View.VISIBLE);
            holder.itemLayout.setVisibility(View.GONE);
        } else
        {
            holder.tipLayout.setVisibility(View.GONE);
            holder.itemLayout.setVisibility(View.VISIBLE);
            Glide.with(context).load(body.getIcon()).placeholder(R.drawable.game_default_logo).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.logo);
            holder.nameText.setText(body.getName());
            holder.infoButton.setTag(position);
            holder.versionText.setText("版本" + body.getApp_version());
            // Converts bytes to megabytes in 1024-based units: 5,242,880 bytes gives 5.0 and the
            // text "5.0MB", while 1,572,864 bytes gives 1.5.
            Float size = (float) body.getApp_size() * 1.0F / 1024 / 1024;
            // Rounds to one decimal place through String.format, which uses the default locale's
            // decimal separator.
            String txt = String.format("%.1f", size) + "MB";
            holder.sizeText.setText(txt);
        }
    }

    @Override
    public int getItemCount()
    {
        return bodies.size();
    }

    class FolderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener
    {
        LinearLayout tipLayout;
        ImageView logo;
        TextView nameText;
        TextView versionText;
        TextView sizeText;
        Button infoButton;
        RelativeLayout itemLayout;

        public FolderViewHolder(View view)
        {
            super(view);
            tipLayout = (LinearLayout) view.findViewById(R.id.ll_tip);
            logo = (ImageView) view.findViewById(R.id.iv_app_logo);
            nameText = (TextView) view.findViewById(R.id.tv_app_name);
            versionText = (TextView) view.findViewById(R.id.tv_app_version);
            sizeText = (TextView) view.findViewById(R.id.tv_app_size);
            infoButton = (Button) view.findViewById(R.id.bt_info);
            itemLayout = (RelativeLayout) view.findViewById(R.id.rl_folder_item);
            infoButton.setOnClickListener(this);
        }

        /**
         * Fires only for the info button, the one view given this holder as its click listener.
         */
        @Override
        public void onClick(View view)
        {
            if (listener != null)
            {
                listener.clickItem(view);
            }
        }

        /**
         * Returning false leaves the long press unconsumed, so other handlers can still act on it.
         */
        @Override
        public boolean onLongClick(View view)
        {
            if (listener != null)
            {
                listener.longClickItem(view);
            }
            return false;
        }
    }

    public void setListener(ItemClickListener listener)
    {
        this.listener = listener;
    }
}
