package app.core;

import android.view.View;

/**
 * 点击事件的监听
 */
public interface ViewClickListener {
    /**
     * 点击事件
     * @param view ：
     */
    void onViewClick(View view);
}
