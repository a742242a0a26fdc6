/*
 * Header for the daily task list. It shows the growth-value boxes, the five-column sign-in streak,
 * today's reward text and a class challenge button. Construction inflates the layout, wires both
 * grids and requests the class activity times at once. The owner then calls setData with a
 * TaskListResponse, which is kept in taskListData and drives the boxes, both progress bars and the
 * sign button. Signing goes through doSign, which needs a logged-in account. It shows the result
 * and refreshes a hosting DailyTaskListActivity. It routes server error codes to phone binding or
 * to SMS verification, which signs again with the entered code.
 */
package com.elsavia.giftdaily.task.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.account.AccountLoginLauncher;
import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.account.AccountToken;
import com.elsavia.giftdaily.common.WebViewActivity;
import com.elsavia.giftdaily.common.dialog.SimpleAlertDialog;
import com.elsavia.giftdaily.gift.dialog.SmsVerifyDialog;
import com.elsavia.giftdaily.login.BindMobileActivity;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.task.DailyTaskListActivity;
import com.elsavia.giftdaily.task.action.GoClassAction;
import com.elsavia.giftdaily.task.action.SignTaskAction;
import com.elsavia.giftdaily.task.adapter.GrowthValueAdapter;
import com.elsavia.giftdaily.task.adapter.SiginAdapter;
import com.elsavia.giftdaily.task.response.GoClassResponse;
import com.elsavia.giftdaily.task.response.ReceiveResponse;
import com.elsavia.giftdaily.task.response.TaskListResponse;
import com.elsavia.giftdaily.task.response.TaskResponse;
import com.elsavia.giftdaily.view.ProgressTip;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class SignInTaskHeader extends FrameLayout implements View.OnClickListener {

    /**
     * Backing list shared with growthAdapter; setData clears and refills it in place so the
     * adapter sees the new items.
     */
    List<TaskResponse> growthList;
    RecyclerView growthRecycler, siginRecycler;
    GrowthValueAdapter growthAdapter;
    SiginAdapter siginAdapter;
    TextView todayGrowthText, todayRewardText, siginButton, challengeButton, classRewardText,
            flexibleDateText;
    ProgressBar growthProgress, siginProgress;
    /**
     * The last data passed to setData; it stays null until then, and onClick checks that before
     * signing.
     */
    TaskListResponse taskListData;

    /**
     * Loading indicator shown while a sign request runs; doSign dismisses it when the request ends
     * or when login is needed.
     */
    private ProgressTip progressTip;

    public SignInTaskHeader(Context context) {
        super(context);
        // Created before initView because the adapter built there takes this list.
        growthList = new ArrayList<>();
        initView();
    }

    public SignInTaskHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        growthList = new ArrayList<>();
        initView();
    }

    public SignInTaskHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        growthList = new ArrayList<>();
        initView();
    }

    private void updateSiginProgress(int day, int completeNum) {
        siginAdapter.setSignInfo(day, completeNum);
        // Day d sets progress to d*20+10, so day 0 gives 10 and day 4 gives 90; the adapter
        // receives the same day and completion count.
        siginProgress.setProgress(day * 20 + 10);
    }

    private void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // With a non-null root and no attachToRoot flag, the views attach to this frame, so the
        // findViewById calls below search them.
        layoutInflater.inflate(R.layout.view_sigin_task_header_layout, this);

        growthProgress = (ProgressBar) findViewById(R.id.pb_growth);
        growthRecycler = (RecyclerView) findViewById(R.id.rv_growth);
        siginRecycler = (RecyclerView) findViewById(R.id.rv_sigin);
        siginProgress = (ProgressBar) findViewById(R.id.pb_sigin);
        siginButton = (TextView) findViewById(R.id.tv_siginin);
        todayGrowthText = (TextView) findViewById(R.id.tv_todaygrowth);
        todayRewardText = (TextView) findViewById(R.id.tv_today_ig);
        challengeButton = (TextView) findViewById(R.id.challenge_btn);
        flexibleDateText = (TextView) findViewById(R.id.flexible_date_tv);
        classRewardText = (TextView) findViewById(R.id.class_reward_tv);


        // Three columns, matching the three thresholds that setData checks.
        growthRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
        growthAdapter = new GrowthValueAdapter(getContext(), growthList, this);
        growthRecycler.setAdapter(growthAdapter);
        // Nested scrolling is off so the grid does not scroll on its own inside the host list.
        growthRecycler.setNestedScrollingEnabled(false);
        growthRecycler.setHasFixedSize(true);

        // Five columns, matching the five day*20+10 steps in updateSiginProgress.
        siginRecycler.setLayoutManager(new GridLayoutManager(getContext(), 5));
        siginAdapter = new SiginAdapter(getContext());
        siginRecycler.setAdapter(siginAdapter);
        siginRecycler.setNestedScrollingEnabled(false);
        siginRecycler.setHasFixedSize(true);

        siginButton.setOnClickListener(this);
        challengeButton.setOnClickListener(this);

        progressTip = new ProgressTip(getContext());

        // Fetches the activity times as soon as the view is built, before any setData call.
        loadActivityTime();
    }

    /**
     * Asks the server for the class entry. Status 0 opens the returned url in a web page; any
     * other status passes the server's message to a SimpleAlertDialog.
     */
    private void requestGoClass() {
        // 去上课
        ApiHelper.request(getContext(), GoClassAction.newInstance(), new ResponseCallback<GoClassResponse>() {
            @Override
            public void onSuccess(GoClassResponse response, ServerResponse src) {
                if (response == null) {
                    ToastUtils.show(getContext(), "网络下发数据为空");
                } else {
                    if (response.status == 0) {
                        // 跳转h5
                        WebViewActivity.start(getContext(), getContext().getString(R.string.go_class), response.url);
                    } else {
                        // 打开弹框，显示文案
                        new SimpleAlertDialog(getContext(),
                                getContext().getString(R.string.go_class), response.message, true)
                                .setYesText(getContext().getString(R.string.remember));
                    }
                }
            }

            @Override
            public void onError(GoClassResponse response, ServerResponse src, ErrorCode errorCode) {
                // Prefers the error text in the parsed body and falls back to the message of the
                // error code.
                super.onError(response, src, errorCode);
                if (response != null && !StringUtils.isEmpty(response.error)) {
                    ToastUtils.show(getContext(), response.error);
                } else {
                    ToastUtils.show(getContext(), errorCode.message);
                }
            }
        });
    }

    private void loadActivityTime() {
        // Uses the same GoClassAction request as requestGoClass but reads only times; it sets the
        // reward label first, even when the reply is empty.
        ApiHelper.request(getContext(), GoClassAction.newInstance(), new ResponseCallback<GoClassResponse>() {
            @Override
            public void onSuccess(GoClassResponse response, ServerResponse src) {
                classRewardText.setText(getContext().getString(R.string.flexible_reward));
                if (response != null && response.times != null) {
                    String time = "";
                    // Joins the periods as start-end with "、" between them, so periods A to B and
                    // C to D become "A-B、C-D"; an empty list leaves only the label.
                    for (int i = 0; i < response.times.size(); i++) {
                        if (i == response.times.size() - 1) {
                            time = time + response.times.get(i).startTime + "-" + response.times.get(i).endTime;
                        } else {
                            time = time + response.times.get(i).startTime + "-" + response.times.get(i).endTime + "、";
                        }
                    }
                    flexibleDateText.setText("活动时间：" + time);
                } else {
                    ToastUtils.show(getContext(), "网络下发数据为空");
                }
            }
        });
    }

    /**
     * Refreshes the boxes and moves the growth bar to the last box reached; -1 means no box was
     * reached and leaves the bar unchanged.
     */
    private void setGrowthValue(int level) {
        growthAdapter.notifyDataSetChanged();
        if (level == -1) {
            return;
        }
        // level*2+1 gives 1 for level 0 and 3 for level 1, but level 2 is pinned to 6 rather than
        // 5.
        if (level == 2) {
            growthProgress.setProgress(6);
        } else {
            growthProgress.setProgress(level * 2 + 1);
        }
    }

    public void showRecommendDialog() {
        try {
            // 连续签到4天才弹推荐游戏
            if (taskListData.dailySign.repeatDays == 4) {
                TadayRecommendLayout layout = new TadayRecommendLayout(getContext());
                layout.loadRecommend(progressTip);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Public entry that shows the spinner before signing; it passes no callback, so no recommend
     * layout follows.
     */
    public void signIn(long taskId) {
        progressTip.show();
        signWithCode(taskId,null);
    }

    /**
     * Maps a failed sign result's code to the next step; the 11023 path signs the same taskId
     * again with the code entered in the dialog.
     */
    public void handleReceiveResult(final long taskId, ReceiveResponse response) {
        switch (response.code) {
            case 11022: //绑定手机
                BindMobileActivity.start(getContext(), "true");
                break;
            case 11023: //短信验证弹框
                final SmsVerifyDialog smsDialog = new SmsVerifyDialog(getContext(), 11023);
                smsDialog.setSubmitListener(new SmsVerifyDialog.SubmitListener() {
                    @Override
                    public void onSubmit(String phone, String mVerifyCode, String vcode) {
                        smsDialog.dismiss();
                        // Signing again goes through signWithCode, so it passes no callback and
                        // does not show the spinner.
                        SignInTaskHeader.this.signWithCode(taskId,vcode);
                    }
                });
                break;
            default:
                if (response.error != null) {
                    ToastUtils.show(getContext(), response.error);
                }
                break;
        }
    }


    /**
     * Signs with an optional verification code and no success callback.
     */
    public void signWithCode(long taskId, String code) {
        doSign(taskId, code, null);
    }

    /**
     * Signs taskId when the user is logged in. Otherwise it dismisses the spinner and opens login
     * without a result callback, so signing does not resume after login.
     */
    public void doSign(final long taskId, String code, final SignCallback callback) {
        if (AccountManager.getInstance().isLoggedIn() == false) {
            progressTip.dismiss();
            AccountManager.getInstance().createLoginLauncher().launch(getContext(), null);
        } else {
            ApiHelper.request(getContext(), SignTaskAction.newInstance(taskId, code), new ResponseCallback<ReceiveResponse>() {
                @Override
                public void onSuccess(ReceiveResponse response, ServerResponse src) {
                    // Only code 0 shows the reward toast, built from the receive prefix and
                    // rewardToString. The callback, host refresh and spinner dismissal run for any
                    // successful reply.
                    if (response.code == 0) {
                        ToastUtils.show(getContext(), getContext().getString(R.string.task_receive_result) + response.mRewards.rewardToString());
                    }
                    if (callback != null) {
                        callback.onSignSuccess();
                    }
                    // The refresh reaches the host only when this view's context is that activity
                    // itself.
                    if (getContext() instanceof DailyTaskListActivity) {
                        ((DailyTaskListActivity) getContext()).refresh();
                    }
                    if (progressTip.isShowing()) {
                        progressTip.dismiss();
                    }
                }

                @Override
                public void onError(ReceiveResponse response, ServerResponse src, ErrorCode errorCode) {
                    // A null body gives no message; only the spinner is closed.
                    if (response != null) {
                        SignInTaskHeader.this.handleReceiveResult(taskId, response);
                    }
                    if (progressTip.isShowing()) {
                        progressTip.dismiss();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_siginin:
                // Skips when no data has arrived yet or when the button is selected, which setData
                // does once today's sign is complete.
                if (taskListData != null && taskListData.dailySign != null && !siginButton.isSelected()) {
                    progressTip.show();
                    // The callback runs before the host refresh in doSign, so showRecommendDialog
                    // reads repeatDays from the last setData.
                    doSign(taskListData.dailySign.taskId, null, new SignCallback() {
                        @Override
                        public void onSignSuccess() {
                            showRecommendDialog();
                        }
                    });
                }
                break;
            case R.id.challenge_btn:
                // A logged-out user is sent to login first, and the class request runs only after
                // a successful login; cancelling does nothing.
                if (AccountManager.getInstance().isLoggedIn() == false) {
                    AccountManager.getInstance().createLoginLauncher().launch(getContext(), new AccountLoginLauncher.ResultCallback() {
                        @Override
                        public void onSuccess(AccountToken token) {
                            requestGoClass();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                } else {
                    requestGoClass();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stores data and rebuilds the growth boxes and the sign row. The growth part runs only when
     * mTask is non-null, and the sign part only when dailySign is non-null.
     */
    public void setData(TaskListResponse data) {
        taskListData = data;
        if (data.mTask != null) {
            growthList.clear();
            // Removes tasks with id 815 from data.mTask itself, so the caller's list changes.
            Iterator<TaskResponse> iterator = data.mTask.iterator();
            while (iterator.hasNext()) {
                TaskResponse task = iterator.next();
                if (task.taskId == 815) {
                    iterator.remove();
                }
            }
            if (data.growthValue != null) {
                growthList.addAll(data.growthValue);
            }

            // Orders the boxes by ascending taskId, so box index follows task id order.
            Collections.sort(growthList, new Comparator<TaskResponse>() {
                @Override
                public int compare(TaskResponse lhs, TaskResponse rhs) {
                    return lhs.taskId > rhs.taskId ? 1 : -1;
                }
            });


            // 获取最后一个可领取的成长值，并设置位置
            int growthLevel = -1;
            // growthLevel ends as the highest index that is claimed or claimable. For example,
            // todayGrowth 100 with nothing claimed marks boxes 0 and 1 claimable and gives level
            // 1. Boxes past index 2 keep their image unless they are claimed.
            for (int i = 0; i < growthList.size(); i++) {
                TaskResponse task = growthList.get(i);
                if (task.completeNum > 0) {
                    task.imgRes = R.drawable.ico_integral_box_1; // 已领取
                    growthLevel = i;
                } else {
                    switch (i) {
                        case 0:
                                if (data.todayGrowth >= 50) {
                                    growthLevel = i;
                                    task.imgRes = R.drawable.ico_integral_box_2; // 可领取
                                }
                            break;
                        case 1:
                                if (data.todayGrowth >= 90) {
                                    growthLevel = i;
                                    task.imgRes = R.drawable.ico_integral_box_2; // 可领取
                                }
                            break;
                        case 2:
                                if (data.todayGrowth >= 150) {
                                    growthLevel = i;
                                    task.imgRes = R.drawable.ico_integral_box_2; // 可领取
                                }
                            break;
                        default:
                            break;
                    }
                }
            }

            setGrowthValue(growthLevel);
        }
        if (data.dailySign != null) {
            // Nonzero completeNum means today's sign is done: the button is selected, which blocks
            // further clicks, and it shows the signed text.
            if (data.dailySign.completeNum != 0) {
                siginButton.setSelected(true);
                siginButton.setText(getContext().getString(R.string.task_signed));
            }

            String reward = "";
            if (data.dailySign.rewards != null) {
                if (data.dailySign.completeNum != 0) {
                    // After signing, the next reward is credit plus one, capped at 5: credit 3
                    // shows 4 and credit 5 shows 5. Before signing, today's credit is shown as it
                    // is.
                    reward = String.format(getContext().getString(R.string.next_task_signed_award), data.dailySign.rewards.credit+1 > 5 ? 5: data.dailySign.rewards.credit+1);
                } else {
                    reward = String.format(getContext().getString(R.string.evey_task_signed_award), data.dailySign.rewards.credit);
                }

            }
            // Without rewards, the text is set to an empty string.
            todayRewardText.setText(reward);
            updateSiginProgress(data.dailySign.repeatDays, data.dailySign.completeNum);
            // todayGrowthText is updated only inside this dailySign branch.
            todayGrowthText.setText("" + data.todayGrowth);
        }
    }

    /**
     * doSign notifies it after a successful reply, before the host refresh and the spinner
     * dismissal.
     */
    public interface SignCallback {
        public void onSignSuccess();
    }
}
