/*
 * List adapter for saved locations, with an edit mode that shows a checkbox on each row. Check
 * state is kept per position in checkedStates and the checked items in selectedItems, so recycled
 * rows can restore their boxes. deleteSelected removes those items from the list and the database
 * and resets the states. It posts an event when the list becomes empty.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.torvetra.launcher.R;
import com.torvetra.privacy.bean.AppEvent;
import com.torvetra.privacy.bean.VirtualLocationBean;
import com.torvetra.privacy.widget.event.GodinBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * describe: 编辑位置时的列表适配器
 */
public class LocationListAdapter extends BaseAdapter {
    /**
     * 上下文
     */
    private Context context;
    /**
     * 布局填充器
     */
    private LayoutInflater inflater;
    /**
     * 数据源
     */
    private List<VirtualLocationBean> locations;
    /**
     * 每个item的选中状态
     */
    protected Map<Integer, Boolean> checkedStates = new HashMap<>();
    /**
     * 当前是否支持编辑模式，默认为不支持
     */
    private boolean editMode = false;
    /**
     * 存放所有选中的item
     */
    private List<VirtualLocationBean> selectedItems = new ArrayList<>();

    /**
     * 构造函数，初始化数据源，并将每个item的选中状态初始化为未选中
     *
     * @param context   上下文
     * @param locations 数据源
     */
    public LocationListAdapter(Context context, List<VirtualLocationBean> locations) {
        this.context = context;
        this.locations = locations;
        this.inflater = LayoutInflater.from(context);
        // Every position needs an entry, because getView unboxes the stored value for its row.
        for (int i = 0; i < locations.size(); i++) {
            checkedStates.put(i, false);
        }
    }

    /**
     * 获取编辑模式状态
     *
     * @return boolean 编辑模式状态
     */
    public boolean isEditMode() {
        return editMode;
    }

    @Override
    public int getCount() {
        return locations.size();
    }

    @Override
    public Object getItem(int position) {
        return locations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 加载布局及初始化控件工作
        final LocationViewHolder finalHolder;
        // Rows are recycled: a new view is inflated and its holder stored in the tag only when no
        // convertView is given.
        if (convertView == null) {
            // 装载ListView子项item
            finalHolder = new LocationViewHolder();
            convertView = inflater.inflate(R.layout.item_location_compile, null);
            // 初始化各子控件
            finalHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            finalHolder.addressView = (TextView) convertView.findViewById(R.id.tv_address);
            finalHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_ischecked);
            convertView.setTag(finalHolder);
        } else {
            finalHolder = (LocationViewHolder) convertView.getTag();
        }

        // 根据编辑模式初始化checkbox状态
        if (editMode) {
            // Checkboxes show only in edit mode. setEditMode refreshes the list so every row picks
            // up the change.
            finalHolder.checkBox.setVisibility(View.VISIBLE);
        } else {
            finalHolder.checkBox.setVisibility(View.GONE);
        }

        // 将数据跟视图控件绑定
        finalHolder.nameView.setText(locations.get(position).getName());
        finalHolder.addressView.setText(locations.get(position).getAddress());

        // 如果点击选中了某个item对应的checkbox，则记录下该item对应的类
        finalHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking adds the item once and unchecking removes it, so toggling many times
                // never leaves duplicates in selectedItems.
                if (isChecked) {
                    finalHolder.checkBox.setChecked(true);
                    if (!selectedItems.contains(locations.get(position)))
                        selectedItems.add(locations.get(position));
                    checkedStates.put(position, true);
                } else {
                    if (selectedItems.contains(locations.get(position)))
                        selectedItems.remove(locations.get(position));
                    finalHolder.checkBox.setChecked(false);
                    checkedStates.put(position, false);
                }
            }
        });

        // 根据记录恢复checkbox状态
        if (checkedStates.get(position)) {
            // The listener was replaced just above, so restoring the saved state runs it for this
            // position only, never for the row the recycled view showed before. This keeps
            // selectedItems in step with checkedStates.
            finalHolder.checkBox.setChecked(true);
        } else {
            finalHolder.checkBox.setChecked(false);
        }

        return convertView;
    }

    /**
     * 设置编辑模式状态
     *
     * @param editMode 编辑模式状态
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Redraws all rows so their checkbox visibility follows the new mode.
        notifyDataSetChanged();
    }

    /**
     * 删除被选中的item
     */
    public void deleteSelected() {
        // Does nothing when nothing is selected.
        if (selectedItems.size() > 0) {
            for (int i = 0; i < selectedItems.size(); i++) {
                // Items are removed from the list by equality. Each is also deleted from the
                // database by package name and address.
                locations.remove(selectedItems.get(i));
                PrivacyLauncherDb.getInstance().deleteVirtualLocation(selectedItems.get(i).getPckName(),
                        selectedItems.get(i).getAddress(), context);
            }
            selectedItems.clear();
            // Indices shift after removal, so every remaining position is reset to unchecked: with
            // 5 rows and 2 deleted, positions 0 to 2 become false.
            if (locations.size() > 0) {
                for (int i = 0; i < locations.size(); i++) {
                    checkedStates.put(i, false);
                }
            } else {
                // When the list is emptied, an event with action 17 is posted instead of resetting
                // states.
                AppEvent appEvent = new AppEvent();
                appEvent.setAction(17);
                GodinBus.getDefault().post(appEvent);
            }

            notifyDataSetChanged();
        }
    }

    /**
     * 视图缓存类，避免多次执行ListView的findViewById
     */
    static class LocationViewHolder {
        /**
         * item名称
         */
        TextView nameView;

        /**
         * item地址
         */
        TextView addressView;
        /**
         * 是否选中的复选框
         */
        CheckBox checkBox;
    }
}
