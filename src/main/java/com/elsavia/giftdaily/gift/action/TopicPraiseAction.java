/*
 * Request with code 8018 that sends a single id under the parameter name "id" and calls useEncrypt
 * with 1 after the field is set.
 */
package com.elsavia.giftdaily.gift.action;

import cn.bd.aide.lib.annotation.RequestParam;

import com.elsavia.giftdaily.abs.AbsAction;

public class TopicPraiseAction extends AbsAction {

    @RequestParam(name = "id")
    public long id;

    private TopicPraiseAction(long id) {
        super(8018);
        this.id = id;
        useEncrypt((byte) 1);
    }

    public static TopicPraiseAction newInstance(long id) {
        return new TopicPraiseAction(id);
    }
}
