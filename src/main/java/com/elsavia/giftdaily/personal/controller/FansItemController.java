/*
 * Shows one fan entry in a list row with a follow toggle. inflate stores the row's views.
 * renderItem fills them from a FansResponse, copies the follow flag into isFollowing and attaches
 * two listeners. One, on the action layout, follows or unfollows the user through ApiHelper. The
 * other, on the whole row, opens that user's dynamic screen. The follow listener changes
 * isFollowing, item.isFollow, the icon and the label only in onSuccess, so the row changes only
 * after the request succeeds.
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
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.personal.MyDynamicActivity;
import com.elsavia.giftdaily.personal.PersonalFragment;
import com.elsavia.giftdaily.personal.action.AttentionUserAction;
import com.elsavia.giftdaily.personal.action.DeleteUserAttention;
import com.elsavia.giftdaily.personal.adapter.MyFansAdapter;
import com.elsavia.giftdaily.personal.respone.FansResponse;
import com.elsavia.giftdaily.view.FadeTextView;

public class FansItemController implements ListItemController {
    private MyFansAdapter adapter;

    public FansItemController (MyFansAdapter adapter) {
        this.adapter = adapter;
    }

    private View topMargin;
    private FadeTextView nameView;
    private FadeTextView moodView;
    private ImageView levelIcon;
    private ImageView actionIcon;
    private CircleImageView avatarView;
    private TextView actionText;
    private View actionLayout;

    public void renderItem(Context context, final FansResponse item, View container) {
        topMargin.setVisibility(item.position == 1 ? View.VISIBLE : View.GONE);
        nameView.setText(item.username);
        // A mood that StringUtils reports as empty is replaced by the empty_mood placeholder text.
        moodView.setText(StringUtils.isEmpty(item.mood) ? context.getString(R.string.empty_mood) : item.mood);
        // PersonalFragment.getLevelIconRes picks the icon from the user's level. item.userLevel is
        // dereferenced here, so it must be set.
        levelIcon.setImageResource(PersonalFragment.getLevelIconRes(item.userLevel.level));
        actionIcon.setImageResource(item.isFollow ? R.drawable.ico_followed : R.drawable.ico_follow);
        actionText.setText(item.isFollow ? context.getString(R.string.text_game_attended) : context.getString(R.string.text_game_attend));
        avatarView.displayImageWithError(item.avatar, R.drawable.default_avatar);
        // The follow state is held in this controller field as well as in the item. The click
        // listener reads the field, not item.isFollow, to choose between the follow and unfollow
        // requests.
        isFollowing = item.isFollow;

        // A new listener is made on each render and carries this item's uid and object, so the
        // request and the isFollow update apply to the user shown.
        FollowClickListener followClickListener = new FollowClickListener(context, item.uid);
        followClickListener.item = item;
        actionLayout.setOnClickListener(followClickListener);
        // Tapping the row opens the user's dynamic screen. The action layout has its own listener,
        // so a tap there follows or unfollows instead.
        container.setOnClickListener(new OpenDynamicClickListener(context, item.uid));
    }


    // current follow state, toggled by the action button
    private boolean isFollowing;

    private class OpenDynamicClickListener implements View.OnClickListener {
        private Context context;
        private long uid;

        private OpenDynamicClickListener(Context context, long uid) {
            this.context = context;
            this.uid = uid;
        }

        @Override
        public void onClick(View v) {
            MyDynamicActivity.start(context, uid);
        }
    }

    /**
     * Sends an unfollow request when isFollowing is true and a follow request otherwise. No state
     * or view changes outside onSuccess, so nothing on screen moves until the server call
     * succeeds.
     */
    private class FollowClickListener implements View.OnClickListener {
        private Context context;
        private long uid;
        private FansResponse item;

        private FollowClickListener(Context context, long uid) {
            this.context = context;
            this.uid = uid;
        }

        @Override
        public void onClick(View v) {
            if (isFollowing) {
                ApiHelper.request(context, DeleteUserAttention.newInstance(uid), new ResponseCallback<AbsResponse>() {
                    @Override
                    public void onSuccess(AbsResponse response, ServerResponse rawResponse) {
                        // Clears both the controller field and the item, so a later render of this
                        // item shows the unfollowed state. Then it swaps the icon and label to
                        // match.
                        isFollowing = false;
                        item.isFollow = false;
                        actionIcon.setImageResource(R.drawable.ico_follow);
                        actionText.setText(context.getString(R.string.text_game_attend));
                    }
                });
            }
            else {
                ApiHelper.request(context, AttentionUserAction.newInstance(uid), new ResponseCallback<AbsResponse>() {
                    @Override
                    public void onSuccess(AbsResponse response, ServerResponse rawResponse) {
                        // Mirrors the unfollow branch: sets both flags to true and shows the
                        // followed icon and label.
                        isFollowing = true;
                        item.isFollow = true;
                        actionIcon.setImageResource(R.drawable.ico_followed);
                        actionText.setText(context.getString(R.string.text_game_attended));
                    }
                });
            }

        }
    }

    @Override
    public void bind(Context context, Object item, View container) {
        renderItem(context, (FansResponse) item, container);
    }

    @Override
    public View inflate(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_fans_layout, null);
        nameView = (FadeTextView) view.findViewById(R.id.name);
        moodView = (FadeTextView) view.findViewById(R.id.mood);
        levelIcon = (ImageView) view.findViewById(R.id.level_iv);
        actionIcon = (ImageView) view.findViewById(R.id.action_iv);
        avatarView = (CircleImageView) view.findViewById(R.id.avatar);
        actionText = (TextView) view.findViewById(R.id.action_tv);
        topMargin = view.findViewById(R.id.top_margin);
        actionLayout = view.findViewById(R.id.action);
        return view;
    }

    @Override
    public void unbind(Context context, View view) {

    }
}
