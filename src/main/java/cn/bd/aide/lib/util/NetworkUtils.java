/*
 * Asks ConnectivityManager for the active network. Both checks return false when there is no
 * manager, no active network, or the active network is not connected.
 */
package cn.bd.aide.lib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The state of the device's network connection.
 */
public class NetworkUtils {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Only the active network counts here, so a phone on mobile data with Wi-Fi switched off
        // gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
