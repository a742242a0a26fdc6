/*
 * Builds the screen's DrawerLayout in code during onCreate. It inflates the subclass's content and
 * drawer layouts, adds them, sets the DrawerLayout as the content view, and then hands each view
 * to its hook. The drawer helpers use the stored views, so they work only after onCreate has run.
 */
package com.elsavia.giftdaily;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elsavia.giftdaily.abs.AbsDownLoadFragmentActivity;

/**
 * A download-aware activity whose screen is a DrawerLayout: the getContentLayoutId() layout as
 * the main content and the getLeftDrawerLayoutId() layout as a drawer sliding in from the left.
 */
public abstract class AbsDrawerActivity extends AbsDownLoadFragmentActivity {

    private DrawerLayout mDrawerLayout;
    private View mLeftDrawerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        mDrawerLayout = new DrawerLayout(this);

        // Inflating with the DrawerLayout as parent but unattached keeps the XML's layout
        // attributes. The content is added before the drawer because DrawerLayout expects its main
        // content as the first child.
        View contentView = inflater.inflate(getContentLayoutId(), mDrawerLayout, false);
        mDrawerLayout.addView(contentView, new DrawerLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The drawer covers four fifths of the screen width, leaving the content visible beside it.
        mLeftDrawerView = inflater.inflate(getLeftDrawerLayoutId(), mDrawerLayout, false);
        // For example, a 1080 px wide screen gives an 864 px drawer.
        int drawerWidth = getResources().getDisplayMetrics().widthPixels * 4 / 5;
        mDrawerLayout.addView(mLeftDrawerView, new DrawerLayout.LayoutParams(
                drawerWidth, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));

        setContentView(mDrawerLayout);
        // The hooks run after setContentView, so subclasses can find views and attach listeners
        // once everything is in place.
        onContentViewCreated(contentView);
        onLeftDrawerViewCreated(mLeftDrawerView);
    }

    protected abstract int getContentLayoutId();

    protected abstract int getLeftDrawerLayoutId();

    protected void onContentViewCreated(View contentView) {
    }

    protected void onLeftDrawerViewCreated(View drawerView) {
    }

    protected boolean isDrawerOpen() {
        return mDrawerLayout.isDrawerOpen(mLeftDrawerView);
    }

    protected void closeDrawer() {
        mDrawerLayout.closeDrawer(mLeftDrawerView);
    }

    protected void toggleDrawer() {
        if (isDrawerOpen()) {
            closeDrawer();
        } else {
            mDrawerLayout.openDrawer(mLeftDrawerView);
        }
    }
}
