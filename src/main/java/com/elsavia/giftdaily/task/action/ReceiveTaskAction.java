/*
 * Builds a request with code 2004 that carries a user task id tagged with the key "id". The id is
 * set in the private constructor, which newInstance wraps.
 */
package com.elsavia.giftdaily.task.action;

import cn.bd.aide.lib.annotation.ParamKey;

import com.elsavia.giftdaily.abs.AbsTaskAction;

public class ReceiveTaskAction extends AbsTaskAction {
	
	@ParamKey(name = "id")
	public long userTaskId;
	
	private ReceiveTaskAction(long id){
		super(2004);
		this.userTaskId = id;
		useEncrypt((byte) 4);// 使用4
	}
	public static ReceiveTaskAction newInstance(long userTaskId) {
		return new  ReceiveTaskAction(userTaskId);
	}
}
