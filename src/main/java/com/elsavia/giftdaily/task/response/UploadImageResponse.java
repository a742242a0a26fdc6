/*
 * Result of an image upload: the stored file's relative path and its file name.
 */
package com.elsavia.giftdaily.task.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

public class UploadImageResponse extends AbsResponse {
    @JsonField(name = "relativePath")
    public String relativePath;
    @JsonField(name = "fileName")
    public String fileName;
}
