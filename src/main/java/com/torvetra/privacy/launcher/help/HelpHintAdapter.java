/*
 * Feeds a RecyclerView with the top-level help titles. Each list entry is a map whose key is the
 * title shown in one row, and tapping a row reports that title and its position to a registered
 * listener. onCreateViewHolder inflates layout_help_item and onBindViewHolder fills its TextView.
 * The listener must be set before rows are bound, because it is captured during binding.
 */
package com.torvetra.privacy.launcher.help;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvetra.launcher.R;
import app.launcher.Logger;

import java.util.List;
import java.util.Map;

/**
 * 帮助提示适配器
 */
public class HelpHintAdapter extends RecyclerView.Adapter {
    String tag = HelpHintAdapter.class.getSimpleName();
    /**
     * The list holds one entry per row, and getItemCount returns its size.
     */
    List<Map<String, String[]>> data;
    private OnItemClickListener itemClickListener;


    public HelpHintAdapter(List<Map<String, String[]>> data) {
        this.data = data;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        bindViewHolder(((HelpHintViewHolder) viewholder), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class HelpHintViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        public HelpHintViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.help_hint_item);
        }
    }

    public HelpHintViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_help_item, parent, false);
        return new HelpHintViewHolder(itemView);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The title is the last key the loop visits. For single-entry maps, as HelpHintPresenter
     * builds them, that is the only key, and an empty map leaves the title null.
     */
    public void bindViewHolder(final HelpHintViewHolder viewHolder, final int position) {
        Map<String, String[]> stringMap = data.get(position);
        String titleStr = null;
        for (String titleMap : stringMap.keySet()) {
            titleStr = titleMap;
        }
        Logger.info(tag, viewHolder.titleView + "");
        viewHolder.titleView.setText(titleStr);
        // Tags the TextView with the whole map, so the title and its content array travel with the
        // row.
        viewHolder.titleView.setTag(stringMap);

        if (itemClickListener != null) {
            final String finalTitleStr = titleStr;
            // The position is captured at bind time, so a click reports the index the row had when
            // it was last bound.
            viewHolder.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(viewHolder.titleView, finalTitleStr, position);
                }
            });
        }
    }

    //内部接口
    public interface OnItemClickListener {
        void onItemClick(View view, String position, int firstLevelTouchPosition);
    }

}
