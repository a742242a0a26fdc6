/*
 * On any broadcast it is registered for, starts DownLoadTaskStateCheckService, without checking
 * the intent's action or extras.
 */
package com.elsavia.giftdaily.downloader.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DownloadKeepTaskStateCheckReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, DownLoadTaskStateCheckService.class));
    }
}
