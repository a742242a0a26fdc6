/*
 * Shows up to three image thumbnails and opens a viewer when one is tapped. initViews inflates the
 * layout and gives each image view a click handler bound to a fixed index of 0, 1 or 2. setImages
 * stores the URL list, clears all three images, resizes the second and third slots when there is
 * one image, and loads thumbnails in order. Clicks read the list stored by setImages, so that call
 * has to happen before a tap reaches the listener; setImage wraps one URL and takes the same path.
 */
package com.elsavia.giftdaily.forum.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.view.imageview.SmartImageView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.common.ImageViewerActivity;
import com.elsavia.giftdaily.utils.ImageUrlUtils;
import com.elsavia.giftdaily.view.SquareLayout;

import java.util.ArrayList;
import java.util.List;

public class ThreeImagePreviewView extends FrameLayout {

    /**
     * Receives the tapped index, the whole stored list and the URL at that index.
     */
    public interface OnImageClickListener {
        void onImageClick(int position, List<String> images, String url);
    }

    private SquareLayout layout2rd;
    private SquareLayout layout3rd;
    private SmartImageView image1st;
    private SmartImageView image2nd;
    private SmartImageView image3rd;

    private List<String> images;
    /**
     * By default a tap opens ImageViewerActivity on the full list, starting at the tapped
     * position.
     */
    private OnImageClickListener imageClickListener = new OnImageClickListener() {
        @Override
        public void onImageClick(int position, List<String> images, String url) {
            ImageViewerActivity.start(getContext(), (ArrayList<String>)images, position);
        }
    };

    public ThreeImagePreviewView(Context context) {
        super(context);
        initViews();
    }

    public ThreeImagePreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ThreeImagePreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_three_image_preview_layout, this, true);
        layout2rd = (SquareLayout) findViewById(R.id.image_2rd_layout);
        layout3rd = (SquareLayout) findViewById(R.id.image_3rd_layout);
        image1st = (SmartImageView) findViewById(R.id.image_1st);
        image2nd = (SmartImageView) findViewById(R.id.image_2nd);
        image3rd = (SmartImageView) findViewById(R.id.image_3rd);
        // The index given here is the position reported on a tap, so slot order matches list
        // order.
        image1st.setOnClickListener(new ImageClickListener(0));
        image2nd.setOnClickListener(new ImageClickListener(1));
        image3rd.setOnClickListener(new ImageClickListener(2));
    }

    /**
     * Wraps one URL in a new list, so the layout switches to its single-image form.
     */
    public void setImage(String url) {
        ArrayList<String> images = new ArrayList<>();
        images.add(url);
        setImages(images);
    }

    /**
     * A null list is rejected, but an empty list is accepted: get(0) throws at once, the catch
     * ends loading, and all three slots stay blank.
     */
    public void setImages(List<String> imageUrls) {

        if (imageUrls == null) {
            throw new NullPointerException("Images can't be null");
        }

        // Clearing all three views first stops thumbnails from an earlier list from staying in
        // slots that the new list does not fill.
        image1st.setImageBitmap(null);
        image2nd.setImageBitmap(null);
        image3rd.setImageBitmap(null);

        // Keeps the caller's list rather than a copy, so changes the caller makes later show up in
        // click callbacks.
        this.images = imageUrls;

        // With exactly one URL the third slot is hidden and the second slot's weight drops to
        // 0.4762; with any other count, zero included, the third slot shows and the weight is 1.
        layout3rd.setVisibility(this.images.size() == 1 ? View.GONE: View.VISIBLE);
        ((LinearLayout.LayoutParams) layout2rd.getLayoutParams()).weight = this.images.size() == 1? 0.4762f: 1;

        // Fewer than three images end the loading through the caught IndexOutOfBoundsException
        try {
            // An empty or null entry skips only that slot; the next index is still tried.
            if (!StringUtils.isEmpty(this.images.get(0))) {
                image1st.displayImageWithListener(ImageUrlUtils.getThumbnailImageUrl(getContext(), this.images.get(0)), R.drawable.ico_loading, R.drawable.ico_loading, null);
            }
            if (!StringUtils.isEmpty(this.images.get(1))) {
                image2nd.displayImageWithListener(ImageUrlUtils.getThumbnailImageUrl(getContext(), this.images.get(1)), R.drawable.ico_loading, R.drawable.ico_loading, null);
            }
            if (!StringUtils.isEmpty(this.images.get(2))) {
                image3rd.displayImageWithListener(ImageUrlUtils.getThumbnailImageUrl(getContext(), this.images.get(2)), R.drawable.ico_loading, R.drawable.ico_loading, null);
            }
        } catch (IndexOutOfBoundsException e) { }
    }

    /**
     * Replaces the default viewer launch; passing null turns image taps off, because onClick
     * checks for null.
     */
    public void setOnImageClickedListener(OnImageClickListener listener) {
        imageClickListener = listener;
    }

    private class ImageClickListener implements View.OnClickListener {

        private int position;

        public ImageClickListener(int pos) {
            position = pos;
        }

        @Override
        public void onClick(View view) {
            // The size check ignores taps on slots past the end of the list, so a tap on the blank
            // third slot when there are two URLs does nothing.
            if (position < images.size() && imageClickListener != null) {
                imageClickListener.onImageClick(position, images, images.get(position));
            }
        }
    }


}
