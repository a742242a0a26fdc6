/*
 * Builds a request with code 2005 and mode 1 that carries one image string. The caller's string is
 * stored unchanged and is not checked.
 */
package com.elsavia.giftdaily.task.action;

import cn.bd.aide.lib.annotation.ParamKey;

import com.elsavia.giftdaily.abs.AbsTaskAction;

public class UploadImageAction extends AbsTaskAction {

	@ParamKey(name = "image")
	public String image;
	
	private UploadImageAction(String base64) {
		super(2005);
		useEncrypt((byte) 1);
		image = base64;
	}

	public static UploadImageAction newInstance(String base64) {
		return new UploadImageAction(base64);
	}
}
