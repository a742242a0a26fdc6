/*
 * List screen titled go_clock that shows a GoClockHeader above the rows from GoClockAdapter. It
 * refreshes the list whenever a GameRefreshable listener callback arrives, and it shows a help
 * action in the title bar.
 */
package com.elsavia.giftdaily.personal;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import cn.bd.aide.lib.util.ActivityLauncher;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsAdapter;
import com.elsavia.giftdaily.abs.AbsListTitleActivity;
import com.elsavia.giftdaily.common.WebViewActivity;
import com.elsavia.giftdaily.game.dialog.GameRefreshable;
import com.elsavia.giftdaily.personal.adapter.GoClockAdapter;
import com.elsavia.giftdaily.personal.view.GoClockHeader;

public class GoClockActivity extends AbsListTitleActivity implements
        GameRefreshable.RefreshListener {
    public static void start(Context context) {
        ActivityLauncher.launch(context, GoClockActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShowActionText(true, getString(R.string.personal_help));
    }

    @Override
    protected String titleName() {
        return getString(R.string.go_clock);
    }

    @Override
    protected View resContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_container_layout, null);
    }

    @Override
    public void onRefresh(boolean mustRefresh) {
        getController().requestRefresh();
    }

    @Override
    protected AbsAdapter newAdapter() {
        // The header is added to the controller each time newAdapter runs, just before the adapter
        // is returned.
        getController().addHeadView(new GoClockHeader(this));
        return new GoClockAdapter(this);
    }

    @Override
    protected void onActionButtonClicked() {
        // The help action opens the help page in WebViewActivity, with the same help string as its
        // title.
        WebViewActivity.start(this, getString(R.string.personal_help), "https://kefu.example/helper/");
    }
}
