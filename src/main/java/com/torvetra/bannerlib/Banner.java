/*
 * Shows a list of images in a ViewPager, with a dot indicator drawn over it. Configure it through
 * the setters, then call start. start installs an adapter that asks the image loader for each
 * page's view, hooks page changes to the dots and the page listener, and schedules turn on the
 * main-thread handler. turn advances one page and reposts itself while there are at least two
 * images. removeResource cancels it and clears the pages.
 */
package com.torvetra.bannerlib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.torvetra.bannerlib.listener.OnBannerListener;
import com.torvetra.bannerlib.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * An image carousel: one page per image, turned every delay time, with a row of dots below.
 */
public class Banner extends FrameLayout {
    private final ViewPager pager;
    private final LinearLayout indicator;
    /**
     * Bound to the main looper, so turn always runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<?> images = new ArrayList<>();
    private ImageLoaderInterface imageLoader;
    private OnBannerListener listener;
    private ViewPager.OnPageChangeListener pageListener;
    /**
     * In milliseconds; turn reads it at each repost, so a change applies from the next page turn.
     */
    private int delayTime = 2000;
    private int indicatorWidth = 16;
    private int indicatorHeight = 16;
    private boolean scrollable = true;

    /**
     * With three images on page 2, the next page is (2 + 1) % 3 = 0, so it wraps to the first.
     * With fewer than two images it stops rescheduling until start runs again.
     */
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (images.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % images.size());
                handler.postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // When scrollable is false both methods return false, so swipes are ignored while touches
        // still reach the page views and their click listeners.
        pager = new ViewPager(context) {
            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                return scrollable && super.onTouchEvent(ev);
            }

            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                return scrollable && super.onInterceptTouchEvent(ev);
            }
        };
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        // Added after the pager, so the dots are drawn over the bottom of the images.
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public Banner setImages(List<?> images) {
        this.images = images == null ? new ArrayList<>() : images;
        return this;
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageListener = listener;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public void setIndicatorWidth(int width) {
        indicatorWidth = width;
    }

    public void setIndicatorHeight(int height) {
        indicatorHeight = height;
    }

    public void setViewPagerIsScroll(boolean scrollable) {
        this.scrollable = scrollable;
    }

    /** Shows the images and starts turning them. */
    public Banner start() {
        // imageLoader must be set before pages are created, because instantiateItem calls it
        // without a null check.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                View image = imageLoader.createImageView(getContext());
                imageLoader.displayImage(getContext(), images.get(position), image);
                // position is final, so each click reports the page its view was built for.
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.OnBannerClick(position);
                        }
                    }
                });
                // The same view is added and returned, so isViewFromObject can match them by
                // identity.
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
                if (pageListener != null) {
                    pageListener.onPageSelected(position);
                }
            }
        });
        // ViewPager does not report the first page as selected, so its dots and the listener are
        // updated by hand here.
        showIndicator(0);
        if (pageListener != null && !images.isEmpty()) {
            pageListener.onPageSelected(0);
        }
        // Removing any pending turn first keeps a repeated start from running two chains.
        handler.removeCallbacks(turn);
        handler.postDelayed(turn, delayTime);
        return this;
    }

    private void showIndicator(int selected) {
        indicator.removeAllViews();
        // The size test in the condition skips the dots entirely for zero or one image. With 16 by
        // 16 dots, each gets 8 pixels on both sides and 8 below.
        for (int i = 0; images.size() > 1 && i < images.size(); i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == selected ? Color.WHITE : Color.GRAY);
            dot.setBackground(shape);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(indicatorWidth, indicatorHeight);
            params.setMargins(indicatorWidth / 2, 0, indicatorWidth / 2, indicatorHeight / 2);
            indicator.addView(dot, params);
        }
    }

    /** Stops turning and drops the pages. */
    public void removeResource() {
        handler.removeCallbacks(turn);
        pager.setAdapter(null);
        indicator.removeAllViews();
    }
}
