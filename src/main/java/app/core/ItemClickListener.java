/*
 * Callback for a click and a long click on a view.
 */
package app.core;

import android.view.View;

public interface ItemClickListener {
    /**
     * 点击事件
     * @param view ：
     */
    void clickItem(View view);
    /**
     * 长按事件
     * @param view ：
     */
    void longClickItem(View view);
}
