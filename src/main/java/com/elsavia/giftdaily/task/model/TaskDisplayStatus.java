/*
 * Maps a numeric task status code to the state shown on a task row; each constant carries its
 * display text in label.
 */
package com.elsavia.giftdaily.task.model;

public enum TaskDisplayStatus {
    OBTAIN("领取奖励"),
    PROGRESSING("进行中"),
    REVIEWING("审核中"),
    TIMEOUT("超时催促"),
    URGED("已催促"),
    REVIEW_REJECT("审核不通过"),
    FINISHED("已完成"),
    EXPIRED("已过期");

    /**
     * Public and mutable; holds the text shown for the state.
     */
    public String label;

    TaskDisplayStatus(String label) {
        this.label = label;
    }

    public static TaskDisplayStatus fromStatusCode(int code) {
        switch (code) {
            case 10: //10:提交任务
            case 50: //50:下载
                return PROGRESSING;
            case 20: // 20:审核中
                return REVIEWING;
            case 25: //25:超时催促
                return TIMEOUT;
            case 26: // 26:已催促
                return URGED;
            case 30: // 30:审核不通过
            case 40: //40:重新提交 任务
                return REVIEW_REJECT;
            case 60: // 60:领取奖励
                return OBTAIN;
            case 70: // 70:已领取奖励
                return FINISHED;
            // Any other code, including 1, 80 and -1 from TaskState, is shown as expired.
            default:
                return EXPIRED;
        }
    }
}
