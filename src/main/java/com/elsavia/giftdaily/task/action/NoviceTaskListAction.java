/*
 * Builds a request with code 1006 and encrypt mode 1 that has no parameters; it can only be
 * created through newInstance.
 */
package com.elsavia.giftdaily.task.action;

import com.elsavia.giftdaily.abs.AbsTaskAction;

public class NoviceTaskListAction extends AbsTaskAction {

	private NoviceTaskListAction() {
		super(1006);
		useEncrypt((byte) 1);
	}

	public static NoviceTaskListAction newInstance() {
		return new NoviceTaskListAction();
	}
}
