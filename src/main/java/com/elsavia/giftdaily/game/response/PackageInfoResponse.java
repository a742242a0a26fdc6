/*
 * Game id, icon and hot score for one package entry. The two-argument constructor fills the id and
 * icon and leaves hot_score at 0.
 */
package com.elsavia.giftdaily.game.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

public class PackageInfoResponse extends AbsResponse {
	public PackageInfoResponse() {

	}

	public PackageInfoResponse(long kuid, String icon) {
		this.game_id = kuid;
		this.icon = icon;
	}
	@JsonKey(name = "game_id")
	public long game_id;

	@JsonKey(name = "icon")
	public String icon;

	@JsonKey(name = "hot_score")
	public long hot_score;
}
