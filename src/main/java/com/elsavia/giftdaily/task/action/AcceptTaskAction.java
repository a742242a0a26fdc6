/*
 * Builds a request that carries one task id, with the fixed code 2002 and encrypt mode 4; it can
 * only be created through newInstance.
 */
package com.elsavia.giftdaily.task.action;

import cn.bd.aide.lib.annotation.ParamKey;

import com.elsavia.giftdaily.abs.AbsTaskAction;

public class AcceptTaskAction extends AbsTaskAction {
	@ParamKey(name = "id")
	public long taskId;
	private AcceptTaskAction(long id) {
		super(2002);
		this.taskId = id;
		useEncrypt((byte) 4);// 使用4
	}
	
	public static AcceptTaskAction newInstance(long taskId) {
		return new AcceptTaskAction(taskId);
	}
	
}
