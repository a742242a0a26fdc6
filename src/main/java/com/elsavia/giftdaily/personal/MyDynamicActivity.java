/*
 * Shows the profile of any user id: a header with avatar, name, mood and level, a follow button
 * for other users, and a two-tab pager of that user's posts and followed users. onCreate sizes the
 * status bar and reads the uid extra. It then runs initViews, which requests the profile and wires
 * the clicks, and initPager, which hands the uid to the tab fragments through a bundle.
 * isFollowing is set from the profile response and is flipped only after a follow or unfollow
 * request succeeds. Fragments can write counts into tab titles through updateTabTitle.
 */
package com.elsavia.giftdaily.personal;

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
import cn.bd.aide.lib.view.imageview.CircleImageView;
import cn.bd.aide.lib.view.viewpagerindicator.TabLinePageNumberIndicator;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsFragmentActivity;
import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.abs.ViewPagerAdapter;
import com.elsavia.giftdaily.abs.ViewPagerItem;
import com.elsavia.giftdaily.account.AccountLoginLauncher;
import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.account.AccountToken;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.personal.action.AttentionUserAction;
import com.elsavia.giftdaily.personal.action.DeleteUserAttention;
import com.elsavia.giftdaily.personal.action.UserInfoByUidAction;
import com.elsavia.giftdaily.personal.fragment.MyAttentionUserFragment;
import com.elsavia.giftdaily.personal.fragment.MyDynamicFragment;
import com.elsavia.giftdaily.personal.respone.UserInfoResponse;
import com.elsavia.giftdaily.view.FadeTextView;

import java.util.ArrayList;
import java.util.List;

public class MyDynamicActivity extends AbsFragmentActivity {
    private CircleImageView avatarView;
    private FadeTextView nameView;
    private FadeTextView moodView;
    private ImageView levelView;
    private View headActionButton;
    private TextView actionText;
    private TextView titleView;

    /**
     * Set by readUid before any view or request uses it. It is compared with AccountManager's uid
     * to tell the user's own profile from someone else's.
     */
    private long uid;
    /**
     * Mirrors the server's follow flag and stays false until the profile request succeeds, so a
     * tap before then sends a follow request.
     */
    private boolean isFollowing;
    private List<ViewPagerItem> pagerItems = new ArrayList<ViewPagerItem>();
    private View statusBarView;
    private TabLinePageNumberIndicator indicator;

    private void initViews() {
        avatarView = (CircleImageView) findViewById(R.id.user_avatar);
        nameView = (FadeTextView) findViewById(R.id.user_name);
        moodView = (FadeTextView) findViewById(R.id.user_mood);
        levelView = (ImageView) findViewById(R.id.user_level);
        headActionButton = findViewById(R.id.head_action_btn);
        actionText = (TextView) findViewById(R.id.head_text_action);
        titleView = (TextView) findViewById(R.id.head_title);
        indicator = (TabLinePageNumberIndicator) findViewById(R.id.indicator);

        titleView.setText(uid == AccountManager.getInstance().getUid() ?
                getString(R.string.personal_my_dynamic) : getString(R.string.personal_he_dynamic));

        // Only success is handled. On failure the header keeps its layout content and isFollowing
        // stays false.
        onNewRequest(ApiHelper.request(this, UserInfoByUidAction.newInstance(uid), new ResponseCallback<UserInfoResponse>() {
            @Override
            public void onSuccess(final UserInfoResponse response, ServerResponse resp) {
                avatarView.setAvatarImageUrl(response.avatar);
                nameView.setText(response.username);
                // An empty or missing mood shows a placeholder string instead of a blank line.
                moodView.setText(StringUtils.isEmpty(response.mood) ? getString(R.string.empty_mood) : response.mood);
                // userLevel may be absent, in which case the level icon keeps its layout image.
                if (response.userLevel != null) {
                    levelView.setImageResource(PersonalFragment.getLevelIconRes(response.userLevel.level));
                }
                // The user's own profile hides the button with INVISIBLE rather than GONE, so the
                // header keeps its spacing.
                headActionButton.setVisibility(uid == AccountManager.getInstance().getUid() ?
                        View.INVISIBLE : View.VISIBLE);

                // The follow label is written only for other users; on the user's own profile the
                // button is hidden anyway.
                if (uid != AccountManager.getInstance().getUid()) {
                    actionText.setText(response.isFollow ?
                            getString(R.string.text_product_attended) : getString(R.string.personal_attention_he));
                }
                isFollowing = response.isFollow;
            }
        }));
        // Both header buttons route their clicks to onClick below.
        setClickable(this, R.id.head_back_btn, R.id.head_action_btn);
    }

