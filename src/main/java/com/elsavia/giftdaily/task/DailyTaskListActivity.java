/*
 * Titled list screen of daily tasks with a sign-in header above the list. Every resume shows a
 * progress tip and restarts loading through the base controller, and the tip is dismissed when a
 * load finishes or fails. The action button logs an analytics event and opens a help page in a web
 * view.
 */
package com.elsavia.giftdaily.task;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import cn.bd.aide.lib.util.ActivityLauncher;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsAdapter;
import com.elsavia.giftdaily.abs.AbsListTitleActivity;
import com.elsavia.giftdaily.common.WebViewActivity;
import com.elsavia.giftdaily.task.adapter.DailyTaskListAdapter;
import com.elsavia.giftdaily.task.view.SignInTaskHeader;
import com.elsavia.giftdaily.view.ProgressTip;
import com.umeng.analytics.MobclickAgent;

public class DailyTaskListActivity extends AbsListTitleActivity {

    private ProgressTip progressTip;

    public static void launch(Context context) {
        ActivityLauncher.start(context, DailyTaskListActivity.class);
    }

    @Override
    protected String titleName() {
        return getString(R.string.task_daily);
    }

    public void refresh() {
        // Both fields come from the base class, and refresh does nothing until they exist.
        // progressTip, created in onCreate, is already set by the time onResume calls this.
        if (adapter != null && controller != null) {
            progressTip.show();
            controller.startRefresh();
        }
    }

    @Override
    protected AbsAdapter newAdapter() {
        // Uses controller, so the base class must create it before asking for the adapter. The
        // same header instance goes to both the list and the adapter.
        SignInTaskHeader header = new SignInTaskHeader(this);
        controller.addHeadView(header);
        return new DailyTaskListAdapter(this, header);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShowActionText(true, getString(R.string.personal_help));
        progressTip = new ProgressTip(this);
    }

    @Override
    public void onLoadDone(int loadedPageNum) {
        if (progressTip.isShowing()) progressTip.dismiss();
    }

    @Override
    public void onLoadError(String error) {
        if (progressTip.isShowing()) progressTip.dismiss();
    }

    @Override
    protected View resContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_container_layout, null);
    }

    public void scrollToBottom() {
        controller.scrollToEnd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    protected void onActionButtonClicked() {
        MobclickAgent.onEvent(this, "sign_help_layout");
        WebViewActivity.start(this, getString(R.string.personal_help), "https://support.example/helper/");
    }
}
