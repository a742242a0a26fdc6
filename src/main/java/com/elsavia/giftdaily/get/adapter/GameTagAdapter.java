/*
 * Shows a horizontal strip of game icons with their titles, inflated from item_game_tag_layout.
 * Each entry's icon and title come from the caller's HomeRelationInfo list. All entries share one
 * click listener supplied by the caller, so a tap does not tell which game was pressed.
 */
package com.elsavia.giftdaily.get.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.home.response.HomeRelationInfo;
import com.elsavia.giftdaily.utils.ImageUrlUtils;
import com.elsavia.giftdaily.view.RRImageView;

import java.util.List;

/**
 * Horizontal strip of game icons with their names. Every item hands its tap to the strip's own
 * listener, so an item opens the same list as the strip.
 */
public class GameTagAdapter extends RecyclerView.Adapter<GameTagAdapter.GameViewHolder> {

    Context context;
    List<HomeRelationInfo> games;
    /**
     * One listener for every item, passed in by the owner of the strip.
     */
    View.OnClickListener clickListener;

    public GameTagAdapter(Context context, List<HomeRelationInfo> games, View.OnClickListener clickListener) {
        this.context = context;
        this.games = games;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return games.size();
    }

    @Override
    public GameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false keeps the layout params without
        // attaching the view, since RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_game_tag_layout, parent, false);
        return new GameViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GameViewHolder holder, int position) {
        HomeRelationInfo game = games.get(position);
        // The icon URL is built from game.icon with the context passed to ImageUrlUtils.
        holder.icon.setImageUrl(ImageUrlUtils.getQuarterWidthImageUrl(context, game.icon));
        holder.name.setText(game.title);
        // The listener is set again on every bind, so a recycled view always carries the strip's
        // listener.
        holder.itemView.setOnClickListener(clickListener);
    }

    class GameViewHolder extends RecyclerView.ViewHolder {

        RRImageView icon;
        TextView name;

        public GameViewHolder(View view) {
            super(view);
            icon = (RRImageView) view.findViewById(R.id.game_icon);
            name = (TextView) view.findViewById(R.id.game_name);
        }
    }
}
