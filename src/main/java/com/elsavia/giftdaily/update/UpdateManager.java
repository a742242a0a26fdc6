/*
 * Decides whether to offer an app update, first from an APK already on disk and then from the
 * server. checkLocalPackage looks at the HD APK path and then the normal path. A readable archive
 * of this package with a higher versionCode gets an install prompt; any other file is deleted and
 * checkUpdate asks the server. The server's status picks the outcome: 0 means no update, 1 an
 * optional update prompted at most once a day unless checked manually, and 2 a forced update
 * dialog that uses this manager as its download listener. The context, manual flag and callback
 * are static and shared by every instance, so newInstance must run before checkLocalPackage. Most
 * paths end by calling the callback's onUpdateCheckFinished.
 */
package com.elsavia.giftdaily.update;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import cn.bd.aide.lib.util.PackageUtils;
import cn.bd.aide.lib.util.DateUtils;
import cn.bd.aide.lib.util.FileUtils;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.AppConfig;
import com.elsavia.giftdaily.PermissionConsts;
import com.elsavia.giftdaily.PrefsCache;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.common.dialog.ConfirmDialog;
import com.elsavia.giftdaily.common.dialog.ForceUpdateDialog;
import com.elsavia.giftdaily.common.dialog.NormalUpdateDialog;
import com.elsavia.giftdaily.common.dialog.SimpleAlertDialog;
import com.elsavia.giftdaily.net.EncryptedRequest;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.update.action.UpdateRequestAction;
import com.elsavia.giftdaily.update.download.ApkDownloadTask;
import com.elsavia.giftdaily.update.download.DownloadListener2;
import com.elsavia.giftdaily.update.download.UpdateCallback;
import com.elsavia.giftdaily.update.response.UpdateResponse;

import java.io.File;

public class UpdateManager implements DownloadListener2 {

    /**
     * Static fields, so each newInstance call overwrites the context and flag for every existing
     * instance.
     */
    private static Context appContext;
    private static boolean manualCheck = false;

    /**
     * Called to hide a progress indicator once a check step completes, both after the local file
     * check and when the server answers.
     */
    private FinishListener finishListener;
    private static UpdateCallback updateListener;

    /**
     * Set only when a forced update dialog is built; onDownloadFailed uses its being non-null to
     * know that a forced download failed.
     */
    private ForceUpdateDialog updateDialog;

    // 必须要强制更新的对话框
    private ForceUpdateDialog buildUpdateDialog(Context context, String title, String text, UpdateResponse response) {

        // The version name is formatted into the forced-update message, and this manager is passed
        // in as the dialog's download listener.
        updateDialog = new ForceUpdateDialog(context, //
                context.getText(R.string.text_new_update).toString(), //
                String.format(context.getString(R.string.text_force_update), response.versionname),
                response,
                this);
        return updateDialog;
    }

    /**
     * Stores the context and the flag statically before returning a fresh manager, so
     * checkLocalPackage can read them.
     */
    public static UpdateManager newInstance(Context context, boolean manualCheck) {
        appContext = context;
        UpdateManager.manualCheck = manualCheck;
        return new UpdateManager();
    }

	/*
     * 更新用到的接口函数
	 */

    /**
     * app的存储路径
     */
    public static String getApkPath(Context context) {

        return FileUtils.getApkPath(context);
    }

    public static String getApkPath(Context context, boolean isHDAPK) {

        return FileUtils.getApkPath(context, isHDAPK);
    }

    /**
     * Only the normal (non-HD) APK path is removed, and only when it is an existing regular file.
     */
    public static void deleteApk(Context context) {

        String path = FileUtils.getApkPath(context);
        File file = new File(path);
        if (file.isFile() && file.exists()) {
            FileUtils.deleteFile(path);
        }
    }

	/*
     * 执行更新操作的私有方法函数
	 */

