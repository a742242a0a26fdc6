/*
 * Titled list of games for one tag, built on AbsListTitleActivity. readIntentData stores the tag
 * and name, newAdapter builds a GameInfoAdapter from the tag, and titleName returns the name. Its
 * start method launches GameLabelListActivity rather than this class.
 */
package com.elsavia.giftdaily.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsAdapter;
import com.elsavia.giftdaily.abs.AbsListTitleActivity;
import com.elsavia.giftdaily.game.adapter.GameInfoAdapter;

public class GameTagListActivity extends AbsListTitleActivity {
    private void scrollToTop() {
        controller.scrollToStart();
    }

    public static void start(Context ctx, String tag, String name) {
        GameLabelListActivity.start(ctx, tag, name);
    }

    @Override
    protected void initDragListView() {
        super.initDragListView();
        // A double tap on the title bar scrolls the list back to its start.
        findViewById(R.id.title_layout).setOnTouchListener(new DoubleTapListener(new DoubleTapListener.DoubleTapCallback() {
            @Override
            public void onDoubleTap() {
                scrollToTop();
            }
        }));
    }

    private String tag;
    private String name;

    @Override
    protected AbsAdapter newAdapter() {
        // Reads tag, so it depends on readIntentData having run before it.
        return new GameInfoAdapter(this, tag);
    }

    @Override
    protected void readIntentData() {
        try {
            tag = getIntent().getStringExtra("tag");
            name = getIntent().getStringExtra("name");
        } catch (Exception e) {
        }
    }

    @Override
    protected View resContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_container_layout, null);
    }

    @Override
    protected String titleName() {
        return name;
    }
}
