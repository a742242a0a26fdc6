package com.elsavia.giftdaily.task;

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

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.abs.AbsFragment;
import com.elsavia.giftdaily.abs.ViewPagerAdapter;
import com.elsavia.giftdaily.abs.ViewPagerItem;
import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.account.AccountToken;
import com.elsavia.giftdaily.account.AccountLoginLauncher;
import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.task.action.TaskStatusAction;
import com.elsavia.giftdaily.task.response.TaskStatusResponse;

import java.util.ArrayList;
import java.util.List;

public class TaskFragment extends AbsFragment {

    protected ViewPagerAdapter pagerAdapter;
    protected ViewPager pager;
    protected TabLinePageIndicator indicator;

    private ViewGroup creditLayout;
    private TextView creditText;
    private View newTaskIndicator;

    private AccountReceiver accountReceiver;

    private boolean statusLoaded;
    private boolean userVisible;

    /**
     * Page order is relied on: index 0 is the acceptable list and index 1 is "mine". The tab 1
     * click listener and setCurrentItem(0/1) assume it.
     */
    private List<ViewPagerItem> createPages() {
        List<ViewPagerItem> pages = new ArrayList<>();
        pages.add(new ViewPagerItem(getString(R.string.task_acceptable), TaskListFragment.class));
        pages.add(new ViewPagerItem(getString(R.string.task_mine), MyTaskFragment.class));
        return pages;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The receiver is registered here and unregistered in onDestroy; keep the pair on the same
        // activity.
        super.onCreate(savedInstanceState);
        pagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        pagerAdapter.setList(createPages());
        accountReceiver = new AccountReceiver();
        IntentFilter filter = new IntentFilter("com.elsavia.giftdaily.intent.account");
        getActivity().registerReceiver(accountReceiver, filter);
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
    protected void onInitView(View view) {
        initViewPager(view);
        creditLayout = (ViewGroup) view.findViewById(R.id.my_credit_layout);
        creditText = (TextView) view.findViewById(R.id.my_credit);
        newTaskIndicator = view.findViewById(R.id.new_task_indicator);
        updateCredit();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AccountManager.getInstance().isLoggedIn() && userVisible) {
            requestTaskStatus();
        } else {
            updateCredit();
            indicator.setCurrentItem(0);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
    }

    /**
     * statusLoaded is set only on success, so a failed request is tried again on the next resume.
     * After one success it is never sent again for this fragment. A false hasChange leaves the dot
     * as it was.
     */
    private void requestTaskStatus() {
        if (!statusLoaded) {
            onNewRequest(ApiHelper.request(getActivity(), TaskStatusAction.newInstance(), new ResponseCallback<TaskStatusResponse>() {
                @Override
                public void onSuccess(TaskStatusResponse response, ServerResponse requestInfo) {
                    statusLoaded = true;
                    if (response.hasChange) {
                        newTaskIndicator.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onError(TaskStatusResponse response, ServerResponse requestInfo, ErrorCode errorInfo) {

                }
            }));
        }
    }

    /**
     * The child lists also call this after a load, so creditText and creditLayout must already be
     * bound by onInitView.
     */
    public void updateCredit() {
        if (AccountManager.getInstance().isLoggedIn()) {
            creditText.setText(StringUtils.formatNumber(AccountManager.getInstance().getAccountToken().creditTotal));
            creditLayout.setVisibility(View.VISIBLE);
        } else {
            creditLayout.setVisibility(View.GONE);
        }
    }

    private class AccountReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only code 2 counts as login. Any other value, or a missing extra (read as 0), is
            // handled as logout. Login broadcasts change nothing here.
            boolean isLogin = intent.getIntExtra("code", 0) == 2;

            if (!isLogin) {
                indicator.setCurrentItem(0);
                newTaskIndicator.setVisibility(View.INVISIBLE);
                updateCredit();
            }
        }
    }

    protected void initViewPager(View view) {
        pager = (ViewPager) view.findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        indicator = (TabLinePageIndicator) view.findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        // Tab 1 needs an account. When logged out, the switch happens only after login succeeds;
        // on failure the current tab stays. Opening the tab hides the new-task dot.
        indicator.setOnTabClickListener(1, new View.OnClickListener() {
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
        // When logged out at init, page 0 is selected explicitly and the adapter is notified.
        if (!AccountManager.getInstance().isLoggedIn()) {
            pagerAdapter.onPageSelected(0);
            pagerAdapter.notifyDataSetChanged();
        }
    }
}
