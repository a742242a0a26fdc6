/*
 * Fills one row of a reply list, where each row shows a single reply. inflate keeps the child
 * views in fields and reads the padding size, so it must run before bind. bindReply first picks a
 * background and vertical padding from response.bgResId, so rows can draw as the head, middle or
 * foot of a group. It then writes the reply's user, target, text, time and attitude buttons. A tap
 * on the reply control hands the reply to the hosting CommentDetailActivity.
 */
package com.elsavia.giftdaily.forum.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.forum.CommentDetailActivity;
import com.elsavia.giftdaily.forum.CommentHelper;
import com.elsavia.giftdaily.forum.response.ForumCommentInfoResponse;
import com.elsavia.giftdaily.game.view.UserLabelLayout;
import com.elsavia.giftdaily.personal.MyDynamicActivity;

public class CommentReplyItemController implements ListItemController {

    UserLabelLayout userLabel;
    private View rootLayout;
    private View bgLayout;
    private View replyReplyView;
    private TextView replyName;
    private TextView replyTo;
    private TextView replyContent;
    private TextView replyTime;
    private TextView replyWatermelon;
    private TextView replyLike;
    private TextView replyUnlike;
    private View replyClickView;
    /**
     * Replaced by the constructor argument and passed to every attitude vote.
     */
    int gameId = 12;
    /**
     * Pixel size read once in inflate and used as the top and bottom padding for head, foot and
     * single-reply backgrounds.
     */
    int replyPadding;
    private View paddingView;

    public CommentReplyItemController(int gameId) {
        this.gameId = gameId;
    }

    @Override
    public void bind(Context context, Object object,View containerView) {
        ForumCommentInfoResponse reply = (ForumCommentInfoResponse) object;
        bindReply(context, reply,containerView);
    }

    @Override
    public View inflate(Context context) {
        // A null root with attachToRoot false means no parent layout parameters are applied.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_comment_reply_item_layout,
                null, false);
        rootLayout = view.findViewById(R.id.root_layout);
        bgLayout = view.findViewById(R.id.bg_layout);
        replyName = (TextView) view.findViewById(R.id.reply_name);
        replyReplyView = view.findViewById(R.id.reply_reply);
        replyClickView = view.findViewById(R.id.reply);
        replyTo = (TextView) view.findViewById(R.id.reply_to);
        replyContent = (TextView) view.findViewById(R.id.reply_content);
        replyTime = (TextView) view.findViewById(R.id.reply_time);
        replyWatermelon = (TextView) view.findViewById(R.id.reply_watermelon);
        replyLike = (TextView) view.findViewById(R.id.reply_like);
        replyUnlike = (TextView) view.findViewById(R.id.reply_unlike);
        userLabel = (UserLabelLayout) view.findViewById(R.id.user_label);
        paddingView = view.findViewById(R.id.v_padding);
        replyPadding = context.getResources().getDimensionPixelOffset(R.dimen.item_xlarge_margin);
        return view;
    }

    /**
     * Nothing is cleared here; bindReply replaces every listener it sets on the next bind.
     */
    @Override
    public void unbind(Context context, View container) {

    }

    public void bindReply(Context context, final ForumCommentInfoResponse response,final View containerView) {
        rootLayout.setSelected(response.isOfficial == 1);
        try {
            // Reset on each bind, because only some background cases below show the padding view
            // again.
            paddingView.setVisibility(View.GONE);
            // A bgResId of -1 means no background, so a transparent colour is used instead.
            if(response.bgResId  == -1){
                bgLayout.setBackgroundResource(R.color.full_transparent);
            }else{
                bgLayout.setBackgroundResource(response.bgResId);
            }
            // Padding follows the background. The full-reply background pads top and bottom, the
            // head pads only the top, and the foot pads only the bottom. Any other id leaves the
            // padding as it already is.
            switch (response.bgResId){
                case R.drawable.bg_reply_comment:
                    // Keeps the left and right padding and replaces top and bottom with
                    // replyPadding.
                    rootLayout.setPadding(rootLayout.getPaddingLeft(),replyPadding, rootLayout.getPaddingRight(), replyPadding);
                    paddingView.setVisibility(View.VISIBLE);
                    break;
                case R.drawable.bg_comment_reply_head:
                    rootLayout.setPadding(rootLayout.getPaddingLeft(),replyPadding,rootLayout.getPaddingRight(),rootLayout.getPaddingBottom());
                    break;
                case R.drawable.bg_comment_reply_foot:
                    rootLayout.setPadding(rootLayout.getPaddingLeft(),rootLayout.getPaddingTop(),rootLayout.getPaddingRight(),replyPadding);
                    paddingView.setVisibility(View.VISIBLE);
                    break;
            }



        } catch (Exception e) {
            // Errors here, including OutOfMemoryError from loading the background, are only
            // printed, so the rest of the row is still bound.
            e.printStackTrace();
        } catch (OutOfMemoryError e){
            e.printStackTrace();
        }


        if (response.userInfo != null) {
            replyName.setVisibility(View.VISIBLE);
            replyName.setText(response.userInfo.username);
            // The uid is read from response.userInfo when tapped, not copied when bound.
            replyName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyDynamicActivity.start(context, response.userInfo.uid);
                }
            });
            if (response.userInfo.userLevel != null) {
                CommentHelper.setVipIcon(context, replyName, response.userInfo.userLevel.level);
            }
            userLabel.setData(response.userInfo.authName);
        } else {
            replyName.setVisibility(View.GONE);
        }
        // The reply-to marker and target name show only when the reply names a target user. Their
        // VIP icon also needs userLevel.
        if (response.replyCidUserInfo != null) {
            replyReplyView.setVisibility(View.VISIBLE);
            replyTo.setText(response.replyCidUserInfo.username);
            replyTo.setVisibility(View.VISIBLE);
            if (response.replyCidUserInfo.userLevel != null) {
                CommentHelper.setVipIcon(context, replyTo, response.replyCidUserInfo.userLevel.level);
            }
        } else {
            replyReplyView.setVisibility(View.GONE);
            replyTo.setVisibility(View.GONE);
        }
        replyContent.setText(response.content);
        // The long literal keeps the multiplication in long arithmetic before formatting.
        replyTime.setText(CommentHelper.formatNumber(response.createTime * 1000L));
        replyWatermelon.setOnClickListener(new ReplyAttitudeListener(context, response, "happy"));
        replyLike.setOnClickListener(new ReplyAttitudeListener(context, response, "support"));
        replyUnlike.setOnClickListener(new ReplyAttitudeListener(context, response, "oppose"));
        // A null attitude draws the current vote state on the three buttons without casting a
        // vote.
        CommentHelper.applyCommentAction(context, response, null, replyWatermelon, replyLike, replyUnlike);
        // Only a CommentDetailActivity host reacts; in any other context the tap does nothing.
        replyClickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof CommentDetailActivity) {
                    ((CommentDetailActivity) context).showReplyTarget(response);
                }
            }
        });
    }

    /**
     * On click, votes the fixed attitude through CommentHelper on this controller's three button
     * fields as they are at click time.
     */
    private class ReplyAttitudeListener implements View.OnClickListener {
        private ForumCommentInfoResponse response;
        private String attitude;
        private Context context;

        public ReplyAttitudeListener(Context context, ForumCommentInfoResponse response, String attitude) {
            this.context = context;
            this.response = response;
            this.attitude = attitude;
        }

        @Override
        public void onClick(View v) {
            CommentHelper.applyCommentActionAt(context, response, attitude, replyWatermelon, replyLike, replyUnlike, gameId);
        }
    }

}
