/*
 * Builds a request with code 2009 and mode 4 that has no parameters; the constructor is public as
 * well.
 */
package com.elsavia.giftdaily.task.action;

import com.elsavia.giftdaily.abs.AbsTaskAction;

public class SignValidateAction extends AbsTaskAction {

	public SignValidateAction() {
		super(2009);
		useEncrypt((byte) 4);// 使用4
	}

	public static SignValidateAction newInstance() {
		return new SignValidateAction();
	}
}
