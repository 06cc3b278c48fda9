/*
 * Orders AppInfo items by one linear slot number, screen times cells per screen plus position, so
 * sorting gives screen-by-screen, then position order.
 */
package com.torvetra.privacy.data;

import app.core.AppInfo;
import app.core.ScreenLayout;

import java.util.Comparator;

public class ScreenPositionComparator implements Comparator{
	private int columnCount;
	
	public ScreenPositionComparator(){
		// Cells per screen are read once at construction; for a 4x5 grid, screen 1 position 3
		// gives slot 23.
		columnCount = ScreenLayout.columns * ScreenLayout.rows;
	}
	
	public int compareItems(AppInfo lhs,AppInfo rhs){
		// If either side is null the result stays 1, so both compare(a, null) and compare(null, a)
		// report greater.
		int result = 1;
		if(lhs!=null && rhs!=null){
			int lhsPosition = lhs.getScreen() * columnCount + lhs.getPosition();
			int rhsPosition = rhs.getScreen() * columnCount + rhs.getPosition();
			
			result = (lhsPosition>rhsPosition)?1:((lhsPosition<rhsPosition)?-1:0);
		}
		
		return result;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareItems((AppInfo)lhs,(AppInfo)rhs);
	}
}
