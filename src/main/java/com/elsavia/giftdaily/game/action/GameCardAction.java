/*
 * Builds an AbsGameAction with parent code 2056 that carries a card id under card_id and a channel
 * value.
 */
package com.elsavia.giftdaily.game.action;

import cn.bd.aide.lib.annotation.ActionParam;

import com.elsavia.giftdaily.abs.AbsGameAction;

public class GameCardAction extends AbsGameAction {
	@ActionParam(key = "card_id")
	public long cardId;

	@ActionParam(key = "channel")
	public long channel;

	public GameCardAction(long cardId) {
		super(2056);
		this.cardId = cardId;
		// The only constructor fixes channel at 5, so every instance carries the same channel and
		// callers set only cardId.
		this.channel = 5;
	}

	public static GameCardAction newInstance(long cardId) {
		return new GameCardAction(cardId);
	}

}
