/*
 * Shows a titled screen whose only content is one InstalledFragment placed into
 * download_manager_container. The base class takes the title from titleName and the layout from
 * resContentViewId, and onInitView then adds the fragment.
 */
package com.elsavia.giftdaily.downloader;

import android.content.Context;
import android.view.View;

import cn.bd.aide.lib.util.ActivityLauncher;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsTitleFragmentActivity;

/**
 * 我的游戏: the download manager as a screen of its own, opened from the game detail pages. It
 * hosts InstalledFragment, which always refreshes here (see InstalledFragment.refreshIfVisible).
 */
public class DownloadManagerActivity extends AbsTitleFragmentActivity {

    public static void start(Context context) {
        ActivityLauncher.start(context, DownloadManagerActivity.class);
    }

    @Override
    protected String titleName() {
        return getString(R.string.text_download_manager_title);
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_download_manager_layout;
    }

    @Override
    protected void onInitView(View v) {
        // replace rather than add, so calling onInitView again swaps in a new fragment instead of
        // stacking one over the other in the container.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.download_manager_container, new InstalledFragment())
                .commit();
    }
}
