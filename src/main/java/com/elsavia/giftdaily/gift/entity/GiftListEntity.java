/*
 * Gift summary record with public fields and, unlike its sibling entities, no @JsonField
 * annotations; GiftDetailResponse lists these as abouts.
 */
package com.elsavia.giftdaily.gift.entity;

import com.elsavia.giftdaily.abs.AbsResponse;

public class GiftListEntity extends AbsResponse {

    public String title;
    public String litpic;
    public long fid;
    public long startime;
    public long endtime;
    public int ext1;
    public int ext2;
    public int total;
    public int send;
    public int tao_ext1;
    public GiftStatus giftStatus;

}
