/*
 * Reward amounts read from JSON keys that are Chinese unit labels, with helpers that join the
 * positive amounts into one display string.
 */
package com.elsavia.giftdaily.task.response;

import cn.bd.aide.lib.json.JsonField;
import cn.bd.aide.lib.util.StringUtils;

import com.elsavia.giftdaily.abs.AbsResponse;

public class RewardsResponse extends AbsResponse {
    @JsonField(name = "积分")
    public int point;
    @JsonField(name = "狗粮")
    public int credit;
    @JsonField(name = "金币")
    public int gold;
    @JsonField(name = "成长值")
    public int grow;

    /**
     * Joins the positive point, credit and grow amounts with their units, and gold is left out. A
     * plus appears only between two adjacent positive amounts, so point 10, credit 0, grow 5 gives
     * the point text directly followed by the grow text, with no plus.
     */
    public String rewardToString() {
        return (point > 0 ? StringUtils.formatNumber(point) + "积分" : "") + ((point > 0 && credit > 0) ? "+" : "") +
                (credit > 0 ? StringUtils.formatNumber(credit) + "狗粮" : "")
                + ((credit > 0 && grow > 0) ? "+" : "") +
                (grow > 0 ? StringUtils.formatNumber(grow) + "成长值" : "");
    }

    @Override
    public String toString() {
        // Shows only credit and gold; the plus needs both to be positive, and all zeros give an
        // empty string.
        return (credit > 0 ? StringUtils.formatNumber(credit) + "狗粮" : "") + ((credit > 0 && gold > 0) ? "+" : "") +
                (gold > 0 ? StringUtils.formatNumber(gold) + "金币" : "");
    }

    /**
     * Same as toString() but uses s as the separator between credit and gold.
     */
    public String toString(String s) {
        return (credit > 0 ? StringUtils.formatNumber(credit) + "狗粮" : "") + ((credit <= 0 || gold <= 0) ? "" : s) +
                (gold > 0 ? StringUtils.formatNumber(gold) + "金币" : "");
    }

}
