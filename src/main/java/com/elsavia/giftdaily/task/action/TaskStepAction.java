/*
 * Builds a request with code 1002 that carries an id tagged "id". The constructor is public, so
 * newInstance is only a shorthand.
 */
package com.elsavia.giftdaily.task.action;

import cn.bd.aide.lib.annotation.ParamKey;

import com.elsavia.giftdaily.abs.AbsTaskAction;

public class TaskStepAction extends AbsTaskAction{
	
	@ParamKey(name="id")
	public long id;
	
	public TaskStepAction(long id) {
		super(1002);
		this.id = id;
		useEncrypt((byte) 1);
	}
	
	public static TaskStepAction newInstance(long id){
		return new TaskStepAction(id);
	}
}
