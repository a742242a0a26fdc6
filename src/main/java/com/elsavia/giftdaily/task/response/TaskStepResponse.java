/*
 * One step of a multi-step task as the server returns it: ids that link the step to its main user
 * task, a page link and an external link, display text, rewards as a string, and a list of
 * download links.
 */
package com.elsavia.giftdaily.task.response;

import cn.bd.aide.lib.json.JsonField;
import cn.bd.aide.lib.util.StringUtils;

import com.elsavia.giftdaily.abs.AbsResponse;

import java.util.List;

public class TaskStepResponse extends AbsResponse {

    @JsonField(name = "mainUserTaskId")
    public long mainUserTaskId;
    @JsonField(name = "step")
    public int step;
    @JsonField(name = "userTaskId")
    public long userTaskId;
    @JsonField(name = "taskId")
    public long taskId;
    @JsonField(name = "url")
    public String url;
    @JsonField(name = "external_downlink")
    public String external_downlink;
    @JsonField(name = "model")
    public int model;
    @JsonField(name = "intro")
    public String intro;
    @JsonField(name = "name")
    public String name;
    @JsonField(name = "cover")
    public String cover;
    @JsonField(name = "rewards")
    public String rewards;
    @JsonField(name = "transfer_links")
    public List<TaskDownloadResponse> mTaskDownloads;


    /**
     * True only when url is empty and external_downlink is not, so a set url always wins.
     */
    public boolean isExternalDownload() {
        return StringUtils.isEmpty(url) && !StringUtils.isEmpty(external_downlink);
    }
}
