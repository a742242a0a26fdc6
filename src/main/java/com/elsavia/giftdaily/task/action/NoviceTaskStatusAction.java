/*
 * Builds a request with code 1007 and encrypt mode 4 that has no parameters; it can only be
 * created through newInstance.
 */
package com.elsavia.giftdaily.task.action;

import com.elsavia.giftdaily.abs.AbsTaskAction;

public class NoviceTaskStatusAction extends AbsTaskAction {

	private NoviceTaskStatusAction() {
		super(1007);
		useEncrypt((byte) 4);// 使用4
	}

	public static NoviceTaskStatusAction newInstance() {
		return new NoviceTaskStatusAction();
	}
}
