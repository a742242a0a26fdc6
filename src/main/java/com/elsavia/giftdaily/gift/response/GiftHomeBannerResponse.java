/*
 * One banner entry; GiftHomeResponse keeps a list of these under the recimgs key, and type selects
 * one of the three jump modes documented on it.
 */
package com.elsavia.giftdaily.gift.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

public class GiftHomeBannerResponse extends AbsResponse {

    @JsonField(name = "id")
    public int id;

    /**
     * 0 = 无（无跳转）
     * 1 = 外链（弹出一个webview）
     * 2 = 内链（跳转到本地的某一个界面）
     */
    @JsonField(name = "type")
    public int type;
    /**
     * 标题
     */
    @JsonField(name = "subject")
    public String subject;
    /**
     * 图片
     */
    @JsonField(name = "mbpic")
    public String mbpic;
    @JsonField(name = "url")
    public String url;
}
