/*
 * Binds one user row in a fans or following list: name, mood or a placeholder, level icon and
 * avatar, plus a follow toggle. bindView works out the followed state and hides the toggle on the
 * logged-in user's own row. The toggle's listener sends DeleteUserAttention or
 * AttentionUserAction. On success it flips followed, the item's isFollow and the toggle's icon and
 * text. A logged-out tap starts login instead, and on success calls adapter.onRefresh. The
 * followed field and the toggle views belong to the controller and are shared by bindView and the
 * listener callbacks.
 */
package com.elsavia.giftdaily.personal.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.view.imageview.CircleImageView;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.account.AccountLoginLauncher;
import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.account.AccountToken;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.personal.MyDynamicActivity;
import com.elsavia.giftdaily.personal.PersonalFragment;
import com.elsavia.giftdaily.personal.action.AttentionUserAction;
import com.elsavia.giftdaily.personal.action.DeleteUserAttention;
import com.elsavia.giftdaily.personal.adapter.MyAttentionUserAdapter;
import com.elsavia.giftdaily.personal.respone.FansResponse;
import com.elsavia.giftdaily.view.FadeTextView;

public class FansController implements ListItemController {

    private TextView actionText;
    private FadeTextView nameText;
    private FadeTextView moodText;
    private ImageView levelIcon;
    private ImageView actionIcon;
    private CircleImageView avatarView;
    private View topMargin;
    private View actionView;

    private MyAttentionUserAdapter adapter;

    /**
     * Set by each bindView and flipped by successful follow requests; the follow listener reads it
     * to choose between unfollow and follow.
     */
    private boolean followed;

    /**
     * User id passed in at construction, compared with the logged-in uid in bindView.
     */
    private long userId;

    public FansController(MyAttentionUserAdapter adapter, long userId) {
        this.adapter = adapter;
        this.userId = userId;
    }

    public void bindView(Context context, FansResponse response, View view) {
        topMargin.setVisibility(response.position == 1 ? View.VISIBLE : View.GONE);
        nameText.setText(response.username);
        moodText.setText(StringUtils.isEmpty(response.mood) ? context.getString(R.string.empty_mood) : response.mood);
        // userLevel must be non-null; its level picks the icon through
        // PersonalFragment.getLevelIconRes.
        levelIcon.setImageResource(PersonalFragment.getLevelIconRes(response.userLevel.level));

        // When the given userId is the logged-in user, every row counts as followed whatever
        // isFollow says; for example, with userId 5 and logged-in uid 5, a row with isFollow false
        // still shows the followed icon.
        if (userId == AccountManager.getInstance().getUid()) {
            followed = true;
        } else {
            followed = response.isFollow ? true : false;
        }

        // The toggle is hidden on the row of the logged-in account, so users cannot follow
        // themselves.
        if (response.uid == AccountManager.getInstance().getUid()) {
            actionView.setVisibility(View.GONE);
        } else {
            actionView.setVisibility(View.VISIBLE);
            actionIcon.setImageResource(followed ?
                    R.drawable.ico_followed :
                    R.drawable.ico_follow);
            actionText.setText(
                    context.getString(followed
                            ? R.string.text_game_attended
                            : R.string.text_game_attend
                    )
            );
        }

        avatarView.setAvatarImageUrl(response.avatar);

        // Tapping the row opens that user's dynamics screen.
        view.setOnClickListener(new UserClickListener(context, response.uid));

        FollowClickListener followClickListener = new FollowClickListener(context, response.uid);
        // item is set after construction so the success callbacks can update isFollow on the list
        // data, and the row shows the new state when it is bound again.
        followClickListener.item = response;
        actionView.setOnClickListener(followClickListener);
    }


    private class UserClickListener implements View.OnClickListener {

        private Context context;
        private long userId;

        private UserClickListener(Context context, long userId) {
            this.context = context;
            this.userId = userId;
        }

        @Override
        public void onClick(View v) {
            MyDynamicActivity.start(context, userId);
        }
    }

    private class FollowClickListener implements View.OnClickListener {


        private Context context;
        private long userId;
        private FansResponse item;

        private FollowClickListener(Context context, long userId) {
            this.context = context;
            this.userId = userId;
        }

        @Override
        public void onClick(View v) {
            // When not logged in, the login flow runs instead; a successful login calls
            // adapter.onRefresh, and a cancel does nothing.
            if (AccountManager.getInstance().isLoggedIn()) {
                if (followed) {
                    // Only onSuccess is overridden, so a failed request leaves followed and the
                    // toggle as they were.
                    ApiHelper.request(context, DeleteUserAttention.newInstance(userId), new ResponseCallback<AbsResponse>() {
                        @Override
                        public void onSuccess(AbsResponse absResponse, ServerResponse serverResponse) {
                            // Controller state, the data item and the toggle views change
                            // together, so the next tap sends the opposite request.
                            followed = false;
                            item.isFollow = false;
                            actionIcon.setImageResource(R.drawable.ico_follow);
                            actionText.setText(context.getString(R.string.text_game_attend));
                        }
                    });
                } else {
                    ApiHelper.request(context, AttentionUserAction.newInstance(userId), new ResponseCallback<AbsResponse>() {
                        @Override
                        public void onSuccess(AbsResponse absResponse, ServerResponse serverResponse) {
                            followed = true;
                            item.isFollow = true;
                            actionIcon.setImageResource(R.drawable.ico_followed);
                            actionText.setText(context.getString(R.string.text_game_attended));
                        }
                    });
                }
            } else {
                AccountManager.getInstance().createLoginLauncher().launch(context, new AccountLoginLauncher.ResultCallback() {
                    @Override
                    public void onSuccess(AccountToken accountToken) {
                        adapter.onRefresh();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        }
    }

    @Override
    public void bind(Context context, Object data, View view) {
        bindView(context, (FansResponse) data, view);
    }

    @Override
    public View inflate(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_fans_layout, null);

        nameText = (FadeTextView) view.findViewById(R.id.name);
        moodText = (FadeTextView) view.findViewById(R.id.mood);
        levelIcon = (ImageView) view.findViewById(R.id.level_iv);

        actionIcon = (ImageView) view.findViewById(R.id.action_iv);
        avatarView = (CircleImageView) view.findViewById(R.id.avatar);
        actionText = (TextView) view.findViewById(R.id.action_tv);
        topMargin = view.findViewById(R.id.top_margin);
        actionView = view.findViewById(R.id.action);
        return view;
    }

    @Override
    public void unbind(Context context, View view) {
        // Clears both listeners that bindView sets, the one on the toggle and the one on the row.
        actionView.setOnClickListener(null);
        view.setOnClickListener(null);
    }
}
