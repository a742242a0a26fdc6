/*
 * Describes one reward task: its task id, title and intro, plus the user-task, main-task and
 * main-user-task ids that link it to a user's progress, and an integer status.
 */
package com.elsavia.giftdaily.game.response;

import cn.bd.aide.lib.json.JsonKey;

import com.elsavia.giftdaily.abs.AbsResponse;

public class GameAwardResponse extends AbsResponse{

    @JsonKey(name = "taskId")
    public long taskId;

    @JsonKey(name = "name")
    public String name; //奖励标题

    @JsonKey(name = "intro")
    public String intro; //说明

    @JsonKey(name = "userTaskId")
    public long userTaskId; //用户任务Id

    @JsonKey(name = "mainTaskId")
    public long mainTaskId; //主任务Id

    @JsonKey(name = "mainUserTaskId")
    public long mainUserTaskId; //主用户任务Id

    @JsonKey(name = "userTaskStatus")
    public int userTaskStatus;

}
