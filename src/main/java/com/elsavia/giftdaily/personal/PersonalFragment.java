/*
 * Runs the personal-center tab: a header that switches between logged-in and logged-out layouts,
 * the user's profile fetched from the server, and a menu of entries that open other screens.
 * onResume and setUserVisibleHint both fetch the profile when the user is logged in and the tab is
 * visible. isRequestingInfo keeps only one fetch in flight at a time. A fetch that fails for any
 * reason other than a network error logs the user out and shows the logged-out layout. While
 * logged out, most menu taps open login instead of their screen.
 */
package com.elsavia.giftdaily.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.view.imageview.CircleImageView;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.AppContext;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.abs.AbsFragment;
import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.assist.AssistToolsActivity;
import com.elsavia.giftdaily.common.WebViewActivity;
import com.elsavia.giftdaily.order.MyOrderActivity;
import com.elsavia.giftdaily.personal.action.UserInfoAction;
import com.elsavia.giftdaily.personal.respone.UserInfoResponse;
import com.elsavia.giftdaily.task.DailyTaskListActivity;
import com.umeng.analytics.MobclickAgent;

public class PersonalFragment extends AbsFragment {

    private TextView userNameView;
    private TextView moodView;
    private TextView creditView;
    private TextView growingView;
    private TextView fansNumView;
    private View messageIndicator;
    private View loginLayout;
    private View notLoginLayout;
    private View levelLayout;
    private CircleImageView avatarView;
    private ImageView levelIconView;
    private TextView levelView;
    private boolean isRequestingInfo;

