/*
 * Orders GetGameParkResponseBean.Body items by their sort value, largest first.
 */
package app.launcher;

import com.torvetra.privacy.bean.folder.GetGameParkResponseBean;

import java.util.Comparator;

public class BodySortComparator implements Comparator {
    public int compare(Object o1, Object o2) {
        GetGameParkResponseBean.Body b1 = (GetGameParkResponseBean.Body) o1;
        GetGameParkResponseBean.Body b2 = (GetGameParkResponseBean.Body) o2;
        return compareBySort(b1,b2);
    }

    public int compareBySort(GetGameParkResponseBean.Body b1, GetGameParkResponseBean.Body b2) {
        // The arguments are swapped to give descending order; for example, sorts 3 and 7 put 7
        // first. Integer.compare avoids overflow from subtraction. compare throws
        // ClassCastException for any other element type.
        return Integer.compare(b2.getSort(), b1.getSort());
    }
}
