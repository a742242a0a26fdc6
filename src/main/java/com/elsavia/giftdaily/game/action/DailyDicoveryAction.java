/*
 * Builds an AbsAction that carries a page number under the key page, passing 3006 to the parent
 * constructor.
 */
package com.elsavia.giftdaily.game.action;

import cn.bd.aide.lib.annotation.ActionParam;

import com.elsavia.giftdaily.abs.AbsAction;

public class DailyDicoveryAction extends AbsAction
{

	@ActionParam(key="page")
	public int page;
	
	public DailyDicoveryAction(int page) 
	{
		super(3006);
		this.page = page;
	}
	
	public static DailyDicoveryAction newInstance(int page)
	{
		return new DailyDicoveryAction(page);
	}

}