    @Override
    protected View onInflateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Inflated without a parent, so the root layout params come from the fragment container
        // when the view is attached.
        return inflater.inflate(R.layout.fragment_personal_layout, null);
    }

    /**
     * Maps levels 1 to 8 to their icons. The default shares the branch with level 1, so 0, 9 or
     * negative levels get the level-1 icon.
     */
    public static int getLevelIconRes(int level) {
        int resource;
        switch (level) {
            case 1:
            default:
                resource = R.drawable.ico_user_v1;
                break;
            case 2:
                resource = R.drawable.ico_user_v2;
                break;
            case 3:
                resource = R.drawable.ico_user_v3;
                break;
            case 4:
                resource = R.drawable.ico_user_v4;
                break;
            case 5:
                resource = R.drawable.ico_user_v5;
                break;
            case 6:
                resource = R.drawable.ico_user_v6;
                break;
            case 7:
                resource = R.drawable.ico_user_v7;
                break;
            case 8:
                resource = R.drawable.ico_user_v8;
                break;
        }
        return resource;
    }

    /**
     * Uses the avatar cached on the account token, falling back to the default image when it is
     * empty or fails to load. The text fields are filled only later, by bindUserInfo.
     */
    private void showLoggedInState() {
        loginLayout.setVisibility(View.VISIBLE);
        notLoginLayout.setVisibility(View.GONE);
        levelLayout.setVisibility(View.VISIBLE);
        fansNumView.setVisibility(View.VISIBLE);
        String userAvatar = AccountManager.getInstance().getAccountToken().avatar;
        if (StringUtils.isEmpty(userAvatar)) {
            avatarView.setImageResource(R.drawable.default_avatar);
        } else {
            avatarView.displayImageWithError(userAvatar, R.drawable.default_avatar);
        }
    }

    /**
     * Stores the fresh profile in AccountManager before updating the views, so other screens that
     * read the account see the same data.
     */
    private void bindUserInfo(UserInfoResponse userInfo) {

        // 保存用户信息
        AccountManager.getInstance().updateUserInfo(userInfo);
        AccountManager.getInstance().saveNickname(userInfo);

        userNameView.setText(userInfo.username);
        creditView.setText(String.valueOf(userInfo.creditTotal));
        // An INVISIBLE indicator keeps its layout space, unlike the GONE state used when logged
        // out.
        messageIndicator.setVisibility(userInfo.noticeNum ? View.VISIBLE : View.INVISIBLE);
        // Shows current growth over the second entry of the level's growing list. For example,
        // growing 120 with a list of [100, 300] shows "120/300". The list must have at least two
        // entries.
        growingView.setText(userInfo.growing + "/" + String.valueOf(userInfo.userLevel.growing.get(1)));
        levelIconView.setImageResource(getLevelIconRes(userInfo.userLevel.level));
        levelView.setText("Lv" + userInfo.userLevel.level);
        moodView.setText(StringUtils.isEmpty(userInfo.mood) ? getString(R.string.empty_mood) : userInfo.mood);
        // Caps the displayed fan count: 999 shows "999" and 1000 shows "999+".
        fansNumView.setText("粉丝数 " + (userInfo.totalFans > 999 ? "999+" : userInfo.totalFans));
    }

    private void showLoggedOutState() {
        loginLayout.setVisibility(View.GONE);
        notLoginLayout.setVisibility(View.VISIBLE);
        levelLayout.setVisibility(View.GONE);
        avatarView.setImageResource(R.drawable.default_avatar);
        messageIndicator.setVisibility(View.GONE);
        fansNumView.setVisibility(View.GONE);
    }

    private void loadUserInfo() {
        // The flag is set before the request and cleared in both callbacks, so calls from onResume
        // and setUserVisibleHint do not overlap.
        if (!isRequestingInfo) {
            isRequestingInfo = true;
            onNewRequest(ApiHelper.request(getActivity(), UserInfoAction.newInstance(), new ResponseCallback<UserInfoResponse>() {

                @Override
                public void onSuccess(UserInfoResponse response, ServerResponse actionResponse) {
                    isRequestingInfo = false;
                    bindUserInfo(response);
                    AccountManager.getInstance().saveMood(response.mood);
                }

                @Override
                public void onError(UserInfoResponse response, ServerResponse actionResponse, ErrorCode errorCode) {
                    isRequestingInfo = false;
                    // Network failures leave the user logged in. Any other error is treated as an
                    // invalid session.
                    if (errorCode != ErrorCode.NETWORK_DISCONNECTED && errorCode != ErrorCode.NETWORK_ERROR) {
                        AccountManager.getInstance().logout(getActivity());
                        showLoggedOutState();
                    }
                }
            }));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Settings, help, download, feedback, daily tasks, alarm clock and tools work without
        // login. Any other entry opens login with no callback while logged out.
        if (!AccountManager.getInstance().isLoggedIn()
                && v.getId() != R.id.head_action_btn && v.getId() != R.id.help_layout
                && v.getId() != R.id.download_layout && v.getId() != R.id.feedback_layout
                && v.getId()!=R.id.my_daily_layout && v.getId() != R.id.alarm_clock_layout
                && v.getId()!=R.id.my_tool_layout) {
            AccountManager.getInstance().createLoginLauncher().launch(getActivity(), null);
        } else {
            // Most entries log an analytics event named after the layout before opening their
            // screen. The download entry only logs its event, and the alarm-clock and tool entries
            // log none.
            switch (v.getId()) {
                case R.id.head_action_btn:
                    MobclickAgent.onEvent(getActivity(), "setting_layout");
                    SettingActivity.start(getActivity());
                    break;
                case R.id.user_layout:
                    MobclickAgent.onEvent(getActivity(), "user_layout");
                    PersonalInfoActivity.start(getActivity());
                    break;
                case R.id.credit_layout:
                    MobclickAgent.onEvent(getActivity(), "credit_layout");
                    MyCreditActivity.start(getContext());
                    break;
                case R.id.message_layout:
                    MobclickAgent.onEvent(getActivity(), "message_layout");
                    MyMessageActivity.start(getActivity());
                    break;
                case R.id.download_layout:
                    MobclickAgent.onEvent(getActivity(), "download_layout");
                    break;
                case R.id.order_layout:
                    MobclickAgent.onEvent(getActivity(), "order_layout");
                    MyOrderActivity.start(getActivity());
                    break;
                case R.id.gift_layout:
                    MobclickAgent.onEvent(getActivity(), "gift_layout");
                    MyGiftActivity.start(getContext());
                    break;
                case R.id.my_daily_layout:
                    MobclickAgent.onEvent(getActivity(), "my_daily_layout");
                    DailyTaskListActivity.launch(getContext());
                    break;
                case R.id.my_dynamic_layout:
                    MobclickAgent.onEvent(getActivity(), "my_dynamic_layout");
                    MyDynamicActivity.start(getActivity(), AccountManager.getInstance().getUid());
                    break;
                case R.id.attention_layout:
                    MobclickAgent.onEvent(getActivity(), "attention_layout");
                    MyFansAndAttentionActivity.start(getActivity());
                    break;
                case R.id.alarm_clock_layout:
                    GoClockActivity.start(getContext());
                    break;
                case R.id.my_tool_layout:
                    AssistToolsActivity.launch(getContext());
                    break;
                case R.id.help_layout:
                    MobclickAgent.onEvent(getActivity(), "help_layout");
                    // Help opens a web page whose URL comes from ApiHelper's MAIN_QUESTION key.
                    WebViewActivity.start(getContext(), getString(R.string.setting_question), ApiHelper.getUrl(ApiHelper.UrlKey.MAIN_QUESTION));
                    break;
                case R.id.feedback_layout:
                    MobclickAgent.onEvent(getActivity(), "feedback_layout");
                    FeedbackActivity.start(getActivity());
                    break;
            }
        }
    }

    @Override
    protected void onInitView(View view) {
        userNameView = (TextView) view.findViewById(R.id.user_name);
        moodView = (TextView) view.findViewById(R.id.user_mood);
        avatarView = (CircleImageView) view.findViewById(R.id.user_avatar);
        creditView = (TextView) view.findViewById(R.id.credit);
        messageIndicator = view.findViewById(R.id.message_indicator);
        loginLayout = view.findViewById(R.id.have_login_layout);
        notLoginLayout = view.findViewById(R.id.not_login_layout);
        levelLayout = view.findViewById(R.id.level_layout);
        growingView = (TextView) view.findViewById(R.id.growing);
        levelIconView = (ImageView) view.findViewById(R.id.user_level);
        fansNumView = (TextView) view.findViewById(R.id.fans_num);
        levelView = (TextView) view.findViewById(R.id.level);

        // Shows a placeholder until bindUserInfo writes the real credit total.
        creditView.setText(R.string.personal_null);

        // The download entry is hidden while the app reports it is being audited.
        if (AppContext.isAuditing())
            view.findViewById(R.id.download_layout).setVisibility(View.GONE);

        setClickable(view, R.id.user_layout, R.id.gift_layout, R.id.task_layout, R.id.attention_layout, R.id.message_layout,
                R.id.order_layout, R.id.download_layout, R.id.credit_layout, R.id.help_layout, R.id.head_action_btn,
                R.id.my_dynamic_layout, R.id.feedback_layout, R.id.my_daily_layout, R.id.alarm_clock_layout, R.id.my_tool_layout);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The logged-in layout is shown at once from cached data, but the profile is refreshed
        // only while the tab is visible to the user.
        if (AccountManager.getInstance().isLoggedIn()) {
            showLoggedInState();
            if (userVisible) {
                loadUserInfo();
            }
        } else {
            showLoggedOutState();
        }
    }

    /**
     * Starts false and is kept in step by setUserVisibleHint, so onResume skips the fetch for a
     * tab the user is not looking at.
     */
    private boolean userVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
        // Becoming visible while logged in triggers a fetch. The in-flight flag absorbs a
        // duplicate call from onResume.
        if (userVisible && AccountManager.getInstance().isLoggedIn()) {
            loadUserInfo();
        }
    }
}
