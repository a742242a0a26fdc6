/*
 * Settings screen that loads stored preferences into switches and writes each change back. Push,
 * Wi-Fi-only and autoplay go through PrefsCache, while the notification and auto-install flags are
 * kept in AppConfig as the strings "true" or "false". The auto-install switch shows whether the
 * app's accessibility service is enabled, checked again on each resume; tapping it opens the
 * system accessibility settings. Cache size is summed over the internal cache and, when external
 * storage is mounted, the external cache, then formatted in K or M units. Other rows clear the
 * cache, check for updates, open about or account screens, or sign out.
 */
package com.elsavia.giftdaily.personal;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.bd.aide.lib.util.ActivityLauncher;
import cn.bd.aide.lib.util.FileUtils;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.giftdaily.AppConfig;
import com.elsavia.giftdaily.PrefsCache;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsTitleActivity;
import com.elsavia.giftdaily.account.AccountLoginLauncher;
import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.account.AccountToken;
import com.elsavia.giftdaily.common.dialog.ConfirmDialog;
import com.elsavia.giftdaily.database.DownloadInfoDao;
import com.elsavia.giftdaily.downloader.AutoInstallDialog;
import com.elsavia.giftdaily.update.UpdateManager;
import com.elsavia.giftdaily.update.download.UpdateCallback;
import com.elsavia.giftdaily.utils.NotificationHelper;
import com.elsavia.giftdaily.view.ProgressTip;
import com.elsavia.giftdaily.view.SwitchView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.math.BigDecimal;
import java.util.List;

public class SettingActivity extends AbsTitleActivity {

    private TextView cacheSizeView;
    private TextView versionView;
    private SwitchView wifiSwitch;
    private SwitchView wifiAutoPlaySwitch;
    private SwitchView messageSwitch;
    private SwitchView notifySwitch;
    private SwitchView autoInstallSwitch;

    private View commonLayout;
    private View clearCacheLayout;
    private View updateLayout;
    private View signOutLayout;


    public static void start(Activity context) {
        ActivityLauncher.start(context, SettingActivity.class);
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_setting_layout;
    }

    @Override
    protected String titleName() {
        return getString(R.string.personal_setting);
    }

