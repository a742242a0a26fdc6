/*
 * Fills the grid cells of one zone from its topics, reusing the item_game_tag_layout cell. The
 * cell shows either the linked game or the topic's own cover and name, depending on whether
 * relationInfo is set. Only cells with a game can be tapped; a tap opens that game's detail page.
 */
package com.elsavia.giftdaily.get.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.game.GameDetailActivity;
import com.elsavia.giftdaily.home.response.HomeTopicRespinse;
import com.elsavia.giftdaily.utils.ImageUrlUtils;
import com.elsavia.giftdaily.view.RRImageView;

import java.util.List;

/**
 * Grid cells of one zone: the game's icon and title when the topic carries a game, else the
 * topic's own cover and name. A cell with a game opens its detail page.
 */
public class GameZoneAdapter2 extends RecyclerView.Adapter<GameZoneAdapter2.ZoneViewHolder> {

    Context context;
    List<HomeTopicRespinse> topics;

    public GameZoneAdapter2(Context context, List<HomeTopicRespinse> topics) {
        this.context = context;
        this.topics = topics;
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    @Override
    public ZoneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This is the same cell layout that GameTagAdapter uses, so the views have the same ids.
        View view = LayoutInflater.from(context).inflate(R.layout.item_game_tag_layout, parent, false);
        return new ZoneViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ZoneViewHolder holder, int position) {
        // final so that the click listener below can read the topic.
        final HomeTopicRespinse topic = topics.get(position);
        if (topic.relationInfo != null) {
            // A game icon uses the quarter-width URL, while the topic cover below uses the
            // compressed URL.
            holder.icon.setImageUrl(ImageUrlUtils.getQuarterWidthImageUrl(context, topic.relationInfo.icon));
            holder.name.setText(topic.relationInfo.title);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The gameId is read at tap time from the topic bound to this cell.
                    GameDetailActivity.start(context, topic.relationInfo.gameId);
                }
            });
        } else {
            holder.icon.setImageUrl(ImageUrlUtils.getCompressedImageUrl(topic.cover));
            holder.name.setText(topic.name);
            // Clears any listener left on a recycled cell that last showed a game, so a topic
            // without a game does not open the earlier game.
            holder.itemView.setOnClickListener(null);
        }
    }

    class ZoneViewHolder extends RecyclerView.ViewHolder {

        RRImageView icon;
        TextView name;

        public ZoneViewHolder(View view) {
            super(view);
            icon = (RRImageView) view.findViewById(R.id.game_icon);
            name = (TextView) view.findViewById(R.id.game_name);
        }
    }
}
