package com.elsavia.giftdaily.search.response;

import cn.bd.aide.lib.b.a;

import com.elsavia.giftdaily.abs.AbsResponse;

import java.util.List;

/**
 * 搜索预显示
 */
public class SearchPreviewResponse extends AbsResponse {
    /**
     * 搜索词列表
     */
    @a(a = "")
    public List<String> preSearchKeyList;
}
