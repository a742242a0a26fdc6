// Stand-in for Umeng analytics' com.umeng.analytics.MobclickAgent. The served analytics jar
// needs Umeng's common SDK, which no registry here serves, so it can't run: this stand-in keeps
// the called members and reports no events and no page views anywhere.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
