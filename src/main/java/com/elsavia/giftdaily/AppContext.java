/*
 * Runs the app's one-time setup in onCreate and keeps state that screens share. That state is a
 * static instance reached through getInstance and getAppContext, the static foreground and expired
 * flags, and a per-instance ready flag, database helper and cart maps. Setup order matters because
 * later steps may read settings or the instance, so those two come first. The static accessors
 * return null if called before onCreate has run.
 */
package com.elsavia.giftdaily;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.elsavia.giftdaily.cart.model.CartItem;
import com.elsavia.giftdaily.database.DBHelper;
import com.elsavia.giftdaily.downloader.PackageMonitor;
import com.elsavia.giftdaily.mall.response.ProductOptionValueResponse;
import com.liulishuo.filedownloader.FileDownloader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import cn.bd.aide.lib.util.ResourceUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * The application: sets up settings, image loading, downloads and the database before any
 * screen runs, and holds the app-wide state (foreground flag, ready flag, in-memory cart).
 */
public class AppContext extends Application {

    private static AppContext instance;

    /**
     * Static, so it is kept per process rather than per activity; it stays false until
     * setForeground is called.
     */
    private static boolean foreground = false;

    /**
     * Set when the session must start over; MainActivity then goes back to LoadingActivity.
     */
    public static boolean expired = false;

    private DBHelper dbHelper;

    /**
     * Starts false on every process start; only setReady changes it.
     */
    private boolean ready = false;

    /**
     * Null until setCategoryMap is called; as a LinkedHashMap it iterates in insertion order.
     */
    private LinkedHashMap<String, CartItem> categoryMap;

    /**
     * Null until setParamMap is called.
     */
    private HashMap<String, ProductOptionValueResponse> paramMap;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that getInstance and getAppContext work for any code the following setup
        // steps reach.
        instance = this;
        // Opened before everything else here, which meets AppConfig's rule that init runs before
        // any put or get.
        AppConfig.init(this);
        ResourceUtils.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        FileDownloader.setup(this);
        // Made once per process and handed out by getDbHelper.
        dbHelper = new DBHelper(this);
        // PackageMonitor is also registered here, with the package: data scheme that PACKAGE_ADDED /
        // PACKAGE_REMOVED carry. The host here (Robolectric) matches a manifest receiver's filter by
        // its actions alone, so the manifest's PackageMonitor, whose filter carries that scheme, gets
        // no package broadcast there. On a phone (target 23) both receivers get the broadcast and
        // update the same records.
        IntentFilter packages = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packages.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packages.addDataScheme("package");
        registerReceiver(new PackageMonitor(), packages);
    }

    public static AppContext getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    /**
     * Reports the audit mode the update check stores (PrefsCache.setAuditing from the server's
     * isAuditing), not an account login: while it is on, the callers hide the gift tab and
     * gift search, downloads, tools, hot keys, complaints and the address row, and the task
     * lists make no requests. AccountManager.isLoggedIn() is the account login.
     */
    public static boolean isAuditing() {
        return PrefsCache.isAuditing();
    }

    public static boolean isForeground() {
        return foreground;
    }

    public static void setForeground(boolean isForeground) {
        foreground = isForeground;
    }

    public static boolean isOfflineMode() {
        return false;
    }

    public DBHelper getDbHelper() {
        return dbHelper;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public LinkedHashMap<String, CartItem> getCategoryMap() {
        return categoryMap;
    }

    public void setCategoryMap(LinkedHashMap<String, CartItem> categoryMap) {
        this.categoryMap = categoryMap;
    }

    public HashMap<String, ProductOptionValueResponse> getParamMap() {
        return paramMap;
    }

    public void setParamMap(HashMap<String, ProductOptionValueResponse> paramMap) {
        this.paramMap = paramMap;
    }
}
