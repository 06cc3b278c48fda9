/*
 * RecyclerView adapter listing downloadable apps. Each row shows an icon, name, version, size and
 * an action button whose label reflects install and download state. bindHolder fills a row.
 * updateButton asks ApkInstaller whether the package is installed; if not, updateButtonState maps
 * the stored install_status to a label. Binding can also change state: a status "1" row with no
 * registered DownloadTask is switched to "3", and a status "2" row is reset to "0", with both
 * writes sent to LauncherSqlManager on a cached-pool thread. Button clicks go to the
 * ItemClickListener, which can read the row index from the button tag.
 */
package app.launcher;

import com.bumptech.glide.Glide;
import android.content.Context;
import android.content.pm.PackageInfo;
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

public class GameParkAdapter extends RecyclerView.Adapter<GameParkAdapter.FolderViewHolder> {

    private Context context;
    private ArrayList<GetGameParkResponseBean.Body> items;
    private LayoutInflater inflater;
    private ItemClickListener itemListener;

    @Override
    public void onBindViewHolder(FolderViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public GameParkAdapter(Context context, ArrayList<GetGameParkResponseBean.Body> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        setItems(items);
    }

    /**
     * A null list becomes an empty one, so getItemCount never sees null; a non-null list is kept
     * as passed, not copied.
     */
    public void setItems(ArrayList<GetGameParkResponseBean.Body> items) {
        if (items == null) {
            this.items = new ArrayList<GetGameParkResponseBean.Body>();
        }
        else {
            this.items = items;
        }
        notifyDataSetChanged();
    }


    public FolderViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_social_channel, parent,false);
        return new FolderViewHolder(view);
    }


    public void bindHolder(FolderViewHolder holder, int position) {
        GetGameParkResponseBean.Body body = items.get(position);

        // A row whose description equals this fixed string hides the app layout and shows only the
        // tip layout.
        if ("com.torvetra.launcher".equals(body.getApp_description())) {
            holder.itemLayout.setVisibility(View.GONE);
            holder.tipLayout.setVisibility(View.VISIBLE);
        }else {
            holder.itemLayout.setVisibility(View.VISIBLE);
            holder.tipLayout.setVisibility(View.GONE);

            // Glide caches both the original and the transformed image on disk, and
            // game_default_logo shows until loading ends.
            Glide.with(context).load(body.getIcon()).placeholder(R.drawable.game_default_logo) // 占位符也可以自定义
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.logoView);

            // The position is stored on the button so click handlers can map the clicked view back
            // to its row.
            holder.actionButton.setTag(position);


            holder.versionView.setText("版本" + body.getApp_version());
            // Converts bytes to megabytes with one decimal; for example, 5242880 gives "5.0MB".
            String size = String.format("%.1f", body.getApp_size() * 1.0f / 1024 / 1024) + "MB";
            holder.sizeView.setText(size);
            holder.nameView.setText(body.getName());

            updateButton(holder, body);
        }

    }


    /**
     * Positions 0 and 1 each ask ApkInstaller about that location. An installed package gets a
     * fixed label; otherwise the download state decides. Any other position leaves the button text
     * as it was.
     */
    private void updateButton(FolderViewHolder holder, GetGameParkResponseBean.Body body) {
        int position = body.getInstall_position();
        PackageInfo info = ApkInstaller.getPackageInfo(body.getPackage_name(), position);
        if (position == 0) {
            if (info != null) {
                holder.actionButton.setText("打开");
            }else {
                updateButtonState(holder, body);
            }
        }else if (position == 1){
            if (info != null) {
                holder.actionButton.setText("已安装");
            }else {
                updateButtonState(holder, body);
            }
        }
    }


    /**
     * A null body and a null status both show the download label.
     */
    private void updateButtonState(FolderViewHolder holder,GetGameParkResponseBean.Body body){
        if (body != null) {
            if (body.getInstall_status() != null) {
                //下载状态:0未下载 1下载中 2下载出错 3继续 4下载完成
                if ("0".equals(body.getInstall_status())) {
                    holder.actionButton.setText("下载");
                }else if ("1".equals(body.getInstall_status())) {
                    // Only a registered task shows the row as downloading; without one, the row
                    // falls back to the continue state.
                    DownloadTask task = DownloadTaskRegistry.find(body.getPackage_name());
                    if (task != null) {
                        holder.actionButton.setText("下载中");
                    }else {
                        holder.actionButton.setText("继续");
                        body.setInstall_status("3");
                        // The same change is written to the database off the UI thread, so the
                        // stored row agrees with the label.
                        reportInstallStatus("3", body.getPackage_name());
                    }

                }else if ("2".equals(body.getInstall_status())){
                    //重新下载
                    holder.actionButton.setText("下载");
                    // Progress goes back to zero and status to "0", so the next download starts
                    // from the first byte.
                    body.setDown_progress(0);
                    body.setInstall_status("0");
                    body.setInstall_position(body.getInstall_position());
                    // Only persists the reset row through updateFolderAppInstall; no DownloadTask
                    // is created here.
                    startDownload(body);
                }else if ("3".equals(body.getInstall_status())){
                    //继续下载
                    holder.actionButton.setText("继续");
                }else if ("4".equals(body.getInstall_status())){
                    // A finished download shows a different label for each install position; other
                    // positions leave the text unchanged.
                    if (body.getInstall_position() == 0){
                        holder.actionButton.setText("安装中");
                    }else if (body.getInstall_position() == 1){
                        holder.actionButton.setText("安装");
                    }
                }
            }else {
                holder.actionButton.setText("下载");
            }
        }else {
            holder.actionButton.setText("下载");
        }
    }


    private void startDownload(final GetGameParkResponseBean.Body body) {
        ThreadPools.getCachedPool().execute(new Runnable() {
            @Override
            public void run() {
                LauncherSqlManager.getInstance().updateFolderAppInstall(body);
            }
        });
    }

    private void reportInstallStatus(final String status, final String packageName) {
        ThreadPools.getCachedPool().execute(new Runnable() {
            @Override
            public void run() {
                LauncherSqlManager.getInstance().updateInstallStatusByPackage(status, packageName);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItemListener(ItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Non-static so its click handlers can reach the adapter's itemListener; clicks are ignored
     * while no listener is set.
     */
    class FolderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener{
        ImageView logoView;
        TextView nameView;
        TextView versionView;
        TextView sizeView;
        Button actionButton;
        RelativeLayout itemLayout;
        LinearLayout tipLayout;


        public FolderViewHolder(View itemView) {
            super(itemView);
            tipLayout = (LinearLayout)itemView.findViewById(R.id.ll_tip);
            logoView = (ImageView)itemView.findViewById(R.id.iv_app_logo);
            nameView = (TextView)itemView.findViewById(R.id.tv_app_name);
            versionView = (TextView)itemView.findViewById(R.id.tv_app_version);
            sizeView = (TextView)itemView.findViewById(R.id.tv_app_size);
            actionButton = (Button)itemView.findViewById(R.id.bt_info);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_folder_item);
            actionButton.setOnClickListener(this);
            actionButton.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemListener != null) {
                itemListener.clickItem(v);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (itemListener != null) {
                itemListener.longClickItem(v);
            }
            // Returning false leaves the long press unconsumed, so Android may also deliver a
            // normal click to onClick.
            return false;
        }
    }

}
