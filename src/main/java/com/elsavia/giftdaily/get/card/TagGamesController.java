/*
 * Shows one tag as a card holding up to ten games, with the tag name as its title. Tapping the
 * card or its expand child opens the full list for that tag. inflate stores the game container,
 * and bindTagGames expects that container to hold TagGame views at children 0 to 9 and the expand
 * view at child 10.
 */
package com.elsavia.giftdaily.get.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.game.GameTagListActivity;
import com.elsavia.giftdaily.game.response.GameResponse;
import com.elsavia.giftdaily.get.response.TagGamesResponse;
import com.elsavia.giftdaily.get.view.TagGame;

public class TagGamesController implements ListItemController {

	private ViewGroup gameList;
	private TextView title;

	public void bindTagGames(final Context context, final TagGamesResponse tagGames, View view) {
		title.setText(tagGames.name);
		TagGame tagGame = null;
		int i = 1;
		// The i-th game fills slot i - 1, and the loop stops after the tenth game, so any further
		// games are not shown.
		for (GameResponse game : tagGames.game_list) {
			// 最多展示10个
			if(i > 10) {
				break;
			}
			// isFollow receives the game's 1-based position in the card, from 1 to 10.
			game.isFollow = i;
			tagGame = (TagGame) gameList.getChildAt(i - 1);
			tagGame.setVisibility(View.VISIBLE);
			tagGame.setGameDetail(game);
			i ++;
		}
		//不足10款游戏时隐藏多余的位置
		for(int j = tagGames.game_list.size(); j < 10 ; j++) {
			// Slots from the list size up to 9 are hidden, so 3 games hide children 3 to 9; with
			// 10 or more games nothing is hidden.
			gameList.getChildAt(j).setVisibility(View.GONE);
		}

		//展开层
		gameList.getChildAt(10).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GameTagListActivity.start(context, tagGames.tag_id, tagGames.name);
			}
		});

		// The expand child and the whole card both open the same tag list, using tag_id and name.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GameTagListActivity.start(context, tagGames.tag_id, tagGames.name);
			}
		});


	}


	@Override
	public void bind(Context context, Object item, View view) {
		bindTagGames(context, ((TagGamesResponse) item), view);
	}

	@Override
	public View inflate(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.adapter_game_tag_list_layout, null);
		gameList = (ViewGroup) view.findViewById(R.id.game_list_layout);
		title = (TextView) view.findViewById(R.id.game_title);
		return view;
	}

	@Override
	public void unbind(Context context, View view) {

	}
}
