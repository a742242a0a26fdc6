/*
 * Builds a request with code 2007 and encrypt mode 4 that has no parameters, through the private
 * constructor.
 */
package com.elsavia.giftdaily.task.action;

import com.elsavia.giftdaily.abs.AbsTaskAction;

public class TaskStatusAction extends AbsTaskAction{

	private TaskStatusAction() {
		super(2007);
		useEncrypt((byte) 4);
	}
	
	public static TaskStatusAction newInstance() {
		return new TaskStatusAction();
	}
	
}
