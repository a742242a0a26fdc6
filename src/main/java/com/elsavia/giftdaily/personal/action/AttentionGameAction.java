/*
 * Builds a paged request with code 3004 that sends the page number as page. useEncrypt receives 4
 * after the field is set, and the public constructor can be used instead of newInstance.
 */
package com.elsavia.giftdaily.personal.action;

import cn.bd.aide.lib.annotation.Param;

import com.elsavia.giftdaily.abs.AbsAction;

/**
 * Function: 我关注的游戏提交类
 */
public class AttentionGameAction extends AbsAction{
	/**页 **/
	@Param(name = "page")
	public int page;
	
	
	public AttentionGameAction(int page) {
		super(3004);
		this.page = page;
		this.useEncrypt((byte) 4);
	}
	
	public static AttentionGameAction newInstance(int page){
		return new AttentionGameAction(page);
	}

}