    /**
     * The uid travels as a string extra and readUid parses it back. For example, 42 is sent as
     * "42".
     */
    public static void start(Context context, long uid) {
        ActivityLauncher.start(context, MyDynamicActivity.class,
                new Pair<String, String>("uid", String.valueOf(uid)));
    }

    /**
     * Sends an unfollow request when following and a follow request otherwise. The flag and label
     * change only in the success callback, so a failed request leaves both unchanged. A second tap
     * before the reply arrives sends the same request again.
     */
    private void toggleAttention() {
        if (isFollowing) {
            onNewRequest(ApiHelper.request(this, DeleteUserAttention.newInstance(uid), new ResponseCallback<AbsResponse>() {
                @Override
                public void onSuccess(AbsResponse response, ServerResponse resp) {
                    isFollowing = false;
                    actionText.setText(getString(R.string.personal_attention_he));
                }
            }));
        } else {
            onNewRequest(ApiHelper.request(this, AttentionUserAction.newInstance(uid), new ResponseCallback<AbsResponse>() {
                @Override
                public void onSuccess(final AbsResponse response, final ServerResponse resp) {
                    isFollowing = true;
                    actionText.setText(getString(R.string.text_product_attended));
                }
            }));
        }
    }

    private void readUid() {
        // Long.parseLong throws NumberFormatException if the extra is missing or not numeric, so
        // this activity has to be opened through start.
        uid = Long.parseLong(getIntent().getStringExtra("uid"));
    }

    private void initStatusBar() {
        statusBarView = findViewById(R.id.status_bar);
        // From KitKat on the layout draws under the status bar, so reserve its height.
        if (Build.VERSION.SDK_INT >= 19) {
            ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
            params.height = ScreenUtils.getStatusBarHeight(this);
            statusBarView.setLayoutParams(params);
        } else {
            // Below API 19 the placeholder takes no space at all.
            statusBarView.setVisibility(View.GONE);
        }
    }

    private void initPager() {
        addPagerItems();

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.setList(pagerItems);
        ViewPager viewPager = (ViewPager)findViewById(R.id.pager);
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);


        // The profile's uid is put in a bundle that the adapter receives after setAdapter, so the
        // tab fragments can load this user's data.
        Bundle bundle = new Bundle();
        bundle.putLong("uid", uid);
        adapter.setBundle(bundle);
    }

    /**
     * Tab 0 holds posts and tab 1 holds followed users. Each title changes wording depending on
     * whether uid is the signed-in user.
     */
    private void addPagerItems() {
        pagerItems.add(new ViewPagerItem(
                uid == AccountManager.getInstance().getUid() ?
                        getString(R.string.personal_my_dynamic) :
                        getString(R.string.personal_he_dynamic),
                MyDynamicFragment.class));
        pagerItems.add(new ViewPagerItem(
                uid == AccountManager.getInstance().getUid() ?
                        getString(R.string.personal_attention) :
                        getString(R.string.personal_he_attention),
                MyAttentionUserFragment.class));
    }

    /**
     * Lets fragments show a count on tab pos, with indexes following addPagerItems order. It
     * depends on indicator, which initViews assigns during onCreate.
     */
    public void updateTabTitle(int pos, String title) {
        indicator.setTabNumber(pos, title);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, before the ids below are checked.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.head_back_btn:
                finish();
                break;
            case R.id.head_action_btn:
                // A logged-out user goes through login first. The toggle runs only if login
                // succeeds, and cancelling does nothing.
                if (AccountManager.getInstance().isLoggedIn()) {
                    toggleAttention();
                } else {
                    AccountManager.getInstance().createLoginLauncher().launch(this,
                            new AccountLoginLauncher.ResultCallback() {
                                @Override
                                public void onSuccess(AccountToken token) {
                                    toggleAttention();
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                }
                break;
        }
    }

    /**
     * Order matters here. readUid must run before initViews, which compares uid, and initViews
     * must run before initPager, because initPager uses the indicator that initViews finds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_dynamic_layout);
        initStatusBar();
        readUid();
        initViews();
        initPager();
    }
}
