/*
 * An ImageView whose images come from the Universal Image Loader singleton rather than being set
 * directly. Both displayImage methods rebuild the stored options on every call, with memory and
 * disk caching on. setImageResource, setImageUri and setImageUrl pass no options, so they use the
 * loader's default options.
 */
package cn.bd.aide.lib.view.imageview;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 显示图片
 */
public class SmartImageView extends ImageView {

    /**
     * Overwritten by every displayImage or displayImageWithListener call, and read only by the
     * call that just built it.
     */
    private DisplayImageOptions displayOptions = null;

    public SmartImageView(Context context) {
        super(context);
    }

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置imageView内图片
     *
     * @param imageUrl details on image url
     */
    public void displayImage(String imageUrl, int defaultResId) {
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultResId)
                .showImageForEmptyUri(defaultResId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().displayImage(imageUrl, this, displayOptions);
    }

    /**
     * Like displayImage, but it adds errorResId as the failure image. It also forwards the
     * listener, so the caller hears when the load starts, completes, fails or is cancelled.
     */
    public void displayImageWithListener(String imageUrl, int defaultResId,
                                         int errorResId, ImageLoadingListener listener) {
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultResId)
                .showImageForEmptyUri(defaultResId)
                .showImageOnFail(errorResId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().displayImage(imageUrl, this, displayOptions, listener);
    }


    @Override
    public void setImageResource(int resId) {
        ImageLoader.getInstance().displayImage("drawable://" + resId, this);
    }

    public void setImageUri(Uri uri) {
        ImageLoader.getInstance().displayImage(uri.toString(), this);
    }

    public void setImageUrl(String imageUrl) {
        ImageLoader.getInstance().displayImage(imageUrl, this);
    }
}
