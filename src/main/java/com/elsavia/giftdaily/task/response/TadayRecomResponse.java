/*
 * Data for one recommended item: an id, an icon, three title lines, a type and an ad image, each
 * filled from the JSON key of the same name.
 */
package com.elsavia.giftdaily.task.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

public class TadayRecomResponse extends AbsResponse {

    @JsonField(name = "extendId")
    public int extendId;
    @JsonField(name = "icon")
    public String icon;
    @JsonField(name = "title1")
    public String title1;
    @JsonField(name = "title2")
    public String title2;
    @JsonField(name = "title3")
    public String title3;
    @JsonField(name = "type")
    public int type;
    @JsonField(name = "adImg")
    public String adImg;

}
