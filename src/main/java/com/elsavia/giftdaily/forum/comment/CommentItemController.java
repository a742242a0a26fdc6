/*
 * Fills one row of a comment list. inflate looks up the item layout's child views and keeps them
 * in fields. bind casts the item to ForumCommentInfoResponse, and bindComment writes the comment,
 * its attitude buttons and at most its first two replies into those views. Because the views live
 * in fields, each controller instance drives only the view it last inflated, so inflate must run
 * before bind. Listeners made during bind hold the bound response and route clicks to
 * CommentHelper or to other activities. Expand state is kept in a SparseBooleanArray shared with
 * the caller and keyed by response.position.
 */
package com.elsavia.giftdaily.forum.comment;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bd.aide.lib.view.imageview.CircleImageView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.forum.CommentDetailActivity;
import com.elsavia.giftdaily.forum.CommentHelper;
import com.elsavia.giftdaily.forum.list.CommentListAdapter;
import com.elsavia.giftdaily.forum.response.ForumCommentInfoResponse;
import com.elsavia.giftdaily.forum.view.ThreeImagePreviewView;
import com.elsavia.giftdaily.game.GameComplainActivity;
import com.elsavia.giftdaily.game.GameDetailActivity;
import com.elsavia.giftdaily.game.view.UserLabelLayout;
import com.elsavia.giftdaily.personal.MyDynamicActivity;
import com.elsavia.giftdaily.personal.NoticeDetailsActivity;
import com.elsavia.giftdaily.view.ExpandableTextView;

/**
 * Implements ListItemController: inflate builds the view, bind fills it, unbind clears part of it.
 */
public class CommentItemController implements ListItemController {

    /**
     * Label rows for the owner and the two inline replies; each is filled with the matching user's
     * authName.
     */
    UserLabelLayout ownerLabel;
    UserLabelLayout replyOneLabel;
    UserLabelLayout replyTwoLabel;
    private CircleImageView ownerAvatar;
    private ImageView ownerLevelIcon;
    private ImageView ownerAttitude;
    private TextView ownerName;
    private TextView ownerPublishTime;
    private TextView ownerDevice;
    private TextView expandableText;
    private TextView ownerWatermelon;
    private TextView ownerLike;
    private TextView ownerUnlike;
    private TextView ownerReplyCount;
    private TextView labelView;
    private ExpandableTextView ownerContent;
    private ThreeImagePreviewView imagePreview;
    private View replyLayout;
    private View replyOneLayout;
    private View replyTwoLayout;
    private TextView replyOneName;
    private View replyOneReplyView;
    private TextView replyOneTo;
    private TextView replyOneContent;
    private TextView replyTwoContent;
    private TextView replyOneTime;
    private TextView replyTwoTime;
    private TextView replyTwoName;
    private View replyTwoReplyView;
    private TextView replyTwoTo;
    private TextView viewAllComments;
    private TextView replyOneWatermelon;
    private TextView replyOneLikeView;
    private TextView replyOneUnlikeView;
    private TextView replyTwoWatermelonView;
    private TextView replyTwoLikeView;
    private TextView replyTwoUnlikeView;
    private View avatarLayout;
    private View complainView;
    private View viewPaddingView;
    private DetailClickListener detailListener;
    private ComplainClickListener complainListener;
    private ContentClickListener contentListener;
    private View lineView;
    private View replyTwoLineView;
    /**
     * Starts at 12 but is always replaced by the constructor argument. Every attitude click and
     * the complaint screen receive it.
     */
    public int gameId = 12;
    /**
     * Shared with the ExpandableTextView through setDataWithState and read by
     * ContentClickListener, so an entry written for a position is seen by both.
     */
    SparseBooleanArray attitudeStates;
    /**
     * Only its sortType and filterType are read, to decide whether the label view shows.
     */
    private CommentListAdapter filter;

    public CommentItemController(SparseBooleanArray array, CommentListAdapter filter, int gameId) {
        this.gameId = gameId;
        this.attitudeStates = array;
        this.filter = filter;
    }

    @Override
    public void bind(Context context, Object object, View containerView) {
        // Throws ClassCastException if the list item is not a ForumCommentInfoResponse.
        ForumCommentInfoResponse response = (ForumCommentInfoResponse) object;
        bindComment(context, response, containerView);
    }

