/*
 * Orders apps by absolute cell index, screen times cells per screen plus position, using the
 * ScreenLayout grid read at construction; null on either side returns 1.
 */
package app.launcher;

import app.core.ScreenLayout;
import app.core.AppInfo;
import java.util.Comparator;

public class ScreenPositionComparator implements Comparator {
	private int cellsPerScreen;

	public ScreenPositionComparator() {
		cellsPerScreen = ScreenLayout.columns * ScreenLayout.rows;
	}

	public int compare(Object first, Object second) {
		return compareByScreenPosition((AppInfo) first, (AppInfo) second);
	}

	public int compareByScreenPosition(AppInfo app1, AppInfo app2) {
		if ((app1 == null) || (app2 == null))
			return 1;
		// With 20 cells, screen 1 position 3 gives 23.
		int pos1 = app1.getScreen() * cellsPerScreen + app1.getPosition();
		int pos2 = app2.getScreen() * cellsPerScreen + app2.getPosition();
		return pos1 <= pos2 ? (pos1 < pos2 ? -1 : 0) : 1;
	}
}
