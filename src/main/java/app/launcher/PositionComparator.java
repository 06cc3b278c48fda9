package app.launcher;

import java.util.Comparator;

public final class PositionComparator implements Comparator {

	public int compare(Object first, Object second) {
		return compareByPosition((HotSetItem) first, (HotSetItem) second);
	}

	/**
	 * Ascending by position. Returns 1 whenever either item is null.
	 */
	public int compareByPosition(HotSetItem hotSet1, HotSetItem hotSet2) {
		if ((hotSet1 == null) || (hotSet2 == null))
			return 1;
		int i = hotSet1.getPosition();
		int j = hotSet2.getPosition();
		return i <= j ? (i < j ? -1 : 0) : 1;
	}
}