    @Override
    public View inflate(Context context) {
        // Inflated with a null root, so layout parameters from a parent are not applied here.
        View contentView = LayoutInflater.from(context).inflate(R.layout.adapter_comment_item_layout, null);
        imagePreview = (ThreeImagePreviewView) contentView.findViewById(R.id.image_preview);
        ownerAvatar = (CircleImageView) contentView.findViewById(R.id.owner_avatar);
        ownerLevelIcon = (ImageView) contentView.findViewById(R.id.owner_level_icon);
        ownerAttitude = (ImageView) contentView.findViewById(R.id.owner_attitude);
        ownerName = (TextView) contentView.findViewById(R.id.owner_name);
        ownerPublishTime = (TextView) contentView.findViewById(R.id.owner_publish_time);
        ownerDevice = (TextView) contentView.findViewById(R.id.owner_device);
        ownerContent = (ExpandableTextView) contentView.findViewById(R.id.owner_content);
        expandableText = (TextView) contentView.findViewById(R.id.expandable_text);
        ownerWatermelon = (TextView) contentView.findViewById(R.id.owner_watermelon);
        ownerLike = (TextView) contentView.findViewById(R.id.owner_like);
        ownerUnlike = (TextView) contentView.findViewById(R.id.owner_unlike);
        ownerReplyCount = (TextView) contentView.findViewById(R.id.owner_reply_count);
        labelView = (TextView) contentView.findViewById(R.id.tv_label);
        replyLayout = contentView.findViewById(R.id.reply_layout);
        lineView = contentView.findViewById(R.id.line);
        replyOneLayout = contentView.findViewById(R.id.reply_1_layout);
        replyOneName = (TextView) contentView.findViewById(R.id.reply_1_name);
        replyOneReplyView = contentView.findViewById(R.id.reply_1_reply);
        replyOneTo = (TextView) contentView.findViewById(R.id.reply_1_to);
        replyOneContent = (TextView) contentView.findViewById(R.id.reply_1_content);
        replyOneTime = (TextView) contentView.findViewById(R.id.reply_1_time);
        replyOneWatermelon = (TextView) contentView.findViewById(R.id.reply_1_watermelon);
        replyOneLikeView = (TextView) contentView.findViewById(R.id.reply_1_like);
        replyOneUnlikeView = (TextView) contentView.findViewById(R.id.reply_1_unlike);
        replyTwoLineView = contentView.findViewById(R.id.reply_line);
        replyTwoLayout = contentView.findViewById(R.id.reply_2_layout);
        replyTwoName = (TextView) contentView.findViewById(R.id.reply_2_name);
        replyTwoReplyView = contentView.findViewById(R.id.reply_2_reply);
        replyTwoTo = (TextView) contentView.findViewById(R.id.reply_2_to);
        replyTwoContent = (TextView) contentView.findViewById(R.id.reply_2_content);
        replyTwoTime = (TextView) contentView.findViewById(R.id.reply_2_time);
        replyTwoWatermelonView = (TextView) contentView.findViewById(R.id.reply_2_watermelon);
        replyTwoLikeView = (TextView) contentView.findViewById(R.id.reply_2_like);
        replyTwoUnlikeView = (TextView) contentView.findViewById(R.id.reply_2_unlike);
        viewAllComments = (TextView) contentView.findViewById(R.id.view_all_comment);
        avatarLayout = contentView.findViewById(R.id.avatar_layout);
        viewPaddingView = contentView.findViewById(R.id.view_padding);
        complainView = contentView.findViewById(R.id.tv_complain);

        // These three are package-private, unlike the other views, so code in this package can
        // reach them directly.
        ownerLabel = (UserLabelLayout) contentView.findViewById(R.id.user_label);
        replyOneLabel = (UserLabelLayout) contentView.findViewById(R.id.reply_1_label);
        replyTwoLabel = (UserLabelLayout) contentView.findViewById(R.id.reply_2_label);
        return contentView;
    }

    @Override
    public void unbind(Context context, View container) {
        // Clears only the user-page listeners and resets the avatar. Every other listener stays
        // until the next bindComment replaces it.
        ownerName.setOnClickListener(null);
        avatarLayout.setOnClickListener(null);
        ownerAvatar.setImageResource(R.drawable.default_avatar);


    }

