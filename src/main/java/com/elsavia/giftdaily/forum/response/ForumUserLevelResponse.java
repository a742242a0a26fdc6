/*
 * Describes a user level parsed from JSON as a name, an integer level and a color string.
 */
package com.elsavia.giftdaily.forum.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

public class ForumUserLevelResponse extends AbsResponse {
	@JsonField(name = "name")
	public String name;

	@JsonField(name = "level")
	public int level;

	@JsonField(name = "color")
	public String color;
}
