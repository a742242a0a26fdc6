/*
 * Header view placed above the reply list, showing the game summary row and the commented post
 * with its author, text, images and counters. It inflates its layout and looks up its child views
 * once at construction; bindData then fills them from a GameSummary and a
 * ForumCommentInfoResponse. The three reaction buttons share one listener class that hands the
 * comment, an action string and all three buttons to CommentHelper. Some views are public so that
 * CommentDetailActivity can update them, as it does with replyCount.
 */
package com.elsavia.giftdaily.forum;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bd.aide.lib.view.imageview.CircleImageView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.forum.response.ForumCommentInfoResponse;
import com.elsavia.giftdaily.forum.view.ThreeImagePreviewView;
import com.elsavia.giftdaily.game.GameComplainActivity;
import com.elsavia.giftdaily.game.GameEvaluationLayout;
import com.elsavia.giftdaily.game.GameSummary;
import com.elsavia.giftdaily.game.view.UserLabelLayout;
import com.elsavia.giftdaily.personal.MyDynamicActivity;
import com.elsavia.giftdaily.utils.FileSizeFormatter;
import com.elsavia.giftdaily.utils.ImageUrlUtils;
import com.elsavia.giftdaily.view.RRImageView;

public class CommentDetailHeader extends FrameLayout {
    public TextView ownerUnlike;
    public TextView ownerReplyCount;
    public TextView ownerContent;
    /**
     * Written by CommentDetailActivity.onLoadDone with the server's total reply count.
     */
    public TextView replyCount;
    public TextView complainButton;

    private RRImageView gameIcon;
    public TextView gameTitle;
    public TextView gameSize;
    private GameEvaluationLayout gameEvaluation;

    private CircleImageView ownerAvatar;
    private ImageView ownerLevelIcon;
    private ImageView ownerAttitude;
    public TextView ownerName;
    public TextView ownerPublishTime;
    public TextView ownerDevice;
    public TextView ownerWatermelon;
    public TextView ownerLike;
    View gameInfoLayout;

    UserLabelLayout userLabel;
    private ThreeImagePreviewView imagePreview;


    /**
     * All three constructors call initViews, so the views exist however the header is created.
     */
    public CommentDetailHeader(Context context) {
        super(context);
        initViews();
    }

    public CommentDetailHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CommentDetailHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // attachToRoot true puts the layout's children straight into this FrameLayout, which the
        // findViewById calls below then search.
        LayoutInflater.from(getContext()).inflate(R.layout.view_comment_detail_header_layout, this, true);
        gameInfoLayout = findViewById(R.id.ll_game_info);
        gameIcon = (RRImageView) findViewById(R.id.game_icon);
        gameTitle = (TextView) findViewById(R.id.game_title);
        gameSize = (TextView) findViewById(R.id.game_size);
        gameEvaluation = (GameEvaluationLayout) findViewById(R.id.game_eval);

        imagePreview = (ThreeImagePreviewView) findViewById(R.id.image_preview);
        ownerAvatar = (CircleImageView) findViewById(R.id.owner_avatar);
        ownerLevelIcon = (ImageView) findViewById(R.id.owner_level_icon);
        ownerAttitude = (ImageView) findViewById(R.id.owner_attitude);
        ownerName = (TextView) findViewById(R.id.owner_name);
        ownerPublishTime = (TextView) findViewById(R.id.owner_publish_time);
        complainButton = (TextView) findViewById(R.id.tv_complain);
        ownerDevice = (TextView) findViewById(R.id.owner_device);
        ownerContent = (TextView) findViewById(R.id.owner_content);
        ownerWatermelon = (TextView) findViewById(R.id.owner_watermelon);
        ownerLike = (TextView) findViewById(R.id.owner_like);
        ownerUnlike = (TextView) findViewById(R.id.owner_unlike);
        ownerReplyCount = (TextView) findViewById(R.id.owner_reply_count);
        replyCount = (TextView) findViewById(R.id.reply_count);

