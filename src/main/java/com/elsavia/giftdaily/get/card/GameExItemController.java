/*
 * Binds one section row of the game list whose content depends on GameExItemResponse.type: a tag
 * list filled with games, a tag list filled from commItem, or a today's-test strip. inflate stores
 * the three child views in fields, and bindGameEx then toggles them. The sort listener given to
 * the constructor is attached to the sort label only when the item asks for the sort button.
 */
package com.elsavia.giftdaily.get.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.get.response.GameExItemResponse;
import com.elsavia.giftdaily.get.view.GameTagListLayout;
import com.elsavia.giftdaily.home.view.DailyDiscovery;

public class GameExItemController implements ListItemController {

	DailyDiscovery todayTestView;
	GameTagListLayout tagListView;
	View.OnClickListener sortClickListener;
	View sortLabel;

	public GameExItemController(View.OnClickListener sortClickListener) {
		// 增加排序监听
		this.sortClickListener = sortClickListener;
	}

	public void bindGameEx(Context context, GameExItemResponse gameInfo, View view) {

		// Both sections are hidden first so a reused row never keeps the section of its previous
		// item. A type outside 0 to 2, or a missing or empty list, leaves both hidden.
		tagListView.setVisibility(View.GONE);
		todayTestView.setVisibility(View.GONE);

		switch (gameInfo.type) {

			// 游戏列表
			case 0:
				if (gameInfo.todayTestItem != null && gameInfo.todayTestItem.size() > 0) {
					tagListView.setVisibility(View.VISIBLE);
					tagListView.setGames(gameInfo);
				}
				break;

			// 标签
			case 1:
				if (gameInfo.commItem != null) {
					tagListView.setVisibility(View.VISIBLE);
					tagListView.setData(gameInfo.commItem);
				}
				break;

			// 今日开测
			case 2:
				if (gameInfo.todayTestItem != null && gameInfo.todayTestItem.size() > 0) {
					todayTestView.setVisibility(View.VISIBLE);
					todayTestView.setGames(gameInfo.todayTestItem);
				}
				break;

			default:
				break;
		}

		// A new listener is attached only when the label is shown; a label set to GONE cannot be
		// tapped.
		sortLabel.setVisibility(gameInfo.isShowSortBtn ? View.VISIBLE : View.GONE);
		if (gameInfo.isShowSortBtn) {
			sortLabel.setOnClickListener(sortClickListener);
		}
	}

	@Override
	public void bind(Context context, Object item, View view) {

		bindGameEx(context, (GameExItemResponse) item, view);

	}

	@Override
	public View inflate(Context context) {

		View view = LayoutInflater.from(context).inflate(R.layout.adapter_game_ex_list_layout, null);
		todayTestView = (DailyDiscovery) view.findViewById(R.id.today_test_layout);
		tagListView = (GameTagListLayout) view.findViewById(R.id.tag_list_layout);
		sortLabel = view.findViewById(R.id.tv_sort_label);
		return view;
	}

	@Override
	public void unbind(Context context, View view) {

	}

}
