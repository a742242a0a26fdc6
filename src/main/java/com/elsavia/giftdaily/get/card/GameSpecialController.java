/*
 * Binds a special-topic row by passing the whole GameSpecialResponse to the GameZoneItemLayout
 * found in inflate. The controller only locates that view and forwards the data, so all rendering
 * happens inside the layout.
 */
package com.elsavia.giftdaily.get.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.get.response.GameSpecialResponse;
import com.elsavia.giftdaily.get.view.GameZoneItemLayout;

public class GameSpecialController implements ListItemController {
	/**
	 * Set by inflate and overwritten on each call, so bind must use the view from this
	 * controller's latest inflate.
	 */
	private GameZoneItemLayout gameZone;


	public void bindSpecial(Context context, GameSpecialResponse special, View view) {
		gameZone.setData(special);
	}


	@Override
	public void bind(Context context, Object item, View view) {
		bindSpecial(context, ((GameSpecialResponse) item), view);
	}

	@Override
	public View inflate(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.adapter_game_zone_layout, null);
		gameZone = (GameZoneItemLayout) view.findViewById(R.id.game_zone);
		return view;
	}

	@Override
	public void unbind(Context context, View view) {

	}
}
