/*
 * Builds a request that carries a single softmd5 parameter; the private constructor fixes the
 * action code and encryption mode, so callers create it through newInstance.
 */
package com.elsavia.giftdaily.downloader.action;

import cn.bd.aide.lib.annotation.ParamKey;

import com.elsavia.giftdaily.abs.AbsAction;

public class DownloadTaskAction extends AbsAction {

    @ParamKey(name = "softmd5")
    public String softmd5;

    private DownloadTaskAction(String softmd5) {
        super(3000);
        useEncrypt((byte) 4);
        this.softmd5 = softmd5;
    }

    public static DownloadTaskAction newInstance(String softmd5) {
        return new DownloadTaskAction(softmd5);
    }
}
