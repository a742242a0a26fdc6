/*
 * Renders images cropped to a circle by sending each load through the shared Universal Image
 * Loader singleton with a CircleBitmapDisplayer in the options. The overrides differ only in
 * caching and placeholders. displayImage, setImageResource and setImageUrl cache in memory and on
 * disk, while displayImageWithError and setAvatarImageUrl turn both caches off. The inherited
 * setImageUri and displayImageWithListener are not overridden, so they still load with the
 * parent's non-circular options.
 */
package cn.bd.aide.lib.view.imageview;

import android.content.Context;
import android.util.AttributeSet;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

/**
 * Circular variant of SmartImageView. Every load here builds fresh options and attaches a new
 * CircleBitmapDisplayer.
 */
public class CircleImageView extends SmartImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void displayImage(String imageUrl, int defaultResId) {
        // defaultResId serves as both the loading and the empty-URI placeholder. The parent's
        // stored options are not touched, because that field is private to SmartImageView.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultResId)
                .showImageForEmptyUri(defaultResId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new CircleBitmapDisplayer())
                .build();
        ImageLoader.getInstance().displayImage(imageUrl, this, options);
    }

    public void displayImageWithError(String imageUrl, int errorResId) {
        // No loading or empty-URI placeholder is set here, so only a failed load shows a resource
        // (errorResId). Neither cache stores the result.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .showImageOnFail(errorResId)
                .displayer(new CircleBitmapDisplayer())
                .build();
        ImageLoader.getInstance().displayImage(imageUrl, this, options);
    }

    public void setAvatarImageUrl(String imageUrl) {
        // Like displayImageWithError, but with no failure image, so no placeholder resource is
        // involved at any stage.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .displayer(new CircleBitmapDisplayer())
                .build();
        ImageLoader.getInstance().displayImage(imageUrl, this, options);
    }

    @Override
    public void setImageResource(int resId) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new CircleBitmapDisplayer())
                .build();
        ImageLoader.getInstance().displayImage("drawable://" + resId, this, options);
    }

    @Override
    public void setImageUrl(String imageUrl) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new CircleBitmapDisplayer())
                .build();
        ImageLoader.getInstance().displayImage(imageUrl, this, options);
    }
}
