/*
 * One download link of a task step; the JSON key name fills packageName.
 */
package com.elsavia.giftdaily.task.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

public class TaskDownloadResponse extends AbsResponse {

    @JsonField(name = "url")
    public String url;
    @JsonField(name = "name")
    public String packageName;
}
