/*
 * One gift as carried in lists: GiftHomeResponse and GiftListResponse hold these, and
 * GiftDetailResponse is the fuller record for a single gift. Most fields are bound by @JsonField
 * to the key of the same name, and status and type follow the codes documented on them.
 */
package com.elsavia.giftdaily.gift.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

import java.util.List;

/**
 * 返回的礼包实体
 */
public class GiftEntityResponse extends AbsResponse {

    public int position;
    @JsonField(name = "isshow")
    public boolean isshow;
    @JsonField(name = "gname")
    public String gname;
    @JsonField(name = "name")
    public String name;
    @JsonField(name = "shortname")
    public String shortname;
    @JsonField(name = "pic")
    public String pic;
    @JsonField(name = "total")
    public int total;
    /**
     * -1为其他 0为正在预约 1为正在淘号 2为已经淘号 3为领取结束 4为vip礼包
     */
    @JsonField(name = "status")
    public int status;
    @JsonField(name = "startime")
    public String startime;
    @JsonField(name = "endtime")
    public String endtime;
    @JsonField(name = "isfill")
    public boolean isfill;
    @JsonField(name = "isdaymax")
    public boolean isdaymax;
    @JsonField(name = "isSendmsg")
    public boolean isSendmsg;
    @JsonField(name = "sendnum")
    public int sendnum;
    @JsonField(name = "sendtime")
    public String sendtime;
    @JsonField(name = "cardinfo")
    public String cardinfo;//免费领取界面提示
    @JsonField(name = "wg_ext1")
    public int wg_ext1;
    @JsonField(name = "wg_ext2")
    public int wg_ext2;
    @JsonField(name = "wg_ext3")
    public int wg_ext3;
    @JsonField(name = "fid")
    public long fid;
    @JsonField(name = "doomnum")
    public int doomnum;
    @JsonField(name = "gid")
    public long gid;
    /**
     * （0为可领取 1为正在预约 2为淘号 3为vip礼包 4为域名破解时间 5看下玩法 6我已领取 7为申请vip 8拼手气）
     */
    @JsonField(name = "type")
    public int type;
    /**
     * 经验
     */
    @JsonField(name = "extcredits1")
    public long extcredits1;
    /**
     * 元宝
     */
    @JsonField(name = "extcredits2")
    public long extcredits2;
    /**
     * 金额
     */
    @JsonField(name = "extcredits3")
    public long extcredits3;
    @JsonField(name = "isMobilebind")
    public boolean isMobilebind;
    @JsonField(name = "isMaterial")
    public boolean isMaterial;
    /**
     * Raw List with no element type, unlike the List<MaterialEntity> under the same key in
     * GiftDetailResponse, so elements need a cast when read.
     */
    @JsonField(name = "materialsel")
    public List materialsel;
    @JsonField(name = "nexttime")
    public String nexttime;//下次淘号时间
    /**
     * A float here, while GiftDetailResponse reads the same key into a double.
     */
    @JsonField(name = "progress_bar")
    public float progress_bar;
    @JsonField(name = "url")
    public String url;//按钮的跳转地址
    /**
     * A single string here, whereas GiftDetailResponse maps the info key to a list of
     * GiftExchangeEntity.
     */
    @JsonField(name = "info")
    public String info;//领取界面文字

    /**
     * A String here, though GiftValidateResponse reads its code key as an int.
     */
    @JsonField(name = "code")
    public String code;

}
