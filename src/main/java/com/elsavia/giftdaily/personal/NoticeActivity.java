/*
 * Shows a notice list in the shared list-title frame on a light grey background, titled from the
 * launching intent. start stores the title under TITLE_KEY, readIntentData copies it into
 * noticeTitle, and titleName returns it. Each resume refreshes the list.
 */
package com.elsavia.giftdaily.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;

import cn.bd.aide.lib.util.ActivityLauncher;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsAdapter;
import com.elsavia.giftdaily.abs.AbsListTitleActivity;
import com.elsavia.giftdaily.personal.adapter.NoticeAdapter;

public class NoticeActivity extends AbsListTitleActivity{
    /**
     * Null when the intent has no TITLE_KEY extra, in which case titleName returns null.
     */
    String noticeTitle;

    @Override
    protected AbsAdapter newAdapter() {
        return new NoticeAdapter(this);
    }

    @Override
    protected void initDragListView() {
        super.initDragListView();
    }

    @Override
    protected View resContentView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_container_layout, null);
        view.setBackgroundColor(Color.parseColor("#EBEBEB"));
        return view;
    }

    @Override
    protected void readIntentData() {
        // The base class reads its own intent data first.
        super.readIntentData();
        Intent intent = getIntent();
        if (intent != null) {
            noticeTitle = intent.getStringExtra("TITLE_KEY");
        }
    }

    @Override
    protected String titleName() {
        return noticeTitle;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on every resume, the first one included, but only once both adapter and
        // controller exist.
        if (adapter != null && controller != null) {
            controller.requestRefresh();
        }
    }

    /**
     * The key must match the one readIntentData reads.
     */
    public static void start(Context context, String title) {
        ActivityLauncher.start(context, NoticeActivity.class,
                new Pair<String, String>("TITLE_KEY", title));
    }
}
