package com.elsavia.giftdaily.get.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.elsavia.giftdaily.get.view.DailyDiscoveryGame;
import com.elsavia.giftdaily.home.response.HomeRelationInfo;

import java.util.List;

/**
 * Horizontal strip of game cards (DailyDiscoveryGame), one per HomeRelationInfo. The list is the
 * caller's own: it changes it in place and then calls refresh.
 */
public class GameRelationAdapter extends RecyclerView.Adapter<GameRelationAdapter.GameViewHolder> {

    Context context;
    List<HomeRelationInfo> games;

    public GameRelationAdapter(Context context, List<HomeRelationInfo> games) {
        this.context = context;
        this.games = games;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return games.size();
    }

    @Override
    public GameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DailyDiscoveryGame view = new DailyDiscoveryGame(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new GameViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GameViewHolder holder, int position) {
        ((DailyDiscoveryGame) holder.itemView).setGameDetail(games.get(position));
    }

    class GameViewHolder extends RecyclerView.ViewHolder {

        public GameViewHolder(DailyDiscoveryGame itemView) {
            super(itemView);
        }
    }
}
