package app.launcher;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Feeds a ViewPager from a fixed list of prebuilt views, using each View itself as its page key.
 * Pages are attached and detached from the list by position.
 */
public class ViewPagerAdapter extends PagerAdapter {

    private List<View> views;

    public  ViewPagerAdapter(List<View> views){
        this.views=views;
    }
    @Override
    public int getCount(){
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view,Object object){
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container,int position){
        // Returns the view itself as the key, which isViewFromObject then matches by identity.
        container.addView(views.get(position),0);
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container,int position,Object object){
        container.removeView((View)object);
    }

    @Override
    public int getItemPosition(Object object){
        // Returning POSITION_NONE for every page makes ViewPager rebuild all pages whenever
        // notifyDataSetChanged is called.
        return POSITION_NONE;
    }
}
