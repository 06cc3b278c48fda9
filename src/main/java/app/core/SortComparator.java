/*
 * Orders game park entries by their sort value, highest first.
 */
package app.core;

import com.torvetra.privacy.bean.folder.GetGameParkResponseBean;

import java.util.Comparator;

public class SortComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        // Both raw arguments are cast, so any other element type throws ClassCastException.
        return compareBySort(((GetGameParkResponseBean.Body) lhs), (GetGameParkResponseBean.Body) rhs);
    }

    // Descending by sort value
    public int compareBySort(GetGameParkResponseBean.Body lhs, GetGameParkResponseBean.Body rhs) {
        // For sort 3 against 7 it returns 1, so 7 comes first.
        return lhs.getSort() < rhs.getSort() ? 1 : (lhs.getSort() > rhs.getSort() ? -1 : 0);
    }
}
