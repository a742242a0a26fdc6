/*
 * Keeps a record of installed apps in the applist table so it can report which packages have
 * appeared since the last check. findNewApps drives the flow: it deletes stale rows, loads the
 * saved rows, compares them with the installed packages and saves the unseen ones. All of this
 * goes through ProviderDao calls that reach the database via the content provider. A package
 * reported once is not reported again until cleanExpiredApps removes its row.
 */
package com.elsavia.giftdaily.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;

import cn.bd.aide.lib.util.LogUtils;
import cn.bd.aide.lib.util.PackageUtils;

import java.util.ArrayList;
import java.util.List;

public class InstalledAppStore extends ProviderDao<AppListTable> {

	private static InstalledAppStore instance;

	private InstalledAppStore() {
	}

	public static InstalledAppStore getInstance() {
		if (instance == null) {
			instance = new InstalledAppStore();
		}
		return instance;
	}

	public List<AppInfo> findNewApps(Context context) {
		List<AppInfo> newapp = new ArrayList<AppInfo>();
		List<PackageInfo> packages = PackageUtils.getInstalledPackages(context);
		// Cleaning before loading means apps whose rows have expired count as new again and are
		// saved with a fresh timestamp.
		cleanExpiredApps(context);
		List<AppInfo> saveps = loadSavedApps(context);
		boolean isSaved = false;
		for (int i = 0; i < packages.size(); i++) {
			String pkgName = packages.get(i).packageName;
			// The app's own package is never reported.
			if (pkgName.equals(context.getPackageName())) {
				continue;
			}
			isSaved = false;
			// This is a linear search for each package, so the cost grows with the installed count
			// times the saved count.
			for (int j = 0; j < saveps.size(); j++) {
				if (pkgName.equals(saveps.get(j).packageName)) {
					isSaved = true;
					break;
				}
			}
			if (!isSaved) {
				newapp.add(AppInfo.fromPackageInfo(context, packages.get(i)));
			}
		}
		// The new apps are saved with the current time so the next call treats them as known.
		saveApps(context, newapp);
		return newapp;
	}

	public void saveApps(Context context, List<AppInfo> apps) {
		if (apps.size() <= 0) return;
		// One timestamp is shared by every row in the batch.
		long currentTime = System.currentTimeMillis();
		for (AppInfo ai : apps) {
			try {
				ContentValues values = new ContentValues();
				values.put("package_name", ai.packageName);
				values.put("app_name", ai.label);
				values.put("app_version_code", ai.versionCode);
				values.put("app_version_name", ai.versionName);
				values.put("last_check_time", currentTime);
				// A failed row is logged and skipped, and the rest are still inserted; insert2
				// itself returns false on failure, and that result is ignored here.
				insert2(context, AppListTable.class, values);
			} catch (Exception e) {
				LogUtils.error(InstalledAppStore.class.getSimpleName(), "saveApplications failed");
			}
		}
	}

	// removes entries checked too long ago or dated in the future
	public void cleanExpiredApps(Context context) {
		try {
			// Example: with the time at 20000000, rows with last_check_time below 9920000 or above
			// 20000000 are deleted. The two bounds come from separate clock reads.
			delete2(context, AppListTable.class, "last_check_time < ? OR last_check_time > ?", new String[] {
					String.valueOf(System.currentTimeMillis() - 10080000L), String.valueOf(System.currentTimeMillis()) });
		} catch (Exception e) {
			LogUtils.error(InstalledAppStore.class.getSimpleName(), "cleanExpiredApps failed");
		}
	}

	public List<AppInfo> loadSavedApps(Context context) {
		List<AppInfo> apps = new ArrayList<AppInfo>();
		Cursor appCursor = null;
		try {
			// Reads all columns of all rows in no set order; last_check_time is not read back.
			appCursor = query2(context, AppListTable.class, null, null, null, null);
			while (null != appCursor && appCursor.moveToNext()) {
				AppInfo ai = new AppInfo();
				ai.packageName = appCursor.getString(appCursor.getColumnIndex("package_name"));
				ai.label = appCursor.getString(appCursor.getColumnIndex("app_name"));
				ai.versionCode = appCursor.getInt(appCursor.getColumnIndex("app_version_code"));
				ai.versionName = appCursor.getString(appCursor.getColumnIndex("app_version_name"));
				apps.add(ai);
			}
		} catch (Exception e) {
			// On an error the rows read so far are still returned, so a failure gives a partial or
			// empty list rather than an exception.
			LogUtils.error(InstalledAppStore.class.getSimpleName(), "getAppPackageNames failed");
		} finally {
			if (appCursor != null) {
				appCursor.close();
			}
		}
		return apps;
	}

}
