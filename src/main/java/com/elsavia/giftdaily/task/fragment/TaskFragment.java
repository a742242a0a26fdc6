/*
 * Hosts a two-tab pager, acceptable tasks and the user's own tasks, with a credit line and a
 * new-task badge that follow the login state. Opening the second tab requires a login, which the
 * tab click starts when it is missing. On resume while logged in and visible, it fetches the task
 * status once to decide whether to show the badge; otherwise it redraws the credit line and
 * returns to the first tab. An account broadcast, registered from onCreate to onDestroy, resets
 * the tab, badge and credit whenever its code is not 2.
 */
package com.elsavia.giftdaily.task.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.view.viewpagerindicator.TabLinePageIndicator;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsFragment;
import com.elsavia.giftdaily.abs.ViewPagerAdapter;
import com.elsavia.giftdaily.abs.ViewPagerItem;
import com.elsavia.giftdaily.account.AccountLoginLauncher;
import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.account.AccountToken;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.task.action.TaskStatusAction;
import com.elsavia.giftdaily.task.response.TaskStatusResponse;

import java.util.ArrayList;
import java.util.List;

public class TaskFragment extends AbsFragment {

    protected ViewPager pager;
    protected ViewPagerAdapter pagerAdapter;
    protected TabLinePageIndicator indicator;

    private boolean visibleToUser;

    private View newTaskIndicator;
    private AccountReceiver accountReceiver;

    private ViewGroup creditLayout;
    private TextView creditText;

    /**
     * Set only on a successful status response, so a failed request is tried again on the next
     * qualifying resume.
     */
    private boolean statusLoaded;

    /**
     * Tab order matters: index 1 is the own-task tab that setupPager guards with a login check.
     */
    private List<ViewPagerItem> buildPages() {
        List<ViewPagerItem> pages = new ArrayList<>();
        pages.add(new ViewPagerItem(getString(R.string.task_acceptable), TaskListFragment.class));
        pages.add(new ViewPagerItem(getString(R.string.task_mine), MyTaskFragment.class));
        return pages;
    }

    private void requestTaskStatus() {
        // 页面重启时不重新获取状态
        if (!statusLoaded) {
            onNewRequest(ApiHelper.request(getActivity(), TaskStatusAction.newInstance(), new ResponseCallback<TaskStatusResponse>() {
                @Override
                public void onSuccess(TaskStatusResponse response, ServerResponse serverResponse) {
                    statusLoaded = true;
                    if (response.hasChange) {
                        newTaskIndicator.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onError(TaskStatusResponse response, ServerResponse serverResponse, ErrorCode errorCode) {

                }
            }));
        }
    }

    protected void setupPager(View root) {
        pager = (ViewPager) root.findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);

        indicator = (TabLinePageIndicator) root.findViewById(R.id.indicator);
        indicator.setViewPager(pager);

        // When a login is needed, the switch to tab 1 happens only after it succeeds; cancelling
        // leaves the current tab in place.
        indicator.setTabClickListener(1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountManager.getInstance().isLoggedIn()) {
                    AccountManager.getInstance().createLoginLauncher().launch(getActivity(), new AccountLoginLauncher.ResultCallback() {
                        @Override
                        public void onSuccess(AccountToken accountToken) {
                            indicator.setCurrentItem(1);
                            newTaskIndicator.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });

                } else {
                    indicator.setCurrentItem(1);
                    newTaskIndicator.setVisibility(View.INVISIBLE);
                }
            }
        });

        if (!AccountManager.getInstance().isLoggedIn()) {
            pagerAdapter.onPageSelected(0);// 更新未登录时Loading状态
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Using the child fragment manager makes the tab fragments children of this one, which
        // lets TaskListFragment and MyTaskFragment reach it through getParentFragment.
        pagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        pagerAdapter.setList(buildPages());

        accountReceiver = new AccountReceiver();
        IntentFilter infilter = new IntentFilter("com.elsavia.giftdaily.intent.account");
        // Registered on the activity here and unregistered in onDestroy, so both calls must stay
        // paired on the same activity.
        getActivity().registerReceiver(accountReceiver, infilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(accountReceiver);
    }

    @Override
    protected View onInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_task_layout, container, false);
    }

    @Override
    protected void onInitView(View root) {
        // The credit views are looked up before updateCreditDisplay reads them on the last line.
        setupPager(root);
        creditLayout = (ViewGroup) root.findViewById(R.id.my_credit_layout);
        creditText = (TextView) root.findViewById(R.id.my_credit);
        newTaskIndicator = root.findViewById(R.id.new_task_indicator);
        updateCreditDisplay();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The else branch also runs when logged in but not visible, so that resume too jumps back
        // to tab 0. indicator must already be set by onInitView.
        if (AccountManager.getInstance().isLoggedIn() && visibleToUser) {
            requestTaskStatus();

        } else {// 更新积分显示并回到第一页
            updateCreditDisplay();
            indicator.setCurrentItem(0);
        }
    }

    public void updateCreditDisplay() {
        if (AccountManager.getInstance().isLoggedIn()) {
            // creditTotal comes from the account token, which the task list tabs update after each
            // load.
            creditText.setText(StringUtils.formatNumber(AccountManager.getInstance().getAccountToken().creditTotal));
            creditLayout.setVisibility(View.VISIBLE);
        } else {
            creditLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
    }

    private class AccountReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0, and like any code other than 2 it is handled as logged
            // out.
            int code = intent.getIntExtra("code", 0);
            boolean isLoggedIn = code == 2;

            if (!isLoggedIn) {
                indicator.setCurrentItem(0);
                newTaskIndicator.setVisibility(View.INVISIBLE);
                updateCreditDisplay();
            }
        }
    }
}
