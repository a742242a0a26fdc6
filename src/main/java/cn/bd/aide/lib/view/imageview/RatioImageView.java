/*
 * An ImageView that derives its height from its width, or its width from its height, by a ratio of
 * height to width; image loading goes to the Universal Image Loader singleton. The ratio starts at
 * 3/4. The attribute constructor replaces it with the ratio attribute, or 1.0 when the attribute
 * is absent. setRatio changes the ratio later, and the new value is used on the next measure pass.
 */
package cn.bd.aide.lib.view.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.bd.aide.lib.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class RatioImageView extends ImageView {

    private float ratio = 3f / 4f;
    /**
     * Built lazily on the first displayImage call and reused afterwards, so only that first call's
     * defaultResId becomes the loading image.
     */
    private DisplayImageOptions displayOptions = null;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView);
        ratio = a.getFloat(R.styleable.RatioImageView_ratio, 1.0f);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void displayImage(String imageUrl, int defaultResId) {
        if (displayOptions == null) {
            displayOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(defaultResId)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        }
        ImageLoader.getInstance().displayImage(imageUrl, this, displayOptions);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Only one dimension is derived. When the width is fixed and the height is not, height =
        // width × ratio, rounded: 400 × 0.75 = 300. When the height is fixed instead, width = 300
        // / 0.75 = 400. With both or neither fixed, or with a ratio of 0, the specs pass through
        // unchanged.
        if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY && ratio != 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (widthSize * ratio + 0.5f), MeasureSpec.EXACTLY);
        } else if (widthMode != MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY & ratio != 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (heightSize / ratio + 0.5f), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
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

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
}
