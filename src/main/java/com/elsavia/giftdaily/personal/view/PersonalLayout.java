/*
 * Shows the personal-center panel. It inflates one layout and switches between a logged-in block,
 * filled from a user-info request, and a logged-out block. Taps on its entries open activities,
 * but users who aren't logged in are sent to login for most entries. Two persisted AppConfig
 * values drive its badges: "DILY_CLICK_TIME" decides the daily-task dot and "alarm_indicator"
 * decides the alarm "new" tag. Badge, avatar and click changes also go to an optional
 * OnPersonalLayoutListener, which is set only after construction, so callbacks fired during
 * initView reach no one.
 */
package com.elsavia.giftdaily.personal.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bd.aide.lib.util.DateUtils;
import cn.bd.aide.lib.util.ScreenUtils;
import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.view.imageview.CircleImageView;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.AppConfig;
import com.elsavia.giftdaily.AppContext;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.assist.AssistToolsActivity;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.isec.IsecActivity;
import com.elsavia.giftdaily.order.MyOrderActivity;
import com.elsavia.giftdaily.personal.FeedbackActivity;
import com.elsavia.giftdaily.personal.GoClockActivity;
import com.elsavia.giftdaily.personal.MyCreditActivity;
import com.elsavia.giftdaily.personal.MyDynamicActivity;
import com.elsavia.giftdaily.personal.MyFansAndAttentionActivity;
import com.elsavia.giftdaily.personal.MyGiftActivity;
import com.elsavia.giftdaily.personal.MyMessageActivity;
import com.elsavia.giftdaily.personal.PersonalInfoActivity;
import com.elsavia.giftdaily.personal.SettingActivity;
import com.elsavia.giftdaily.personal.action.UserInfoAction;
import com.elsavia.giftdaily.personal.respone.UserInfoResponse;
import com.elsavia.giftdaily.task.DailyTaskListActivity;
import com.elsavia.giftdaily.view.HelpActivty;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Registers itself as the click listener of every entry id passed to setClickable, so one onClick
 * handles all entries.
 */
public class PersonalLayout extends LinearLayout implements View.OnClickListener {
    LinearLayout notLoginLayout;
    LinearLayout loginLayout;
    LinearLayout creditLayout;
    LinearLayout attentionLayout;

    CircleImageView avatarImage;
    TextView usernameText;
    TextView levelText;
    TextView growingText;
    TextView moodText;
    TextView fansNumText;
    TextView creditText;
    View messageIndicator;
    View dailyIndicator;
    View myDailyLayout;
    View helpLayout;

    /**
     * Optional: every use checks for null, and it stays null until setOnPersonalLayoutListener is
     * called.
     */
    OnPersonalLayoutListener listener;

    //日期格式化
    ThreadLocal<SimpleDateFormat> dayFormat = new ThreadLocal<SimpleDateFormat>() {
        // SimpleDateFormat keeps mutable state, so each thread gets its own instance through
        // initialValue, which runs on that thread's first get; this one yields the yyyy-MM-dd day
        // that is compared with DateUtils.today().
        protected SimpleDateFormat createFormat() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }

