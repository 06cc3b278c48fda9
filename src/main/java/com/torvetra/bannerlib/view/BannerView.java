/*
 * Hosts one ad view chosen by an integer mode. Mode 0 inflates a rotating Banner, 1 an ImageView
 * and 2 a LinearLayout; the mode comes from the manufacturer XML attribute or from
 * setManufacturer. Every constructor funnels into initView, which reads that attribute and
 * inflates the matching view. Callers then set URLs, an image loader and a BannerAdAdapter, and
 * call showAd, which attaches and starts the Banner only in mode 0. Page changes and clicks reach
 * the shared adapter field, which removeAdListener clears.
 */
package com.torvetra.bannerlib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torvetra.bannerlib.Banner;
import com.torvetra.bannerlib.BannerAdAdapter;
import com.torvetra.bannerlib.R;
import com.torvetra.bannerlib.listener.OnBannerListener;
import com.torvetra.bannerlib.loader.ImageLoader;

import java.util.List;

public class BannerView  extends LinearLayout implements OnBannerListener{


    /**
     * Selects the view inflated by loadBanner; any value other than 0, 1 or 2 inflates nothing and
     * makes every mode branch in this class do nothing.
     */
    private int manufacturer = 0;
    private String mAdUnitId;
    private List<String> mUrls;
    private BannerAdAdapter mBannerAdAdapter;
    private ImageLoader mImageLoader;
    private Banner banner;
    private LinearLayout linearLayout;
    private ImageView appinstall_image;
    /**
     * Application context set in initView; all inflation and attribute reading here use it rather
     * than the context passed to the constructor.
     */
    private Context context;
    private static final String TAG = "BannerView";

    /**
     * The shorter constructors delegate here with null attrs or defStyleAttr 0, so initView runs
     * once per instance.
     */
    public BannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attributes must be read before loadBanner, because the view it inflates depends on the
     * manufacturer value they set.
     */
    private void initView(Context context, AttributeSet attrs) {

        this.context = context.getApplicationContext();
        //设置自定义属性
        handleTypedArray(this.context, attrs);
        loadBanner();
    }

    /**
     * 根据加载的banner的格式选择加载的方式
     */
    private void loadBanner() {
        //移除所有view
        removeAllViews();
        // Children are cleared first, so a mode change leaves no old view on screen. Views are
        // inflated with a null root, so they stay detached until showAd adds them.
        if (manufacturer == 0) {
            //选择banner来实现轮播
            banner = (Banner) LayoutInflater.from(context).inflate(R.layout.xmlbanner, null);
        } else if (manufacturer == 1) {
            //当banner形式为应用安装类型时
            appinstall_image = (ImageView) LayoutInflater.from(context).inflate(R.layout.xmlimageview, null);
        } else if (manufacturer == 2) {
            //当banner格式为快演时
            linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xmlkuaiyan, null);
        }
    }

    /**
     * 设置广告从什么厂商加载的
     */
    public void setManufacturer(int manufacturer) {
        //当广告提供商改变时，重新进行加载
        this.manufacturer = manufacturer;
        // Reinflates for the new mode; fields for other modes keep any view inflated earlier.
        loadBanner();
    }


    public BannerView setAdUnitId(@NonNull String adUnitId) {
        mAdUnitId = adUnitId;
        return this;
    }

    public BannerView setUrls(@NonNull List<String> list) {
        mUrls = list;
        return this;
    }

    /**
     * Applies to the view of the current mode. Set before showAd, the params take effect when the
     * Banner is added, because addView keeps a child's existing params.
     */
    public BannerView setParams(@NonNull LayoutParams layoutParams) {
        //可以设置盛装的容器的布局属性
        if (manufacturer == 0) {
            banner.setLayoutParams(layoutParams);
        } else if (manufacturer == 1) {
            appinstall_image.setLayoutParams(layoutParams);
        } else if (manufacturer == 2) {
            linearLayout.setLayoutParams(layoutParams);
        }
        return this;
    }

    /**
     * 在监听里面暂时只处理页面切换的监听
     */
    public BannerView setAdListener(@NonNull BannerAdAdapter adapter) {
        // Stored in every mode, since OnBannerClick reads it as well as the page listener below.
        mBannerAdAdapter = adapter;
        if (manufacturer == 0) {

            banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The field is read when the event fires, so after removeAdListener clears it,
                    // page events are dropped instead of failing.
                    if (mBannerAdAdapter != null) {
                        mBannerAdAdapter.onPageSelected(position);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

        }

        return this;
    }

    /**
     * 当view消失时，需要清除掉所有资源
     */
    public void removeAdListener() {
        if (mBannerAdAdapter != null) {
            mBannerAdAdapter = null;
        }
        if (linearLayout != null) {
            removeView(linearLayout);
        }
        // The fields keep their views after removal, so setters such as setDelayTime still reach
        // the detached Banner.
        if (banner != null) {
            banner.removeResource();
            removeView(banner);
        }
        // Only a request to the JVM, which may ignore it.
        Runtime.getRuntime().gc();
    }

    public BannerView setImageLoader(@NonNull ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    /**
     * 设置轮播间隔贱
     */
    public BannerView setDelayTime(@NonNull int time) {
        // This and the indicator and scroll setters do nothing until a Banner exists, which means
        // mode 0 has been inflated at least once.
        if (banner != null) {
            banner.setDelayTime(time);
        }
        return this;
    }

    /**
     * 设置指示宽度
     */
    public BannerView setIndicatorWidth(@NonNull int width) {
        if (banner != null) {
            banner.setIndicatorWidth(width);
        }
        return this;
    }

    /**
     * 设置指示高度
     */
    public BannerView setIndicatorHeight(@NonNull int height) {
        if (banner != null) {
            banner.setIndicatorHeight(height);
        }
        return this;
    }

    public BannerView setViewPagerIsScroll(boolean is) {
        if (banner != null) {
            banner.setViewPagerIsScroll(is);
        }
        return this;
    }

    /**
     * setUrls and setImageLoader must be called first, because initBanner reads those fields now.
     * A second call in mode 0 adds a Banner that already has this parent, which addView rejects
     * with IllegalStateException.
     */
    public BannerView showAd() {
        //判断显示的广告形式
        if (manufacturer == 0) {
            //对banner进行轮播，但是需要加载相应的布局文件
            initBanner();
            addView(banner);
        } else if (manufacturer == 1) {

        } else if (manufacturer == 2) {

        }
        return this;
    }

    //轮播初始化
    private void initBanner() {
           //开始加载轮播
        banner.setImages(mUrls)
                .setImageLoader(mImageLoader)
                .setOnBannerListener(this)
                .start();
    }

    private void handleTypedArray(Context context, AttributeSet attrs) {
        // With no XML attributes, as from the one-argument constructor, the mode stays 0.
        if (attrs == null) {
            return;
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BannerView);
        // Falls back to the current field value, 0, when the attribute is absent.
        manufacturer = typedArray.getInt(R.styleable.BannerView_manufacturer, manufacturer);
        // TypedArray instances must be recycled after reading.
        typedArray.recycle();

    }


    /**
     * Called by the Banner, because initBanner registers this view as its OnBannerListener; passes
     * the position on only when an adapter is set.
     */
    @Override
    public void OnBannerClick(int position) {
        if (mBannerAdAdapter != null) {
            mBannerAdAdapter.onBannerClick(position);
        }
    }
}
