/*
 * Describes one gift in search results: most fields are bound by @JsonKey to same-named keys,
 * while the last four have no key and are left for other code to fill.
 */
package com.elsavia.giftdaily.search.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.task.response.TaskResponse;

public class SearchGiftResponse extends AbsResponse {

    @JsonKey(name = "gid")
    public long gid;

    @JsonKey(name = "gname")
    public String gname;

    @JsonKey(name = "shortname")
    public String shortname;

    @JsonKey(name = "pic")
    public String pic;

    @JsonKey(name = "name")
    public String name;

    @JsonKey(name = "cardinfo")
    public String cardinfo;

    @JsonKey(name = "sendnum")
    public int sendnum;

    @JsonKey(name = "total")
    public int total;

    @JsonKey(name = "type")
    public int type;

    @JsonKey(name = "status")
    public int status;

    @JsonKey(name = "fatsys")
    public int fatsys;

    /**
     * startime and endtime stay raw Strings, and this class parses no dates.
     */
    @JsonKey(name = "startime")
    public String startime;

    @JsonKey(name = "endtime")
    public String endtime;

    /**
     * progress_bar is the only float field and is taken as given from its key.
     */
    @JsonKey(name = "progress_bar")
    public float progress_bar;

    @JsonKey(name = "wg_ext1")
    public int wg_ext1;

    @JsonKey(name = "wg_ext2")
    public int wg_ext2;

    @JsonKey(name = "wg_ext3")
    public int wg_ext3;

    /**
     * The extcredits values are long, while the wg_ext values are int.
     */
    @JsonKey(name = "extcredits1")
    public long extcredits1;

    @JsonKey(name = "extcredits2")
    public long extcredits2;

    @JsonKey(name = "extcredits3")
    public long extcredits3;

    @JsonKey(name = "giftcount")
    public int giftcount;

    @JsonKey(name = "sfid")
    public long sfid;

    @JsonKey(name = "fid")
    public long fid;

    @JsonKey(name = "kuid")
    public long kuid;

    @JsonKey(name = "iconurl")
    public String iconurl;

    /**
     * Not bound to any key, so it stays null until code assigns a TaskResponse.
     */
    public TaskResponse mTaskResponse;

    /**
     * Not keyed, so it stays 0 unless code sets it.
     */
    public int position;
    /**
     * Both display flags start false and have no key, so they stay false unless code assigns them.
     */
    public boolean showGame = false;
    public boolean showOtherGift = false;
}