        @Override
        protected SimpleDateFormat initialValue() {
            return createFormat();
        }
    };
    /**
     * Same per-thread pattern for the HH:mm time of day; formatting and then reparsing with it
     * drops the date, so only hours and minutes are compared against 06:00.
     */
    ThreadLocal<SimpleDateFormat> timeFormat = new ThreadLocal<SimpleDateFormat>() {
        protected SimpleDateFormat createFormat() {
            return new SimpleDateFormat("HH:mm");
        }

        @Override
        protected SimpleDateFormat initialValue() {
            return createFormat();
        }
    };

    public PersonalLayout(Context context) {
        super(context);
        initView(context);
    }

    public PersonalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PersonalLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Order matters: the layout must be inflated before any findViewById, hideRestrictedViews
     * reads myDailyLayout and helpLayout so it runs after they are assigned, and click listeners
     * are attached before the login state is shown.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_personal_layout, this);
        adjustStatusBarHeight();

        notLoginLayout = (LinearLayout) findViewById(R.id.not_login_layout);
        loginLayout = (LinearLayout) findViewById(R.id.have_login_layout);
        creditLayout = (LinearLayout) findViewById(R.id.credit_layout);
        attentionLayout = (LinearLayout) findViewById(R.id.attention_layout);
        myDailyLayout = findViewById(R.id.my_daily_layout);
        helpLayout = findViewById(R.id.help_layout);
        avatarImage = (CircleImageView) findViewById(R.id.user_avatar);
        usernameText = (TextView) findViewById(R.id.tv_username);
        levelText = (TextView) findViewById(R.id.tv_level);
        growingText = (TextView) findViewById(R.id.tv_growing);
        moodText = (TextView) findViewById(R.id.tv_user_mood);
        fansNumText = (TextView) findViewById(R.id.fans_num);
        creditText = (TextView) findViewById(R.id.tv_credit);
        messageIndicator = findViewById(R.id.message_indicator);
        dailyIndicator = findViewById(R.id.daily_indicator);
        // The alarm "new" tag stays visible until the first tap on the alarm entry stores true
        // under this key; with no stored value it defaults to false, so the tag shows.
        boolean hasSeenClock = (boolean) AppConfig.get("alarm_indicator", false);
        if (!hasSeenClock) {
            View newTag = findViewById(R.id.alarm_indicator);
            newTag.setVisibility(View.VISIBLE);
        }
        hideRestrictedViews();
        setClickable(R.id.user_layout,
                R.id.message_layout,
                R.id.credit_layout,
                R.id.gift_layout,
                R.id.order_layout,
                R.id.my_dynamic_layout,
                R.id.help_layout,
                R.id.set_layout,
                R.id.feedback_layout,
                R.id.my_daily_layout,
                R.id.alarm_clock_layout,
                R.id.my_tool_layout,
                R.id.attention_layout,
                R.id.isec_layout);

        // When logged in, the panel is filled only once the request succeeds; when logged out, the
        // placeholder state is set at once.
        if (AccountManager.getInstance().isLoggedIn()) {
            loadUserInfo();
        } else {
            showLoggedOutState();
        }
    }

    /**
     * Runs on a successful user-info response: it saves the response to AccountManager, swaps the
     * logged-out block for the logged-in blocks, and fills each field.
     */
    private void bindUserInfo(UserInfoResponse response) {
        AccountManager.getInstance().updateUserInfo(response);
        AccountManager.getInstance().saveNickname(response);

        attentionLayout.setVisibility(View.VISIBLE);
        loginLayout.setVisibility(View.VISIBLE);
        creditLayout.setVisibility(View.VISIBLE);
        notLoginLayout.setVisibility(View.GONE);
        if (StringUtils.isEmpty(response.avatar)) {
            avatarImage.setImageResource(R.drawable.default_avatar);
        } else {
            avatarImage.displayImageWithError(response.avatar, R.drawable.default_avatar);
        }
        usernameText.setText(response.username);
        // Shows growth over the second entry of userLevel.growing, e.g. 350 with [200, 500] gives
        // "350/500"; the list needs at least two entries.
        growingText.setText(response.growing + "/" + response.userLevel.growing.get(1));
        levelText.setText("Lv" + response.userLevel.level);
        if (TextUtils.isEmpty(response.mood)) {
            moodText.setText(getContext().getString(R.string.empty_mood));
        } else {
            moodText.setText(response.mood);
        }
        // Counts above 999 are capped: 1200 shows "999+", while 42 shows "42".
        fansNumText.setText(response.totalFans > 999 ? "999" + '+' : response.totalFans + "");
        creditText.setText(String.valueOf(response.creditTotal));
        // INVISIBLE rather than GONE keeps the dot's space in the layout while noticeNum is false.
        messageIndicator.setVisibility(response.noticeNum ? VISIBLE : INVISIBLE);
        // Rechecked on every bind because showLoggedOutState hides the daily dot.
        refreshDailyIndicator();
        if (listener != null) {
            listener.onAvatarChanged(response.avatar);
        }
    }

    /**
     * 隐藏工具、每日任务和帮助入口
     */
    private void hideRestrictedViews() {
        // The tool, daily-task and help entries are removed only when AppContext.isAuditing() is
        // true; otherwise they stay as inflated.
        if (!AppContext.isAuditing()) {
            return;
        }
        findViewById(R.id.my_tool_layout).setVisibility(View.GONE);
        myDailyLayout.setVisibility(View.GONE);
        helpLayout.setVisibility(View.GONE);
    }

    /**
     * Must run after inflation, since it looks up the status_bar view. From KitKat on, that view
     * is sized to the status bar height from ScreenUtils; on older versions it is removed.
     */
    private void adjustStatusBarHeight() {
        View statusBar = findViewById(R.id.status_bar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams params = statusBar.getLayoutParams();
            params.height = ScreenUtils.getStatusBarHeight(getContext());
            statusBar.setLayoutParams(params);
        } else {
            statusBar.setVisibility(GONE);
        }
    }

    /**
     * The single place that changes the daily dot, so the listener learns each new visibility
     * value.
     */
    private void setDailyIndicatorShow(int visibility) {
        dailyIndicator.setVisibility(visibility);
        if (listener != null) {
            listener.onDailyIndicatorChanged(visibility);
        }
    }

    /**
     * Requests the user info; on success it binds the result and stores the mood. A network
     * disconnection or network error leaves the current display and login untouched, while any
     * other error code logs the account out.
     */
    public void loadUserInfo() {
        ApiHelper.request(getContext(), UserInfoAction.newInstance(), new ResponseCallback<UserInfoResponse>() {

            @Override
            public void onSuccess(UserInfoResponse result, ServerResponse response) {
                bindUserInfo(result);
                AccountManager.getInstance().saveMood(result.mood);
            }

            @Override
            public void onError(UserInfoResponse result, ServerResponse response, ErrorCode errorCode) {
                if (errorCode == ErrorCode.NETWORK_DISCONNECTED || errorCode == ErrorCode.NETWORK_ERROR) {
                    return;
                }
                AccountManager.getInstance().logout(PersonalLayout.this.getContext());
            }
        });
    }

    /**
     * Hides the logged-in blocks and both dots, resets the avatar, and tells the listener the
     * avatar is now an empty string.
     */
    public void showLoggedOutState() {
        creditLayout.setVisibility(View.GONE);
        attentionLayout.setVisibility(View.GONE);
        loginLayout.setVisibility(View.GONE);
        notLoginLayout.setVisibility(View.VISIBLE);
        avatarImage.setImageResource(R.drawable.default_avatar);
        messageIndicator.setVisibility(View.GONE);
        setDailyIndicatorShow(View.GONE);
        if (listener != null) {
            listener.onAvatarChanged("");
        }
    }

    /**
     * Starts with the dot hidden and shows it unless the entry was tapped today after 06:00. For
     * example, a stored tap today at 05:30 compares as -1 and shows the dot, while 09:15 compares
     * as 1 and keeps it hidden. A tap yesterday, no stored time, or any parse failure also shows
     * the dot.
     */
    public void refreshDailyIndicator() {
        setDailyIndicatorShow(View.GONE);
        try {
            String dailyClickIime = (String) AppConfig.get("DILY_CLICK_TIME", "");
            if (!TextUtils.isEmpty(dailyClickIime)) {
                // A day match is decided by string equality between the stored time's yyyy-MM-dd
                // form and DateUtils.today().
                if (TextUtils.equals(dayFormat.get().format(DateUtils.parse(dailyClickIime)), DateUtils.today())) {
                    // Formatting to HH:mm and parsing back puts both times on the same reference
                    // day, so compareTo reflects only the time of day.
                    Date curDate = timeFormat.get().parse(timeFormat.get().format(DateUtils.parse(dailyClickIime)));
                    Date dailyAlertDate = timeFormat.get().parse("06:00");
                    switch (curDate.compareTo(dailyAlertDate)) {
                        case 1:
                            //今天6点之后点击过，不显示小红点
                            break;
                        case 0:
                        case -1:
                            //今天6点及之前点击过，显示小红点
                            setDailyIndicatorShow(View.VISIBLE);
                            break;
                    }
                } else {
                    //上次点击不是今天，显示小红点
                    setDailyIndicatorShow(View.VISIBLE);
                }
            } else {
                //任务点击时间为空
                setDailyIndicatorShow(View.VISIBLE);
            }
        } catch (Exception e) {
            setDailyIndicatorShow(View.VISIBLE);
            e.printStackTrace();
        }
    }

    /**
     * Every tap first notifies the listener. Without a login, only settings, help, feedback, daily
     * tasks, alarm and tools open; any other entry starts the login flow instead and returns.
     */
    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemClicked();
        }

        if (!AccountManager.getInstance().isLoggedIn()
                && v.getId() != R.id.set_layout
                && v.getId() != R.id.help_layout
                && v.getId() != R.id.feedback_layout
                && v.getId() != R.id.my_daily_layout
                && v.getId() != R.id.alarm_clock_layout
                && v.getId() != R.id.my_tool_layout) {
            AccountManager.getInstance().createLoginLauncher().launch(getContext(), null);
            return;
        }

        switch (v.getId()) {
            case R.id.user_layout:
                MobclickAgent.onEvent(getContext(), "user_layout");
                PersonalInfoActivity.start(getContext());
                break;
            case R.id.credit_layout:
                MobclickAgent.onEvent(getContext(), "credit_layout");
                MyCreditActivity.start(getContext());
                break;
            case R.id.message_layout:
                MobclickAgent.onEvent(getContext(), "message_layout");
                MyMessageActivity.start(getContext());
                break;
            case R.id.order_layout:
                MobclickAgent.onEvent(getContext(), "order_layout");
                MyOrderActivity.start(getContext());
                break;
            case R.id.gift_layout:
                MobclickAgent.onEvent(getContext(), "gift_layout");
                MyGiftActivity.start(getContext());
                break;
            case R.id.my_daily_layout:
                MobclickAgent.onEvent(getContext(), "my_daily_layout");
                // Storing now as the tap time makes the next refreshDailyIndicator today keep the
                // dot hidden, provided the tap came after 06:00.
                AppConfig.put("DILY_CLICK_TIME", DateUtils.now());
                setDailyIndicatorShow(View.GONE);
                DailyTaskListActivity.launch(getContext());
                break;
            case R.id.my_dynamic_layout:
                MobclickAgent.onEvent(getContext(), "my_dynamic_layout");
                MyDynamicActivity.start(getContext(), AccountManager.getInstance().getUid());
                break;
            case R.id.attention_layout:
                MobclickAgent.onEvent(getContext(), "attention_layout");
                MyFansAndAttentionActivity.start(getContext());
                break;
            case R.id.alarm_clock_layout:
                // Runs on the first tap only: it hides the new tag and persists true, so neither
                // initView nor later taps show the tag again.
                boolean hasSeenClock = (boolean) AppConfig.get("alarm_indicator", false);
                if (!hasSeenClock) {
                    View newTag = findViewById(R.id.alarm_indicator);
                    newTag.setVisibility(View.GONE);
                    AppConfig.put("alarm_indicator", true);
                }
                MobclickAgent.onEvent(getContext(), "alarm_clock_layout");
                GoClockActivity.start(getContext());
                break;
            case R.id.my_tool_layout:
                MobclickAgent.onEvent(getContext(), "my_tool_layout");
                AssistToolsActivity.launch(getContext());
                break;
            case R.id.help_layout:
                MobclickAgent.onEvent(getContext(), "drawer_help_layout");
                HelpActivty.start(getContext());
                break;
            case R.id.feedback_layout:
                MobclickAgent.onEvent(getContext(), "feedback_layout");
                FeedbackActivity.start(getContext());
                break;
            case R.id.isec_layout:
                MobclickAgent.onEvent(getContext(), "my_isec_layout");
                IsecActivity.start(getContext());
                break;
            case R.id.set_layout:
                MobclickAgent.onEvent(getContext(), "setting_layout");
                // The context is cast to Activity, so this entry requires the view to be hosted
                // with an Activity context.
                SettingActivity.start((Activity) getContext());
                break;
        }
    }

    /**
     * Ids missing from the inflated layout are skipped, so the same id list works when an entry is
     * absent.
     */
    protected void setClickable(int... ids) {
        View v;
        for (int i = 0; i < ids.length; ++i) {
            v = findViewById(ids[i]);
            if (v != null) {
                v.setOnClickListener(this);
            }
        }
    }

    public void setOnPersonalLayoutListener(OnPersonalLayoutListener listener) {
        this.listener = listener;
    }

    /**
     * Lets a host react to entry taps, to daily-dot visibility changes (given as View constants),
     * and to avatar URL changes, where an empty string means logged out.
     */
    public interface OnPersonalLayoutListener {
        void onItemClicked();

        void onDailyIndicatorChanged(int visibility);

        void onAvatarChanged(String avatar);
    }
}
