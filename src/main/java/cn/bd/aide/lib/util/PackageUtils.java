package cn.bd.aide.lib.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.List;

/**
 * Installed packages, this app's version, and installing or opening a downloaded file.
 */
public class PackageUtils {

    public static List<PackageInfo> getInstalledPackages(Context context) {
        return context.getPackageManager().getInstalledPackages(0);
    }

    /**
     * The installed package's info, or null when it is not installed (callers test for null).
     */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        // A null name reads the same as a package that is not installed.
        if (packageName == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * This app's versionCode, 0 when it cannot be read.
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context, context.getPackageName());
        // Since 0 stands for unreadable, any real positive versionCode compares as newer.
        return info == null ? 0 : info.versionCode;
    }

    /**
     * The launcher intent of an installed package, or null.
     */
    public static Intent getLaunchIntent(Context context, String packageName) {
        return context.getPackageManager().getLaunchIntentForPackage(packageName);
    }

    /**
     * Hands the apk file to the system installer.
     */
    public static void installApk(Context context, String path) {
        openWith(context, path, "application/vnd.android.package-archive");
    }

    /**
     * Opens a file with whatever app takes its type (the type comes from the file extension).
     */
    public static void openFile(Context context, String path) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(path)).toString());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        openWith(context, path, type == null ? "*/*" : type);
    }

    private static void openWith(Context context, String path, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), type);
        // The context passed in may not be an activity, and starting an activity from a
        // non-activity context needs this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app handles the type, nothing opens and the caller gets no result to check.
            e.printStackTrace();
        }
    }
}
