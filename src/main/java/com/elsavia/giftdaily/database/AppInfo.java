/*
 * Plain holder for one installed package's name, display label and version, filled from a
 * PackageInfo by the static factory.
 */
package com.elsavia.giftdaily.database;

import android.content.Context;
import android.content.pm.PackageInfo;

public class AppInfo {
    public String packageName;
    public String label;
    public int versionCode;
    public String versionName;
    public static AppInfo fromPackageInfo(Context context, PackageInfo pkgInfo) {
        AppInfo app = new AppInfo();
        app.packageName = pkgInfo.packageName;
        // The label is resolved through the PackageManager from the package's applicationInfo.
        app.label = context.getPackageManager().getApplicationLabel(pkgInfo.applicationInfo).toString();
        app.versionCode = pkgInfo.versionCode;
        app.versionName = pkgInfo.versionName;
        return app;
    }
}
