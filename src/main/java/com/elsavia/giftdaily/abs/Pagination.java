/*
 * JSON paging block. isLastPage is true once page*pageSize reaches totalCount: page 2 of size 20
 * with 35 items gives 40 >= 35.
 */
package com.elsavia.giftdaily.abs;

import cn.bd.aide.lib.json.JsonField;

public class Pagination {

    @JsonField(name = "page")
    public int page;

    @JsonField(name = "totalCount")
    public int totalCount;

    @JsonField(name = "pageSize")
    public int pageSize;

    public boolean isLastPage() {
        return page * pageSize >= totalCount;
    }

}
