/*
 * Wraps the list of special collections parsed from the special_list key.
 */
package com.elsavia.giftdaily.home.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

import java.util.List;

public class SpecialListResponse extends AbsResponse
{
	@JsonKey(name = "special_list")
	public List<HomeSpecialInfo> specialList;
}
