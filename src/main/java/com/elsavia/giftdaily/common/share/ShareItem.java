/*
 * Plain holder with public fields and no logic.
 */
package com.elsavia.giftdaily.common.share;

/**
 * One share target as the popup shows it.
 */
public class ShareItem {
    public ShareType type;
    public String name;
    public int icon;
}