    public void bindComment(Context context, final ForumCommentInfoResponse response, final View containerView) {
        // New listeners are built on every bind so that each one holds the response now shown, not
        // one from an earlier item in this recycled view.
        detailListener = new DetailClickListener(context, response);
        complainListener = new ComplainClickListener(context, response);
        contentListener = new ContentClickListener(context, this.ownerContent, response);
        // Avatar, name, level and label are written only when userInfo exists. Level icon and name
        // colour also need userLevel.
        if (response.userInfo != null) {
            ownerAvatar.displayImage(response.userInfo.avatar, R.drawable.default_avatar);
            ownerName.setText(response.userInfo.username);
            if (response.userInfo.userLevel != null) {
                ownerLevelIcon.setImageResource(CommentHelper.getVipIconId(context, response.userInfo.userLevel.level));
                ownerName.setTextColor(CommentHelper.parseColorSafe(response.userInfo.userLevel.color));
            }
            ownerLabel.setData(response.userInfo.authName);
        }

        ownerAttitude.setImageDrawable(CommentHelper.getActionDrawable(context, response.topicActionType));
        // The long literal makes the product long, so a large createTime does not overflow int
        // before formatNumber receives it.
        ownerPublishTime.setText(CommentHelper.formatNumber(response.createTime * 1000L));
        ownerDevice.setText(CommentHelper.getSourceText(response.deviceId));
        // The position indexes attitudeStates, so the text keeps its expand state when the view is
        // rebound to the same item.
        ownerContent.setDataWithState(response.content, this.attitudeStates, response.position);
        ownerContent.setOnClickListener(detailListener);
        complainView.setOnClickListener(complainListener);
        // Clicks on the inner text go to contentListener, which either toggles expansion or opens
        // the detail screen.
        expandableText.setOnClickListener(contentListener);
        //三张图片
        if (response.imagesList != null) {
            // An empty list hides the preview but is still passed to setImages; a null list only
            // hides it.
            imagePreview.setVisibility(response.imagesList.size() > 0 ? View.VISIBLE : View.GONE);
            imagePreview.setImages(response.imagesList);
        } else {
            imagePreview.setVisibility(View.GONE);
        }

        // Each button gets its own listener fixed to one attitude string. The listener votes
        // through CommentHelper with this controller's three owner views.
        ownerWatermelon.setOnClickListener(new OwnerAttitudeListener(context, response, "happy"));
        ownerLike.setOnClickListener(new OwnerAttitudeListener(context, response, "support"));
        ownerUnlike.setOnClickListener(new OwnerAttitudeListener(context, response, "oppose"));

        // A null attitude asks CommentHelper to draw the current vote state on the three buttons
        // without applying a new vote.
        CommentHelper.applyCommentAction(context, response, null, ownerWatermelon, ownerLike, ownerUnlike);
        // The label shows only when isFirstNew is set and both sort and filter equal the adapter
        // defaults. For example, a non-default sort hides it even for the first new item.
        labelView.setVisibility(response.isFirstNew && TextUtils.equals(filter.sortType, CommentListAdapter.SORT_DEFAULT) && TextUtils.equals(filter.filterType, CommentListAdapter.FILTER_DEFAULT) ? View.VISIBLE : View.GONE);

        // First reply row: shown when the list has at least one entry, otherwise the row and its
        // divider line are hidden.
        if (response.replyCommentsList != null && response.replyCommentsList.size() > 0) {

            ForumCommentInfoResponse reply = response.replyCommentsList.get(0);
            replyOneLayout.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            // Marks the row selected when isOfficial is 1, so a selector in the layout can style
            // official replies.
            replyOneLayout.setSelected(reply.isOfficial == 1);

            if (reply.userInfo != null) {
                replyOneName.setVisibility(View.VISIBLE);
                replyOneName.setText(reply.userInfo.username);
                if (reply.userInfo.userLevel != null) {
                    CommentHelper.setVipIcon(context, replyOneName, reply.userInfo.userLevel.level);
                }
                replyOneLabel.setData(reply.userInfo.authName);
            } else {
                replyOneName.setVisibility(View.GONE);
            }
            // The reply-to marker and target name appear only when the reply names a target user.
            if (reply.replyCidUserInfo != null) {
                replyOneReplyView.setVisibility(View.VISIBLE);
                replyOneTo.setVisibility(View.VISIBLE);
                replyOneTo.setText(reply.replyCidUserInfo.username);
                if (reply.replyCidUserInfo.userLevel != null) {
                    CommentHelper.setVipIcon(context, replyOneTo, reply.replyCidUserInfo.userLevel.level);
                }
            } else {
                replyOneReplyView.setVisibility(View.GONE);
                replyOneTo.setVisibility(View.GONE);
            }
            replyOneContent.setText(reply.content);
            replyOneTime.setText(CommentHelper.formatNumber(reply.createTime * 1000L));
            replyOneWatermelon.setOnClickListener(new ReplyOneAttitudeListener(context, reply, "happy"));
            replyOneLikeView.setOnClickListener(new ReplyOneAttitudeListener(context, reply, "support"));
            replyOneUnlikeView.setOnClickListener(new ReplyOneAttitudeListener(context, reply, "oppose"));
            CommentHelper.applyCommentAction(context, reply, null, replyOneWatermelon, replyOneLikeView, replyOneUnlikeView);
        } else {
            replyOneLayout.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }

        // The second row needs at least two entries. With exactly one reply the first row shows
        // and this row is hidden.
        if (response.replyCommentsList != null && response.replyCommentsList.size() > 1) {
            ForumCommentInfoResponse reply = response.replyCommentsList.get(1);
            replyTwoLayout.setVisibility(View.VISIBLE);
            replyTwoLineView.setVisibility(View.VISIBLE);
            if (reply.userInfo != null) {
                replyTwoName.setVisibility(View.VISIBLE);
                replyTwoName.setText(reply.userInfo.username);
                if (reply.userInfo.userLevel != null) {
                    CommentHelper.setVipIcon(context, replyTwoName, reply.userInfo.userLevel.level);
                }
                replyTwoLabel.setData(reply.userInfo.authName);
            } else {
                replyTwoName.setVisibility(View.GONE);
            }
            if (reply.replyCidUserInfo != null) {
                replyTwoReplyView.setVisibility(View.VISIBLE);
                replyTwoTo.setVisibility(View.VISIBLE);
                replyTwoTo.setText(reply.replyCidUserInfo.username);
                if (reply.replyCidUserInfo.userLevel != null) {
                    CommentHelper.setVipIcon(context, replyTwoTo, reply.replyCidUserInfo.userLevel.level);
                }
            } else {
                replyTwoReplyView.setVisibility(View.GONE);
                replyTwoTo.setVisibility(View.GONE);
            }
            replyTwoContent.setText(reply.content);
            replyTwoTime.setText(CommentHelper.formatNumber(reply.createTime * 1000L));
            replyTwoWatermelonView.setOnClickListener(new ReplyTwoAttitudeListener(context, reply, "happy"));
            replyTwoLikeView.setOnClickListener(new ReplyTwoAttitudeListener(context, reply, "support"));
            replyTwoUnlikeView.setOnClickListener(new ReplyTwoAttitudeListener(context, reply, "oppose"));
            CommentHelper.applyCommentAction(context, reply, null, replyTwoWatermelonView, replyTwoLikeView, replyTwoUnlikeView);
        } else {
            replyTwoLayout.setVisibility(View.GONE);
            replyTwoLineView.setVisibility(View.GONE);
        }

        // The reply container is made visible and then hidden again when both rows ended up GONE.
        // With zero replies both rows are GONE, so the container hides.
        replyLayout.setVisibility(View.VISIBLE);
        if (replyOneLayout.getVisibility() == View.GONE && replyTwoLayout.getVisibility() == View.GONE) {
            replyLayout.setVisibility(View.GONE);
        }
        // The threshold is 2 because at most two replies are shown inline. A reply count of 5
        // hides the padding view and shows view-all with "5". A count of 2 shows the padding and
        // hides view-all.
        if (response.countStat != null) {
            ownerReplyCount.setText(String.valueOf(response.countStat.reply));
            viewPaddingView.setVisibility(response.countStat.reply > 2 ? View.GONE : View.VISIBLE);
            viewAllComments.setVisibility(response.countStat.reply > 2 ? View.VISIBLE : View.GONE);
            viewAllComments.setText(context.getString(R.string.view_all_comments, String.valueOf(response.countStat.reply)));
        } else {
            viewPaddingView.setVisibility(View.GONE);
            viewAllComments.setVisibility(View.GONE);
        }
        // Tapping anywhere else on the row opens the same detail screen as tapping the content.
        containerView.setOnClickListener(detailListener);
        // Name and avatar each get their own listener, both opening the user page for
        // response.uid.
        ownerName.setOnClickListener(new UserClickListener(context, response.uid));
        avatarLayout.setOnClickListener(new UserClickListener(context, response.uid));
    }


