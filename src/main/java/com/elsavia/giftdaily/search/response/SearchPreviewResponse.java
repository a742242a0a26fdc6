package com.elsavia.giftdaily.search.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

import java.util.List;

/**
 * 搜索预显示
 */
public class SearchPreviewResponse extends AbsResponse {
    /**
     * 搜索词列表
     */
    @JsonKey(name = "")
    public List<String> preSearchKeyList;
}
