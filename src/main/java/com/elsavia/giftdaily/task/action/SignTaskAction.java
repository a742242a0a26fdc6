/*
 * Builds a request with code 2006 that carries a task id and an optional mobile code.
 */
package com.elsavia.giftdaily.task.action;

import android.text.TextUtils;

import cn.bd.aide.lib.annotation.ParamKey;

import com.elsavia.giftdaily.abs.AbsTaskAction;

public class SignTaskAction extends AbsTaskAction {
	@ParamKey(name = "id")
	public long taskId;

	@ParamKey(name = "mobileCode")
	public String mobileCode;
	
	private SignTaskAction(long id,String mobileCode) {
		super(2006);
		taskId = id;
		// mobileCode is assigned only when it is non-empty, so null or "" both leave the field
		// null. The one-argument newInstance relies on this by passing null.
		if (!TextUtils.isEmpty(mobileCode))
			this.mobileCode = mobileCode;
		useEncrypt((byte) 4);// 使用4
	}

	public static SignTaskAction newInstance(long taskId) {
		return new SignTaskAction(taskId,null);
	}
	
	public static SignTaskAction newInstance(long taskId,String mobileCode) {
		return new SignTaskAction(taskId,mobileCode);
	}

}
