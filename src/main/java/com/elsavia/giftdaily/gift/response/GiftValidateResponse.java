/*
 * Validation reply bound through @JsonField; the Java name codeKey differs in case from its
 * codekey key, which MaterialCommitResponse keeps as codekey.
 */
package com.elsavia.giftdaily.gift.response;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.gift.entity.MaterialEntity;

import java.util.List;

public class GiftValidateResponse extends AbsResponse {

    @JsonField(name = "image")
    public String image;

    @JsonField(name = "captchStr")
    public String captchStr;

    @JsonField(name = "codekey")
    public String codeKey;

    @JsonField(name = "fid")
    public long fid;

    @JsonField(name = "status")
    public int status;

    @JsonField(name = "captchCode")
    public String captchCode;

    @JsonField(name = "showError")
    public int showError;

    /**
     * Same element type as GiftDetailResponse.materialsel, so material lists from either reply
     * share MaterialEntity.
     */
    @JsonField(name = "materialsel")
    public List<MaterialEntity> materialsel;

    @JsonField(name = "taot_info")
    public String taot_info;

    /**
     * An int here, though GiftEntityResponse reads its code key as a String.
     */
    @JsonField(name = "code")
    public int code;

}
