/*
 * Lists score storm entries through ScroeStormListAdapter inside the shared list screen with a
 * title bar. The title joins two string resources. The action button, labelled with the earn text,
 * finishes this screen and opens MainActivity on tab 1.
 */
package com.elsavia.giftdaily.mall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import cn.bd.aide.lib.util.ActivityLauncher;

import com.elsavia.giftdaily.MainActivity;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsAdapter;
import com.elsavia.giftdaily.abs.AbsListTitleActivity;
import com.elsavia.giftdaily.mall.adapter.ScroeStormListAdapter;

public class ScoreStormActivity extends AbsListTitleActivity {

    public static void start(Context context) {
        ActivityLauncher.launch(context, ScoreStormActivity.class);
    }

    @Override
    protected AbsAdapter newAdapter() {
        return new ScroeStormListAdapter(this);
    }

    @Override
    protected void onActionButtonClicked() {
        finish();
        MainActivity.launchTab(ScoreStormActivity.this, 1);
    }

    @Override
    protected View resContentView() {
        // The earn action text is turned on before the container layout is inflated and returned
        // without a parent.
        isShowActionText(true, getString(R.string.main_earn));
        return LayoutInflater.from(this).inflate(R.layout.activity_container_layout, null);
    }

    @Override
    protected String titleName() {
        return getString(R.string.home_6666) + getString(R.string.home_score_storm);
    }
}
