/*
 * Abstract page-adapter contract for a pager view: subclasses give the page count, create and
 * remove page objects, and match views to them. Each ViewGroup overload casts its container to
 * View and forwards it to the View overload, so a subclass may override either form. Changes are
 * signalled through notifyDataSetChanged, which reaches the single observer set directly and then
 * every observer registered on the shared DataSetObservable.
 */
package com.torvetra.privacy.widget;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class ItemPagerAdapter {
	private final DataSetObservable observable = new DataSetObservable();
	private DataSetObserver observer;
	
	public abstract int getCount();
	
	public abstract boolean isViewFromObject(View view, Object obj);
	
	public float getPageWidth(int index){
		return 1F;
	}
	
	public void startUpdate(View container){};
	
	/**
	 * A subclass must override this method or its ViewGroup form, because the default throws.
	 */
	public Object instantiateItem(View view, int position){
		throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
	}
	
	/**
	 * The same rule holds here: leaving both destroyItem forms unoverridden makes removal throw.
	 */
	public void destroyItem(View view, int position, Object obj){
		throw new UnsupportedOperationException("Required method destroyItem was not overridden");
	}
	
	public void setPrimaryItem(View view, int position, Object obj){};
	
	public void finishUpdate(View view){};
	
	public int getItemPosition(Object obj){
		return -1;
	}
	
	public Parcelable saveState(){
		return null;
	}
	
	public void restoreState(Parcelable parcelable, ClassLoader classLoader){}
	
	public void startUpdate(ViewGroup container){
		startUpdate((View)container);
	}
	
	public Object instantiateItem(ViewGroup container, int position){
		return instantiateItem((View)container, position);
	}
	
	public void destroyItem(ViewGroup container, int position, Object obj){
		destroyItem((View)container, position, obj);
	}
	
	public void setPrimaryItem(ViewGroup container, int position, Object obj){
		setPrimaryItem((View)container, position, obj);
	}
	
	public void finishUpdate(ViewGroup container){
		finishUpdate((View)container);
	}
	
	/**
	 * The observer set through setObserver is notified first, while holding the adapter's lock.
	 * The registered observers are notified after the lock is released.
	 */
	public void notifyDataSetChanged(){
		synchronized(this){
			if(observer != null)
				observer.onChanged();
		}
		observable.notifyChanged();
	}
	
	/**
	 * Package-private, so only classes in this package can replace the single direct observer.
	 * Passing null clears it.
	 */
	void setObserver(DataSetObserver dataSetObserver){
		synchronized(this){
			observer = dataSetObserver;
		}
	}
	
	public void registerDataSetObserver(DataSetObserver dataSetObserver){
		observable.registerObserver(dataSetObserver);
	}
}
