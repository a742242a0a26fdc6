package com.elsavia.giftdaily.pay.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

import java.util.List;

/**
 * Response to a pay submission that maps the JSON keys oid, type, url, payStatus,
 * unsuccessfulPeriods and indianaRecords onto fields; indianaRecords is a raw List.
 */
public class PaySubmitResponse extends AbsResponse {
	@JsonKey(name = "oid")
	public int oid;
	@JsonKey(name = "type")
	public int type;
	@JsonKey(name = "url")
	public String url;
	@JsonKey(name = "payStatus")
	public boolean payStatus;
	@JsonKey(name = "unsuccessfulPeriods")
	public String unsuccessfulPeriods;
	@JsonKey(name = "indianaRecords")
	public List indianaRecords;
}
