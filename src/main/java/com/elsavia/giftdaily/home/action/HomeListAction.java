/*
 * Builds a request with no parameters, code 1001 and useEncrypt value 1. Instances come only from
 * newInstance.
 */
package com.elsavia.giftdaily.home.action;

import com.elsavia.giftdaily.abs.AbsAction;

/**
 * 首页列表数据
 */
public class HomeListAction extends AbsAction {
    private HomeListAction() {
        super(1001);
        useEncrypt((byte) 1);
    }

    public static HomeListAction newInstance() {
        return new HomeListAction();
    }
}
