/*
 * Shows an image review. A layout is inflated and the compressed variant of the review's URL is
 * loaded into its SmartImageView.
 */
package com.elsavia.giftdaily.review;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import cn.bd.aide.lib.view.imageview.SmartImageView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.utils.ImageUrlUtils;

public class ImageReviewView extends FrameLayout {

    public ImageReviewView(Context context, final ReviewContentResponse reviewContentResponse) {
        super(context);
        bind(reviewContentResponse);
    }

    private void bind(ReviewContentResponse reviewContentResponse) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_review_image_layout, this, true);

        final SmartImageView imageView = (SmartImageView) findViewById(R.id.image);
        // Only url is read from the review. The image is loaded from the URL that ImageUrlUtils
        // derives from it.
        imageView.setImageUrl(ImageUrlUtils.getCompressedImageUrl(reviewContentResponse.url));
    }
}
