/*
 * Carries one flag, parsed from the canComment JSON key, that tells whether commenting is allowed.
 */
package com.elsavia.giftdaily.forum.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

public class CanCommentResponse extends AbsResponse {
	@JsonField(name = "canComment")
	public boolean canComment;
}
