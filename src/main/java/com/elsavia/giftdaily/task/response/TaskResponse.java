/*
 * One task from the task list, read from JSON, plus two client-only fields that no JSON key fills.
 */
package com.elsavia.giftdaily.task.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.game.response.GameInfoResponse;

import java.util.List;

public class TaskResponse extends AbsResponse {
    @JsonField(name = "taskId")
    public long taskId;
    @JsonField(name = "cover")
    public String cover;
    @JsonField(name = "name")
    public String name;
    @JsonField(name = "intro")
    public String intro;
    @JsonField(name = "subtitle")
    public String subtitle;

    @JsonField(name = "cycleLimit")
    public int cycleLimit;
    @JsonField(name = "rewards")
    public RewardsResponse rewards;
    @JsonField(name = "userTaskStatus")
    public int userTaskStatus;
    @JsonField(name = "waitAwardNum") // 待领取人数
    public int waitAwardNum;
    /**
     * In the growth row, a value above zero marks the box as already claimed.
     */
    @JsonField(name = "completeNum")
    public int completeNum;

    @JsonField(name = "url")
    public String url;
    @JsonField(name = "hiddenStatus") //title 是否隐藏
    public int hiddenStatus;
    @JsonField(name = "descUrl") // 任务描述
    public String descUrl;
    @JsonField(name = "waitAwardUserTaskIds") // 待领取任务列表
    public List<Integer> waitAwardUserTaskIds;
    @JsonField(name = "gameInfo") // 游戏信息
    public GameInfoResponse gameInfoResponse;

    /**
     * Box icon for the growth row; it starts as the default box, and SignInTaskHeader.setData
     * swaps it for the claimed or claimable image based on completeNum and todayGrowth.
     */
    public int imgRes = R.drawable.ico_integral_box_3;
    /**
     * Client-side flag, false by default, with no JSON mapping.
     */
    public boolean isAddCollapse = false;


}
