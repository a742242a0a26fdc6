/*
 * Builds an AbsGameAction with parent code 2651 and no parameters. The private constructor leaves
 * newInstance as its only creator.
 */
package com.elsavia.giftdaily.game.action;

import com.elsavia.giftdaily.abs.AbsGameAction;

public class GameSimpleAction extends AbsGameAction  {

	private GameSimpleAction() {
		super(2651);

	}

	public static GameSimpleAction newInstance() {
		return new GameSimpleAction();
	}

}
