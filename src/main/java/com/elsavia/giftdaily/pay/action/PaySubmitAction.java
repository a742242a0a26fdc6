/*
 * Request for action code 3006 that carries useCoin and rid as JSON fields. It can only be built
 * through newInstance, and it is set to use encryption mode 4.
 */
package com.elsavia.giftdaily.pay.action;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsAction;

public class PaySubmitAction extends AbsAction {
	@JsonKey(name = "useCoin")
	public int useCoin;
	@JsonKey(name = "rid")
	public int rid;

	private PaySubmitAction(int useCoin, int rid) {
		super(3006);
		this.useCoin = useCoin;
		this.rid = rid;
		this.useEncrypt((byte) 4);
	}

	public static PaySubmitAction newInstance(int useCoin, int rid) {
		return new PaySubmitAction(useCoin, rid);
	}
}
