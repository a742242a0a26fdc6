/*
 * Request for one review's details, sent with the review id under JSON key id; built only through
 * newInstance.
 */
package com.elsavia.giftdaily.review;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsAction;

/**
 * 评测内容详情页
 */
public class ReviewAction extends AbsAction {
    @JsonKey(name = "id")
    public int id;

    private ReviewAction(int id) {
        super(4024);
        this.id = id;
        useEncrypt((byte) 1);
    }

    public static ReviewAction newInstance(int id) {
        return new ReviewAction(id);
    }
}
