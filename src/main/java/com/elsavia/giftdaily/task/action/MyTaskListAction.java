/*
 * Builds a request with code 2008 and mode 4 that has no parameters; the constructor is public, so
 * newInstance is optional.
 */
package com.elsavia.giftdaily.task.action;

import com.elsavia.giftdaily.abs.AbsTaskAction;

public class MyTaskListAction extends AbsTaskAction {

	public MyTaskListAction() {
		super(2008);
		useEncrypt((byte) 4);
	}

	public static MyTaskListAction newInstance() {
		return new MyTaskListAction();
	}

}
