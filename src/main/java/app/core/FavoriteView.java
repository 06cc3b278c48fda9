/*
 * Contract for a click listener that also takes favorite updates with a String-keyed map of
 * UninstallInfo, badge refreshes and keyword picks.
 */
package app.core;

import android.view.View;

import java.util.HashMap;

/**
 * Click listener that also takes favorite events, badge refreshes and keyword picks.
 */
public interface FavoriteView extends View.OnClickListener {
    void setFavorite(HotSetInfo favoriteEvent, HashMap<String, UninstallInfo> myAppIpInfo);
    void setBadgeViewCount();
    void onSetToFavorites(String keyword);

}
