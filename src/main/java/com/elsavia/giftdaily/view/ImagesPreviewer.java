/*
 * Grid of picked local image files, each a tile one third of the container wide, followed by an
 * adder tile while fewer than maxCount images are picked. Nothing is built until the first global
 * layout gives the container's width; then the adder and any images already picked are inflated.
 * Child index i matches selectedImages index i with the adder last, which is how onClick tells a
 * picked image, which asks to be deleted, from the adder, which checks the first required
 * permission on API 23 and up and then opens the image selector for the free slots.
 */
package com.elsavia.giftdaily.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import cn.bd.aide.lib.view.imageview.SmartImageView;

import com.elsavia.giftdaily.PermissionConsts;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.common.dialog.ConfirmDialog;
import com.elsavia.giftdaily.view.imageselector.view.ImageSelectorActivity;

import java.util.ArrayList;
import java.util.List;

public class ImagesPreviewer extends FrameLayout implements View.OnClickListener {

    /**
     * Paths in the order their tiles appear; the adder, when shown, is the child after the last
     * one.
     */
    private List<String> selectedImages = new ArrayList<>();
    private AutoLayoutLinearLayout container;
    /**
     * 0 until the first global layout; the add methods draw nothing before then.
     */
    private int containerWidth;
    private int maxCount = 5;
    private ConfirmDialog deleteDialog;

    public ImagesPreviewer(Context context) {
        super(context);
        initView();
    }

    public ImagesPreviewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ImagesPreviewer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.images_previewer_layout, this, true);
        container = (AutoLayoutLinearLayout) findViewById(R.id.auto_layout);
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                containerWidth = container.getMeasuredWidth();
                addAdderView();
                addImageViews(selectedImages);
            }
        });
    }

    /**
     * Removing a tile from a full grid brings the adder back: with maxCount 5, going from 5 images
     * to 4 re-adds it.
     */
    private void removeImageAt(int position) {
        selectedImages.remove(position);
        container.removeViewAt(position);
        if (selectedImages.size() + 1 == maxCount)
            addAdderView();
    }

    /**
     * A tile is a third of the container width minus the margins on that axis, so three fit a row;
     * width 900 with margins of 10 gives 280.
     */
    private void addAdderView() {
        if (containerWidth > 0) {
            View child = LayoutInflater.from(getContext()).inflate(R.layout.image_previewer_add_layout, null, false);
            child.setOnClickListener(this);
            View container = child.findViewById(R.id.adder);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
            lp.width = containerWidth / 3 - lp.leftMargin - lp.rightMargin;
            lp.height = containerWidth / 3 - lp.topMargin - lp.bottomMargin;
            container.setLayoutParams(lp);
            this.container.addView(child);
        }
    }

    private void addImageViews(List<String> images) {
        if (containerWidth > 0) {
            for (String image : images) {
                // Inserts before the last child, the adder, so images stay in front of it; once
                // the grid holds maxCount images the adder is removed.
                int position = container.getChildCount() - 1;
                View child = LayoutInflater.from(getContext()).inflate(R.layout.image_previewer_item_layout, null, false);
                child.setOnClickListener(this);
                View container = child.findViewById(R.id.container);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
                lp.width = containerWidth / 3 - lp.leftMargin - lp.rightMargin;
                lp.height = containerWidth / 3 - lp.topMargin - lp.bottomMargin;
                container.setLayoutParams(lp);
                ((SmartImageView) child.findViewById(R.id.image_preview)).setImageUri(Uri.parse("file://" + image));
                this.container.addView(child, position);
                if (position + 1 == maxCount) {
                    this.container.removeViewAt(this.container.getChildCount() - 1);
                }
            }
        }
    }

    public void removeImage(String image) {
        removeImageAt(selectedImages.indexOf(image));
    }

    /**
     * Paths are stored before drawing, so if this runs before the first layout their tiles are
     * built by the layout listener instead.
     */
    public void addImages(List<String> images) {
        selectedImages.addAll(images);
        addImageViews(images);
    }

    public List<String> getSelectedImages() {
        return selectedImages;
    }

    @Override
    public void onClick(final View v) {
        // An index equal to the image count means the adder was tapped.
        final int position = container.indexOfChild(v);
        if (position == selectedImages.size()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(getContext(), PermissionConsts.requiredPermissions[0])
                        != PackageManager.PERMISSION_GRANTED) {
                    // Asks for every listed permission with request code 321; the selector is not
                    // opened on this tap.
                    ActivityCompat.requestPermissions((Activity) getContext(), PermissionConsts.requiredPermissions, 321);
                    return;
                }
            }
            // Lets the user pick only the slots still free, maxCount minus the images held.
            ImageSelectorActivity.start((Activity) getContext(), maxCount - selectedImages.size(), 1, false, true, false);
        } else {
            // One dialog is reused; its OK listener is replaced on each tap so it removes the tile
            // tapped last.
            if (deleteDialog == null)
                deleteDialog = new ConfirmDialog(getContext(), getContext().getString(R.string.delete_image));
            deleteDialog.setOkListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDialog.dismiss();
                    removeImageAt(position);
                }
            });
            deleteDialog.show();
        }
    }

    /**
     * Only affects later adds and removals; tiles already shown are not checked again.
     */
    public void setMaxSelectCount(int maxCount) {
        this.maxCount = maxCount;
    }
}
