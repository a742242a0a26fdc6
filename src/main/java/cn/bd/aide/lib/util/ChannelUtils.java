/*
 * Reads the channel name stored in the application's manifest meta-data, with a fixed fallback.
 */
package cn.bd.aide.lib.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The distribution channel this build was packed for.
 */
public class ChannelUtils {

    /**
     * Manifest meta-data key the channel is packed under (the analytics SDK reads the same key).
     */
    public static final String CHANNEL_KEY = "UMENG_CHANNEL";

    /**
     * Channel used when the build carries none.
     */
    public static final String DEFAULT_CHANNEL = "default";

    /**
     * The channel from the application's meta-data; never null (callers call equals on it).
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                // Manifest meta-data values may come back as numbers rather than strings, so the
                // value is read as Object and turned into text.
                Object channel = info.metaData.get(CHANNEL_KEY);
                // A missing or empty value falls through to DEFAULT_CHANNEL.
                if (channel != null && channel.toString().length() > 0) {
                    return channel.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return DEFAULT_CHANNEL;
    }
}
