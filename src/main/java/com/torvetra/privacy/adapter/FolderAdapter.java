/*
 * Renders a list of FolderItem entries as cells that each show an icon and a name, reusing
 * recycled cells through FolderViewHolder.
 */
package com.torvetra.privacy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvetra.launcher.R;
import com.torvetra.privacy.widget.RoundImageView;

import java.util.List;

public class FolderAdapter extends BaseAdapter {
    private Context context;
    private List<FolderItem> items;

    public int getCount() {
        // A null item list reports zero cells.
        return (items != null) ? items.size() : 0;
    }

    public Object getItem(int index) {
        return items.get(index);
    }

    public long getItemId(int index) {
        return index;
    }

    public View getView(int index, View convertView, ViewGroup parent) {
        FolderViewHolder holder = null;
        // A cell is inflated only when no recycled one is offered; its child views are cached in
        // the tag, and they are rebound to the item at index on every call.
        if (convertView == null) {
            holder = new FolderViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.folder_item, null);
            holder.iconView = (RoundImageView) convertView
                    .findViewById(R.id.item_image);
            holder.textView = (TextView) convertView
                    .findViewById(R.id.item_text);
            convertView.setTag(holder);
        } else {
            holder = (FolderViewHolder) convertView.getTag();
        }
        FolderItem fi = (FolderItem) items.get(index);
        holder.iconView.setImageResource(fi.getIconRes());
        holder.textView.setText(fi.getName());
        return convertView;
    }

    /**
     * One cell's data: a display name and the drawable resource id of its icon.
     */
    class FolderItem {
        private String name;
        private int iconRes;

        public String getName() {
            return name;
        }

        public int getIconRes() {
            return iconRes;
        }
    }

    /**
     * Keeps a cell's views between reuses.
     */
    class FolderViewHolder {
        public TextView textView;
        public RoundImageView iconView;
    }
}
