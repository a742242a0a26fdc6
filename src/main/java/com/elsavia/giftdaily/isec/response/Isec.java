/*
 * One reward entry returned by a code redemption, mapped from the JSON fields code, title and
 * value.
 */
package com.elsavia.giftdaily.isec.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

/**
 * 扩展奖励
 */
public class Isec extends AbsResponse {

    /**
     * 奖励类型，如 gift
     */
    @JsonField(name = "code")
    public String code;

    /**
     * tip 标题提示
     */
    @JsonField(name = "title")
    public String title;

    /**
     * 奖励内容
     */
    @JsonField(name = "value")
    public String value;

    @Override
    public String toString() {
        // A "gift" entry shows only its value; any other entry appends the title, e.g. value "100"
        // and title "coins" give "100coins".
        return code.equals("gift") ? value : value + title;
    }
}
