/*
 * Builds a request with code 2011 that holds a task id tagged "id"; it can only be created via
 * newInstance.
 */
package com.elsavia.giftdaily.task.action;

import cn.bd.aide.lib.annotation.ParamKey;

import com.elsavia.giftdaily.abs.AbsTaskAction;

public class TaskTimeOutAction extends AbsTaskAction {

	@ParamKey(name = "id")
	public long taskId;

	private TaskTimeOutAction(long id) {
		super(2011);
		useEncrypt((byte) 4);// 使用4
		taskId = id;
	}

	public static TaskTimeOutAction newInstance(long taskId) {
		return new TaskTimeOutAction(taskId);
	}

}
