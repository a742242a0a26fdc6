/*
 * Lists task kinds by numeric code. fromCode scans them in order and returns DOWNLOAD for any code
 * not listed, so fromCode(27) gives SIGN and fromCode(0) gives DOWNLOAD.
 */
package com.elsavia.giftdaily.task.model;

/**
 * 任务类型
 */
public enum TaskType {

    PRINT_SCREEN(21, "截图"),
    SIGN(27, "签到"),
    DOWNLOAD(90, "乐享APP下载");

    public int code;
    public String label;

    TaskType(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public static TaskType fromCode(int code) {
        for (TaskType taskType : TaskType.values()) {
            if (taskType.code == code) {
                return taskType;
            }
        }
        return DOWNLOAD;
    }
}
