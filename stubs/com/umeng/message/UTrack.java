// Stand-in for Umeng push's com.umeng.message.UTrack (no registry serves the Umeng push SDK).
// There is no push server to report to, so a tracked message click goes nowhere.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UTrack {

    private static UTrack instance;

    /** Answer of PushAgent.addAlias / deleteAlias. */
    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }

    public static synchronized UTrack getInstance(Context context) {
        if (instance == null) {
            instance = new UTrack();
        }
        return instance;
    }

    /** Would report the click on a pushed message to the push server; there is none here. */
    public void trackMsgClick(UMessage message) {
    }
}
