/*
 * Builds a parameterless request with code 1005; the private constructor leaves newInstance as the
 * only way to create one.
 */
package com.elsavia.giftdaily.mall.action;

import com.elsavia.giftdaily.abs.AbsAction;

public class ScoreStormListAction extends AbsAction {

    private ScoreStormListAction() {
        super(1005);
    }

    public static ScoreStormListAction newInstance() {
        return new ScoreStormListAction();
    }
}
