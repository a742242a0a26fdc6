/*
 * JSON model for a user profile: identity, mood, sex, follow flag, level, credit and growth
 * figures, fan count and a notice flag.
 */
package com.elsavia.giftdaily.personal.respone;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

public class UserInfoResponse extends AbsResponse {
    @JsonKey(name = "uid")
    public int uid;
    @JsonKey(name = "username")
    public String username;
    @JsonKey(name = "avatar")
    public String avatar;
    @JsonKey(name = "mood")
    public String mood;
    @JsonKey(name = "sex")
    public int sex;
    @JsonKey(name = "isFollow")
    public boolean isFollow;
    @JsonKey(name = "userLevel")
    public UserLevel userLevel;
    /**
     * The "extcredits1" key is bound twice, here to gold and below to extcredits1, so if the
     * parser fills every annotated field, both get the same value.
     */
    @JsonKey(name = "extcredits1")
    public int gold;
    @JsonKey(name = "creditTotal")
    public int creditTotal;
    @JsonKey(name = "exam")
    public int exam;
    @JsonKey(name = "creditWouldExpire")
    public int creditWouldExpire;
    /**
     * Kept as a string, unlike the int credit fields around it.
     */
    @JsonKey(name = "creditExpireTime")
    public String creditExpireTime;

    @JsonKey(name = "totalFans")
    public int totalFans;
    @JsonKey(name = "growing")
    public int growing;
    @JsonKey(name = "noticeNum")
    public boolean noticeNum;

    @JsonKey(name = "extcredits1")
    public int extcredits1;
}
