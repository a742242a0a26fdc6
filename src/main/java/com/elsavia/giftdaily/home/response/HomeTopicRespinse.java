/*
 * One topic entry in the home lists, which links by relation id and type to a HomeRelationInfo and
 * adds its own name, second title, cover and description.
 */
package com.elsavia.giftdaily.home.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

public class HomeTopicRespinse extends AbsResponse
{
	@JsonKey(name = "relation_id")
	public int relationId;

	@JsonKey(name = "relation_type")
	public int relationType;

	@JsonKey(name = "relation_info")
	public HomeRelationInfo relationInfo;

	@JsonKey(name = "name")
	public String name;

	/**
	 * Unlike the other keys here, secondTitle is written in camel case in the JSON.
	 */
	@JsonKey(name = "secondTitle")
	public String secondTitle;

	@JsonKey(name = "cover")
	public String cover;

	@JsonKey(name = "description")
	public String description;
}
