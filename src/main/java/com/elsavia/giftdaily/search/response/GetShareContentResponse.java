/*
 * Carries the title, description and url of content to share, each bound by @JsonKey to a key of
 * the same name.
 */
package com.elsavia.giftdaily.search.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

public class GetShareContentResponse extends AbsResponse{
	@JsonKey(name = "title")
	public String title;
	@JsonKey(name = "description")
	public String description;
	@JsonKey(name = "url")
	public String url;
}
