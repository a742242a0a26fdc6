/*
 * Builds a request with code 1004 and mode 1 that has no parameters, the same values
 * DailyTaskListAction uses.
 */
package com.elsavia.giftdaily.task.action;

import com.elsavia.giftdaily.abs.AbsTaskAction;

public class OtherTaskListAction extends AbsTaskAction {

	private OtherTaskListAction() {
		super(1004);
		useEncrypt((byte) 1);
	}

	public static OtherTaskListAction newInstance() {
		return new OtherTaskListAction();
	}
}
