/*
 * Renders a RecyclerView list of forum comments, each row showing the author header, expandable
 * content, an image preview, three vote buttons, up to two inline replies and a reply count.
 * onCreateViewHolder inflates one layout into a CommentViewHolder that caches its views, and
 * onBindViewHolder fills them from the comment at that position and attaches fresh click
 * listeners. The listeners are non-static inner classes that read the adapter's comments list,
 * expandedStates map and replyLimit when clicked, so setReplyLimit affects later clicks without
 * rebinding. Where a click navigates depends on whether the context is a GameDetailActivity or a
 * NoticeDetailsActivity.
 */
package com.elsavia.giftdaily.game.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bd.aide.lib.view.imageview.CircleImageView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.forum.CommentDetailActivity;
import com.elsavia.giftdaily.forum.CommentHelper;
import com.elsavia.giftdaily.forum.response.ForumCommentInfoResponse;
import com.elsavia.giftdaily.forum.view.ThreeImagePreviewView;
import com.elsavia.giftdaily.game.GameComplainActivity;
import com.elsavia.giftdaily.game.GameDetailActivity;
import com.elsavia.giftdaily.game.view.UserLabelLayout;
import com.elsavia.giftdaily.personal.MyDynamicActivity;
import com.elsavia.giftdaily.personal.NoticeDetailsActivity;
import com.elsavia.giftdaily.view.ExpandableTextView;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference: the constructor replaces this empty list with the caller's list, so
     * changes the caller makes show up once the adapter is notified. It must not be null, since
     * getItemCount calls size() on it.
     */
    List<ForumCommentInfoResponse> comments = new ArrayList<ForumCommentInfoResponse>();
    Context                        context;
    /**
     * Per-position expand flags, handed to each row's ExpandableTextView through setDataWithState
     * and owned by the adapter, so they outlive view recycling. CommentClickListener reads a
     * missing entry as true.
     */
    SparseBooleanArray expandedStates;
    /**
     * These three fields are overwritten on every bind, so they hold only the listeners made for
     * the most recently bound row; each row's views keep the instances attached to them during
     * their own bind.
     */
    private ComplainClickListener complainListener;
    private DetailClickListener detailListener;
    private CommentClickListener commentClickListener;

    /**
     * Passed unchanged to CommentHelper.applyCommentActionAt on every vote click and to
     * GameComplainActivity on complaint clicks; it starts at 12 and changes only through
     * setReplyLimit.
     */
    int                            replyLimit = 12;

    public CommentAdapter(Context context, List<ForumCommentInfoResponse> list) {
        this.context = context;
        this.comments = list;
        this.expandedStates = new SparseBooleanArray();
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    /**
     * Every row uses the same layout and viewType is ignored, so the adapter has a single item
     * type.
     */
    public CommentViewHolder createCommentHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_comment_item_layout, parent, false);
        return new CommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates CommentViewHolder instances.
        bindCommentHolder((CommentViewHolder)holder, position);
    }

    /**
     * Fills the holder's cached views for the comment at position. Holders are recycled, so most
     * optional views are set to visible in one branch and gone in the other, keeping a previous
     * comment's state from showing through.
     */
    public void bindCommentHolder(CommentViewHolder holder, int position) {
        final ForumCommentInfoResponse comment = comments.get(position);
        // Listeners are made per bind so each captures this row's comment; commentClickListener
        // captures the position instead and looks the comment up again when clicked.
        detailListener = new DetailClickListener(context, comment);
        complainListener = new ComplainClickListener(context, comment);
        commentClickListener = new CommentClickListener(context,holder.ownerContent,position);
        // The author header is filled only when userInfo is present; the level icon and name color
        // also need userLevel.
        if (comment.userInfo != null) {
            holder.ownerAvatar.displayImage(comment.userInfo.avatar, R.drawable.default_avatar);
            holder.ownerName.setText(comment.userInfo.username);
            if (comment.userInfo.userLevel != null) {
                holder.ownerLevelIcon.setImageResource(CommentHelper.getVipIconId(context, comment.userInfo.userLevel.level));
                holder.ownerName.setTextColor(CommentHelper.parseColorSafe(comment.userInfo.userLevel.color));
            }
            holder.userLabel.setData(comment.userInfo.authName);
        }

        holder.ownerAttitude.setImageDrawable(CommentHelper.getActionDrawable(context, comment.topicActionType));
        // createTime is multiplied by 1000 before formatting, and the 1000L literal makes the
        // product a long.
        holder.ownerPublishTime.setText(CommentHelper.formatNumber(comment.createTime * 1000L));
        holder.ownerDevice.setText(CommentHelper.getSourceText(comment.deviceId));
        // Gives the content view the adapter-wide expand map and this position, so its expanded
        // state is read and kept per row rather than per view.
        holder.ownerContent.setDataWithState(comment.content, this.expandedStates, position);
        holder.ownerContent.setOnClickListener(detailListener);
        holder.complainView.setOnClickListener(complainListener);
        // The outer content view opens the detail screen directly, while expandable_text goes
        // through commentClickListener, which may pass the click to the content view instead.
        holder.expandableText.setOnClickListener(commentClickListener);

        // A null list and an empty list both hide the preview; an empty list is still passed to
        // setImages.
        if (comment.imagesList != null) {
            holder.imagePreview.setVisibility(comment.imagesList.size() > 0 ? View.VISIBLE : View.GONE);
            holder.imagePreview.setImages(comment.imagesList);
        }
        else {
            holder.imagePreview.setVisibility(View.GONE);
        }
        // Each vote button carries its vote type string; the same three strings, in the same
        // button order, are used for the comment and both replies.
        holder.ownerWatermelon.setOnClickListener(new OwnerVoteListener(context, holder, comment, "happy"));
        holder.ownerLike.setOnClickListener(new OwnerVoteListener(context, holder, comment, "support"));
        holder.ownerUnlike.setOnClickListener(new OwnerVoteListener(context, holder, comment, "oppose"));
        // Draws the current vote state on the three buttons, with null as the second argument;
        // clicks go through applyCommentActionAt with replyLimit instead.
        CommentHelper.applyCommentAction(context, comment, null, holder.ownerWatermelon, holder.ownerLike, holder.ownerUnlike);
        // The label view is always hidden in this adapter.
        holder.labelView.setVisibility(View.GONE);

        // Only the first two replies are shown inline; this block needs at least one entry.
        if(comment.replyCommentsList != null && comment.replyCommentsList.size() > 0){
            ForumCommentInfoResponse reply1 = comment.replyCommentsList.get(0);
            holder.reply1Layout.setVisibility(View.VISIBLE);
            holder.replyLine0.setVisibility(View.VISIBLE);
            // Official replies (isOfficial == 1) put the layout in the selected state, and any
            // other value clears it, which also resets a recycled row.
            holder.reply1Layout.setSelected(reply1.isOfficial == 1);
            if(reply1.userInfo != null){
                holder.reply1Name.setVisibility(View.VISIBLE);
                holder.reply1Name.setText(reply1.userInfo.username);
                if (reply1.userInfo.userLevel != null) {
                    CommentHelper.setVipIcon(context, holder.reply1Name, reply1.userInfo.userLevel.level);
                }
                holder.reply1Label.setData(reply1.userInfo.authName);
            } else {
                holder.reply1Name.setVisibility(View.GONE);
            }
            // When replyCidUserInfo is present its username fills reply1To and the reply marker is
            // shown; otherwise both are hidden.
            if(reply1.replyCidUserInfo != null){
                holder.reply1Reply.setVisibility(View.VISIBLE);
                holder.reply1To.setVisibility(View.VISIBLE);
                holder.reply1To.setText(reply1.replyCidUserInfo.username);
                if (reply1.replyCidUserInfo.userLevel != null) {
                    CommentHelper.setVipIcon(context, holder.reply1To, reply1.replyCidUserInfo.userLevel.level);
                }
            } else {
                holder.reply1Reply.setVisibility(View.GONE);
                holder.reply1To.setVisibility(View.GONE);
            }

            holder.reply1Content.setText(reply1.content);
            // Uses the same times-1000 scaling as the comment's own time.
            holder.reply1Time.setText(CommentHelper.formatNumber(reply1.createTime * 1000L));
            holder.reply1Watermelon.setOnClickListener(new Reply1VoteListener(context, holder, reply1, "happy"));
            holder.reply1Like.setOnClickListener(new Reply1VoteListener(context, holder, reply1, "support"));
            holder.reply1Unlike.setOnClickListener(new Reply1VoteListener(context, holder, reply1, "oppose"));
            CommentHelper.applyCommentAction(context, reply1, null, holder.reply1Watermelon, holder.reply1Like, holder.reply1Unlike);
        } else {
            holder.reply1Layout.setVisibility(View.GONE);
            holder.replyLine0.setVisibility(View.GONE);
        }

        // The second reply needs at least two entries, so a one-entry list shows reply 1 and hides
        // reply 2 together with its divider.
        if (comment.replyCommentsList != null && comment.replyCommentsList.size() > 1) {
            ForumCommentInfoResponse replay2 = comment.replyCommentsList.get(1);
            holder.reply2Layout.setVisibility(View.VISIBLE);
            holder.replyLine.setVisibility(View.VISIBLE);
            if(replay2.userInfo != null){
                holder.reply2Name.setVisibility(View.VISIBLE);
                holder.reply2Name.setText(replay2.userInfo.username);
                if (replay2.userInfo.userLevel != null) {
                    CommentHelper.setVipIcon(context, holder.reply2Name, replay2.userInfo.userLevel.level);
                }
            } else {
                holder.reply2Name.setVisibility(View.GONE);
            }

            if(replay2.replyCidUserInfo != null){
                holder.reply2Reply.setVisibility(View.VISIBLE);
                holder.reply2To.setVisibility(View.VISIBLE);
                holder.reply2To.setText(replay2.replyCidUserInfo.username);
                if (replay2.replyCidUserInfo.userLevel != null) {
                    CommentHelper.setVipIcon(context, holder.reply2To, replay2.replyCidUserInfo.userLevel.level);
                }
                holder.reply2Label.setData(replay2.replyCidUserInfo.authName);
            } else {
                holder.reply2Reply.setVisibility(View.GONE);
                holder.reply2To.setVisibility(View.GONE);
            }

            holder.reply2Content.setText(replay2.content);
            holder.reply2Time.setText(CommentHelper.formatNumber(replay2.createTime * 1000L));
            holder.reply2Watermelon.setOnClickListener(new Reply2VoteListener(context, holder, replay2, "happy"));
            holder.reply2Like.setOnClickListener(new Reply2VoteListener(context, holder, replay2, "support"));
            holder.reply2Unlike.setOnClickListener(new Reply2VoteListener(context, holder, replay2, "oppose"));
            CommentHelper.applyCommentAction(context, replay2, null, holder.reply2Watermelon, holder.reply2Like, holder.reply2Unlike);
        } else {
            holder.reply2Layout.setVisibility(View.GONE);
            holder.replyLine.setVisibility(View.GONE);
        }

        // Reset to visible first, since a recycled holder may have hidden it, then hidden when
        // neither reply row ended up visible, which happens exactly when replyCommentsList is null
        // or empty.
        holder.replyLayout.setVisibility(View.VISIBLE);
        if (holder.reply1Layout.getVisibility() == View.GONE && holder.reply2Layout.getVisibility() == View.GONE) {
            holder.replyLayout.setVisibility(View.GONE);
        }

        if (comment.countStat != null) {
            holder.ownerReplyCount.setText(String.valueOf(comment.countStat.reply));
            // More than two replies means some are not shown inline. For example, reply = 5 shows
            // the view-all link with 5 in its text and hides the padding, while reply = 2 hides
            // the link and shows the padding.
            holder.viewPadding.setVisibility( (comment.countStat.reply > 2L) ? View.GONE: View.VISIBLE);
            holder.viewAllComment.setVisibility((comment.countStat.reply > 2L) ? View.VISIBLE : View.GONE);
            holder.viewAllComment.setText(context.getString(R.string.view_all_comments, String.valueOf(comment.countStat.reply)));
        } else {
            // Without countStat both the link and the padding are hidden.
            holder.viewPadding.setVisibility(View.GONE);
            holder.viewAllComment.setVisibility(View.GONE);
        }

        // Tapping elsewhere on the row opens the same detail screen as the content view.
        holder.itemView.setOnClickListener(detailListener);
        // The name and the avatar both open MyDynamicActivity for the comment's uid.
        holder.ownerName.setOnClickListener(new UserClickListener(context,comment.uid));
        holder.avatarLayout.setOnClickListener(new UserClickListener(context,comment.uid));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCommentHolder(parent, viewType);
    }

    /**
     * Looks up every row view once, at creation, so binding needs no findViewById. Each cast
     * assumes the view with that id in the layout has that type; otherwise construction throws
     * ClassCastException.
     */
    class CommentViewHolder extends RecyclerView.ViewHolder {
        CircleImageView   ownerAvatar;
        ImageView         ownerLevelIcon;
        ImageView         ownerAttitude;
        TextView          ownerName;
        TextView          ownerPublishTime;
        TextView          ownerDevice;
        ExpandableTextView ownerContent;
        TextView          expandableText;
        ThreeImagePreviewView imagePreview;
        TextView          ownerWatermelon;
        TextView          ownerLike;
        TextView          ownerUnlike;
        TextView          ownerReplyCount;
        TextView          viewAllComment;
        UserLabelLayout   userLabel,reply1Label,reply2Label;
        TextView   labelView;
        View  replyLayout;
        View  replyLine0;
        View  reply1Layout;
        TextView  reply1Name;
        View  reply1Reply;
        TextView  reply1To;
        TextView  reply1Content;
        TextView  reply1Time;
        TextView  reply1Watermelon;
        TextView  reply1Like;
        TextView  reply1Unlike;
        View  replyLine;
        View  reply2Layout;
        TextView  reply2Name;
        View  reply2Reply;
        TextView  reply2To;
        TextView  reply2Content;
        TextView  reply2Time;
        TextView  reply2Watermelon;
        TextView  reply2Like;
        TextView  reply2Unlike;
        View  avatarLayout;
        View  viewPadding;
        View  complainView;

        public CommentViewHolder(View view) {
            super(view);
            imagePreview = (ThreeImagePreviewView)view.findViewById(R.id.image_preview);
            ownerAvatar = (CircleImageView)view.findViewById(R.id.owner_avatar);
            ownerLevelIcon = (ImageView)view.findViewById(R.id.owner_level_icon);
            ownerAttitude = (ImageView)view.findViewById(R.id.owner_attitude);
            ownerName = (TextView)view.findViewById(R.id.owner_name);
            ownerPublishTime = (TextView)view.findViewById(R.id.owner_publish_time);
            ownerDevice = (TextView)view.findViewById(R.id.owner_device);
            ownerContent   = (ExpandableTextView)view.findViewById(R.id.owner_content);
            expandableText = (TextView)view.findViewById(R.id.expandable_text);
            ownerWatermelon= (TextView)view.findViewById(R.id.owner_watermelon);
            ownerLike      = (TextView)view.findViewById(R.id.owner_like);
            ownerUnlike      = (TextView)view.findViewById(R.id.owner_unlike);
            ownerReplyCount  = (TextView)view.findViewById(R.id.owner_reply_count);
            labelView  = (TextView)view.findViewById(R.id.tv_label);
            replyLayout  = view.findViewById(R.id.reply_layout);
            replyLine0  = view.findViewById(R.id.line);
            reply1Layout  = view.findViewById(R.id.reply_1_layout);
            reply1Name  = (TextView)view.findViewById(R.id.reply_1_name);
            reply1Reply  = view.findViewById(R.id.reply_1_reply);
            reply1To  = (TextView)view.findViewById(R.id.reply_1_to);
            reply1Content  = (TextView)view.findViewById(R.id.reply_1_content);
            reply1Time  = (TextView)view.findViewById(R.id.reply_1_time);
            reply1Watermelon  = (TextView)view.findViewById(R.id.reply_1_watermelon);
            reply1Like  = (TextView)view.findViewById(R.id.reply_1_like);
            reply1Unlike  = (TextView)view.findViewById(R.id.reply_1_unlike);
            replyLine  = view.findViewById(R.id.reply_line);
            reply2Layout  = view.findViewById(R.id.reply_2_layout);
            reply2Name  = (TextView)view.findViewById(R.id.reply_2_name);
            reply2Reply  = view.findViewById(R.id.reply_2_reply);
            reply2To  = (TextView)view.findViewById(R.id.reply_2_to);
            reply2Content  = (TextView)view.findViewById(R.id.reply_2_content);
            reply2Time  = (TextView)view.findViewById(R.id.reply_2_time);
            reply2Watermelon  = (TextView)view.findViewById(R.id.reply_2_watermelon);
            reply2Like  = (TextView)view.findViewById(R.id.reply_2_like);
            reply2Unlike  = (TextView)view.findViewById(R.id.reply_2_unlike);
            viewAllComment  = (TextView)view.findViewById(R.id.view_all_comment);
            avatarLayout = view.findViewById(R.id.avatar_layout);
            viewPadding = view.findViewById(R.id.view_padding);
            complainView = view.findViewById(R.id.tv_complain);
            userLabel = (UserLabelLayout)view.findViewById(R.id.user_label);
            reply1Label = (UserLabelLayout)view.findViewById(R.id.reply_1_label);
            reply2Label = (UserLabelLayout)view.findViewById(R.id.reply_2_label);
        }
    }

    /**
     * Handles one vote button of the top-level comment. All three owner buttons are passed so
     * CommentHelper can update them together, and replyLimit is read from the adapter at click
     * time.
     */
    private class OwnerVoteListener implements View.OnClickListener {

        private ForumCommentInfoResponse comment;
        private Context context;
        private String type;
        CommentViewHolder holder;

        public OwnerVoteListener(Context context, CommentViewHolder holder, ForumCommentInfoResponse comment, String type) {
            this.context = context;
            this.comment = comment;
            this.type = type;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            CommentHelper.applyCommentActionAt(context, comment, type, holder.ownerWatermelon,holder.ownerLike,holder.ownerUnlike, replyLimit);
        }
    }

    /**
     * Works like OwnerVoteListener but acts on the first inline reply and its three buttons.
     */
    private class Reply1VoteListener implements View.OnClickListener {

        private ForumCommentInfoResponse comment;
        private Context context;
        private String type;
        CommentViewHolder holder;

        public Reply1VoteListener(Context context, CommentViewHolder holder, ForumCommentInfoResponse comment, String type) {
            this.context = context;
            this.comment = comment;
            this.type = type;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            CommentHelper.applyCommentActionAt(context, comment, type, holder.reply1Watermelon,holder.reply1Like,holder.reply1Unlike, replyLimit);
        }
    }

    /**
     * Works like OwnerVoteListener but acts on the second inline reply and its three buttons.
     */
    private class Reply2VoteListener implements View.OnClickListener {

        private ForumCommentInfoResponse comment;
        private Context context;
        private String type;
        CommentViewHolder holder;

        public Reply2VoteListener(Context context, CommentViewHolder holder, ForumCommentInfoResponse comment, String type) {
            this.context = context;
            this.comment = comment;
            this.type = type;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            CommentHelper.applyCommentActionAt(context, comment, type, holder.reply2Watermelon, holder.reply2Like, holder.reply2Unlike,replyLimit);
        }
    }

    /**
     * Takes effect for clicks after this call without a rebind, because the listeners read
     * replyLimit when clicked rather than copying it.
     */
    public void setReplyLimit(int value) {
        replyLimit = value;
    }

    private class UserClickListener implements View.OnClickListener {
        private Context context;
        private long uid ;
        public UserClickListener(Context context,long uid){
            this.uid = uid;
            this.context = context;
        }
        @Override
        public void onClick(View v) {
            MyDynamicActivity.start(context,uid);
        }
    }

    /**
     * Decides what a tap on expandable_text does, using the position captured at bind time and the
     * comment looked up from comments at click time.
     */
    private class CommentClickListener implements View.OnClickListener {
        private Context context;
        int position;
        ExpandableTextView contentView;
        public CommentClickListener(Context context,ExpandableTextView contentView, int position){
            this.context = context;
            this.position = position;
            this.contentView = contentView;
        }
        @Override
        public void onClick(View v) {
            final ForumCommentInfoResponse response = comments.get(position);

            // get(position, true) treats a row with no recorded state as expanded. When the state
            // is true and the expand/collapse control is not GONE, the click is passed to the
            // content view instead of navigating.
            if(expandedStates.get(position,true) && contentView.expandCollapseView.getVisibility() != View.GONE){
                contentView.onClick(contentView);
            }else if(context instanceof GameDetailActivity){
                CommentDetailActivity.startDefault(context,((GameDetailActivity)context).buildShareInfo(),response);
            }else if(context instanceof NoticeDetailsActivity){
                CommentDetailActivity.startWithType(context,13,null,response);
            }
        }
    }

    /**
     * Opens the comment detail screen with the same context rules as CommentClickListener's
     * fallback, but uses the comment captured at bind time.
     */
    private class DetailClickListener implements View.OnClickListener {
        private ForumCommentInfoResponse comment;
        private Context context;
        public DetailClickListener(Context context,ForumCommentInfoResponse comment) {
            this.context = context;
            this.comment = comment;
        }
        @Override
        public void onClick(View v) {
            if(context instanceof GameDetailActivity){
                CommentDetailActivity.startDefault(context,((GameDetailActivity)context).buildShareInfo(),comment);
            }else if(context instanceof NoticeDetailsActivity){
                CommentDetailActivity.startWithType(context,13,null,comment);
            }
        }
    }

    private class ComplainClickListener implements View.OnClickListener {

        private ForumCommentInfoResponse comment;
        private Context context;
        public ComplainClickListener(Context context,ForumCommentInfoResponse comment){
            this.context = context;
            this.comment = comment;
        }

        @Override
        public void onClick(View v) {
            // Opens the complaint screen for this comment and passes the adapter's current
            // replyLimit.
            GameComplainActivity.startCommentComplain(context, replyLimit, comment);
        }
    }
}
