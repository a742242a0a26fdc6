/*
 * Holds a boolean status and a codekey string, the key GiftValidateResponse maps to codeKey.
 */
package com.elsavia.giftdaily.gift.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

public class MaterialCommitResponse extends AbsResponse {

    @JsonField(name = "status")
    public boolean status;
    @JsonField(name = "codekey")
    public String codekey;

}
