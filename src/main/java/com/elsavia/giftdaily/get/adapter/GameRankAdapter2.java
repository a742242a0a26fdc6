/*
 * Shows the ranked game rows inside one rank block, each drawn by its own GameRankItemController.
 * Binding a row writes the row position into its HomeRelationInfo and appends that row's download
 * helper to the list the caller passed in. The adapter only adds to that list and never removes
 * from it.
 */
package com.elsavia.giftdaily.get.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.elsavia.giftdaily.get.card.GameRankItemController;
import com.elsavia.giftdaily.home.item.GameDownloadController;
import com.elsavia.giftdaily.home.response.HomeRelationInfo;
import com.elsavia.giftdaily.home.response.HomeTopicRespinse;

import java.util.List;

/**
 * Ranked game rows of one rank block, drawn by GameRankItemController. Each bound row's download
 * helper is added to the caller's list, which the caller clears before a rebind.
 */
public class GameRankAdapter2 extends RecyclerView.Adapter<GameRankAdapter2.RankViewHolder> {

    Context context;
    List<HomeTopicRespinse> topics;
    /**
     * The caller owns this list; every bind appends to it.
     */
    List<GameDownloadController> items;

    public GameRankAdapter2(Context context, List<HomeTopicRespinse> topics, List<GameDownloadController> items) {
        this.context = context;
        this.topics = topics;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // Topics without relationInfo still count as rows, but onBindViewHolder binds nothing into
        // them.
        return topics.size();
    }

    @Override
    public RankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder gets its own controller, so a later bind reuses the views that this
        // controller inflated.
        GameRankItemController controller = new GameRankItemController();
        return new RankViewHolder(controller.inflate(context), controller);
    }

    @Override
    public void onBindViewHolder(RankViewHolder holder, int position) {
        HomeRelationInfo info = topics.get(position).relationInfo;
        // Returns before the bind and before anything is added to items.
        if (info == null) {
            return;
        }
        // The rank number shown is the row position.
        info.index = position;
        holder.controller.bind(context, info, holder.itemView);
        // The helper is appended after every bind, including when a scrolled-back row is bound
        // again, so the list can hold the same helper more than once until the caller clears it.
        items.add(holder.controller.relationHelper);
    }

    class RankViewHolder extends RecyclerView.ViewHolder {

        GameRankItemController controller;

        public RankViewHolder(View view, GameRankItemController controller) {
            super(view);
            this.controller = controller;
        }
    }
}
