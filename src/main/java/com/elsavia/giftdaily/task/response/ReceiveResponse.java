/*
 * Sign or claim result: code 0 means success with rewards in mRewards; other codes pick a
 * follow-up step.
 */
package com.elsavia.giftdaily.task.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

public class ReceiveResponse extends AbsResponse {
    @JsonField(name = "rewardDescription")
    public RewardsResponse mRewards;

    /**
     * 11022 需要绑定手机号 展示绑定手机框，
     * 11023 短信验证 展示验证框。
     */
    @JsonField(name = "code")
    public int code;
}
