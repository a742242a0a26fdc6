/*
 * Builds a request with code 2010 that holds a task id tagged "id". The constructor sets the mode
 * first and the id last, and newInstance wraps it.
 */
package com.elsavia.giftdaily.task.action;

import cn.bd.aide.lib.annotation.ParamKey;

import com.elsavia.giftdaily.abs.AbsTaskAction;

public class TaskHiddenAction extends AbsTaskAction {

	@ParamKey(name = "id")
	public long taskId;

	private TaskHiddenAction(long id) {
		super(2010);
		useEncrypt((byte) 4);// 使用4
		taskId = id;
	}
	
	public static TaskHiddenAction newInstance(long taskId){
		return new TaskHiddenAction(taskId);
	}
}
