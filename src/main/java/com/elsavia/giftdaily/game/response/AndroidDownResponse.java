/*
 * Holds Android download details for a game, each tagged with its JSON key: the download URL, a
 * long file size, package name, version name, integer version code and integer file type.
 */
package com.elsavia.giftdaily.game.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

public class AndroidDownResponse extends AbsResponse{
    @JsonKey(name = "down_url")
    public String downurl;

    @JsonKey(name = "file_size")
    public long file_size;

    @JsonKey(name = "package")
    public String pagename;

    @JsonKey(name = "version_name")
    public String version_name;

    @JsonKey(name = "version_code")
    public int version_code;

    @JsonKey(name = "file_type")
    public int file_type;

}
