/*
 * Wraps a single wx_code string in an AbsGameAction with parent code 2650. Only newInstance can
 * build one because the constructor is private.
 */
package com.elsavia.giftdaily.game.action;

import cn.bd.aide.lib.annotation.ActionParam;

import com.elsavia.giftdaily.abs.AbsGameAction;

public class WxLoginAction extends AbsGameAction
{
	@ActionParam(key = "wx_code")
	public String wxCode;

	private WxLoginAction(String wxCode)
	{
		super(2650);
		this.wxCode = wxCode;
	}

	public static WxLoginAction newInstance(String wxCode)
	{
		return new WxLoginAction(wxCode);
	}

}
