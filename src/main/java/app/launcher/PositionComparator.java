/*
 * Orders hot-set entries by ascending position, with equal positions comparing as 0; if either
 * argument is null the result is 1.
 */
package app.launcher;

import app.core.HotSetInfo;

import java.util.Comparator;

public final class PositionComparator implements Comparator {

	public int compare(Object first, Object second) {
		return compareByPosition((HotSetInfo) first, (HotSetInfo) second);
	}

	public int compareByPosition(HotSetInfo hotSet1, HotSetInfo hotSet2) {
		if ((hotSet1 == null) || (hotSet2 == null))
			return 1;
		int i = hotSet1.getPosition();
		int j = hotSet2.getPosition();
		return i <= j ? (i < j ? -1 : 0) : 1;
	}
}
