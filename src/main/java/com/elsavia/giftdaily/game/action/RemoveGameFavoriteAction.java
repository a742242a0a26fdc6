/*
 * Builds a request with the same shape as the add request, but with code 3003. kuid is sent under
 * the name kuid, 4 goes to useEncrypt, and construction runs only through newInstance.
 */
package com.elsavia.giftdaily.game.action;

import cn.bd.aide.lib.annotation.Param;

import com.elsavia.giftdaily.abs.AbsAction;

/**
 * Function:取消关注提交类
 */
public class RemoveGameFavoriteAction extends AbsAction {
	/**游戏ID*/
	@Param(name = "kuid")
	public long kuid;

	private RemoveGameFavoriteAction(long kuid) {
		super(3003);
		this.useEncrypt((byte) 4);
		this.kuid = kuid;
	}

	public static RemoveGameFavoriteAction newInstance(long kuid) {
		return (new RemoveGameFavoriteAction(kuid));
	}
}
