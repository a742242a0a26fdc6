package com.elsavia.giftdaily.view.imageselector.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.view.imageselector.model.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Binds a grid of local images, with an optional camera tile at position 0, and tracks which
 * images are selected. View type 1 is the camera tile and type 2 is a picture; when hasCamera is
 * set, every picture position is shifted by one against the images list. selectedImages is matched
 * to items by path, and each check view's selected state mirrors it and serves as the current
 * state when a selection is toggled. The listener receives camera taps, image taps and every
 * change to the selection.
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private int maxCount; // 最大可选择的图片数
    private int mode = 1; // 单选 or 多选
    /**
     * When true, position 0 is the camera tile, and both getItemCount and the image index account
     * for it.
     */
    private boolean hasCamera = true;
    /**
     * When true, the check view toggles selection and a row tap goes to the listener instead of
     * toggling.
     */
    private boolean checkClickable = true;
    private List<ImageItem> images = new ArrayList<>();
    private List<ImageItem> selectedImages = new ArrayList<>();
    private Context context;
    private OnImageActionListener listener;

    public ImagePickerAdapter(Context context, int maxCount, int mode, boolean hasCamera, boolean checkClickable) {
        this.context = context;
        this.mode = mode;
        this.maxCount = maxCount;
        this.hasCamera = hasCamera;
        this.checkClickable = checkClickable;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the camera tile, and only when hasCamera is set.
        if (hasCamera && position == 0) {
            return 1;
        }
        return 2;
    }

    static class CameraViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        public CameraViewHolder(View contentView) {
            super(contentView);
            rootView = contentView;
        }
    }

    static class PictureViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView pictureView;
        ImageView checkView;

        public PictureViewHolder(View contentView) {
            super(contentView);
            this.rootView = contentView;
            pictureView = (ImageView) contentView.findViewById(R.id.picture);
            checkView = (ImageView) contentView.findViewById(R.id.check);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_camera, parent, false);
            holder = new CameraViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_picture, parent, false);
            holder = new PictureViewHolder(view);
        }

        return holder;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the camera tile, so 10 images give 11 items.
        return hasCamera ? images.size() + 1 : images.size();
    }

    public interface OnImageActionListener {
        void onCameraClick();
        void onImageClick(ImageItem image, int position);
        void onSelectionChanged(List<ImageItem> selectedImages);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (getItemViewType(position) == 1) { //点击拍照按钮
            CameraViewHolder holder = (CameraViewHolder) viewHolder;
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCameraClick();
                    }
                }
            });
        } else {
            final PictureViewHolder holder = (PictureViewHolder) viewHolder;
            // Removes the camera slot from the position: with hasCamera set, position 3 maps to
            // images index 2.
            final ImageItem item = images.get(hasCamera ? position - 1 : position);

            Glide.with(context)
                    .load(new File(item.getPath()))
                    .centerCrop()
                    .thumbnail(0.5f)
                    .placeholder(R.drawable.ico_loading)
                    .error(R.drawable.ico_loading)
                    .dontAnimate()
                    .into(holder.pictureView);

            // Mode 2 hides the check view; no other branch here makes it visible again.
            if (mode == 2) { //设置图片添加按钮的显隐
                holder.checkView.setVisibility(View.GONE);
            }

            //设置选中效果
            setItemSelected(holder, isSelected(item));

            //点击勾勾按钮事件
            if (checkClickable) {
                holder.checkView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleSelection(holder, item);
                    }
                });
            }

            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap goes to the listener in mode 2 or while checkClickable is set;
                    // otherwise, or when no listener is set, it toggles the image's selection.
                    if ((mode == 2 || checkClickable) && listener != null) {
                        listener.onImageClick(item, hasCamera ? position - 1 : position);
                    } else {
                        toggleSelection(holder, item);
                    }
                }
            });
        }
    }

    //设置选中状态和遮罩颜色
    public void setItemSelected(PictureViewHolder holder, boolean isSelected) {
        holder.checkView.setSelected(isSelected);
        if (isSelected) {
            // Both states apply a SRC_ATOP tint and differ only in color, image_overlay2 for
            // selected and image_overlay otherwise.
            holder.pictureView.setColorFilter(context.getResources().getColor(R.color.image_overlay2), PorterDuff.Mode.SRC_ATOP);
        } else {
            holder.pictureView.setColorFilter(context.getResources().getColor(R.color.image_overlay), PorterDuff.Mode.SRC_ATOP);
        }
    }

    public void setListener(OnImageActionListener listener) {
        this.listener = listener;
    }

    private void toggleSelection(PictureViewHolder holder, ImageItem item) { //选择状态转化
        // Uses the view's selected flag as the current state, which setItemSelected keeps in step
        // with selectedImages.
        boolean isSelected = holder.checkView.isSelected();
        // Deselecting is always allowed, and selecting only while under the limit: with maxCount 3
        // and 3 selected, a fourth tap shows the toast and changes nothing.
        if (selectedImages.size() < maxCount || isSelected) { //选中后的选中数
            // 判断此照片是否已经被选择了
            //isSelected true -> false
            //isSelected false -> true
            if (isSelected) {
                // Matches by path, not by identity; removes the first match only.
                for (ImageItem temp : selectedImages) {
                    if (temp.getPath().equals(item.getPath())) {
                        selectedImages.remove(temp);
                        // Leaving the loop right after remove prevents the for-each iterator from
                        // advancing over the changed list, which would otherwise throw
                        // ConcurrentModificationException.
                        break;
                    }
                }
            } else {
                selectedImages.add(item);
            }
            setItemSelected(holder, !isSelected);
            if (listener != null) {
                // Passes the live list itself, so the listener sees later changes to it.
                listener.onSelectionChanged(selectedImages);
            }
        } else {
            Toast.makeText(context, context.getString(R.string.message_max_num, maxCount), Toast.LENGTH_LONG).show();
        }
    }

    public boolean isSelected(ImageItem item) {
        // A linear scan by path equality, run for each picture row that is bound.
        for (ImageItem temp : selectedImages) {
            if (temp.getPath().equals(item.getPath())) {
                return true;
            }
        }

        return false;
    }


    public void setImages(List<ImageItem> images) {
        // Stores the caller's list by reference and rebinds every row.
        this.images = images;
        notifyDataSetChanged();
    }
    public List<ImageItem> getImages() {
        return images;
    }

    public void setSelectedImages(List<ImageItem> selectedImages) {
        // Replaces the selection by reference, rebinds so the checks and tints follow it, then
        // reports the new list to the listener.
        this.selectedImages = selectedImages;
        notifyDataSetChanged();
        if (listener != null) {
            listener.onSelectionChanged(this.selectedImages);
        }
    }

    public List<ImageItem> getSelectedImages() {
        // Returns the adapter's own list, so changes made by the caller alter the selection
        // directly.
        return selectedImages;
    }
}
