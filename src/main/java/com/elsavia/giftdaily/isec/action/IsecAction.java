/*
 * Request body for redeeming a code: the constructor fixes the interface number and encryption
 * mode, and the code field is serialized under the JSON name "code".
 */
package com.elsavia.giftdaily.isec.action;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsAction;

/**
 * 请求isec
 */
public class IsecAction extends AbsAction {

    /**
     * 口令
     */
    @JsonField(name = "code")
    public String code;

    private IsecAction(String code) {
        // 接口编号
        super(2013);
        // 加密方式
        useEncrypt((byte) 4);
        this.code = code;
    }

    public static IsecAction newInstance(String code) {
        return new IsecAction(code);
    }
}
