/*
 * Loads a picture through Universal Image Loader and draws it with rounded corners through
 * RoundedBitmapDisplayer. It keeps all three of SmartImageView's constructors.
 */
package cn.bd.aide.lib.view.RoundImageView;

import android.content.Context;
import android.util.AttributeSet;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import cn.bd.aide.lib.view.imageview.SmartImageView;

/**
 * 圆角图片: shows a loaded picture with rounded corners (6 dp).
 */
public class RoundedImageView extends SmartImageView {

    private static final float CORNER_DP = 6f;

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageUrl(String imageUrl) {
        // The radius is converted to pixels for each screen, so at density 3 it becomes 18 px.
        int radius = Math.round(CORNER_DP * getResources().getDisplayMetrics().density);
        // The options are built on every call. Caching in memory and on disk lets a repeated URL
        // be served from the cache instead of the network.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(radius))
                .build();
        ImageLoader.getInstance().displayImage(imageUrl, this, options);
    }
}
