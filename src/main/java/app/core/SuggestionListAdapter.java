/*
 * List adapter for place search suggestions. Each row shows a suggestion's key as the name and its
 * city plus district as the address. Rows are recycled through a view holder kept in the view tag.
 */
package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.torvetra.launcher.R;

import java.util.List;

/**
描述: 添加定位时的地点搜索的适配器
*/

public class SuggestionListAdapter extends BaseAdapter {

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
    private List<SuggestionResult.SuggestionInfo> suggestions;

    /**
     * 构造函数，初始化数据源
     *
     * @param context       上下文
     * @param suggestions 数据源
     */
    public SuggestionListAdapter(Context context, List<SuggestionResult.SuggestionInfo> suggestions) {
        this.context = context;
        this.suggestions = suggestions;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return suggestions.size();
    }

    @Override
    public Object getItem(int position) {
        return suggestions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 加载布局及初始化控件工作
        final SuggestionViewHolder finalHolder;
        // A row is inflated and its holder created only when the list has no recycled view to
        // offer.
        if (convertView == null) {
            // 装载ListView子项item
            finalHolder = new SuggestionViewHolder();
            convertView = inflater.inflate(R.layout.item_location_serach, null);
            // 初始化各子控件
            finalHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            finalHolder.addressView = (TextView) convertView.findViewById(R.id.tv_address);
            convertView.setTag(finalHolder);
        } else {
            finalHolder = (SuggestionViewHolder) convertView.getTag();
        }

        // 将数据跟视图控件绑定
        finalHolder.nameView.setText(suggestions.get(position).getKey());
        // City and district are joined with no separator, so "A" and "B" show as "AB".
        finalHolder.addressView.setText(suggestions.get(position).getCity() + suggestions.get(position).getDistrict());

        return convertView;
    }

    /**
     * 视图缓存类，避免多次执行ListView的findViewById
     */
    static class SuggestionViewHolder {
        /**
         * item名称
         */
        TextView nameView;

        /**
         * item地址
         */
        TextView addressView;
    }
}
