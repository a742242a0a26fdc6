/*
 * A response body parsed from JSON that carries only one examUrl string.
 */
package com.elsavia.giftdaily.forum.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

public class ExamResponse extends AbsResponse {
	@JsonField(name = "examUrl")
	public String examUrl;
}
