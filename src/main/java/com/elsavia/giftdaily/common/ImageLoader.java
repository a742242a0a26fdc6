/*
 * Zoomable image view that shows a progress bar until its image arrives. It inflates
 * view_image_loader into itself, wraps the SmartImageView in a PhotoViewAttacher for pinch and
 * pan, and closes the hosting Activity on a single tap.
 */
package com.elsavia.giftdaily.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import cn.bd.aide.lib.view.imageview.SmartImageView;

import com.elsavia.giftdaily.R;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageLoader extends FrameLayout {
    private ProgressBar progressBar;
    private SmartImageView imageView;
    PhotoViewAttacher attacher;

    public ImageLoader(Context context) {
        super(context);
        initViews();
    }

    public ImageLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ImageLoader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * All three constructors call this, so the child views and the attacher exist before
     * setImageUrl is used.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_image_loader, this, true);

        progressBar = (ProgressBar) findViewById(R.id.loading_progress);
        imageView = (SmartImageView) findViewById(R.id.image_container);

        attacher = new PhotoViewAttacher(imageView);
        attacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                // A tap finishes the screen only when the view's context is an Activity; otherwise
                // taps do nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    /**
     * Loads the URL with ico_loading as both the placeholder and the failure image. Only a
     * completed load hides the progress bar, so after a failure the bar stays visible.
     */
    public void setImageUrl(String url) {
        imageView.displayImageWithListener(url, R.drawable.ico_loading, R.drawable.ico_loading, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                progressBar.setVisibility(GONE);

                // Makes the attacher recompute its scaling so that zoom and pan match the newly
                // set bitmap.
                attacher.update();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }
}
