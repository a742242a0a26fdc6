/*
 * Binds one list row that shows either a task or a gift, chosen per SearchGiftResponse by whether
 * it carries a task with a positive id. inflate must run before bind, because it stores the
 * context and looks up every child view that bindGiftItem writes into. Each inflate overwrites
 * those fields, so they refer to the most recently inflated row. Task rows get reward labels,
 * progress text and a reward button whose listener makes sure the user is logged in, requests the
 * award and refreshes the LoadAdapter on success. Gift rows show title, status and price and open
 * the gift detail screen.
 */
package com.elsavia.giftdaily.gift.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.bd.aide.lib.util.ToastUtils;
import cn.bd.aide.lib.view.imageview.SmartImageView;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.abs.LoadAdapter;
import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.account.AccountToken;
import com.elsavia.giftdaily.account.AccountLoginLauncher.ResultCallback;
import com.elsavia.giftdaily.common.WebViewActivity;
import com.elsavia.giftdaily.gift.GiftDetailActivity;
import com.elsavia.giftdaily.gift.entity.GiftStatus;
import com.elsavia.giftdaily.gift.text.GiftTextBuilder;
import com.elsavia.giftdaily.gift.view.GiftItemActionView;
import com.elsavia.giftdaily.lucky.DailyLuckyDrawActivity;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.search.response.SearchGiftResponse;
import com.elsavia.giftdaily.task.action.ReceiveTaskAction;
import com.elsavia.giftdaily.task.response.ReceiveResponse;
import com.elsavia.giftdaily.task.response.TaskResponse;
import com.elsavia.giftdaily.utils.ImageUrlUtils;
import com.elsavia.giftdaily.view.ProgressTip;

public class GiftItemController implements ListItemController {
    /**
     * Set only in inflate; TaskClickListener reads this outer field rather than a bind argument,
     * so task clicks depend on inflate having run.
     */
    private Context context;

    private View giftItemLayout;
    private View taskItemLayout;
    private TextView taskTitleView;
    private TextView taskSubtitleView;
    private TextView giftTitleView;
    private GiftItemActionView actionButton;
    private TextView giftWorthView;
    private SmartImageView taskIconView;
    private View taskProgressView;
    private TextView progressTextView;
    private TextView giftCreditView;
    private TextView giftGrowthView;
    private TextView drawRewardButton;

    private SearchGiftResponse searchGiftResponse;
    /**
     * Refreshed after a reward is received or a login started from the reward button succeeds, so
     * the list reloads with the new task state.
     */
    private LoadAdapter loadAdapter;
    /**
     * Created per inflate; the reward request's error path dismisses it.
     */
    private ProgressTip progressTip;
    private View otherGiftLayout;

    public GiftItemController(LoadAdapter loadAdapter) {
        this.loadAdapter = loadAdapter;
    }

    @Override
    public void bind(Context context, Object o, View view) {
        // The item is cast directly, so any object that is not a SearchGiftResponse throws
        // ClassCastException here.
        bindGiftItem(context, (SearchGiftResponse) o, view);
    }

    @Override
    public View inflate(Context context) {
        this.context = context;
        // Inflated with a null parent, so the root's layout parameters from the XML are not
        // applied here; the list container supplies them.
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_gift_detail_layout, null);
        giftItemLayout = rootView.findViewById(R.id.gift_item_layout);
        taskItemLayout = rootView.findViewById(R.id.task_item_layout);
        otherGiftLayout = rootView.findViewById(R.id.other_gift_layout);
        taskTitleView = (TextView) rootView.findViewById(R.id.task_title);
        taskSubtitleView = (TextView) rootView.findViewById(R.id.task_second_title);
        giftTitleView = (TextView) rootView.findViewById(R.id.gift_title);
        actionButton = (GiftItemActionView) rootView.findViewById(R.id.action_btn);
        giftWorthView = (TextView) rootView.findViewById(R.id.gift_worth);
        taskIconView = (SmartImageView) rootView.findViewById(R.id.task_icon);
        taskProgressView = rootView.findViewById(R.id.task_progress);
        progressTextView = (TextView) rootView.findViewById(R.id.pr_txt);
        giftCreditView = (TextView) rootView.findViewById(R.id.gift_credit);
        giftGrowthView = (TextView) rootView.findViewById(R.id.gift_growth);
        drawRewardButton = (TextView) rootView.findViewById(R.id.draw_reward_btn);
        progressTip = new ProgressTip(context);

