/*
 * Shows image folders as RecyclerView rows, each with a cover loaded from a file path through
 * Glide, the folder name, a formatted image count, and a check mark on the row at selectedIndex. A
 * row tap, handled only while a listener is set, moves selectedIndex to that row, rebinds every
 * row so the check mark moves, and hands the folder's name and images to the listener. setFolders
 * swaps in a new list and redraws; selectedIndex is left as it was.
 */
package com.elsavia.giftdaily.view.imageselector.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.view.imageselector.model.ImageFolder;
import com.elsavia.giftdaily.view.imageselector.model.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 类    名: ImageFolderAdapter
 */
public class ImageFolderAdapter extends RecyclerView.Adapter {

    /**
     * Starts empty, so getItemCount is 0 and nothing binds until setFolders is called.
     */
    private List<ImageFolder> folders = new ArrayList<>();
    private OnFolderSelectListener listener;
    private Context context;
    /**
     * Defaults to 0, so the first folder shows as checked before any tap.
     */
    private int selectedIndex = 0;

    public ImageFolderAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    class FolderViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView coverView;
        TextView nameView;
        TextView countView;
        ImageView checkView;

        public FolderViewHolder(View contentView) {
            super(contentView);
            rootView = contentView;
            coverView = (ImageView) contentView.findViewById(R.id.first_image);
            nameView = (TextView) contentView.findViewById(R.id.folder_name);
            countView = (TextView) contentView.findViewById(R.id.image_num);
            checkView = (ImageView) contentView.findViewById(R.id.is_selected);
        }
    }

    public FolderViewHolder createFolderViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_folder, parent, false);
        return new FolderViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Only one view type exists, so the type argument is ignored and every row is a
        // FolderViewHolder.
        return createFolderViewHolder(parent, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder creates only FolderViewHolder instances.
        bindFolder((FolderViewHolder) viewHolder, i);
    }

    public interface OnFolderSelectListener {
        void onFolderSelected(String name, List<ImageItem> images);
    }

    public void setOnFolderSelectListener(OnFolderSelectListener listener) {
        this.listener = listener;
    }

    public void bindFolder(FolderViewHolder viewHolder, final int position) {
        final ImageFolder folder = folders.get(position);
        // The cover string is opened as a local file; the placeholder is shown while it loads and
        // again if loading fails.
        Glide.with(context)
                .load(new File(folder.getCover()))
                .placeholder(R.mipmap.ic_placeholder)
                .error(R.mipmap.ic_placeholder)
                .centerCrop()
                .into(viewHolder.coverView);

        viewHolder.nameView.setText(folder.getName());
        // Formats the count through the num_postfix string resource, using the stored count rather
        // than the size of the image list.
        viewHolder.countView.setText(context.getString(R.string.num_postfix, folder.getCount()));
        viewHolder.checkView.setVisibility(selectedIndex == position ? View.VISIBLE : View.GONE);

        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Without a listener the tap does nothing, so the check mark stays where it
                    // was.
                    selectedIndex = position;
                    // Rebinds all rows so the previously checked row hides its mark and this one
                    // shows it.
                    notifyDataSetChanged();
                    listener.onFolderSelected(folder.getName(), folder.getImages());
                }
            }
        });
    }

    public void setFolders(List<ImageFolder> folders) {
        // Keeps the caller's list by reference, so later changes to it show up only after another
        // notify.
        this.folders = folders;
        notifyDataSetChanged();
    }
}
