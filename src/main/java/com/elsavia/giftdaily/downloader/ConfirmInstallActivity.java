/*
 * Works as a confirm screen. start2 packs the game's name and apk path into the intent,
 * readIntentData copies them into fields, and initView fills the shared confirm layout. onClick
 * either passes the path to PackageUtils.installApk or just closes, and both buttons finish the
 * activity.
 */
package com.elsavia.giftdaily.downloader;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import android.view.View;

import cn.bd.aide.lib.util.PackageUtils;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsActivity;

/**
 * Asks, once a download has completed, whether to install the downloaded apk now. "Install" hands
 * the file to the system installer; "cancel" only closes the prompt (the record stays, so the
 * game can be installed later from the download manager).
 */
public class ConfirmInstallActivity extends AbsActivity {

    private String name;
    private String apkPath;

    /**
     * The package name is what the record stores for the game; the prompt needs only the name and
     * the file.
     */
    public static void start2(Context context, String name, String apkPath, String packageName) {
        Intent intent = new Intent(context, ConfirmInstallActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("apk_path", apkPath);
        context.startActivity(intent);
    }

    @Override
    protected void readIntentData() {
        name = getIntent().getStringExtra("name");
        // Either extra is null if the intent lacks it; the formatted message then shows "null" in
        // place of the name.
        apkPath = getIntent().getStringExtra("apk_path");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_download_confirm_layout);
        ((TextView) findViewById(R.id.confirm_message)).setText(getString(R.string.confirm_install_message, name));
        ((TextView) findViewById(R.id.confirm_ok)).setText(R.string.task_install);
        setClickable(this, R.id.confirm_ok, R.id.confirm_cancel);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_ok:
                // finish is called right after the hand-off to installApk, so this prompt does not
                // stay open behind the installer.
                PackageUtils.installApk(this, apkPath);
                finish();
                break;
            case R.id.confirm_cancel:
                finish();
                break;
        }
    }
}
