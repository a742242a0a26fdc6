package com.elsavia.giftdaily.gift.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.gift.entity.GiftExchangeEntity;
import com.elsavia.giftdaily.gift.entity.GiftListEntity;
import com.elsavia.giftdaily.gift.entity.MaterialEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼包详情
 */

public class GiftDetailResponse extends AbsResponse {


    //    name	礼包名称
//    gname	游戏名称
    @JsonField(name = "name")
    public String name;
    @JsonField(name = "gname")
    public String gname;
    //    pic #封面图片的地址 	图片地址
    @JsonField(name = "pic")
    public String pic;
//    startime #领取开始时间

    @JsonField(name = "startime")
    public String startime ;
    //    endtime #领取结束时间
    @JsonField(name = "endtime")
    public String endtime;

    // #礼包状态类型
//    （-1为其他 0为正在预约 1为正在淘号 2为已经淘号 3为领取结束 4为vip礼包）
    @JsonField(name = "status")
    public int giftStatus;

    //    total #礼包总数
    @JsonField(name = "total")
    public int total;
    //    draw #已经领取或者已经淘号
    @JsonField(name = "draw")
    public int draw;
    //    lqstatus #用户是否已经领取 0未领取 1已领取
    @JsonField(name = "lqstatus")
    public int lqstatus;
    //    btn1_name
    @JsonField(name = "btn1_name")
    public String btn1_name;
    //    btn1_url
    @JsonField(name = "btn1_url")
    public String btn1_url;
    //    btn2_name
    @JsonField(name = "btn2_name")
    public String btn2_name;
    //    btn2_url
    @JsonField(name = "btn2_url")
    public String btn2_url;
    //    btn3_name
    @JsonField(name = "btn3_name")
    public String btn3_name;
    //    btn3_url
    @JsonField(name = "btn3_url")
    public String btn3_url;
    //    btn4_name
    @JsonField(name = "btn4_name")
    public String btn4_name;
    //    btn4_url
    @JsonField(name = "btn4_url")
    public String btn4_url;
    //    url #免费领取跳转的地址 免费领取,VIP礼包,拼手气,正在淘号，都有跳转链接
    @JsonField(name = "url")
    public String url;
    //    isMobilebind #手机是否已经绑定 false没绑定 true绑定
    @JsonField(name = "isMobilebind")
    public boolean isMobilebind;
    //    ydstatus #手机运营商 0移动 1联通 2电信
    @JsonField(name = "ydstatus")
    public int ydstatus;
    //    cardinfo #会员卡信息
    @JsonField(name = "cardinfo")
    public String cardinfo;
    //    wg_ext1 #wg买号多少元
    @JsonField(name = "wg_ext1")
    public int wg_ext1;
    //    wg_ext2 #wg买号多少元
    @JsonField(name = "wg_ext2")
    public int wg_ext2;
    //    wg_ext3 #wg买号多少元
    @JsonField(name = "wg_ext3")
    public int wg_ext3;
    //    send #今日是否领取过
    @JsonField(name = "send")
    public int send;
    //    shortname //开发商
    @JsonField(name = "shortname")
    public String shortname;
    //    mobile #预留手机号码
    @JsonField(name = "mobile")
    public String mobile;
    //    isdoom	是否是末日礼包？0 否 1是
    @JsonField(name = "isdoom")
    public int isdoom;
    //    doomnum	末日礼包的预约人数
    @JsonField(name = "doomnum")
    public int doom;
    //    fatsys #常规礼包，判断淘号前是否需要验证第三方回答问题
    @JsonField(name = "fatsys")
    public int fatsys;
    //    fatvip #Vip礼包，判断淘号前是否需要验证第三方回答问题
    @JsonField(name = "fatvip")
    public int fatvip;
    //    isFollow #是否已经关注
    @JsonField(name = "isFollow")
    public int isFollow;
    @JsonField(name = "follow")
    public int follow;
    /**
     * The JSON key is what must match the server, not the field name. extcredits1 lands in ext1
     * and extcredits2 in ext2, both int. GiftEntityResponse reads the same keys into long fields.
     */
    @JsonField(name = "extcredits1")
    public int ext1;
    @JsonField(name = "extcredits2")
    public int ext2;
    /**
     * Only extcredits3 is long here; ext1 and ext2 stay int.
     */
    @JsonField(name = "extcredits3")
    public long extcredits3;

