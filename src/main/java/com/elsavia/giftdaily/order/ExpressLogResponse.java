/*
 * One express log entry parsed from JSON: the sign flag, the remark and the Ymd time text. isFirst
 * and isLast are not parsed; ExpressLogAdapter.buildLogs sets them.
 */
package com.elsavia.giftdaily.order;

import cn.bd.aide.lib.json.JsonField;

import com.elsavia.giftdaily.abs.AbsResponse;

public class ExpressLogResponse extends AbsResponse {
    public boolean isFirst;
    public boolean isLast;

    @JsonField(name = "sign")
    public boolean sign;
    @JsonField(name = "remark")
    public String remark;
    @JsonField(name = "Ymd")
    public String Ymd;
}
