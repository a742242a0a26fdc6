/*
 * Screen with a title bar whose content area holds a NoviceTaskFragment. The base activity
 * supplies the title from titleName and the layout from resContentViewId, then calls onInitView,
 * where the fragment is put into R.id.container.
 */
package com.elsavia.giftdaily.task;

import android.content.Context;
import android.view.View;

import cn.bd.aide.lib.util.ActivityLauncher;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsTitleFragmentActivity;
import com.elsavia.giftdaily.task.fragment.NoviceTaskFragment;

/**
 * Hosts the novice task list. NoviceTaskFragment refreshes on resume only under this screen.
 */
public class NoviceTaskActivity extends AbsTitleFragmentActivity {

    public static void start(Context context) {
        // Starts the screen through ActivityLauncher with no extras.
        ActivityLauncher.start(context, NoviceTaskActivity.class);
    }

    @Override
    protected String titleName() {
        return getString(R.string.novice_task);
    }

    @Override
    protected int resContentViewId() {
        // The layout must contain R.id.container, because onInitView puts the fragment there.
        return R.layout.activity_container_layout;
    }

    @Override
    protected void onInitView(View contentView) {
        // replace removes any fragment already in the container, so each call leaves exactly one
        // new NoviceTaskFragment. commit is carried out later, not at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new NoviceTaskFragment()).commit();
    }
}
