/*
 * Reads the running app's ApplicationInfo, with its manifest meta-data, from the package manager
 * and looks up string meta-data values by key. The static methods take a Context on each call, and
 * an instance keeps one Context and forwards to them.
 */
package android.content.pm;

import android.content.Context;

/**
 *
 * Will hold some useful attribute contained in the manifest file of android.<br/>
 *
 */
public class AndroidManifest {
    Context context;

    public AndroidManifest(Context ctx) {
        this.context = ctx;
    }

    public static ApplicationInfo applicationInfo(Context ctx) {
        ApplicationInfo info = null;
        try {
            PackageManager pkgMgr = ctx.getPackageManager();
            // GET_META_DATA is what fills info.metaData; if the package name is not found, the
            // exception is swallowed and null is returned.
            info = pkgMgr.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return info;
    }

    private static String metaData(Context ctx, String key) {
        String value = null;
        ApplicationInfo info = applicationInfo(ctx);
        // Yields null when the info could not be loaded, when there is no meta-data bundle, or
        // when the key has no string value.
        if (info != null && info.metaData != null) {
            value = info.metaData.getString(key);
        }
        return value;
    }

    public ApplicationInfo applicationInfo() {
        return applicationInfo(this.context);
    }

    public String metaData(String key) {
        return metaData(this.context, key);
    }
}
