/*
 * A screen that hosts a GameLabelListFragment under a titled header with a back button. onCreate
 * sets the layout, sizes the status bar spacer, sets the title, places the fragment in the
 * container and wires the back button to finish. The layout must be set first, because every later
 * step looks up a view in it.
 */
package com.elsavia.giftdaily.game;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bd.aide.lib.util.ActivityLauncher;
import cn.bd.aide.lib.util.ScreenUtils;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsDownLoadFragmentActivity;

public class DailyNewDiscoveryActivity extends AbsDownLoadFragmentActivity {
    TextView titleView;

    private void initStatusBar(){
        View statusBar = findViewById(R.id.status_bar);
        // On API 19 and above the spacer matches the status bar height; on older versions it is
        // hidden.
        if(Build.VERSION.SDK_INT >= 19){
            ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
            layoutParams.height = ScreenUtils.getStatusBarHeight(this);
            statusBar.setLayoutParams(layoutParams);
        }else{
            statusBar.setVisibility(View.GONE);
        }
    }

    public static void start(Context context) {
        ActivityLauncher.launch(context, DailyNewDiscoveryActivity.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_back_btn:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daliy_new_dis);
        initStatusBar();
        titleView = (TextView) findViewById(R.id.head_title);
        titleView.setText(getString(R.string.home_daily_new_discovery));
        // The fragment gets the fixed key "101601001", 0 and true; replace removes whatever
        // fragment already sits in the container before adding this one.
        getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.container, GameLabelListFragment.newInstance("101601001", 0,true)).commit();
        setClickable(this, R.id.head_back_btn);
    }
}
