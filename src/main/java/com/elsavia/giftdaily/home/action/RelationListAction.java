/*
 * Builds request 2203 for one page of a relation list identified by relation_type and relation_id,
 * using encryption mode 1.
 */
package com.elsavia.giftdaily.home.action;

import cn.bd.aide.lib.annotation.ActionParam;

import com.elsavia.giftdaily.abs.AbsGameCdnAction;

/**
 * 2203 获取关联列表
 */

public class RelationListAction extends AbsGameCdnAction {

    @ActionParam(key = "page")
    public int page = 1;

    @ActionParam(key = "relation_type")
    public int relationType = 1;

    @ActionParam(key = "relation_id")
    public int relationId = 0;

    /**
     * The parameter order is relationType, relationId, page, while the fields are declared with
     * page first; the only constructor always overwrites the defaults of 1, 1 and 0.
     */
    private RelationListAction(int relationType, int relationId, int page) {
        super(2203);
        useEncrypt((byte) 1);
        this.page = page;
        this.relationType = relationType;
        this.relationId = relationId;
    }

    public static RelationListAction newInstance(int relationType, int relationId, int page) {
        return new RelationListAction(relationType, relationId, page);
    }
}
