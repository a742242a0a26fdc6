/*
 * Shows the hot-keyword list as a titled list screen; the base list activity takes its content
 * view, adapter and title from the three overrides, and start launches it.
 */
package com.elsavia.giftdaily.search;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import cn.bd.aide.lib.util.ActivityLauncher;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsAdapter;
import com.elsavia.giftdaily.abs.AbsListTitleActivity;
import com.elsavia.giftdaily.search.adapter.HotKeyAdapter;

public class HotKeyActivity extends AbsListTitleActivity {

    public static void start(Activity activity) {
        ActivityLauncher.launch(activity, HotKeyActivity.class);
    }

    @Override
    protected View resContentView() {
        // It is inflated with a null parent, so layout parameters declared on the XML root are
        // ignored.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_container_layout, null);
        return view;
    }

    @Override
    protected AbsAdapter newAdapter() {
        return new HotKeyAdapter(this);
    }

    @Override
    protected String titleName() {
        return getString(R.string.search_hot_key);
    }
}