    @Override
    protected void onInitView(View contentView) {
        cacheSizeView = (TextView) contentView.findViewById(R.id.tv_size_cache);
        versionView = (TextView) contentView.findViewById(R.id.version_num);
        wifiSwitch = (SwitchView) contentView.findViewById(R.id.wifi_switch);
        wifiAutoPlaySwitch = (SwitchView) contentView.findViewById(R.id.wifi_auto_play_switch);
        messageSwitch = (SwitchView) contentView.findViewById(R.id.message_switch);
        notifySwitch = (SwitchView) contentView.findViewById(R.id.notify_switch);
        autoInstallSwitch = (SwitchView) contentView.findViewById(R.id.auto_install_switch);

        commonLayout = contentView.findViewById(R.id.to_common_layout);
        clearCacheLayout = contentView.findViewById(R.id.clear_cache_layout);
        updateLayout = contentView.findViewById(R.id.update_layout);
        signOutLayout = contentView.findViewById(R.id.sign_out_layout);

        // 初始化数据
        versionView.setText(getVersionText(this));
        cacheSizeView.setText(getCacheSizeText(this));

        // Initial states are set before any listener is attached below, so loading them fires no
        // preference writes or toasts.
        messageSwitch.setCkeckedNonAnimate(PrefsCache.isPushEnabled());
        wifiAutoPlaySwitch.setCkeckedNonAnimate(PrefsCache.isAutoPlay());
        wifiSwitch.setCkeckedNonAnimate(PrefsCache.isWifiOnly());
        // AppConfig's value is cast to String with "false" as the default. parseBoolean treats
        // anything except "true" (ignoring case) as false.
        notifySwitch.setCkeckedNonAnimate(Boolean.parseBoolean(((String) AppConfig.get("key_nofify_center", "false"))));
        autoInstallSwitch.setCkeckedNonAnimate(Boolean.parseBoolean(((String) AppConfig.get("auto_install_center", "false"))));
        // The sign-out row appears only for a logged-in user.
        signOutLayout.setVisibility(AccountManager.getInstance().isLoggedIn() ? View.VISIBLE : View.GONE);

        messageSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    PrefsCache.setPushState(true);
                    ToastUtils.show(SettingActivity.this, getString(R.string.setting_toast_open_push));
                } else {
                    PrefsCache.setPushState(false);
                    ToastUtils.show(SettingActivity.this, getString(R.string.setting_toast_close_push));
                }
            }
        });

        wifiSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    PrefsCache.setWifiState(true);
                } else {
                    PrefsCache.setWifiState(false);
                }
            }
        });

        wifiAutoPlaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrefsCache.setAutoPlay(isChecked);
            }
        });

        notifySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    MobclickAgent.onEvent(SettingActivity.this, "notify_switch_on");
                    // Turning on records an analytics event, stores "true" and initializes
                    // NotificationHelper. Turning off only stores "false".
                    AppConfig.put("key_nofify_center", "true");
                    NotificationHelper.init(SettingActivity.this);
                } else {
                    AppConfig.put("key_nofify_center", "false");
                }
            }
        });

        // A click listener is used instead of a checked-change listener, because this switch's
        // state comes from the system service in onResume. If the service is not yet enabled,
        // AutoInstallDialog is posted with a delay of 500 after the settings screen opens.
        autoInstallSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
                if (!isAutoInstallServiceEnabled(SettingActivity.this)) {
                    postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            AutoInstallDialog installDialog = new AutoInstallDialog(SettingActivity.this);
                            installDialog.show();
                        }
                    }, 500);
                }
            }
        });

        // All these rows are routed to onClick below.
        setClickable(this, R.id.to_common_layout,
                R.id.clear_cache_layout,
                R.id.update_layout,
                R.id.to_about_layout,
                R.id.sign_out_layout,
                R.id.account_layout);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.clear_cache_layout:
                // When download records exist, a ConfirmDialog is built whose OK button clears the
                // cache and dismisses it. With no records, the cache is cleared at once.
                if (DownloadInfoDao.getInstance().hasRecords(this)) {
                    final ConfirmDialog dialog = new ConfirmDialog(this, getString(R.string.text_clear_cache_tip));
                    dialog.setOkText(getString(R.string.text_confirm_delete));
                    dialog.setOkListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clearCache();
                            dialog.dismiss();
                        }
                    });
                } else {
                    clearCache();
                }
                break;
            case R.id.update_layout:
                // Starts UpdateManager's local package check with no callback.
                UpdateManager.newInstance(this, true).checkLocalPackage((UpdateCallback) null);
                break;
            case R.id.to_about_layout:
                AboutActivity.start(this);
                break;
            case R.id.sign_out_layout:
                AccountManager.getInstance().logout(this);
                ToastUtils.show(this, R.string.logout_success);
                finish();
                break;
            case R.id.account_layout:
                // A guest is sent to login first, and the profile opens only after success.
                // Cancelling login does nothing.
                if(!AccountManager.getInstance().isLoggedIn()){
                    AccountManager.getInstance().createLoginLauncher().launch(SettingActivity.this, new AccountLoginLauncher.ResultCallback() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onSuccess(AccountToken token) {
                            PersonalInfoActivity.start(SettingActivity.this);
                        }
                    });
                }else{
                    PersonalInfoActivity.start(SettingActivity.this);
                }
                break;
        }
    }

    /**
     * 清除缓冲
     */
    private void clearCache() {
        // Runs on the calling thread, so the progress tip is shown and dismissed within this one
        // call. The internal cache is deleted, and the external cache too when it is mounted.
        final ProgressTip tip = new ProgressTip(this);
        tip.show();
        try {
            File file = getCacheDir();
            if (file != null && file.exists() && file.isDirectory()) {
                FileUtils.delete(file);
            }

            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                File externalCacheDir = getExternalCacheDir();
                if (externalCacheDir != null && externalCacheDir.exists()
                        && externalCacheDir.isDirectory()) {
                    FileUtils.delete(externalCacheDir);
                }
            }
            // The label is set to "0B" directly rather than recomputed. formatSize would show "0K"
            // for an empty cache.
            cacheSizeView.setText("0B");
        } catch (Exception e) {
            e.printStackTrace();
        }
        tip.dismiss();
        ToastUtils.show(this, R.string.setting_item_cache_success);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked again here because the user may have changed the service in the system settings
        // opened by the switch.
        autoInstallSwitch.setChecked(isAutoInstallServiceEnabled(this));
    }

    /**
     * 获取缓存大小
     */
    public static long calculateDirSize(File dir) throws Exception {
        // Sums file lengths recursively. listFiles returns null for a non-directory or on I/O
        // error; the loop then throws, the catch swallows it and the total so far is returned.
        // Example: a 2000-byte file plus a subfolder holding 500 bytes gives 2500.
        long size = 0;
        try {
            for (File file : dir.listFiles()) {
                if (file.isDirectory()) {
                    size += calculateDirSize(file);
                } else {
                    size += file.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 获取缓存大小字符串
     */
    public String getCacheSizeText(Context context) {
        long size = 0;
        try {
            // The external cache directory may be null; calculateDirSize then fails inside its own
            // try and adds 0.
            size = calculateDirSize(context.getCacheDir());
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                File externalCacheDir = context.getExternalCacheDir();
                size += calculateDirSize(externalCacheDir);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatSize(size);
    }

    /**
     * Uses 1024-based units and rounds half up to two places. Examples: 500 bytes is about 0.49 K,
     * so "0K"; 1536 becomes "1.50K"; 3145728 becomes "3.00M". Double.toString feeds BigDecimal the
     * short decimal form of the double instead of its full binary expansion.
     */
    public String formatSize(double sizeDou) {
        double kiloByte = sizeDou / 1024;
        if (kiloByte < 1) {
            return "0K";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "K";
        }

        // The test is strictly greater than 50, so exactly 50 M still prints "50.00M".
        if (megaByte > 50) {                    //超过50M  显示  ">50M"
            return ">50M";
        }

        BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
        return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "M";
    }


    /**
     * 获取版本号字符串
     */
    public static String getVersionText(Context context) {
        PackageManager pm = context.getPackageManager();
        String versionText = "";
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionText = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If package info is not found, only the label string is returned, with an empty version.
        return context.getString(R.string.setting_version) + versionText;
    }

    /**
     * Only enabled services with FEEDBACK_GENERIC are listed. Each id is compared with the package
     * name plus "/.downloader.AutoInstallService", the short class-name form of the component id.
     */
    public static boolean isAutoInstallServiceEnabled(Context context) {
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        List<AccessibilityServiceInfo> accessibilityServices = accessibilityManager.getEnabledAccessibilityServiceList(
                AccessibilityServiceInfo.FEEDBACK_GENERIC);
        for (AccessibilityServiceInfo info : accessibilityServices) {
            if (info.getId().equals(context.getPackageName() + "/.downloader.AutoInstallService")) {
                return true;
            }
        }
        return false;
    }
}
