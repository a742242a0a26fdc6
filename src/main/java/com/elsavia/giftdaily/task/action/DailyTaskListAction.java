/*
 * Builds a request with code 1004 and encrypt mode 1 that has no parameters; it can only be
 * created through newInstance.
 */
package com.elsavia.giftdaily.task.action;

import com.elsavia.giftdaily.abs.AbsTaskAction;

public class DailyTaskListAction extends AbsTaskAction {

	private DailyTaskListAction() {
		super(1004);
		useEncrypt((byte) 1);
	}

	public static DailyTaskListAction newInstance() {
		return new DailyTaskListAction();
	}
}
