/*
 * Shows the signed-in account's credit totals above a three-tab pager of credit records. The base
 * title activity asks titleName and resContentViewId for the frame, then calls onInitView.
 * onInitView fills the two summary texts from the cached account token and then builds the pager.
 * The tabs list all, consumed and earned records, and each tab is backed by a fragment class that
 * the adapter creates.
 */
package com.elsavia.giftdaily.personal;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.bd.aide.lib.util.ActivityLauncher;
import cn.bd.aide.lib.view.viewpagerindicator.TabLinePageIndicator;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsTitleFragmentActivity;
import com.elsavia.giftdaily.abs.ViewPagerAdapter;
import com.elsavia.giftdaily.abs.ViewPagerItem;
import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.personal.fragment.CreditConsumeFragment;
import com.elsavia.giftdaily.personal.fragment.CreditEarnFragment;
import com.elsavia.giftdaily.personal.fragment.CreditTotalFragment;

import java.util.ArrayList;
import java.util.List;

public class MyCreditActivity extends AbsTitleFragmentActivity {
    /**
     * Summary texts for available and soon-to-expire credit; they keep their layout text when no
     * account token exists.
     */
    private TextView totalScoreView,overScoreView;
    /**
     * List order is tab order. addTabItems appends to it on every call, so building the pager a
     * second time would duplicate the tabs.
     */
    private List<ViewPagerItem> pagerItems = new ArrayList<ViewPagerItem>();

    private void initViewPager() {
        addTabItems();

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.setList(pagerItems);
        ViewPager viewPager = (ViewPager)findViewById(R.id.pager);
        viewPager.setAdapter(adapter);
        // The indicator is bound only after the pager has its adapter, so it can read the tab
        // titles from that adapter.
        TabLinePageIndicator indicator = (TabLinePageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);
    }

    /**
     * No extras are passed, because the screen reads everything it shows from AccountManager.
     */
    public static void start(Context context) {
        ActivityLauncher.start(context, MyCreditActivity.class);
    }

    private void addTabItems() {
        pagerItems.add(new ViewPagerItem(getString(R.string.personal_order_all), CreditTotalFragment.class));
        pagerItems.add(new ViewPagerItem(getString(R.string.text_cosume), CreditConsumeFragment.class));
        pagerItems.add(new ViewPagerItem(getString(R.string.text_earn), CreditEarnFragment.class));
    }

    @Override
    protected String titleName() {
        return getString(R.string.text_credit_detail);
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_my_credit_layout;
    }

    @Override
    protected void onInitView(View contentView) {
        totalScoreView = (TextView) contentView.findViewById(R.id.total_score);
        overScoreView = (TextView) contentView.findViewById(R.id.over_score);
        // Without a token the summary texts are skipped, but the pager below is still built.
        if (AccountManager.getInstance().getAccountToken() != null) {
            // The format strings carry HTML markup, so the number is inserted first and the result
            // is then parsed by Html.fromHtml. For example, a creditTotal of 120 is passed in as
            // the text "120".
            totalScoreView.setText(Html.fromHtml(
                    String.format(getString(R.string.text_avaliable_credit),
                            String.valueOf(AccountManager.getInstance().getAccountToken().creditTotal))));
            overScoreView.setText(Html.fromHtml(String.format(getString(R.string.text_over_credit),
                    String.valueOf(AccountManager.getInstance().getAccountToken().creditWouldExpire))));
        }
        initViewPager();
    }
}
