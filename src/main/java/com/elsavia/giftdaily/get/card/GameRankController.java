/*
 * Binds a ranking block row by handing the whole GameRankResponse to a GameRankItemLayout. It also
 * shows a sort label that runs the listener passed to the constructor. inflate has to run before
 * bindRank, because it fills the two view fields that bindRank uses.
 */
package com.elsavia.giftdaily.get.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.get.response.GameRankResponse;
import com.elsavia.giftdaily.get.view.GameRankItemLayout;

public class GameRankController implements ListItemController {
	private GameRankItemLayout gameZone;
	View sortLabel;
	View.OnClickListener sortClickListener;


	public GameRankController(View.OnClickListener sortClickListener) {
		this.sortClickListener = sortClickListener;
	}

	public void bindRank(Context context, GameRankResponse gameRank, View view) {

		gameZone.setRankData(gameRank);

		// The listener is attached only when the label is shown; a hidden label cannot be tapped.
		sortLabel.setVisibility(gameRank.isShowSortBtn ? View.VISIBLE : View.GONE);
		if (gameRank.isShowSortBtn) {
			sortLabel.setOnClickListener(sortClickListener);
		}
	}


	@Override
	public void bind(Context context, Object item, View view) {
		bindRank(context, ((GameRankResponse) item), view);
	}

	@Override
	public View inflate(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.adapter_game_rank_layout, null);
		gameZone = (GameRankItemLayout) view.findViewById(R.id.game_zone);
		sortLabel = view.findViewById(R.id.tv_sort_label);
		return view;
	}

	@Override
	public void unbind(Context context, View view) {

	}
}
