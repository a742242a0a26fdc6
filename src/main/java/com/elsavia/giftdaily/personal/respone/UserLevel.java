/*
 * JSON model for a user level: id, level number, name, a color string, a list of integer growth
 * values and a list of permission strings.
 */
package com.elsavia.giftdaily.personal.respone;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

import java.util.List;

public class UserLevel extends AbsResponse {
    @JsonKey(name = "id")
    public int id;
    @JsonKey(name = "level")
	public int level;
    @JsonKey(name = "name")
	public String name;
    @JsonKey(name = "color")
	public String color;
    @JsonKey(name = "growing")
	public List<Integer> growing;
	@JsonKey(name = "permissions")
	public List<String> permissions;

}
