/*
 * Pages through a list of image URLs, inflating one view per page and loading its image with
 * Glide. Each loaded image is scaled to the screen width with its aspect ratio kept. The page view
 * itself is the key returned to the pager.
 */
package app.core;

import com.bumptech.glide.Glide;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.torvetra.launcher.R;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {

    private ArrayList<String> imageUrls;
    private Context context;
    private LayoutInflater inflater;

    public ImagePagerAdapter(Context context, ArrayList<String> imageUrls) {
        this.imageUrls = imageUrls;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view as its key, so comparing identity is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = inflater.inflate(R.layout.item_viewpager, null);
        final ImageView imageView = (ImageView) view.findViewById(R.id.iv_item);
        // The tag lets the load callback check that the image view still belongs to this position.
        imageView.setTag(position);
        Glide.with(context).load(imageUrls.get(position))
                .placeholder(R.color.game_default_bg)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        // 设置正确的图片显示
                        if ((Integer) imageView.getTag() == position) {
                            // 图片原高
                            float initHeight = resource.getIntrinsicHeight();
                            // 图片原宽
                            float initWidth = resource.getIntrinsicWidth();
                            // 新的屏幕宽度
                            int newWidth = DensityUtils.getScreenWidth(context);
                            ViewGroup.LayoutParams params = imageView.getLayoutParams();
                            params.width = newWidth;
                            // 新的图片高度
                            params.height = (int) (initHeight * (newWidth / initWidth));
                            imageView.setLayoutParams(params);
                            imageView.setImageDrawable(resource);
                        }
                    }
                });
        // The view is added to the container before it is returned as the page key.
        container.addView(view);
        return view;
    }
}
