/*
 * Declares the calls LauncherPresenter makes on the launcher screen, with loading support
 * inherited from LoadingView.
 */
package com.torvetra.privacy.presenter;

import com.torvetra.privacy.base.LoadingView;
import com.torvetra.privacy.bean.AppInfo;
import com.torvetra.privacy.bean.Favorite;

import java.util.ArrayList;

public interface LauncherContract {

    interface LauncherView extends LoadingView {

        void showFavorite(Favorite favorite);

        void showPackageName(String packageName);

        /**
         * The list is nested: a list of inner AppInfo lists.
         */
        void showAppList(ArrayList<ArrayList<AppInfo>> appList);

        void refreshMessageCounts();
    }
}
