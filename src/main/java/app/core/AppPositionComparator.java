/*
 * Orders HotSetInfo items by ascending position. Equal positions compare as 0, and a null on
 * either side returns 1.
 */
package app.core;

import java.util.Comparator;

public final class AppPositionComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        return comparePosition((HotSetInfo) lhs, (HotSetInfo) rhs);
    }

    public int comparePosition(HotSetInfo lhs, HotSetInfo rhs) {
        int result = 1;
        if (lhs != null && rhs != null) {
            int p1 = lhs.getPosition();
            int p2 = rhs.getPosition();
            if (p1 <= p2) {
                result = p1 < p2 ? -1 : 0;
            }
        }
        return result;
    }
}
