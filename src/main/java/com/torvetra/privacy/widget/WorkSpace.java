/*
 * Adapts a PagerAdapterBase to ViewPager. setAdapter wraps it in a PagerAdapter that forwards
 * count, page creation, removal and position queries, and relays its change notifications.
 * addPageScrollListener translates ViewPager's page-change callbacks into this class's listener
 * interface and renames the state callback.
 */
package com.torvetra.privacy.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.core.PagerAdapterBase;

/**
 * The home screen's page pager: a ViewPager showing the pages of a PagerAdapterBase and reporting
 * page changes to OnPageChangeListener.
 */
public class WorkSpace extends ViewPager {

    public interface OnPageChangeListener {
        void onPageStateChanged(int state);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);
    }

    public WorkSpace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes a PagerAdapterBase, not a PagerAdapter, so it overloads ViewPager.setAdapter rather
     * than replacing it.
     */
    public void setAdapter(final PagerAdapterBase pages) {
        final PagerAdapter adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.getCount();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return pages.isViewFromObject(view, object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                return pages.instantiateItem(container, position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                pages.destroyItem(container, position, object);
            }

            @Override
            public int getItemPosition(Object object) {
                // Forwarded so that the pages decide, after a change notification, whether each
                // existing page is kept or rebuilt.
                return pages.getItemPosition(object);
            }
        };
        // ViewPager listens only to the wrapper, so without this bridge a change in pages would
        // never reach it; every call adds another observer to pages.
        pages.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                adapter.notifyDataSetChanged();
            }
        });
        // adapter is typed PagerAdapter, so this calls ViewPager's own setAdapter, not this method
        // again.
        setAdapter(adapter);
    }

    public void addPageScrollListener(final OnPageChangeListener listener) {
        // Listeners are added, not replaced, so each call adds one more receiver of every event.
        addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageStateChanged(state);
            }
        });
    }
}
