/*
 * Builds a request for one activity by its string id under the name id. It passes 4026 to the base
 * and calls useEncrypt with 1.
 */
package com.elsavia.giftdaily.personal.action;

import cn.bd.aide.lib.annotation.RequestParam;

import com.elsavia.giftdaily.abs.AbsAction;

public class GiftActivityDetailAction extends AbsAction {

    /**
     * 活动id
     */
    @RequestParam(name = "id")
    public String id;

    public GiftActivityDetailAction(String id) {
        super(4026);
        this.id = id;
        useEncrypt((byte) 1);
    }

    public static GiftActivityDetailAction newInstance(String id){
        return new GiftActivityDetailAction(id);
    }
}
