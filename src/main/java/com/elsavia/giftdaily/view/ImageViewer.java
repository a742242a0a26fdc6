/*
 * Shows a list of image URLs in one of two inflated layouts: one large image for a single URL, or
 * a row of three slots for two or more. setImages hides the whole view for a null or empty list,
 * otherwise picks the layout and starts loading each URL into its slot with the same loading
 * drawable as placeholder and error image.
 */
package com.elsavia.giftdaily.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import cn.bd.aide.lib.view.imageview.SmartImageView;

import com.elsavia.giftdaily.R;

import java.util.List;

public class ImageViewer extends FrameLayout {

    private List<String> imageUrls;
    private View threeImagesLayout;
    private SmartImageView singleImage, image1, image2, image3;

    public ImageViewer(Context context) {
        super(context);
        initViews();
    }

    public ImageViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ImageViewer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Looks up the single image, the three-slot row and its slots once; setImages relies on all of
     * them being in the layout.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.image_viewer_layout, this, true);
        threeImagesLayout = findViewById(R.id.three_images_layout);
        singleImage = (SmartImageView) findViewById(R.id.image);
        image1 = (SmartImageView) findViewById(R.id.image_1);
        image2 = (SmartImageView) findViewById(R.id.image_2);
        image3 = (SmartImageView) findViewById(R.id.image_3);
    }

    public void setImages(List<String> imageUrls) {
        if (null == imageUrls || imageUrls.size() == 0) {
            this.setVisibility(View.GONE);
            return;
        } else
            this.setVisibility(View.VISIBLE);
        // Only the first three URLs are shown; any beyond them are ignored.
        this.imageUrls = imageUrls;
        if (this.imageUrls.size() == 1) {
            singleImage.setVisibility(View.VISIBLE);
            threeImagesLayout.setVisibility(View.GONE);
            singleImage.displayImageWithListener(this.imageUrls.get(0), R.drawable.ico_loading, R.drawable.ico_loading, null);
        } else {
            singleImage.setVisibility(View.GONE);
            threeImagesLayout.setVisibility(View.VISIBLE);
            // With fewer than three URLs the third slot is hidden, get() throws and the catch skips
            // that slot.
            image3.setVisibility(this.imageUrls.size() > 2 ? View.VISIBLE : View.INVISIBLE);
            try {
                image1.displayImageWithListener(this.imageUrls.get(0), R.drawable.ico_loading, R.drawable.ico_loading, null);
                image2.displayImageWithListener(this.imageUrls.get(1), R.drawable.ico_loading, R.drawable.ico_loading, null);
                image3.displayImageWithListener(this.imageUrls.get(2), R.drawable.ico_loading, R.drawable.ico_loading, null);
            } catch (Exception e) {

            }
        }
    }
}
