package cn.bd.aide.lib.view.imageview;

import android.content.Context;
import android.util.AttributeSet;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Circular variant of SmartImageView. Every load here builds fresh options and attaches a new
 * DisplayListener.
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
        // Overrides the parent's version without touching the parent's private displayOptions
        // field.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .a(defaultResId)
                .b(defaultResId)
                .a(true)
                .b(true)
                .a(new DisplayListener())
                .a();
        ImageLoader.getInstance().displayImage(imageUrl, this, options);
    }

    /**
     * Unlike displayImage, only errorResId is passed to the builder, so no default resource is set
     * here.
     */
    public void displayImageWithError(String imageUrl, int errorResId) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .a(false)
                .b(false)
                .c(errorResId)
                .a(new DisplayListener())
                .a();
        ImageLoader.getInstance().displayImage(imageUrl, this, options);
    }

    public void setAvatarImageUrl(String imageUrl) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .a(false)
                .b(false)
                .a(new DisplayListener())
                .a();
        ImageLoader.getInstance().displayImage(imageUrl, this, options);
    }

    @Override
    public void setImageResource(int resId) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .a(true)
                .b(true)
                .a(new DisplayListener())
                .a();
        ImageLoader.getInstance().displayImage("drawable://" + resId, this, options);
    }

    @Override
    public void setImageUrl(String imageUrl) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .a(true)
                .b(true)
                .a(new DisplayListener())
                .a();
        ImageLoader.getInstance().displayImage(imageUrl, this, options);
    }
}
