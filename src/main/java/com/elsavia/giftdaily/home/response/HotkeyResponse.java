package com.elsavia.giftdaily.home.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

/**
 *
 *  关词推荐
 */
public class HotkeyResponse extends AbsResponse
{
    /**
     * showType	            number	展示方式	1，3，4
     * title	            string	显示文案
     * type	                number	关词类型	1做搜索匹配	2告诉后台输入的关键字
     * icon	                string	标识图片url
     * url	                string	点击关键字的跳转链接，为空或null时表示关键词点击搜索
     * dot	                number	显示小红点	0不显示1显示
     * eid	                stringId
     * banner	            string	显示大图url
     * id	                number	品牌id
     * sort	                number	排序
     */


    @JsonKey(name = "showType")
    public int showType;        //展示方式
    @JsonKey(name = "title")
    public String title;        //显示文案
    /**
     * An int, so a missing key leaves 0, which is neither the search type 1 nor the report type 2.
     */
    @JsonKey(name = "type")
    public int type;            //关词类型	1做搜索匹配	2告诉后台输入的关键字
    @JsonKey(name = "icon")
    public String icon;         //标识图片url
    @JsonKey( name = "url")
    public String url;          //点击关键字的跳转链接，为空或null时表示关键词点击搜索
    /**
     * An int flag, not a boolean: test against 0 and 1.
     */
    @JsonKey(name = "dot")
    public int dot;             //显示小红点	0不显示  1显示
    @JsonKey(name = "eid")
    public String eid;
    @JsonKey(name = "banner")
    public String banner;       //显示大图url
    @JsonKey(name = "id")
    public long id;             //品牌id
    @JsonKey(name = "sort")
    public int sort;            //排序
}
