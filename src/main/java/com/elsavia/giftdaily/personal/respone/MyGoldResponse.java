/*
 * JSON model that parses the "creditlogs" array into GoldReponse rows.
 */
package com.elsavia.giftdaily.personal.respone;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

import java.util.List;

public class MyGoldResponse extends AbsResponse {

    @JsonKey(name = "creditlogs")
	public List<GoldReponse> goldList;

}
