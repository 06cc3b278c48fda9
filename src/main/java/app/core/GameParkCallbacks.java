/*
 * Declares a nested callback with the same two methods as GameParkListener. One reports a status
 * for a page and the other delivers the loaded list for that page.
 */
package app.core;

import com.torvetra.privacy.bean.folder.GetGameParkResponseBean;

import java.util.ArrayList;

public interface GameParkCallbacks {

    /**
     * 获取推广信息回调函数的状态
     */
    interface GameParkResultCallback {
        /**
         * 状态改变
         * @param status
         * @param page
         */
        void onStatusChanged(int status, int page);

        /**
         * 列表加载完成
         * @param arrayList
         * @param page
         */
        void onListLoaded(ArrayList<GetGameParkResponseBean.Body> arrayList, int page);
    }
}
