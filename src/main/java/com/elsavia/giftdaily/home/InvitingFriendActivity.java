/*
 * Shows the user's invite totals and reward rate, a looping ticker of invite records, and three
 * share options. loadInviteInfo fetches an InviteResponse on view setup and again after a login
 * started from the invite button. The response fills three counters, feeds the wheel, and is kept
 * so each share button can pick link1, link2 or link3. A Timer started on the first record list
 * nudges the wheel one row at a time and is cancelled in onDestroy.
 */
package com.elsavia.giftdaily.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.bd.aide.lib.util.StringUtils;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsTitleActivity;
import com.elsavia.giftdaily.account.AccountLoginLauncher;
import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.account.AccountToken;
import com.elsavia.giftdaily.common.WebViewActivity;
import com.elsavia.giftdaily.common.dialog.InviteDialog;
import com.elsavia.giftdaily.common.share.SharePopupWindow;
import com.elsavia.giftdaily.home.action.InviteAction;
import com.elsavia.giftdaily.home.response.InviteResponse;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.view.verticalrollingview.adapter.SimpleWheelAdapter;
import com.elsavia.giftdaily.view.verticalrollingview.widget.WheelView;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class InvitingFriendActivity extends AbsTitleActivity {

    private WheelView wheelView;

    /**
     * Filled only from a successful response; otherwise they keep the layout's text.
     */
    private TextView inviteNumView, awardNumView, rewardUnitView;
    private Timer scrollTimer;
    /**
     * Null until the first successful load; ShareClickListener ignores clicks while it is null.
     */
    private InviteResponse inviteResponse;
    /**
     * Fires on the Timer's own thread every 2000 ms after a 2500 ms delay and moves the wheel, on
     * the main thread, by one row height over 500 ms; with no row yet it does nothing.
     */
    private TimerTask scrollTask = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    View view = wheelView.getChildAt(0);
                    if (view != null) {
                        int movePos = view.getHeight();
                        wheelView.smoothScrollBy(movePos, 500);
                    }
                }
            });
        }
    };


    private void loadInviteInfo() {
        InviteAction action = InviteAction.newInstance();
        // The request is handed to the base activity through onNewRequest. Only success is
        // handled, so a failed load leaves counters and wheel untouched.
        onNewRequest(ApiHelper.request(InvitingFriendActivity.this, action, new ResponseCallback<InviteResponse>() {
            @Override
            public void onSuccess(InviteResponse response, ServerResponse rawResponse) {
                inviteResponse = response;
                if (response != null) {
                    inviteNumView.setText(String.valueOf(response.inviteTotal));
                    awardNumView.setText(String.valueOf(response.rewardTotal));
                    // rewardNum is inserted as text into the text_product_credit format string.
                    rewardUnitView.setText(String.format(getString(R.string.text_product_credit), String.valueOf(response.rewardNum)));

                    // A TimerTask can be scheduled only once, and scrollTask is a single field, so
                    // the timer is created only on the first load that carries records. A later
                    // load, with the timer already running, updates the counters but leaves the
                    // wheel data as it was.
                    if (response.recordList != null && scrollTimer == null) {
                        wheelView.setWheelData(response.recordList);
                        scrollTimer = new Timer();
                        // First step after 2500 ms, then repeated with a fixed 2000 ms delay
                        // between runs.
                        scrollTimer.schedule(scrollTask, 2500, 2000);
                    }
                }
            }
        }));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.invite_rule_btn: {
                WebViewActivity.start(this, getString(R.string.invite_help), "https://m.portal.example/wselj/201712/996515.html?api=wgo");
            }
            break;
            case R.id.invite_btn: {
                // When logged in, the share dialog opens directly. Otherwise a login is launched
                // and, on success, only the invite info is reloaded, so the user taps again to
                // share; cancelling does nothing.
                if (AccountManager.getInstance().isLoggedIn()) {
                    showShareDialog();
                } else {
                    AccountManager.getInstance().createLoginLauncher().launch(InvitingFriendActivity.this, new AccountLoginLauncher.ResultCallback() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onSuccess(AccountToken token) {
                            loadInviteInfo();
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further runs of scrollTask, so the Timer thread no longer posts to this
        // activity.
        if (null != scrollTimer) {
            scrollTimer.cancel();
            scrollTimer = null;
        }
    }

    /**
     * A null link is ignored. A link that normalizes to empty shows a short toast instead of the
     * share window, which is still created before the check.
     */
    private void shareLink(String link, String title, String desc) {
        if (link != null) {
            SharePopupWindow window = new SharePopupWindow(InvitingFriendActivity.this);
            String url = StringUtils.normalize(link);
            if (!TextUtils.isEmpty(url)) {
                window.share(title, url, desc);
            } else {
                Toast.makeText(InvitingFriendActivity.this, "无分享地址", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Maps share type 1, 2 and 3 to the gift, game and tool links and their title and description
     * strings. Each click also logs an analytics event named invite_friend_ plus the type, e.g.
     * invite_friend_2 for the game link; any other type logs but shares nothing.
     */
    private class ShareClickListener implements View.OnClickListener {

        private int shareType;

        public ShareClickListener(int shareType) {
            this.shareType = shareType;
        }

        @Override
        public void onClick(View view) {
            if (inviteResponse != null) {
                MobclickAgent.onEvent(InvitingFriendActivity.this, "invite_friend_" + shareType);
                switch (shareType) {
                    case 1:
                        shareLink(inviteResponse.link1, getString(R.string.invite_share_gift_title), getString(R.string.invite_share_gift_desc));
                        break;
                    case 2:
                        shareLink(inviteResponse.link2, getString(R.string.invite_share_game_title), getString(R.string.invite_share_game_desc));
                        break;
                    case 3:
                        shareLink(inviteResponse.link3, getString(R.string.invite_share_tool_title), getString(R.string.invite_share_tool_desc));
                        break;
                }
            }
        }
    }

    /**
     * Each call builds a new InviteDialog with three new listeners.
     */
    private void showShareDialog() {
        InviteDialog dialog = new InviteDialog(InvitingFriendActivity.this, getString(R.string.invite_friend), getString(R.string.invite_content));
        dialog.setGiftListener(new ShareClickListener(1));
        dialog.setGameListener(new ShareClickListener(2));
        dialog.setToolListener(new ShareClickListener(3));
    }

    @Override
    protected void onInitView(View view) {
        wheelView = (WheelView) view.findViewById(R.id.simple_wheel_view);
        inviteNumView = (TextView) view.findViewById(R.id.invite_num);
        awardNumView = (TextView) view.findViewById(R.id.award_num);
        rewardUnitView = (TextView) view.findViewById(R.id.reward_unit);
        wheelView.setWheelAdapter(new SimpleWheelAdapter(this));
        wheelView.setSkin(WheelView.Skin.RoundRect);
        // With looping on and touch disabled, the wheel moves only when the timer scrolls it.
        wheelView.setLoop(true);
        wheelView.setWheelTouchAble(false);
        // Loaded on every view setup; the login success path calls it again.
        loadInviteInfo();
        setClickable(this, R.id.invite_btn, R.id.invite_rule_btn);
    }

    @Override
    protected String titleName() {
        return getString(R.string.invite_friend);
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_inviting_friend_layout;
    }
}
