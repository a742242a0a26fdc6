/*
 * JSON model for one user in a fan or follow list, with avatar, name, mood, follow flag, level and
 * growth value.
 */
package com.elsavia.giftdaily.personal.respone;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

public class FansResponse extends AbsResponse {

    @JsonKey(name = "uid")
    public long uid;

    @JsonKey(name = "avatar")
    public String avatar;

    @JsonKey(name = "username")
    public String username;

    @JsonKey(name = "mood")
    public String mood;

    @JsonKey(name = "isFollow")
    public boolean isFollow;

    @JsonKey(name = "userLevel")
    public UserLevel userLevel;

    @JsonKey(name = "growing")
    public int growing;

    /**
     * Not mapped from JSON; it stays 0 unless set in code.
     */
    public int position;

}
