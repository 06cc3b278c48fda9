/*
 * Feeds a RecyclerView with the second-level help entries for one chosen title. The constructor
 * picks a map from data by position and a key within that map, and each row shows one string of
 * the array stored under that key. Taps report the string and its index to a listener, which must
 * be set before rows are bound.
 */
package com.torvetra.privacy.launcher.help;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvetra.launcher.R;

import java.util.List;
import java.util.Map;

/**
 * 帮助提示适配器
 */
public class HelpHintDirAdapter extends RecyclerView.Adapter {
    String tag = HelpHintDirAdapter.class.getSimpleName();
    List<Map<String, String[]>> data;

    private String key;
    private OnItemClickListener itemClickListener;
    /**
     * This is the index into data chosen at construction, not the row position that
     * onBindViewHolder passes in.
     */
    private int position;

    public HelpHintDirAdapter(List<Map<String, String[]>> data, int position, String key) {
        this.data = data;
        this.position = position;
        this.key = key;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        bindViewHolder(((HelpHintDirViewHolder) viewholder), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // The map at position must contain key, otherwise get returns null and the length lookup
        // throws. For data.get(2) = {"Settings": ["a","b","c"]} and key "Settings", the list has 3
        // rows.
        return data.get(position).get(key).length;
    }

    public class HelpHintDirViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        public HelpHintDirViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.help_hint_item);
        }
    }

    public HelpHintDirViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_help_item, parent, false);
        return new HelpHintDirViewHolder(itemView);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * index is the row number. In the example above, row 1 shows "b", and tapping it calls
     * onItemClick with "b" and 1.
     */
    public void bindViewHolder(final HelpHintDirViewHolder viewHolder, final int index) {
        Map<String, String[]> stringMap = data.get(position);

        final String[] dataOfFirstLevel = stringMap.get(key);

        // key 对应的数据是一个数组,按 item 的位置取出显示到控件上
        viewHolder.titleView.setText(dataOfFirstLevel[index]);
        viewHolder.titleView.setTag(stringMap);

        if (itemClickListener != null) {
            viewHolder.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(viewHolder.titleView, dataOfFirstLevel[index], index);
                }
            });
        }
    }

    //内部接口
    public interface OnItemClickListener {
        void onItemClick(View view, String position, int firstLevelTouchPosition);
    }

}
