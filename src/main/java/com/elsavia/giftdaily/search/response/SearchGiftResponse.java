package com.elsavia.giftdaily.search.response;

import cn.bd.aide.lib.b.a;

import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.task.response.TaskResponse;

public class SearchGiftResponse extends AbsResponse {

    @a(a = "gid")
    public long gid;

    @a(a = "gname")
    public String gname;

    @a(a = "shortname")
    public String shortname;

    @a(a = "pic")
    public String pic;

    @a(a = "name")
    public String name;

    @a(a = "cardinfo")
    public String cardinfo;

    @a(a = "sendnum")
    public int sendnum;

    @a(a = "total")
    public int total;

    @a(a = "type")
    public int type;

    @a(a = "status")
    public int status;

    @a(a = "fatsys")
    public int fatsys;

    @a(a = "startime")
    public String startime;

    @a(a = "endtime")
    public String endtime;

    /**
     * progress_bar is the only float field in this class.
     */
    @a(a = "progress_bar")
    public float progress_bar;

    @a(a = "wg_ext1")
    public int wg_ext1;

    @a(a = "wg_ext2")
    public int wg_ext2;

    @a(a = "wg_ext3")
    public int wg_ext3;

    /**
     * extcredits fields are long while wg_ext fields are int.
     */
    @a(a = "extcredits1")
    public long extcredits1;

    @a(a = "extcredits2")
    public long extcredits2;

    @a(a = "extcredits3")
    public long extcredits3;

    @a(a = "giftcount")
    public int giftcount;

    @a(a = "sfid")
    public long sfid;

    @a(a = "fid")
    public long fid;

    @a(a = "kuid")
    public long kuid;

    @a(a = "iconurl")
    public String iconurl;

    public TaskResponse mTaskResponse;

    public int position;
    /**
     * Both display flags start false until something sets them.
     */
    public boolean showGame = false;
    public boolean showOtherGift = false;
}
