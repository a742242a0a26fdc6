/*
 * Builds a request object whose only parameter, toUid, names the user to follow. The constructor
 * is private, so newInstance is the only way to create one.
 */
package com.elsavia.giftdaily.personal.action;

import cn.bd.aide.lib.annotation.RequestParam;

import com.elsavia.giftdaily.abs.AbsAction;

public class AttentionUserAction extends AbsAction {
    /**
     * 要关注用户的uid
     */
    @RequestParam(name = "toUid")
    private long toUid;

    private AttentionUserAction(long toUid) {
        super(2003);
        this.toUid = toUid;
    }

    public static AttentionUserAction newInstance(long toUid) {
        return new AttentionUserAction(toUid);
    }
}