    /**
     * Attitude listeners read the controller's view fields at click time, so they update whatever
     * views this controller holds then. The three classes differ only in which trio of views they
     * pass.
     */
    private class ReplyOneAttitudeListener implements View.OnClickListener {
        private ForumCommentInfoResponse response;
        private String attitude;
        private Context context;

        public ReplyOneAttitudeListener(Context context, ForumCommentInfoResponse response, String attitude) {
            this.context = context;
            this.response = response;
            this.attitude = attitude;
        }

        @Override
        public void onClick(View v) {
            CommentHelper.applyCommentActionAt(context, response, attitude, replyOneWatermelon, replyOneLikeView, replyOneUnlikeView, gameId);
        }
    }

    private class ReplyTwoAttitudeListener implements View.OnClickListener {
        private ForumCommentInfoResponse response;
        private String attitude;
        private Context context;

        public ReplyTwoAttitudeListener(Context context, ForumCommentInfoResponse response, String attitude) {
            this.context = context;
            this.response = response;
            this.attitude = attitude;
        }

        @Override
        public void onClick(View v) {
            CommentHelper.applyCommentActionAt(context, response, attitude, replyTwoWatermelonView, replyTwoLikeView, replyTwoUnlikeView, gameId);
        }
    }

    private class OwnerAttitudeListener implements View.OnClickListener {
        private ForumCommentInfoResponse response;
        private String attitude;
        private Context context;

