/*
 * Orders AppInfo items by screen first and then by position within the screen, using one combined
 * key.
 */
package app.core;

import java.util.Comparator;

public class DesktopItemComparator implements Comparator {
    private int cellCount;

    public DesktopItemComparator() {
        // The cell count is fixed at construction. Example: 4 columns by 5 rows give 20, so screen
        // 1 position 3 keys to 23 and sorts after screen 0 position 19, which keys to 19. A null
        // on either side returns 1.
        cellCount = ScreenLayout.columns * ScreenLayout.rows;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareItems((AppInfo) lhs, (AppInfo) rhs);
    }

    public int compareItems(AppInfo lhs, AppInfo rhs) {
        int result = 1;
        if (lhs != null && rhs != null) {
            int key1 = lhs.getScreen() * cellCount + lhs.getPosition();
            int key2 = rhs.getScreen() * cellCount + rhs.getPosition();

            if (key1 <= key2) {
                result = key1 < key2 ? -1 : 0;
            }
        }
        return result;
    }
}
