/*
 * Blocks the app until the user installs a mandatory update or quits. It cannot be closed by an
 * outside touch or by back, so its buttons are the only way out: yes starts an ApkDownloadTask
 * that reports back to this dialog, and exit ends the process. Each download event goes to the
 * caller's DownloadListener2 first. The dialog then switches its layout between the release-notes
 * view and the progress view.
 */
package com.elsavia.giftdaily.common.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.bd.aide.lib.util.StringUtils;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsAutoDialog;
import com.elsavia.giftdaily.update.UpdateManager;
import com.elsavia.giftdaily.update.download.ApkDownloadTask;
import com.elsavia.giftdaily.update.download.DownloadListener2;
import com.elsavia.giftdaily.update.response.UpdateResponse;

public class ForceUpdateDialog extends AbsAutoDialog implements DownloadListener2 {
    private String title;
    private String content;
    /**
     * Supplies the release notes (softinfo) and the download URL; when null, the notes panel stays
     * hidden and tapping yes does nothing.
     */
    private UpdateResponse updateResponse;
    /**
     * Receives every download event before this dialog updates its own views.
     */
    private DownloadListener2 callback;

    public ForceUpdateDialog(Context context, String title, String content, UpdateResponse response,
                             DownloadListener2 callback) {
        super(context);
        this.title = title;
        this.content = content;
        this.updateResponse = response;
        this.callback = callback;
        // Together with the empty onBackPressed, this leaves the yes and exit buttons as the only
        // ways to leave.
        setCanceledOnTouchOutside(false);
        show();
    }

    private View yesButton;
    private View exitButton;
    private TextView contentView;
    private TextView infoView;
    private ScrollView infoScrollView;
    private TextView progressText;
    private ProgressBar progressBar;

    @Override
    protected View onInflateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_force_update, null);
    }

    @Override
    protected void onInitView(View view) {
        super.onInitView(view);
        ((TextView) view.findViewById(R.id.title_dialog)).setText(title);
        contentView = (TextView) view.findViewById(R.id.content_dialog);
        contentView.setText(content);
        infoScrollView = (ScrollView) view.findViewById(R.id.sv_info);
        infoView = (TextView) view.findViewById(R.id.info_dialog);
        // The notes panel appears only when there is a response and its softinfo is non-empty.
        if (updateResponse != null && !StringUtils.isEmpty(updateResponse.softinfo)) {
            infoScrollView.setVisibility(View.VISIBLE);
            infoView.setText(updateResponse.softinfo);
        } else {
            infoScrollView.setVisibility(View.GONE);
        }
        yesButton = view.findViewById(R.id.yes);
        yesButton.setOnClickListener(this);
        exitButton = view.findViewById(R.id.btn_exit);
        exitButton.setOnClickListener(this);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_force_update);
        progressText = (TextView) view.findViewById(R.id.tv_curValue);
    }

    /**
     * Empty override swallows the back key, so back never closes this dialog.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.yes:
                // Without a response there is no URL, so the tap is ignored and the layout stays
                // as it is.
                if (updateResponse != null) {
                    yesButton.setVisibility(View.GONE);
                    infoScrollView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(0);
                    contentView.setText(R.string.download_updating);
                    // Any earlier APK is removed first because the new task writes to the same
                    // path that UpdateManager.getApkPath returns.
                    UpdateManager.deleteApk(mContext);
                    ApkDownloadTask task = new ApkDownloadTask(mContext, updateResponse.downurl,
                            UpdateManager.getApkPath(mContext), true);
                    // Registering this dialog routes the task's events into the onDownload methods
                    // below.
                    task.setListener(this);
                    task.start();
                }
                break;
            case R.id.btn_exit:
                // Ends the whole process, not just the dialog, since the update cannot be skipped.
                System.exit(0);
                break;
        }
    }

    @Override
    public void onDownloadStart() {
        callback.onDownloadStart();
        progressText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        progressText.setText("");
        progressBar.setProgress(0);
        yesButton.setVisibility(View.GONE);
        infoScrollView.setVisibility(View.GONE);
        exitButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDownloadProgress(long downloadedSize, long totalSize) {
        // Forwarded before the dialog's own update; multiplying by 100 before dividing keeps
        // integer precision, so 350 of 1000 bytes gives 35 rather than 0.
        callback.onDownloadProgress(downloadedSize, totalSize);
        // percentage, capped at 100
        long progress = downloadedSize * 100 / totalSize;
        // Example: 7,100,000 of 7,000,000 bytes yields 101, which is clamped to 100 so the bar and
        // label never exceed full.
        progress = progress > 100 ? 100 : progress;
        progressBar.setProgress(new Long(progress).intValue());
        progressText.setText(progress + "%");
    }

    @Override
    public void onDownloadSuccess() {
        // Success is only forwarded; the dialog itself stays open with its current layout.
        callback.onDownloadSuccess();
    }

    @Override
    public void onDownloadFailed() {
        // Restores the layout shown before the download and hides exit, so tapping yes again
        // starts over, deleting the partial APK first.
        callback.onDownloadFailed();
        progressText.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        exitButton.setVisibility(View.GONE);
        yesButton.setVisibility(View.VISIBLE);
        infoScrollView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDownloadCancel() {
        callback.onDownloadCancel();
    }
}
