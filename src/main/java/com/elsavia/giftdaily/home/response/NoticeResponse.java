/*
 * Maps one home-page marquee notice: its title, a type, and the ids of the activity and product it
 * points to.
 */
package com.elsavia.giftdaily.home.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

/**
 * 首页跑马灯
 */
public class NoticeResponse extends AbsResponse
{

	/**
	 * These three constants match the documented values of type, so type can be compared against
	 * them instead of the raw numbers 1, 2 or 3.
	 */
	public static final int TURNTABLE = 1;//转盘类型（大转盘）
    public static final int SCRATCH = 2;//刮刮卡类型
    public static final int PRODUCT = 3;//商品类型（商城）

    @JsonKey(name = "title")
    public String title;
    @JsonKey(name = "type")
    public int type;            //1转盘类型（大转盘）
    								   //2刮刮卡类型
    								   //3商品类型（商城）
    @JsonKey(name = "periodId")
    public long periodId;       //活动id
    @JsonKey(name = "productId")
    public long productId;      //商品id
    
}
