/*
 * Builds a request that carries one image string and passes 4012 to AbsAction. The key field is
 * always set to the constant "commentAdd", so callers supply only the image.
 */
package com.elsavia.giftdaily.forum.action;

import cn.bd.aide.lib.annotation.ParamKey;

import com.elsavia.giftdaily.abs.AbsAction;

public class UploadCommentImageAction extends AbsAction {
	@ParamKey(name = "key")
	public String key;

	@ParamKey(name = "image")
	public String image;

	private UploadCommentImageAction(String image) {
		super(4012);
		this.key = "commentAdd";
		this.image = image;
	}

	public static UploadCommentImageAction newInstance(String image) {
		return new UploadCommentImageAction(image);
	}
}