        return rootView;
    }

    @Override
    public void unbind(Context context, View view) {
        // Only the row's own listener is cleared; the reward button's listener is set or cleared
        // inside bindGiftItem.
        view.setOnClickListener(null);
    }

    /**
     * Shows the finished text only when completeNum equals cycleLimit exactly; otherwise the
     * format string gets both counts, e.g. completeNum 2 and cycleLimit 5 pass "2" and "5". Task
     * 815 gets empty text.
     */
    private void bindTaskProgress(Context context, TaskResponse taskResponse) {
        if (taskResponse.taskId == 815) { //任务 815 不显示进度
            progressTextView.setText("");
        } else {
            progressTextView.setText(taskResponse.completeNum == taskResponse.cycleLimit ? context.getString(R.string.task_finished)
                    : String.format(context.getString(R.string.task_complete_format),
                    String.valueOf(taskResponse.completeNum),
                    String.valueOf(taskResponse.cycleLimit)));
        }
    }

    public void bindGiftItem(Context context, SearchGiftResponse searchGiftResponse, View view) {
        this.searchGiftResponse = searchGiftResponse;
        // A task is shown only when present and its id is positive; a task with id 0 or less falls
        // through to the gift layout.
        if (searchGiftResponse.mTaskResponse != null && searchGiftResponse.mTaskResponse.taskId > 0) {
            giftItemLayout.setVisibility(View.GONE);
            taskItemLayout.setVisibility(View.VISIBLE);

            //奖励默认不显示 除非返回数据>0
            giftCreditView.setVisibility(View.GONE);
            giftGrowthView.setVisibility(View.GONE);

            //任务 815 不显示奖励
            if (searchGiftResponse.mTaskResponse.rewards != null && searchGiftResponse.mTaskResponse
                    .taskId != 815) {
                // Credit and growth labels are shown independently, each only for a positive
                // amount, so a reward of 0 credit and 10 growth shows only the growth label.
                if (searchGiftResponse.mTaskResponse.rewards.credit > 0) {
                    giftCreditView.setText(String.format(context.getString(R.string.text_format_credit), String.valueOf
                            (searchGiftResponse.mTaskResponse.rewards.credit)));
                    giftCreditView.setVisibility(View.VISIBLE);
                }
                if (searchGiftResponse.mTaskResponse.rewards.grow > 0) {
                    giftGrowthView.setText(String.format(context.getString(R.string.text_format_growth), String
                            .valueOf(searchGiftResponse
                                    .mTaskResponse.rewards.grow)));
                    giftGrowthView.setVisibility(View.VISIBLE);
                }
            }

            // Requests the cover sized for a quarter of the screen width, using the helper in
            // ImageUrlUtils.
            taskIconView.setImageUrl(ImageUrlUtils.getQuarterWidthImageUrl(context, searchGiftResponse.mTaskResponse.cover));
            otherGiftLayout.setVisibility(searchGiftResponse.showOtherGift ? View.VISIBLE : View.GONE);
            taskTitleView.setText(searchGiftResponse.mTaskResponse.name);
            taskSubtitleView.setText(searchGiftResponse.mTaskResponse.subtitle);
            bindTaskProgress(context, searchGiftResponse.mTaskResponse);
            // A new listener captures this task, so a recycled row opens the task it currently
            // shows.
            view.setOnClickListener(new TaskClickListener(searchGiftResponse.mTaskResponse));

            // Button state: with cycleLimit 3, completeNum 3 and waitAwardNum 0 it reads finished;
            // with completeNum 1 and waitAwardNum 0 it reads unfinished; any waitAwardNum above 0
            // shows the claim text whatever the progress.
            if (searchGiftResponse.mTaskResponse.cycleLimit <= searchGiftResponse.mTaskResponse.completeNum && searchGiftResponse
                    .mTaskResponse.waitAwardNum <= 0) {
                drawRewardButton.setText(context.getString(R.string.task_finish));
                drawRewardButton.setOnClickListener(null);
            } else if (searchGiftResponse.mTaskResponse.cycleLimit > searchGiftResponse.mTaskResponse.completeNum && searchGiftResponse
                    .mTaskResponse.waitAwardNum <= 0) {
                drawRewardButton.setText(context.getString(R.string.task_unfinish));
                drawRewardButton.setOnClickListener(null);
            } else {
                drawRewardButton.setText(context.getString(R.string.task_get1));
                // Only the first pending user task id is claimed per click; if the list is null or
                // empty the claim text is shown but this bind sets no listener.
                if (searchGiftResponse.mTaskResponse.waitAwardUserTaskIds != null && searchGiftResponse.mTaskResponse
                        .waitAwardUserTaskIds.size
                                () > 0) {
                    drawRewardButton.setOnClickListener(new ReceiveTaskClickListener(context, searchGiftResponse.mTaskResponse
                            .waitAwardUserTaskIds.get
                            (0).intValue()));
                }
            }
        } else {
            // Gift branch: the task views stay hidden and the whole row opens the gift's detail
            // page.
            giftItemLayout.setVisibility(View.VISIBLE);
            taskItemLayout.setVisibility(View.GONE);

            giftTitleView.setText(searchGiftResponse.shortname);
            actionButton.setGiftStatus(GiftStatus.fromCode(searchGiftResponse.status));
            // Gifts in ORDER or ORDERED status show the literal placeholder instead of a price.
            if (searchGiftResponse.status == GiftStatus.toCode(GiftStatus.ORDER) || searchGiftResponse.status == GiftStatus.toCode
                    (GiftStatus.ORDERED)) {
                giftWorthView.setText("待定");
            } else {
                // wg_ext1 is passed as the gold amount and wg_ext3 as the point amount, matching
                // setPriceText's parameter order.
                GiftTextBuilder.setPriceText(context, giftWorthView, searchGiftResponse.wg_ext1, searchGiftResponse.wg_ext3);
            }
            view.setOnClickListener(new GiftDetailClickListener(context, searchGiftResponse.fid));
        }
    }

    /**
     * Captures the context and gift id at bind time so the click opens the gift that was bound.
     */
    private class GiftDetailClickListener implements View.OnClickListener {
        private Context context;
        private long giftId;

        private GiftDetailClickListener(Context context, long giftId) {
            this.context = context;
            this.giftId = giftId;
        }

        @Override
        public void onClick(View v) {
            GiftDetailActivity.start(context, giftId);
        }
    }

    /**
     * Does nothing once completeNum equals cycleLimit. Otherwise task 814 requires login and then
     * opens its url titled with the task name, task 1534 opens the daily lucky draw, and every
     * other task opens its descUrl with an empty title.
     */
    private class TaskClickListener implements View.OnClickListener {

        private TaskResponse task;

        private TaskClickListener(TaskResponse task) {
            this.task = task;
        }

        @Override
        public void onClick(View v) {
            if (task.completeNum != task.cycleLimit) {
                if (task.taskId == 814) {
                    if (!AccountManager.getInstance().isLoggedIn()) {
                        // The login launcher gets no callback here, so the list is not refreshed
                        // after this login, unlike in LoginRequiredClickListener.
                        AccountManager.getInstance().createLoginLauncher().launch(context, null);
                    } else {
                        WebViewActivity.start(context, task.name, task.url);
                    }
                } else if (task.taskId == 1534) {
                    DailyLuckyDrawActivity.launch(context);
                } else {
                    WebViewActivity.start(context, "", task.descUrl);
                }
            }
        }
    }

    /**
     * Claims the reward for one pending user task id once LoginRequiredClickListener has confirmed
     * the user is logged in.
     */
    private class ReceiveTaskClickListener extends LoginRequiredClickListener {
        private long taskId;

        public ReceiveTaskClickListener(Context context, long taskId) {
            super(context);
            this.taskId = taskId;
        }

        @Override
        public void onLoggedIn() {
            ApiHelper.request(context, ReceiveTaskAction.newInstance(taskId), new ResponseCallback<ReceiveResponse>() {

                @Override
                public void onSuccess(ReceiveResponse response, ServerResponse serverResponse) {
                    // Toasts the result prefix followed by the rewards text, then refreshes the
                    // list so the button reflects the claimed reward.
                    ToastUtils.show(context, context.getString(R.string.task_receive_result) + response.mRewards.rewardToString());
                    loadAdapter.onRefresh();
                }

                @Override
                public void onError(ReceiveResponse clazz, ServerResponse serverResponse, ErrorCode errorCode) {
                    progressTip.dismiss();
                    // A login failure reopens the login screen without a callback; any server
                    // error text is still toasted afterwards.
                    if (errorCode == ErrorCode.LOGIN_FAILED) {
                        AccountManager.getInstance().createLoginLauncher().launch(context, null);
                    }
                    if (clazz.error != null) {
                        ToastUtils.show(context, clazz.error);
                    }
                }
            });
        }

    }

    /**
     * Runs onLoggedIn at once for a logged-in user. Otherwise it starts login and only refreshes
     * the list on success, so the user taps again on the refreshed row to run the action.
     * Cancelling does nothing.
     */
    private abstract class LoginRequiredClickListener implements View.OnClickListener {
        /**
         * Public so subclasses such as ReceiveTaskClickListener can pass it to requests and
         * toasts.
         */
        public Context context;

        LoginRequiredClickListener(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            if (!AccountManager.getInstance().isLoggedIn()) {
                AccountManager.getInstance().createLoginLauncher().launch(context, new ResultCallback() {

                    @Override
                    public void onSuccess(AccountToken accountToken) {
                        loadAdapter.onRefresh();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            } else {
                onLoggedIn();
            }
        }

        public abstract void onLoggedIn();
    }
}
