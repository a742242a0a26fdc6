/*
 * Maps the invite-rebate summary: invite-code links for three levels, invite and rebate counts,
 * the rebate total, a guide entry link and a list of record strings.
 */
package com.elsavia.giftdaily.home.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

import java.util.List;

/**
 * 邀请返利数据
 */
public class InviteResponse extends AbsResponse
{
    @JsonKey(name = "link1")
    public String link1;           //1级邀请码地址
    @JsonKey(name = "link2")
    public String link2;           //2级邀请码地址
    @JsonKey(name = "link3")
    public String link3;           // 3级邀请码地址
    @JsonKey(name = "inviteTotal")
    public int inviteTotal;         //邀请人数
    @JsonKey(name = "rewardNum")
    public int rewardNum;           //邀请返利人数
    /**
     * The rebate amount arrives as a whole int, so a fractional value cannot be carried in this
     * field.
     */
    @JsonKey(name = "rewardTotal")
    public int rewardTotal;         //邀请返利金额
    @JsonKey(name = "raidersLink")
    public String raidersLink;      //视频攻略达人入口
    @JsonKey(name = "recordList")
    public List<String> recordList; //视频攻略新位置列表
}
