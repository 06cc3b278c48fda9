/*
 * Pager adapter over a fixed list of prebuilt views. Each page is the view at its index, added to
 * the container on instantiate and removed on destroy.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewListPagerAdapter extends PagerAdapterBase {

    private List<View> views;

    public ViewListPagerAdapter(List<View> views) {
        // The list is kept as passed, and getCount reads its size on every call.
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inserted at child index 0; the view itself serves as the page key and is matched by
        // identity.
        container.addView(views.get(position), 0);
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Returning -2 matches PagerAdapter.POSITION_NONE.
     */
    @Override
    public int getItemPosition(Object object) {
        // no fixed position, so pages are rebuilt on every data change
        return -2;
    }
}
