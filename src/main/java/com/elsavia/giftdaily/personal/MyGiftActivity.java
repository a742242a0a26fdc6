/*
 * Shows the user's gifts in a three-tab pager with a help action in the title bar. onInitView
 * turns on the action text and then builds the pager. Tapping the action records an analytics
 * event and opens a help page in WebViewActivity.
 */
package com.elsavia.giftdaily.personal;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.bd.aide.lib.util.ActivityLauncher;
import cn.bd.aide.lib.view.viewpagerindicator.TabLinePageNumberIndicator;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsTitleFragmentActivity;
import com.elsavia.giftdaily.abs.ViewPagerAdapter;
import com.elsavia.giftdaily.abs.ViewPagerItem;
import com.elsavia.giftdaily.common.WebViewActivity;
import com.elsavia.giftdaily.personal.fragment.MyDrawGiftFragment;
import com.elsavia.giftdaily.personal.fragment.MyIsecFragment;
import com.elsavia.giftdaily.personal.fragment.MyOrderGiftFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyGiftActivity extends AbsTitleFragmentActivity {
    /**
     * Filled by addPagerItems; list order decides tab order.
     */
    private List<ViewPagerItem> pagerItems = new ArrayList<ViewPagerItem>();

    private void setupPager() {
        addPagerItems();

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.setList(pagerItems);
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(adapter);
        // The indicator is kept local because this screen never updates tab titles after setup.
        TabLinePageNumberIndicator indicator =
                (TabLinePageNumberIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);
    }

    public static void start(Context context) {
        ActivityLauncher.start(context, MyGiftActivity.class);
    }

    /**
     * The tabs are drawn gifts, the R.string.isec tab and ordered gifts, in that order.
     */
    private void addPagerItems() {
        pagerItems.add(new ViewPagerItem(
                getString(R.string.text_gift_draw), MyDrawGiftFragment.class));
        pagerItems.add(new ViewPagerItem(
                getString(R.string.isec), MyIsecFragment.class));

        pagerItems.add(new ViewPagerItem(
                getString(R.string.text_gift_order1), MyOrderGiftFragment.class));
    }

    @Override
    protected void onActionButtonClicked() {
        MobclickAgent.onEvent(this, "gift_help_layout");
        WebViewActivity.start(this,getString(R.string.personal_help),"https://support.example/helper/");
    }

    @Override
    protected String titleName() {
        return getString(R.string.personal_gift);
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_common_viewpager_layout;
    }

    @Override
    protected void onInitView(View contentView) {
        // The action text is switched on before the pager is built, using the same label that the
        // help page later uses as its title.
        isShowActionText(true,getString(R.string.personal_help));
        setupPager();
    }
}
