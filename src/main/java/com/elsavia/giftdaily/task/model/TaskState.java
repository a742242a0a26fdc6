/*
 * Lists the task workflow states with their numeric codes and labels. fromCode looks a state up by
 * code and falls back to FINISHED for unknown codes.
 */
package com.elsavia.giftdaily.task.model;

public enum TaskState {

    /**
     * 01 and -01 are plain decimal 1 and -1; a leading zero on a single digit changes nothing.
     */
    ACCEPT(01, "接受任务"),
    COMMIT(10, "提交任务"),
    REVIEW(20, "审核中"),
    TIMEOUT(25, "超时催促"),
    URGED(26, "已催促"),
    REVIEW_REJECT(30, "审核不通过"),
    RECOMMIT(40, "重新提交任务"),
    DOWNLOAD_WITHOUT_COMMIT(50, "下载"),
    RECEIVE(60, "领取奖励"),
    RECEIVED(70, "已领取奖励"),
    REPEAT(80, "可重做任务"),
    FINISHED(-01, "已结束");

    public int code;
    public String label;

    TaskState(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public static TaskState fromCode(int code) {
        for (TaskState state : TaskState.values()) {
            if (state.code == code) {
                return state;
            }
        }
        return FINISHED;
    }
}