        userLabel = (UserLabelLayout) findViewById(R.id.user_label);
        // Tapping the game row finishes the hosting Activity when the context is one, closing the
        // comment screen.
        gameInfoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getContext() instanceof  Activity) {
                    ((Activity)getContext()).finish();
                }
            }
        });

    }

    /**
     * gameSummary may be null, which hides the game row; response must be non-null, with non-null
     * imagesList and countStat.
     */
    public void bindData(final int commentTypeId, GameSummary gameSummary, final ForumCommentInfoResponse response) {
        if (gameSummary != null) {
            gameIcon.setImageUrl(ImageUrlUtils.getQuarterWidthImageUrl(getContext(), gameSummary.icon));
            gameSize.setText(FileSizeFormatter.formatSize(gameSummary.time));
            gameTitle.setText(gameSummary.name);
            gameEvaluation.setScore(gameSummary.rating);
        } else {
            gameInfoLayout.setVisibility(View.GONE);
        }

        // Without userInfo the avatar, name, level icon and label keep their inflated defaults and
        // the avatar gets no click handler.
        if (response.userInfo != null) {
            ownerAvatar.setImageUrl(ImageUrlUtils.getQuarterWidthImageUrl(getContext(), response.userInfo.avatar));
            ownerAvatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyDynamicActivity.start(getContext(), response.userInfo.uid);
                }
            });
            ownerName.setText(response.userInfo.username);
            // The level icon and name colour change only when a user level is present.
            if (response.userInfo.userLevel != null) {
                ownerLevelIcon.setImageResource(CommentHelper.getVipIconId(getContext(), response.userInfo.userLevel.level));
                ownerName.setTextColor(CommentHelper.parseColorSafe(response.userInfo.userLevel.color));
            }
            userLabel.setData(response.userInfo.authName);

        }

        ownerAttitude.setImageDrawable(CommentHelper.getActionDrawable(getContext(), response.topicActionType));
        // createTime is in seconds and is scaled to milliseconds here, so 1000 becomes 1000000.
        ownerPublishTime.setText(CommentHelper.formatNumber (response.createTime * 1000));
        ownerDevice.setText(CommentHelper.getSourceText(response.deviceId));
        ownerContent.setText(response.content);
        // The preview is hidden for an empty list, but setImages still receives it.
        imagePreview.setVisibility(response.imagesList.size() > 0 ? VISIBLE : GONE);
        imagePreview.setImages(response.imagesList);
        ownerReplyCount.setText(String.valueOf(response.countStat.reply));
        // Each button gets its own listener fixed to one action string; these are the same three
        // strings readIntentData recognises.
        ownerWatermelon.setOnClickListener(new ReplyOptionClickListener(getContext(), commentTypeId, response, "happy"));
        ownerLike.setOnClickListener(new ReplyOptionClickListener(getContext(), commentTypeId, response, "support"));
        ownerUnlike.setOnClickListener(new ReplyOptionClickListener(getContext(), commentTypeId, response, "oppose"));
        // Called once at bind time with the same comment and the same three buttons that the click
        // listeners later pass to CommentHelper.
        CommentHelper.applyCommentAction(getContext(), response, null, ownerWatermelon, ownerLike, ownerUnlike);
        complainButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GameComplainActivity.startCommentComplain(getContext(), commentTypeId, response);
            }
        });
    }

    /**
     * Inner, not static, so that onClick can pass the outer header's three reaction buttons along
     * with the captured comment, action and type id.
     */
    private class ReplyOptionClickListener implements OnClickListener {
        private Context context;
        private ForumCommentInfoResponse response;
        private String action;
        /**
         * The initial 12 is always overwritten by the constructor.
         */
        int commentTypeId = 12;

        public ReplyOptionClickListener(Context context, int commentTypeId, ForumCommentInfoResponse response, String action) {
            this.context = context;
            this.response = response;
            this.action = action;
            this.commentTypeId = commentTypeId;
        }

        @Override
        public void onClick(View v) {
            // All three buttons go to the helper together with the tapped action, so it can update
            // them as a group.
            CommentHelper.applyCommentActionAt(context, response, action, ownerWatermelon, ownerLike, ownerUnlike, commentTypeId);
        }
    }
}
