/*
 * Pager adapter that shows one remote image per page, each scaled to the full screen width.
 * instantiateItem inflates a page, adds it to the container and returns the view itself as the
 * page key. isViewFromObject compares that key by identity, and destroyItem removes the same view.
 * Images load through ImageLoader with a colour placeholder.
 */
package app.launcher;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torvetra.launcher.R;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {

    private LayoutInflater inflater;
    private ArrayList<String> imageUrls;
    private Context context;

    public ImagePagerAdapter(Context ctx, ArrayList<String> images) {
        this.imageUrls = images;
        this.context = ctx;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = inflater.inflate(R.layout.item_viewpager, null);
        final ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_item);
        // The tag records which page this view was created for; it is checked again when the image
        // arrives.
        imageView.setTag(position);
        ImageLoader.with(context).load(imageUrls.get(position)).placeholder(R.color.game_default_bg).diskCacheStrategy(DiskCacheStrategy.ALL)
        .into(new ImageTarget<ImageDrawable>() {
            @Override
            public void onLoaded(ImageDrawable drawable, ImageTransition<? super ImageDrawable> transition) {
                int current = (int) imageView.getTag();
                // Ignores a load whose view no longer carries this page's position.
                if (current == position) {
                    float height = drawable.getIntrinsicHeight(); // 获取图片真实高度
                    float width = drawable.getIntrinsicWidth(); // 获取图片真实宽度
                    int screenWidth = DisplayUtils.getScreenWidth(context); // 屏幕宽度
                    ViewGroup.LayoutParams on = imageView.getLayoutParams();
                    on.width = screenWidth;
                    // Keeps the aspect ratio; for example, an 800x400 image on a 1080-pixel screen
                    // gets height 400 * (1080 / 800) = 540.
                    on.height = (int) (height * (screenWidth / width)); // 根据比例算得高度
                    imageView.setLayoutParams(on);
                    imageView.setImageDrawable(drawable);
                }
            }
        });

        container.addView(itemView);
        return itemView;
    }

}
