/*
 * Result of redeeming a code, mapped from JSON, with helpers that inspect its list of reward
 * entries. isDrawGift looks for a "gift" entry, isGift reads the hasGift flag, and reward joins
 * the entries into one text.
 */
package com.elsavia.giftdaily.isec.response;

import cn.bd.aide.lib.json.JsonField;
import cn.bd.aide.lib.util.StringUtils;

import com.elsavia.giftdaily.abs.AbsResponse;

import java.util.List;

/**
 * Isec 口令结果
 */
public class IsecResposne extends AbsResponse {

    /**
     * 获得时间戳
     */
    @JsonField(name = "receiveTime")
    public long receiveTime;

    /**
     * 1-有礼包
     */
    @JsonField(name = "hasGift")
    public int hasGift;

    /**
     * 口令类型
     */
    @JsonField(name = "code")
    public String code;

    /**
     * 扩展奖励列表
     */
    @JsonField(name = "reward")
    public List<Isec> mIsecResponse;

    @JsonField(name = "tip")
    public String rewardTip;

    @JsonField(name = "title")
    public String title;

    @JsonField(name = "icon")
    public String icon;

    public int position;

    public boolean isDrawGift() {
        if (mIsecResponse != null && mIsecResponse.size() > 0) {
            for (Isec isec : mIsecResponse) {
                // Returns at the first entry whose code is "gift"; a null or empty list gives
                // false.
                if (isec.code.equals("gift")) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isGift() {
        return  hasGift == 1;
    }

    public String reward() {
        String isecTrans;
        if (mIsecResponse != null && mIsecResponse.size() > 0) {
            StringBuffer buffer = new StringBuffer();
            for (Isec isec : mIsecResponse) {
                // Entries with an empty value are skipped, and each kept entry adds its value and
                // then its title, e.g. ("10","coins") and ("","x") give "10coins". A null or empty
                // list returns null, while a list whose values are all empty returns "".
                if (!StringUtils.isEmpty(isec.value)) {
                    buffer.append(isec.value);
                    buffer.append(isec.title);
                }
            }
            isecTrans = buffer.toString();
        } else {
            isecTrans = null;
        }
        return isecTrans;
    }
}
