/*
 * Holds one download task read from a server JSON reply, each public field mapped by JsonField to
 * the key of the same name.
 */
package com.elsavia.giftdaily.downloader.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

public class DownloadTaskResponse extends AbsResponse{

    @JsonField(name = "url")
    public String url;
    @JsonField(name="icon")
    public String icon;
    @JsonField(name="name")
    public String name;
    @JsonField(name="pagename")
    public String pagename;


}