    /**
     * GiftListEntity declares the same tao_ext1 as an int.
     */
    @JsonField(name = "tao_ext1")
    public int tao_ext1;

    @JsonField(name = "fid")
    public long fid;
    /**
     * fid and gid are long, as in GiftEntityResponse.
     */
    @JsonField(name = "gid")
    public long gid;
    //    type #类型
    @JsonField(name = "type")
    public String type;
    //    maxtoday #每天领取最大数量
    @JsonField(name = "maxtoday")
    public int maxtoday;
    //    isdaymax #是否到达最大数量
    @JsonField(name = "isdaymax")
    public boolean isdaymax;

    //    isvip #是否是vip
    @JsonField(name = "isvip")
    public int isvip = 0;
    @JsonField(name = "old_ext1")
    public int old_ext1;
    @JsonField(name = "old_ext2")
    public int old_ext2;

    //    taot_time #如果是taot 的话, 下一次需要再淘N小时
    @JsonField(name = "taot_time")
    public int taot_time;

    //    isTaot #是否需要淘号
    @JsonField(name = "isTaot")
    public boolean istaot;

    @JsonField(name = "isec")
    public boolean isec;
    //    mobilestatus 是否需要手机验证码
    @JsonField(name = "mobilestatus")
    public int mobilestatus;
    //    sendstatus #是否需要验证码验证
    @JsonField(name = "sendstatus")
    public int sendstatus;

    //    "isSendmsg" #是否需要验证码
    @JsonField(name = "isSendmsg")
    public boolean sendmsg;
    //    hd_type #活动类型 1url 2游戏
    @JsonField(name = "hd_type")
    public int hd_type;
    //hd_url #活动链接
    @JsonField(name = "hd_url")
    public String hd_url;
    //hd_txt #活动标题
    @JsonField(name = "hd_txt")
    public String hd_txt;

    //    hd_typeid #游戏id
    @JsonField(name = "hd_typeid")
    public int hd_typeid;
    @JsonField(name = "appurl")
    public String appurl;

    //    cycleinfo #周期说明
    @JsonField(name = "cycleinfo")
    public String cycleinfo;

    //    material 1要材料 0不
    @JsonField(name = "material")
    public int material;

    @JsonField(name = "isMaterial")
    public boolean isMaterial;

    /**
     * Starts as an empty list, not null, so an instance not filled from JSON can be iterated
     * directly. Items are MaterialEntity, not Materialsel.
     */
    @JsonField(name = "materialsel")
    public List<MaterialEntity> materialsel=new ArrayList<>();

    /**
     * The JSON key info fills mExcInfos with GiftExchangeEntity items. In GiftEntityResponse the
     * same key is a plain string.
     */
    @JsonField(name = "info")
    public List<GiftExchangeEntity> mExcInfos = new ArrayList<>();

    //    nexttime (下次淘号时间)
    @JsonField(name = "nexttime")
    public String nexttime;

    /**
     * Double here, but float in GiftEntityResponse.
     */
    @JsonField(name = "progress_bar")
    public double progress_bar;

    /**
     * Related gifts as GiftListEntity items. Like the two lists above, it starts empty rather than
     * null.
     */
    @JsonField(name = "abouts")
    public List<GiftListEntity> abouts=new ArrayList<>();

    //    checkcapth #WEB是否出现验证码 0为不需要 1需要
    @JsonField(name = "checkcapth")
    public int checkcapth;


}
