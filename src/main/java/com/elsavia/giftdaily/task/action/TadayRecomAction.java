/*
 * Builds a request with code 1009 and mode 1 that has no parameters, extending AbsAction rather
 * than AbsTaskAction.
 */
package com.elsavia.giftdaily.task.action;

import com.elsavia.giftdaily.abs.AbsAction;

public class TadayRecomAction extends AbsAction{

	private TadayRecomAction() {
		super(1009);
		useEncrypt((byte) 1);
	}
	
	public static TadayRecomAction newInstance() {
		return new TadayRecomAction();
	}
}
