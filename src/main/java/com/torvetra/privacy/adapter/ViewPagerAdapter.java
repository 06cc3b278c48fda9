/*
 * Pages through a fixed list of ready-made views, adding each one to the container when it is
 * needed and removing it when it is destroyed.
 */
package com.torvetra.privacy.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.torvetra.privacy.widget.ItemPagerAdapter;

import java.util.List;

public class ViewPagerAdapter extends ItemPagerAdapter {
    private List<View> views;

    public ViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return -2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each view is added at child index 0, and the view itself is returned as the page key,
        // which isViewFromObject matches by identity.
        container.addView(views.get(position), 0);
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
