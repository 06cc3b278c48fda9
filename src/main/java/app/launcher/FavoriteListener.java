package app.launcher;

import android.view.View;

import java.util.HashMap;

/**
 * Click listener that also takes favorite events, badge refreshes and keyword picks.
 */
public interface FavoriteListener extends View.OnClickListener {
    void setFavorite(FavoriteEvent favoriteEvent, HashMap<String, IconPathInfo> myAppIpInfo);
    void setBadgeViewCount();
    void onKeywordSelected(String keyword);

}
