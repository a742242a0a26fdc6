/*
 * One static WelfareResponse, null until written, shared by every reader and writer.
 */
package com.elsavia.giftdaily.welfare;

import com.elsavia.giftdaily.welfare.response.WelfareResponse;

/**
 * 福利商品列表最近一次取到的第一页（WelfareAdapter 写入）。
 */
public class WelfareFragment {

    public static WelfareResponse welfareResponse;
}
