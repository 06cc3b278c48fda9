/*
 * An abstract page-adapter base. Each ViewGroup-typed method forwards to its View-typed overload,
 * so a subclass may override either form. Subclasses must supply getCount and isViewFromObject,
 * and must override one form of instantiateItem and of destroyItem, because the View forms throw.
 * A DataSetObservable relays notifyDataSetChanged to registered observers. By default the adapter
 * saves no state, every page is one full width, and getItemPosition returns -1.
 */
package app.core;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapterBase {
  private final DataSetObservable observable = new DataSetObservable();
  
  public void startUpdate(ViewGroup container)
  {
    // The cast only selects the View overload. A subclass that overrides this ViewGroup form
    // bypasses it.
    startUpdate((View)container);
  }
  
  public void startUpdate(View v)
  {
  }

  public void finishUpdate(View v)
  {
  }
  
  public void finishUpdate(ViewGroup container)
  {
    finishUpdate((View) container);
  }
  
  
  
  public abstract int getCount();
  
  public abstract boolean isViewFromObject(View v, Object obj);
  
  public Object instantiateItem(ViewGroup container, int pos)
  {
    return instantiateItem((View)container, pos);
  }
  
  public Object instantiateItem(View v, int pos)
  {
    // Reached only when neither overload is overridden.
    throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
  }

  public void destroyItem(ViewGroup container, int pos, Object obj)
  {
    destroyItem((View)container, pos, obj);
  }
  
  public void destroyItem(View v, int pos, Object obj)
  {
    throw new UnsupportedOperationException("Required method destroyItem was not overridden");
  }
  
  public void setPrimaryItem(ViewGroup container, int pos, Object obj)
  {
    setPrimaryItem((View)container, pos, obj);
  }
  
  public void setPrimaryItem(View v, int pos, Object obj)
  {
  }

  public Parcelable saveState()
  {
    return null;
  }
  
  public void restoreState(Parcelable state, ClassLoader loader)
  {
  }
  
  public int getItemPosition(Object obj)
  {
    // Returns -1 for every object unless overridden.
    return -1;
  }
  
  public void notifyDataSetChanged()
  {
    // Everyone registered with the observable hears of the change.
    observable.notifyChanged();
  }
  
  public void registerDataSetObserver(DataSetObserver observer)
  {
    // DataSetObservable throws when the same observer is registered twice or a null is passed.
    // unregister throws for an observer that was never registered.
    observable.registerObserver(observer);
  }
  
  public void unregisterDataSetObserver(DataSetObserver observer)
  {
    observable.unregisterObserver(observer);
  }
  
  public float getPageWidth(int pos)
  {
    // 1.0F means each page spans the full width of the pager.
    return 1.0F;
  }
}
