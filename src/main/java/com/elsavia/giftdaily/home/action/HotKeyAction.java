/*
 * Builds request 4022 with a position parameter and encryption mode 1; the no-argument constructor
 * and newInstance leave position at 0.
 */
package com.elsavia.giftdaily.home.action;

import cn.bd.aide.lib.annotation.ActionParam;

import com.elsavia.giftdaily.abs.AbsAction;

/**
 * 4022 热键列表
 */

public class HotKeyAction extends AbsAction {


    @ActionParam(key = "position")
    public int position = 0;

    public HotKeyAction() {
        super(4022);
        useEncrypt((byte) 1);
    }

    public HotKeyAction(int position) {
        super(4022);
        useEncrypt((byte) 1);
        this.position = position;
    }

    public static HotKeyAction newInstance(){
        return new HotKeyAction();
    }

    public static HotKeyAction newInstance(int position) {
        return new HotKeyAction(position);
    }
}
