/*
 * JSON model that parses the "fans" array into FansResponse entries.
 */
package com.elsavia.giftdaily.personal.respone;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

import java.util.List;

public class FansListResponse extends AbsResponse {

	@JsonKey(name = "fans")
	public List<FansResponse> mFans;

}
