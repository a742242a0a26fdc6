/*
 * Builds request 1001 with a pid parameter of 50 and encryption mode 1; instances come only from
 * newInstance because the constructor is private.
 */
package com.elsavia.giftdaily.home.action;

import cn.bd.aide.lib.annotation.ActionParam;

import com.elsavia.giftdaily.abs.AbsAdAction;

/**
 * 1001 获取广告
 */

public class AdAction extends AbsAdAction {

    @ActionParam(key = "pid")
    public int pid = 50;

    private AdAction() {
        super(1001);
        useEncrypt((byte) 1);
    }

    public static AdAction newInstance() {
        return new AdAction();
    }
}