        public OwnerAttitudeListener(Context context, ForumCommentInfoResponse response, String attitude) {
            this.context = context;
            this.response = response;
            this.attitude = attitude;
        }

        @Override
        public void onClick(View v) {
            CommentHelper.applyCommentActionAt(context, response, attitude, ownerWatermelon, ownerLike, ownerUnlike, gameId);
        }
    }

    /**
     * Opens the user page for the user id captured when bind ran.
     */
    private class UserClickListener implements View.OnClickListener {
        private Context context;
        private long userId;

        public UserClickListener(Context context, long userId) {
            this.userId = userId;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            MyDynamicActivity.start(context, userId);
        }
    }

    /**
     * Opens the comment detail screen in one of two ways, chosen by the host activity's type. Any
     * other context makes the click do nothing.
     */
    private class DetailClickListener implements View.OnClickListener {

        private Context context;
        private ForumCommentInfoResponse response;

        public DetailClickListener(Context context, ForumCommentInfoResponse response) {
            this.context = context;
            this.response = response;
        }

        @Override
        public void onClick(View v) {
            if (context instanceof GameDetailActivity) {
                // The share info comes from the hosting GameDetailActivity, so the cast only
                // happens inside the instanceof check.
                CommentDetailActivity.startDefault(context, ((GameDetailActivity) context).buildShareInfo(), response);
            } else if (context instanceof NoticeDetailsActivity) {
                CommentDetailActivity.startWithType(context, 13, null, response);
            }

        }
    }

    /**
     * Opens the complaint screen for this comment, using the controller's gameId read at click
     * time.
     */
    private class ComplainClickListener implements View.OnClickListener {

        private Context context;
        private ForumCommentInfoResponse response;

        public ComplainClickListener(Context context, ForumCommentInfoResponse response) {
            this.context = context;
            this.response = response;
        }

        @Override
        public void onClick(View v) {
            GameComplainActivity.startCommentComplain(context, gameId, response);
        }
    }

    /**
     * Decides between expanding or collapsing the text and opening its detail screen.
     */
    private class ContentClickListener implements View.OnClickListener {

        private Context context;
        private ForumCommentInfoResponse response;
        ExpandableTextView content;

        public ContentClickListener(Context context, ExpandableTextView content, ForumCommentInfoResponse response) {
            this.context = context;
            this.response = response;
            this.content = content;
        }

        @Override
        public void onClick(View v) {
            // get defaults to true, so a position with no entry counts as true. The text toggles
            // only when that value is true and the expand/collapse control is not GONE. Otherwise
            // the click opens the detail screen as DetailClickListener does.
            if (attitudeStates.get(response.position, true) && content.expandCollapseView.getVisibility() != View.GONE) {
                content.onClick(content);
            } else {
                if (context instanceof GameDetailActivity) {
                    CommentDetailActivity.startDefault(context, ((GameDetailActivity) context).buildShareInfo(), response);
                } else if (context instanceof NoticeDetailsActivity) {
                    CommentDetailActivity.startWithType(context, 13, null, response);
                }
            }

        }
    }
}
