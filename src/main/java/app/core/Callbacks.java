/*
 * Declares the callbacks a content view receives for a load: network error, failure message, no
 * data, one HotSetInfo, or pages of AppInfo lists.
 */
package app.core;

import java.util.ArrayList;

public interface Callbacks {
    /**
     * 默认返回监听器
     */
    interface ResultListener extends ContentView {
        void onNetworkError();

        void onFailure(String message);


        void onNoData();

        void onSuccess(HotSetInfo data);

        void onListLoaded(ArrayList<ArrayList<AppInfo>> pages);

    }


}
