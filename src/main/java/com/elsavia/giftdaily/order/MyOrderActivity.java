/*
 * Hosts an OrderFragment in the container view and gives it this intent's extras as arguments, so
 * a "status" extra picks the starting tab. An action button opens a help web page titled with the
 * help string. Activity results are forwarded to the fragment only when they report RESULT_OK.
 */
package com.elsavia.giftdaily.order;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.bd.aide.lib.util.ActivityLauncher;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsTitleFragmentActivity;
import com.elsavia.giftdaily.common.WebViewActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的订单
 */

public class MyOrderActivity extends AbsTitleFragmentActivity {
    private OrderFragment orderFragment;
    @Override
    protected String titleName() {
        return getString(R.string.personal_order);
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_container_layout;
    }

    public static void start(Context context) {
        ActivityLauncher.start(context, MyOrderActivity.class);
    }

    @Override
    protected void onInitView(View view) {
        // The action text shows the help string. Clicking it is handled in onActionButtonClicked.
        isShowActionText(true, getString(R.string.personal_help));
        orderFragment = new OrderFragment();
        orderFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.container, orderFragment).commit();
    }

    @Override
    protected void onActionButtonClicked() {
        // An analytics event is recorded before the help page opens.
        MobclickAgent.onEvent(this, "order_help_layout");
        WebViewActivity.start(this, getString(R.string.personal_help), "https://kefu.giftportal.example/helper/");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped here, so the fragment only gets RESULT_OK
        // results.
        if (resultCode == RESULT_OK){
            orderFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
