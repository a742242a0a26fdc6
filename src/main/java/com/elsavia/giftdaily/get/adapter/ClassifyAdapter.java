/*
 * Adapts a caller-owned list of categories for a RecyclerView. Each row inflates
 * item_game_tag_layout, loads the compressed cover into an RRImageView and shows the title.
 * Tapping a row opens GameTagListActivity with that category's relation_id and title.
 */
package com.elsavia.giftdaily.get.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.game.GameTagListActivity;
import com.elsavia.giftdaily.get.response.ClassifyTopResponse;
import com.elsavia.giftdaily.utils.ImageUrlUtils;
import com.elsavia.giftdaily.view.RRImageView;

import java.util.List;

/**
 * Grid of top categories (cover and title); a cell opens the games of its tag.
 */
public class ClassifyAdapter extends RecyclerView.Adapter<ClassifyAdapter.ClassifyViewHolder> {

    Context context;
    /**
     * Held by reference, so a caller that changes the list must call notifyDataSetChanged on this
     * adapter.
     */
    List<ClassifyTopResponse> items;

    public ClassifyAdapter(Context context, List<ClassifyTopResponse> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ClassifyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the cell's XML layout params are
        // applied.
        View view = LayoutInflater.from(context).inflate(R.layout.item_game_tag_layout, parent, false);
        return new ClassifyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ClassifyViewHolder holder, int position) {
        // final so that the click listener can capture the item bound at this position.
        final ClassifyTopResponse item = items.get(position);
        holder.icon.setImageUrl(ImageUrlUtils.getCompressedImageUrl(item.cover));
        holder.name.setText(item.title);
        // A new listener is set on each bind, so a recycled holder always opens the item it
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameTagListActivity.start(context, item.relation_id, item.title);
            }
        });
    }

    class ClassifyViewHolder extends RecyclerView.ViewHolder {

        RRImageView icon;
        TextView name;

        public ClassifyViewHolder(View view) {
            super(view);
            icon = (RRImageView) view.findViewById(R.id.game_icon);
            name = (TextView) view.findViewById(R.id.game_name);
        }
    }
}
