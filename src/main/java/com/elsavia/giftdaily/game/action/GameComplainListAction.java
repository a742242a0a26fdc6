/*
 * Builds an AbsAction with parent code 4018 that carries only a type value. Like
 * GameComplainAction, it calls useEncrypt with 1.
 */
package com.elsavia.giftdaily.game.action;

import cn.bd.aide.lib.annotation.ActionParam;

import com.elsavia.giftdaily.abs.AbsAction;

public class GameComplainListAction extends AbsAction {
	@ActionParam(key = "type")
	public int type;

	public GameComplainListAction(int type) {
		super(4018);
		this.type = type;
		this.useEncrypt((byte) 1);
	}

	public static GameComplainListAction newInstance(int type) {
		return new GameComplainListAction(type);
	}

}
