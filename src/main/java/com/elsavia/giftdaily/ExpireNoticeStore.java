/*
 * Keeps one Boolean under the key expire_notice_dismissed; before any write, isNoticeDismissed
 * returns false.
 */
package com.elsavia.giftdaily;

/**
 * Remembers whether the user dismissed the task-expiry notice shown above "my tasks".
 */
public class ExpireNoticeStore {

    public static boolean isNoticeDismissed() {
        return (Boolean) AppConfig.get("expire_notice_dismissed", false);
    }

    public static void setNoticeDismissed(boolean dismissed) {
        AppConfig.put("expire_notice_dismissed", dismissed);
    }
}
