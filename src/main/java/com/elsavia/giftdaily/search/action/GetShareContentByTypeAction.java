/*
 * Requests share content for one item, identified by a type code, an id and a title, with
 * encryption mode 4. In the shown controllers, gift rows pass type 1 with the gift fid and tool
 * rows pass type 3 with the game id.
 */
package com.elsavia.giftdaily.search.action;

import cn.bd.aide.lib.annotation.Param;

import com.elsavia.giftdaily.abs.AbsAction;

public class GetShareContentByTypeAction extends AbsAction {

    @Param(name = "type")//需要分享的类型   1：礼包 3：工具
    public int type;

    @Param(name = "id")//需要分享的具体内容的id
    public long id;

    @Param(name = "title")
    public String title;

    private GetShareContentByTypeAction(int type, long id, String title) {
        super(4035);
        useEncrypt((byte) 4);
        this.type = type;
        this.id = id;
        this.title = title;
    }

    public static GetShareContentByTypeAction newInstance(int type, long id, String title) {
        return new GetShareContentByTypeAction(type, id, title);
    }
}
