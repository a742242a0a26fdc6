/*
 * Builds a request carrying the uid of a user to stop following under toUid, passing 2004 to the
 * base class. Unlike the follow request, its constructor is public.
 */
package com.elsavia.giftdaily.personal.action;

import cn.bd.aide.lib.annotation.RequestParam;

import com.elsavia.giftdaily.abs.AbsAction;

public class DeleteUserAttention extends AbsAction {

    /**
     * 要取消关注用户uid
     */
    @RequestParam(name = "toUid")
    private long toUid;

    public DeleteUserAttention(long toUid) {
        super(2004);
        this.toUid = toUid;
    }

    public static DeleteUserAttention newInstance(long toUid) {
        return new DeleteUserAttention(toUid);
    }
}
