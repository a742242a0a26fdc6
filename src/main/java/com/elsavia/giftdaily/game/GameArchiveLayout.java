/*
 * A view that inflates its layout into itself and makes the search icon open GlobalSearchActivity
 * in this view's context.
 */
package com.elsavia.giftdaily.game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.search.GlobalSearchActivity;

public class GameArchiveLayout extends FrameLayout {

    LinearLayout newFlashLayout;

    public GameArchiveLayout(Context context) {
        super(context);
        initView();
    }

    public GameArchiveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GameArchiveLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_game_archive_layout, this);
        // Held in a package-private field that this class only looks up and never fills, so other
        // code in the package can reach it.
        newFlashLayout = (LinearLayout) findViewById(R.id.ll_game_new_flash);
        // The listener is set once at construction, so the search icon works as soon as the view
        // is inflated, before any data arrives.
        findViewById(R.id.iv_search).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                GlobalSearchActivity.start(getContext(), 2);
            }
        });
    }
}
