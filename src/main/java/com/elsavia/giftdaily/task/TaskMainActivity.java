/*
 * Task hub screen: a two-tab pager of task lists under a header that shows the user's credit, a
 * novice-task state icon and a new-task indicator. onCreate reads the starting tab, builds the
 * pages and wires the clickable areas. onResume fetches task status and credit only when an
 * account is logged in. Tab changes and header taps log analytics events. The starting tab is kept
 * in a static field, so every instance shares it.
 */
package com.elsavia.giftdaily.task;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bd.aide.lib.util.ActivityLauncher;
import cn.bd.aide.lib.util.ScreenUtils;
import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.view.viewpagerindicator.TabLinePageIndicator;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.abs.AbsFragmentActivity;
import com.elsavia.giftdaily.abs.ViewPagerAdapter;
import com.elsavia.giftdaily.abs.ViewPagerItem;
import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.common.WebViewActivity;
import com.elsavia.giftdaily.common.dialog.SimpleAlertDialog;
import com.elsavia.giftdaily.isec.dialog.IsecMystariousDialog;
import com.elsavia.giftdaily.isec.response.IsecResposne;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.personal.MyCreditActivity;
import com.elsavia.giftdaily.task.action.NoviceTaskStatusAction;
import com.elsavia.giftdaily.task.action.TaskStatusAction;
import com.elsavia.giftdaily.task.fragment.EasyTaskListFragment;
import com.elsavia.giftdaily.task.fragment.TaskListFragment;
import com.elsavia.giftdaily.task.response.NoviceTaskStatusResponse;
import com.elsavia.giftdaily.task.response.TaskStatusResponse;
import com.elsavia.giftdaily.welfare.action.WelfareCreditAction;
import com.elsavia.giftdaily.welfare.response.WelfareCreditResponse;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TaskMainActivity extends AbsFragmentActivity {

    protected ViewPager viewPager;
    protected ViewPagerAdapter pagerAdapter;
    protected TabLinePageIndicator tabIndicator;
    /**
     * Static and written only by readIndexExtra, so a plain launch after launchAtIndex(context, 1)
     * still opens tab 1; switching tabs does not update it.
     */
    public static int currentIndex=0;
    private View newTaskIndicator;
    private ImageView noviceStateIcon;
    /**
     * Becomes true after the first successful task-status reply, and from then on that request is
     * not sent again for the rest of this instance's life.
     */
    private boolean taskStatusLoaded;
    private TextView creditText;

    public static void launch(Context context) {
        ActivityLauncher.start(context, TaskMainActivity.class);
    }

    public static void launchAtIndex(Context context,int index){
        // The index travels as a string extra and is parsed back in readIndexExtra.
        ActivityLauncher.start(context, TaskMainActivity.class,new Pair<String, String>("index",String.valueOf(index)));
    }

    private void readIndexExtra(){
        // A missing or empty extra leaves currentIndex unchanged, and a non-numeric value would
        // make parseInt throw.
        String temp=  getIntent().getStringExtra("index");
        if(!StringUtils.isEmpty(temp)){
            currentIndex=Integer.parseInt(temp);
        }
    }

    private void adjustStatusBar() {
        View statusBar = findViewById(R.id.status_bar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams params = statusBar.getLayoutParams();
            params.height = ScreenUtils.getStatusBarHeight(this);
            statusBar.setLayoutParams(params);
        } else {
            statusBar.setVisibility(View.GONE);
        }
    }

    private void showMysteriousDialog() {
        final IsecMystariousDialog dialog = new IsecMystariousDialog(this);
        // On a result, the input dialog is closed first and an alert then reports the reward from
        // the response.
        dialog.setResultListener(new IsecMystariousDialog.OnResultListener() {
            @Override
            public void onResult(IsecResposne response) {
                dialog.dismiss();
                String message = "获得口令奖励" + response.reward() + "!";
                new SimpleAlertDialog(TaskMainActivity.this, getString(R.string.yy_dialog_title), message, true);
            }
        });
    }

    private List<ViewPagerItem> buildPages() {
        List<ViewPagerItem> fragmentList = new ArrayList<>();

        // List order sets the tab positions: this page is index 0 and the next is 1, matching the
        // analytics cases in onPageSelected and the value held in currentIndex.
        fragmentList.add(new ViewPagerItem(getString(R.string.try_task_centre), TaskListFragment.class));
        fragmentList.add(new ViewPagerItem(getString(R.string.easy_experience), EasyTaskListFragment.class));

        return fragmentList;
    }

    private void loadTaskStatus() {
        // Novice status is requested on every call, so each logged-in resume updates the icon;
        // errors keep the previous icon.
        onNewRequest(ApiHelper.request(this, NoviceTaskStatusAction.newInstance(), new ResponseCallback<NoviceTaskStatusResponse>() {
            @Override
            public void onSuccess(NoviceTaskStatusResponse response, ServerResponse rawResponse) {
                noviceStateIcon.setImageResource(response.isCompelete() ? R.drawable.bg_finished : R.drawable.novice_task_red_number_indicator);
            }

            @Override
            public void onError(NoviceTaskStatusResponse response, ServerResponse rawResponse, ErrorCode errorCode) {
            }
        }));
        // Until a reply succeeds, this request is repeated on each resume; a failure leaves the
        // flag false, so the next resume retries it.
        if (!taskStatusLoaded) {
            onNewRequest(ApiHelper.request(this, TaskStatusAction.newInstance(), new ResponseCallback<TaskStatusResponse>() {
                @Override
                public void onSuccess(TaskStatusResponse response, ServerResponse rawResponse) {
                    taskStatusLoaded = true;
                    // The indicator is only ever made visible here, never hidden, so once shown it
                    // stays for this instance.
                    if (response.hasChange) {
                        newTaskIndicator.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onError(TaskStatusResponse response, ServerResponse rawResponse, ErrorCode errorCode) {
                }
            }));
        }
    }

    protected void setupPager() {
        viewPager = (ViewPager) findViewById(R.id.pager);
        // pagerAdapter must already be set, as onCreate does before calling this.
        viewPager.setAdapter(pagerAdapter);

        tabIndicator = (TabLinePageIndicator) findViewById(R.id.indicator);
        // The indicator needs the pager before setCurrentItem is called on it at the end.
        tabIndicator.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Logs an analytics event per selected tab; positions without a case log nothing.
                switch (position) {
                    case 0:
                        MobclickAgent.onEvent(TaskMainActivity.this, "task_try_tab");
                        break;
                    case 1:
                        MobclickAgent.onEvent(TaskMainActivity.this, "task_easy_tab");
                        break;
                    case 2:
                        MobclickAgent.onEvent(TaskMainActivity.this, "task_recom_tab");
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabIndicator.setCurrentItem(currentIndex);
    }

    public void refreshCredit() {
        if (creditText != null) {
            if (AccountManager.getInstance().isLoggedIn()) {
                onNewRequest(ApiHelper.request(this, WelfareCreditAction.newInstance(), new ResponseCallback<WelfareCreditResponse>() {
                    @Override
                    public void onSuccess(WelfareCreditResponse response, ServerResponse rawResponse) {
                        // The total is inserted into a fixed label through %s.
                        creditText.setText(String.format("我的狗粮：%s", String.valueOf(response.creditTotal)));
                    }
                }));
            } else {
                // onResume calls this only when logged in, so this zero branch is reached only
                // when another caller invokes refreshCredit for a guest.
                creditText.setText(String.format("我的狗粮：%s", "0"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Guests may only go back, open help or the novice task; anything else asks for login.
        if (AccountManager.getInstance().isLoggedIn() ||
                (v.getId() == R.id.novice_task_layout || v.getId() == R.id.head_back_btn|| v.getId() == R.id.head_action_btn)) {
            switch (v.getId()) {
                case R.id.head_back_btn:
                    finish();
                    break;
                case R.id.head_action_btn:
                    MobclickAgent.onEvent(this, "task_help");
                    WebViewActivity.start(this, "", "https://support.example/helper/");
                    break;
                case R.id.credit:
                    MobclickAgent.onEvent(this, "task_credit");
                    MyCreditActivity.start(this);
                    break;
                case R.id.my_task_layout:
                    MobclickAgent.onEvent(this, "task_my_task");
                    MyTaskActivity.launch(this);
                    break;
                case R.id.mysterious_layout:
                    MobclickAgent.onEvent(this, "task_mysterious_task");
                    showMysteriousDialog();
                    break;
                case R.id.novice_task_layout:
                    MobclickAgent.onEvent(this, "task_novice_task");
                    NoviceTaskActivity.start(this);
                    break;
            }
        } else {
            // Guest taps on credit, my tasks or the mysterious entry end here and start the login
            // flow instead of the action.
            AccountManager.getInstance().createLoginLauncher().launch(this, null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_main_layout);
        // Must run before setupPager, which applies currentIndex to the tab indicator.
        readIndexExtra();
        adjustStatusBar();
        // These views must be found before onResume, whose callbacks write to them.
        creditText = (TextView) findViewById(R.id.credit);
        newTaskIndicator = findViewById(R.id.new_task_indicator);
        noviceStateIcon = (ImageView) findViewById(R.id.novice_state);

        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setList(buildPages());
        setupPager();
        // Registers this activity as the click listener for all six areas handled in onClick.
        setClickable(this, R.id.head_back_btn, R.id.head_action_btn, R.id.credit, R.id.my_task_layout, R.id.mysterious_layout,
                R.id.novice_task_layout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guests trigger neither request, so the credit text, novice icon and new-task indicator
        // keep whatever they already show.
        if (AccountManager.getInstance().isLoggedIn()) {
            loadTaskStatus();
            refreshCredit();
        }
    }
}
