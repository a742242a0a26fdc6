/*
 * Builds request 2109 for one special_id, using encryption mode 4; the constructor is public, so
 * newInstance is only a shorthand for it.
 */
package com.elsavia.giftdaily.home.action;

import cn.bd.aide.lib.annotation.ActionParam;

import com.elsavia.giftdaily.abs.AbsGameAction;

/**
 * 2109 专题详情
 */

public class SpecialDetailAction extends AbsGameAction {

    //专题id
    @ActionParam(key = "special_id")
    public int specialId = 0;


    public SpecialDetailAction(int specialId){
        super(2109);
        this.specialId = specialId;
        useEncrypt((byte) 4);
    }

    public static SpecialDetailAction newInstance(int specialId) {
        return new SpecialDetailAction(specialId);
    }
}
