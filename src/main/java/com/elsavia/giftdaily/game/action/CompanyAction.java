/*
 * Builds an AbsGameAction for one company: the constructor passes 2150 to the parent and stores
 * the id in the field keyed company_id.
 */
package com.elsavia.giftdaily.game.action;

import cn.bd.aide.lib.annotation.ActionParam;

import com.elsavia.giftdaily.abs.AbsGameAction;

public class CompanyAction extends AbsGameAction
{
	@ActionParam(key = "company_id")
	public long companyId;

	public CompanyAction(long companyId)
	{
		super(2150);
		this.companyId = companyId;
	}

	public static CompanyAction newInstance(long companyId)
	{
		return new CompanyAction(companyId);
	}

}
