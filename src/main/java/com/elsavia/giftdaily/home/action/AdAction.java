package com.elsavia.giftdaily.home.action;

import com.elsavia.giftdaily.abs.AbsAdAction;

/**
 * 1001 获取广告
 */

public class AdAction extends AbsAdAction {

    @cn.bd.aide.lib.b.a(a = "pid")
    public int pid = 50;

    private AdAction() {
        super(1001);
        useEncrypt((byte) 1);
    }

    public static AdAction newInstance() {
        return new AdAction();
    }
}
