/*
 * Describes one share entry, with its title texts, ids, sort value and URL, each read from the
 * JSON key named in its annotation.
 */
package com.elsavia.giftdaily.welfare.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

public class InviteShare extends AbsResponse {
    public InviteShare() {
        super();
    }
    @JsonField(name = "title")
    public String title;
    @JsonField(name = "share_title")
    public String share_title;
    @JsonField(name = "subhead")
    public String subhead;
    @JsonField(name = "gameId")
    public int gameId;
    /**
     * The JSON key is spelled pakageId, and the annotation must match that spelling exactly.
     */
    @JsonField(name = "pakageId")
    public int pakageId;
    @JsonField(name ="sort")
    public int sort;
    @JsonField(name ="toolId")
    public int toolId;
    @JsonField(name="url")
    public String url;

}
