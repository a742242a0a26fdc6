/*
 * Builds a request with code 4023 and mode 1 that has no parameters; it extends AbsAction
 * directly.
 */
package com.elsavia.giftdaily.task.action;

import com.elsavia.giftdaily.abs.AbsAction;

public class GoClassAction extends AbsAction{

	private GoClassAction() {
		super(4023);
		useEncrypt((byte) 1);
	}
	
	public static GoClassAction newInstance(){
		return new GoClassAction();
	}
	
}
