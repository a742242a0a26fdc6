/*
 * Keeps download records in step with package installs and uninstalls. On ACTION_PACKAGE_ADDED the
 * package's record is marked completed, and on a real ACTION_PACKAGE_REMOVED its record is
 * deleted. In both cases DownloadTaskManager's count listeners are refreshed. A removal broadcast
 * with EXTRA_REPLACING set, as sent during an upgrade, is ignored.
 */
package com.elsavia.giftdaily.downloader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.elsavia.giftdaily.AppContext;
import com.elsavia.giftdaily.database.DownloadInfoDao;

public class PackageMonitor extends BroadcastReceiver {
    private String extractPackageName(Intent intent) {
        String packageName = null;

        Uri uri = intent.getData();
        // Package broadcasts carry a package: URI whose scheme-specific part is the name, so
        // package:com.example.app yields com.example.app. Without data the result is null and the
        // event is dropped.
        if (uri != null) packageName = uri.getSchemeSpecificPart();

        return packageName;
    }

    private void onPackageAdded(Context context, String pkg) {
        DownloadInfoDao.getInstance().markCompletedByPageName(context, pkg);
        // Listeners get the new downloading count after the record has changed.
        DownloadTaskManager.notifyListeners(context);

        AppContext app = (AppContext) context.getApplicationContext();
        if (!app.isReady()) {
        }
    }

    public void onPackageRemoved(Context context, String pkg) {
        DownloadInfoDao.getInstance().deleteByPageName(context, pkg);
        DownloadTaskManager.notifyListeners(context);

        AppContext app = (AppContext) context.getApplicationContext();
        if (!app.isReady()) {
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            String pkg = extractPackageName(intent);
            if (pkg != null) onPackageAdded(context, pkg);
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            String pkg = extractPackageName(intent);
            if (pkg != null) {
                boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
                // A replacing removal is followed by ACTION_PACKAGE_ADDED, which marks the record
                // completed instead of deleting it.
                if (!replacing) {
                    onPackageRemoved(context, pkg);
                }
            }
        }
    }

}
