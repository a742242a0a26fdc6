/*
 * Pairs a default InviteShare, read from the key default, with a list of InviteShare entries read
 * from the key list.
 */
package com.elsavia.giftdaily.welfare.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

import java.util.List;

public class InviteShareResponse extends AbsResponse {
    public InviteShareResponse() {
        super();
    }

    @JsonField(name = "default")
    public InviteShare mDefaultResponse;
    @JsonField(name = "list")
    public List<InviteShare> mInviteShareResponse;

}
