/*
 * Builds a request naming one item by its int id. It passes code 4031 to the base and calls
 * useEncrypt with 1.
 */
package com.elsavia.giftdaily.personal.action;

import cn.bd.aide.lib.annotation.RequestParam;

import com.elsavia.giftdaily.abs.AbsAction;

public class MineOpinionDelectAction extends AbsAction {

    @RequestParam(name = "id")
    public int id;

    public MineOpinionDelectAction(int id) {
        super(4031);
        this.id = id;
        useEncrypt((byte) 1);
    }

    public static MineOpinionDelectAction newInstance(int id) {
        return new MineOpinionDelectAction(id);
    }
}
