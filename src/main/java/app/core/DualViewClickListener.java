package app.core;

import android.view.View;

/**
 * 两个点击事件的监听
 */

public interface DualViewClickListener {
    /**
     * 第一个点击事件
     * @param view :
     */
    void onPrimaryClick(View view);

    /**
     * 第二个点击事件
     * @param view :
     */
    void onSecondaryClick(View view);
}
