/*
 * One complaint option with a string id, name and code.
 */
package com.elsavia.giftdaily.game.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

public class GameComplainResponse extends AbsResponse{

    @JsonKey(name = "id")
    public String id;

    @JsonKey(name = "name")
    public String name;

    @JsonKey(name = "code")
    public String code;

    /**
     * Has no JSON key; it is local selection state that starts false.
     */
    public boolean isSelect = false;
}
