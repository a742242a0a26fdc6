/*
 * Parsed from JSON, it carries an integer needExam value and a URL read from examUrl.
 */
package com.elsavia.giftdaily.forum.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

public class ExamInfo extends AbsResponse {
	@JsonField(name = "needExam")
	public int needExam;
	@JsonField(name = "examUrl")
	public String examUrl;
}