    /**
     * 执行与服务器相关的更新检测
     */
    private void checkUpdate(final Context context) {

        // The request runs asynchronously, so callers such as checkLocalPackage continue before
        // any of these callbacks fire.
        ApiHelper.request(context, UpdateRequestAction.newInstance(5, PrefsCache.getAppSecret()), new ResponseCallback<UpdateResponse>() {

            @Override
            public void onFinish(EncryptedRequest request, ServerResponse rawResponse) {
            }

            @Override
            public void onSuccess(UpdateResponse updateResponse, ServerResponse rawResponse) {

                // 隐藏进度条
                if (finishListener != null) {
                    finishListener.onFinish();
                }

                UpdateResponse response = updateResponse;
                // A null body ends the check without recording today's date, so the next automatic
                // check prompts again.
                if (response == null) {
                    if (updateListener != null) {
                        updateListener.onUpdateCheckFinished();
                    }
                    return;
                }

                String downloadUrl = response.downurl;
                String imgUrl = response.litpic;
                int update_status = response.status;
                int server_version_code = response.version;
                String server_version_name = response.versionname;
                long apk_full_length = response.softsize;
                String server_update_info = response.softinfo;
                int is_auditing = response.isAuditing;

                // The three switch values are saved only when the server sends them, so earlier
                // saved values stay otherwise.
                if (response.ext_switch != null) {
                    PrefsCache.saveInt("ext_gift_switch", response.ext_switch.sw_gift_18183);
                    PrefsCache.saveInt("ext_zq_switch", response.ext_switch.sw_zq_18183);
                    PrefsCache.saveInt("ext_ku_switch", response.ext_switch.sw_ku_18183);
                }
                //是否处于送审阶段
                PrefsCache.setAuditing(is_auditing);

                // A nonzero status means an update exists; 2 is handled as forced and 1 as
                // optional.
                if (update_status != 0) {

                    // 申请权限
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (ContextCompat.checkSelfPermission(context, PermissionConsts.requiredPermissions[0]) != PackageManager.PERMISSION_GRANTED) {
                            // The cast requires the context to be an Activity whenever the
                            // permission is missing on API 23 or later.
                            ActivityCompat.requestPermissions((Activity) context, PermissionConsts.requiredPermissions, 321);
                        }
                    }

                    // Compares the package size with free storage; for example, a 50 MB package
                    // with 30 MB free takes the no-space branch.
                    if (apk_full_length > FileUtils.getAvailableSize()) {
                        // For a forced update without enough space, the alert's yes button kills
                        // the process.
                        if (update_status == 2) {
                            SimpleAlertDialog noSpaceDialog = new SimpleAlertDialog(context, context.getString(R.string.text_new_update), context.getString(R.string.download_need_more_space), false);
                            noSpaceDialog.setYesListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Process.killProcess(Process.myPid());
                                }
                            });
                        } else if (update_status == 1) {
                            if (updateListener != null) {
                                updateListener.onUpdateCheckFinished();
                            }
                            ToastUtils.show(context, R.string.download_need_more_space);
                        }
                    } else {
                        if (update_status == 2) {
                            buildUpdateDialog(context, context.getText(R.string.text_new_update).toString(), //
                                    server_update_info, response);
                        } else if (update_status == 1) {
                            // A manual check uses a fixed past date, so isToday is false and the
                            // prompt always shows. An automatic check uses the stored date, so
                            // after one check today a second automatic check only reports that it
                            // finished.
                            String lastDate = manualCheck ? "2000-01-01" : (String) AppConfig.get("auto_update_check_date", "2000-01-01");

                            if (DateUtils.isToday(lastDate)) {
                                if (updateListener != null) {
                                    updateListener.onUpdateCheckFinished();
                                }
                            } else {
                                final NormalUpdateDialog normalDialog = new NormalUpdateDialog( //
                                        context, //
                                        context.getString(R.string.text_new_update), //
                                        String.format(context.getString(R.string.text_update), server_version_name), //
                                        server_update_info);
                                normalDialog.setYesText(context.getString(R.string.text_update_now));
                                normalDialog.setNoText(context.getString(R.string.text_update_later));
                                normalDialog.setCancelable(false);
                                normalDialog.setYesListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // The old normal-path APK is removed before the new
                                        // download is written to that same path, with the HD flag
                                        // false.
                                        deleteApk(context);

                                        new ApkDownloadTask(context, downloadUrl, getApkPath(context), false).start();

                                        if (updateListener != null) {
                                            updateListener.onUpdateCheckFinished();
                                        }
                                        normalDialog.dismiss();
                                    }
                                });
                                // Declining only finishes the check; since the date is stored
                                // below, an automatic check will not prompt again today.
                                normalDialog.setNoListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        if (updateListener != null) {
                                            updateListener.onUpdateCheckFinished();
                                        }
                                        normalDialog.dismiss();
                                    }
                                });
                            }
                        }
                    }
                } else {
                    // No update: the callback fires, and the toast appears only for a manual
                    // check.
                    if (updateListener != null) {
                        updateListener.onUpdateCheckFinished();
                    }
                    if (manualCheck) {
                        ToastUtils.show(appContext, appContext.getString(R.string.text_no_update));
                    }
                }

                // 更新自动检测时间
                AppConfig.put("auto_update_check_date", DateUtils.getToday());
            }

            @Override
            public void onError(UpdateResponse updateResponse, ServerResponse rawResponse, ErrorCode errorCode) {

                if (updateListener != null) {
                    updateListener.onUpdateCheckFinished();
                }
            }
        });
    }

    /**
     * The callback is stored before the null check, so even when appContext is null it is kept,
     * but it is never called on that early return.
     */
    public void checkLocalPackage(UpdateCallback callback) {
        updateListener = callback;

        if (appContext == null) {
            return;
        }

        // The HD path wins: the normal path is looked at only when no HD file exists.
        final boolean isHDAPK = true;
        File localHDFile = new File(FileUtils.getApkPath(appContext, isHDAPK));
        final File localFile = new File(FileUtils.getApkPath(appContext, false));
        if (localHDFile.isFile() && localHDFile.exists()) {
            // 验证apk包
            PackageInfo packageInfo = appContext.getPackageManager().getPackageArchiveInfo(FileUtils.getApkPath(appContext, isHDAPK), PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                int apkVersion = packageInfo.versionCode;
                int localApkVersion = PackageUtils.getVersionCode(appContext);
                String apkPackageName = packageInfo.packageName;
                // Installing is offered only for the same package name (ignoring case) with a
                // higher versionCode. For example, an archive at 120 against installed 118 is
                // offered; an archive at 118 is deleted.
                if (apkPackageName.equalsIgnoreCase(appContext.getPackageName())) {
                    if (apkVersion > localApkVersion) {
                        // 可以安装
                        SimpleAlertDialog simpleAlertDialog = new SimpleAlertDialog(appContext, appContext.getString(R.string.text_new_update), appContext.getString(R.string.text_force_install_update), false);
                        simpleAlertDialog.setYesListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                PackageUtils.installApk(appContext, FileUtils.getApkPath(appContext, isHDAPK));
                            }
                        });
                    } else {
                        // Any exception from deleting is printed and the server check still runs.
                        try {
                            localHDFile.delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        checkUpdate(appContext);
                    }
                } else {

                    try {
                        localHDFile.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    checkUpdate(appContext);
                }
            } else {

                try {
                    localHDFile.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                checkUpdate(appContext);
            }

            // 隐藏进度条
            if (finishListener != null) {
                // Runs right after the branch, so when checkUpdate was started it fires before the
                // server replies.
                finishListener.onFinish();
            }
        } else if (localFile.isFile() && localFile.exists()) {
            // 验证apk包
            PackageInfo packageInfo = appContext.getPackageManager().getPackageArchiveInfo(FileUtils.getApkPath(appContext, false), PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                int apkVersion = packageInfo.versionCode;
                int localApkVersion = PackageUtils.getVersionCode(appContext);
                String apkPackageName = packageInfo.packageName;
                if (apkPackageName.equalsIgnoreCase(appContext.getPackageName())) {
                    if (apkVersion > localApkVersion) {
                        // 可以安装
                        final ConfirmDialog futureDialog = new ConfirmDialog(this.appContext, appContext.getText(R.string.text_plz_confirm).toString(), appContext.getText(R.string.text_install_update_confirm).toString());
                        futureDialog.setOkListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                PackageUtils.installApk(appContext, FileUtils.getApkPath(appContext, false));
                                futureDialog.dismiss();
                                if (updateListener != null) {
                                    updateListener.onUpdateCheckFinished();
                                }
                            }
                        });
                        futureDialog.setCancelListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // 删除缓存
                                futureDialog.dismiss();

                                try {
                                    localFile.delete();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                checkUpdate(appContext);
                            }
                        });
                    } else {
                        try {
                            localFile.delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        checkUpdate(appContext);
                    }
                } else {

                    try {
                        localFile.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    checkUpdate(appContext);
                }
            } else {

                try {
                    localFile.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                checkUpdate(appContext);
            }

            // 隐藏进度条
            if (finishListener != null) {
                finishListener.onFinish();
            }
        } else {
            // With no downloaded file at either path, the check goes straight to the server.
            checkUpdate(appContext);
        }
    }

    /**
     * Start, progress, success and cancel events are ignored; only failure is acted on.
     */
    @Override
    public void onDownloadStart() {

    }

    @Override
    public void onDownloadProgress(long progress, long max) {

    }

    @Override
    public void onDownloadSuccess() {

    }

    @Override
    public void onDownloadFailed() {

        // 强制更新下载失败时提示，确认后退出应用
        if (updateDialog != null) {
            // The alert cannot be dismissed, and its yes button ends the process, so a failed
            // forced download never leaves the old version running.
            SimpleAlertDialog simpleAlertDialog = new SimpleAlertDialog(appContext, appContext.getString(R.string.text_new_update), appContext.getString(R.string.download_failure), false);
            simpleAlertDialog.setYesListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Process.killProcess(Process.myPid());
                }
            });
        }
    }

    @Override
    public void onDownloadCancel() {

    }

    /**
     * Implemented by callers to hide their progress indicator when a check step completes.
     */
    public interface FinishListener {
        public void onFinish();
    }
}
