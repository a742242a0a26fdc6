/*
 * Shows the daily new games as a horizontal strip, one DailyDiscoveryGame card per entry. The
 * adapter keeps a reference to the caller's list rather than a copy. After the caller changes that
 * list in place, it calls refresh() to redraw the strip.
 */
package com.elsavia.giftdaily.get.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.elsavia.giftdaily.get.view.DailyDiscoveryGame;
import com.elsavia.giftdaily.home.response.HomeRelationInfo;

import java.util.List;

/**
 * Horizontal strip of the daily new games, one DailyDiscoveryGame card each. The list is the
 * caller's own, refilled in place before refresh().
 */
public class GameRelationAdapter extends RecyclerView.Adapter<GameRelationAdapter.GameViewHolder> {

    Context context;
    List<HomeRelationInfo> games;

    public GameRelationAdapter(Context context, List<HomeRelationInfo> games) {
        this.context = context;
        this.games = games;
    }

    public void refresh() {
        // The whole set is redrawn because the adapter is not told which entries changed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return games.size();
    }

    @Override
    public GameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The card is built in code rather than inflated, so parent and viewType are not used.
        return new GameViewHolder(new DailyDiscoveryGame(context));
    }

    @Override
    public void onBindViewHolder(GameViewHolder holder, int position) {
        // Reads the caller's list at bind time, so any change made before refresh() shows on the
        // next bind.
        holder.card.setGameDetail(games.get(position));
    }

    class GameViewHolder extends RecyclerView.ViewHolder {

        DailyDiscoveryGame card;

        public GameViewHolder(DailyDiscoveryGame card) {
            super(card);
            this.card = card;
        }
    }
}
