/*
 * Builds a request that carries kuid under the parameter name kuid. It passes code 3002 to
 * AbsAction and 4 to useEncrypt, and instances come only from newInstance.
 */
package com.elsavia.giftdaily.game.action;

import cn.bd.aide.lib.annotation.Param;

import com.elsavia.giftdaily.abs.AbsAction;

/**
 * Function:添加关注游戏提交类
 */
public class AddGameFavoriteAction extends AbsAction {
	/**游戏ID*/
	@Param(name = "kuid")
	public long kuid;

	private AddGameFavoriteAction(long kuid) {
		super(3002);
		this.useEncrypt((byte) 4);
		this.kuid = kuid;
	}

	public static AddGameFavoriteAction newInstance(long kuid) {
		return (new AddGameFavoriteAction(kuid));
	}
}
