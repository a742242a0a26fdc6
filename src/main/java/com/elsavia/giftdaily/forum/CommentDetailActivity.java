/*
 * Shows one forum comment with its replies and lets the user post a reply. The static starters put
 * the game summary, the comment and a type id into the intent; initView reads them first, then
 * wires CommentDetailHeader and ReplyListAdapter into a DragListviewController. Tapping reply
 * ensures login and calls sendReply, which posts AddReplyAction. ReplyCallback appends the
 * returned reply to the adapter list locally rather than reloading. The editor's tag is shared
 * state: showReplyTarget sets it to aim the next reply at a specific reply, and a successful send
 * clears it.
 */
package com.elsavia.giftdaily.forum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.bd.aide.lib.util.ScreenUtils;
import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsActivity;
import com.elsavia.giftdaily.abs.DragListviewController;
import com.elsavia.giftdaily.account.AccountLoginLauncher;
import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.account.AccountToken;
import com.elsavia.giftdaily.common.WebViewActivity;
import com.elsavia.giftdaily.common.dialog.ConfirmDialog;
import com.elsavia.giftdaily.forum.action.AddReplyAction;
import com.elsavia.giftdaily.forum.list.ReplyListAdapter;
import com.elsavia.giftdaily.forum.response.ForumCommentCountStatResponse;
import com.elsavia.giftdaily.forum.response.ForumCommentInfoResponse;
import com.elsavia.giftdaily.forum.response.ReplyListResponse;
import com.elsavia.giftdaily.game.GameSummary;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.utils.KeyboardLayoutFixer;

public class CommentDetailActivity extends AbsActivity implements DragListviewController.DragListViewControllerListener{

    private DragListviewController dragController;
    private ReplyListAdapter adapter;
    private CommentDetailHeader header;
    private EditText replyEditText;
    private ViewGroup replyEditorLayout;
    private ForumCommentInfoResponse commentInfo;
    private GameSummary gameSummary;
    private ViewGroup containerView;
    /**
     * Defaults to 12 when no "commentTypeId" extra is present; it is passed to the adapter, the
     * header and every AddReplyAction.
     */
    public int commentTypeId = 12;

    private void initStatusBar(){
        View statusBar = findViewById(R.id.status_bar);
        // From KitKat on, the placeholder view is given the system status-bar height so the
        // content starts below it; on older versions it is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams statusBarParams = statusBar.getLayoutParams();
            statusBarParams.height = ScreenUtils.getStatusBarHeight(this);
            statusBar.setLayoutParams(statusBarParams);
        } else {
            statusBar.setVisibility(View.GONE);
        }
    }

    public static void startWithType(Context context, int type, GameSummary gameSummary, ForumCommentInfoResponse comment) {
        Intent intent = new Intent(context, CommentDetailActivity.class);
        // The keys "info", "comment" and "commentTypeId" must match those read in readIntentData.
        intent.putExtra("info", gameSummary);
        intent.putExtra("comment", comment);
        intent.putExtra("commentTypeId", type);
        context.startActivity(intent);
        // overridePendingTransition exists only on Activity, so the slide animation is skipped for
        // other contexts.
        if (context instanceof Activity) {
            ((Activity)context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    public static void startDefault(Context context, GameSummary gameSummary, ForumCommentInfoResponse comment) {
        // Type 12 is the same value readIntentData falls back to.
        startWithType(context, 12, gameSummary, comment);
    }

    @Override
    protected void initView() {
        // Must run before the adapter is built, which needs commentInfo.topicSourceId and id; a
        // missing "comment" extra already fails inside readIntentData.
        readIntentData();
        setContentView(R.layout.activity_comment_detail_layout);
        KeyboardLayoutFixer.assist(this);
        initStatusBar();
        TextView headTitle = (TextView) findViewById(R.id.head_title);
        headTitle.setText(R.string.reply);

        findViewById(R.id.head_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        containerView = (ViewGroup) findViewById(R.id.container);
        replyEditorLayout = (ViewGroup) findViewById(R.id.reply_editor_layout);


        // The header and controller are set up before binding: the adapter reports to this
        // activity, it is handed to the controller, the header is added as a head view, and only
        // then is the list attached to the container.
        header = new CommentDetailHeader(this);
        dragController = new DragListviewController(this, false);
        adapter = new ReplyListAdapter(this, commentInfo.topicSourceId, commentInfo.id, commentTypeId);
        adapter.setNewRequestHandleCallback(this);
        dragController.setLoadAdapter(adapter, this);
        dragController.addHeadView(header);
        dragController.setViewGroup(containerView, true);


        replyEditText = (EditText) findViewById(R.id.reply_edit_text);
        setClickable(this, R.id.reply);

        // Bound last, using the comment after readIntentData has applied any pending action to its
        // counts.
        header.bindData(commentTypeId, this.gameSummary, this.commentInfo);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        // A logged-out user is sent through login first and the reply is sent only on success;
        // cancelling leaves the typed text in place.
        switch (view.getId()) {
            case R.id.reply:
                if (!AccountManager.getInstance().isLoggedIn()) {
                    AccountManager.getInstance().createLoginLauncher().launch(this, new AccountLoginLauncher.ResultCallback() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onSuccess(AccountToken token) {
                            sendReply();
                        }
                    });
                } else {
                    sendReply();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void sendReply() {
       // Blank input sends nothing and shows no message.
       if (TextUtils.isEmpty(replyEditText.getText())) {
            return;
       }

        // By default the reply targets the comment itself; a tag set by showReplyTarget replaces
        // it with that reply's id.
        String gameCommentId = commentInfo.id;
        // a tag on the editor marks a reply to a specific reply instead of the comment
        if (replyEditText.getTag() != null)
            gameCommentId = (String)replyEditText.getTag();


        // The nickname comes from the current account token, which is reached only after the login
        // check in onClick; the device model is sent as the reply's source.
        onNewRequest(ApiHelper.request(this, AddReplyAction.newInstance(commentInfo.topicSourceId, gameCommentId, replyEditText.getText().toString(), Build.MODEL,
                AccountManager.getInstance().getAccountToken().nickname,commentTypeId), new ReplyCallback()));



    }

    /**
     * A null item is ignored; otherwise the text is cleared, the hint becomes the reply label plus
     * the target's username, and the tag holds the target id for sendReply. item.userInfo must be
     * non-null.
     */
    public void showReplyTarget(ForumCommentInfoResponse item) {
        if (item != null) {
            replyEditText.setText("");
            replyEditText.setHint(getString(R.string.reply) + " " + item.userInfo.username);
            replyEditText.setTag(item.id);
        }
    }

    private class ReplyCallback extends ResponseCallback<ForumCommentInfoResponse> {

        @Override
        public void onSuccess(ForumCommentInfoResponse response, ServerResponse serverResponse) {
            ToastUtils.show(CommentDetailActivity.this, R.string.reply_succeed);
            response.countStat = new ForumCommentCountStatResponse();
            // Read before the editor is cleared below; reversing the order would store empty
            // content.
            response.content = replyEditText.getText().toString();
            // Seconds, matching the header, which multiplies createTime by 1000 before formatting.
            response.createTime = System.currentTimeMillis() / 1000;
            if (response.level == 2)
                response.replyCidUserInfo = null;

            // Resetting the hint and tag returns the editor to replying to the main comment.
            replyEditText.setText("");
            replyEditText.setHint(R.string.input_comment);
            replyEditText.setTag(null);
            // Appended at the end, so scrollToEnd brings it into view; bubble backgrounds are
            // recomputed over the whole list.
            adapter.getList().add(response);
            ReplyListAdapter.applyBubbleBackgrounds(adapter.getList());
            adapter.notifyDataSetChanged();
            dragController.scrollToEnd();
        }

        @Override
        public void onError(final ForumCommentInfoResponse response, ServerResponse serverResponse, ErrorCode errorCode) {
            // For NEED_EXAM a confirm dialog is built whose OK button dismisses it and opens
            // response.examUrl in a web view; response is final so the listener can reach it.
            if (errorCode == ErrorCode.NEED_EXAM) {
                final ConfirmDialog confirmDialog = new ConfirmDialog(CommentDetailActivity.this, getString(R.string.behavior_exam), getString(R.string.behavior_exam_dialog));
                confirmDialog.setOkListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                        WebViewActivity.start(CommentDetailActivity.this, getString(R.string.behavior_exam), response.examUrl);
                    }
                });
            } else if (response != null && !TextUtils.isEmpty(response.error)) {
                ToastUtils.show(CommentDetailActivity.this,response.error);
            } else {
                ToastUtils.show(CommentDetailActivity.this, R.string.reply_failed);
            }
        }
    }

    @Override
    protected void readIntentData() {
        // The "comment" extra is required because commentInfo is read right after.
        gameSummary = (GameSummary) getIntent().getSerializableExtra("info");
        commentInfo = (ForumCommentInfoResponse) getIntent().getSerializableExtra("comment");
        commentTypeId = getIntent().getIntExtra("commentTypeId", 12);
        // A pending action is copied to commentActionType and its counter is raised by one, so
        // "support" with support at 4 shows 5; other strings only set the type. countStat must be
        // non-null whenever action is set.
        if (!StringUtils.isEmpty(commentInfo.action)) {
            commentInfo.commentActionType = commentInfo.action;
            if (commentInfo.action.equals("happy")) {
                commentInfo.countStat.happy += 1;
            } else if (commentInfo.action.equals("support")) {
                commentInfo.countStat.support += 1;
            } else if (commentInfo.action.equals("oppose")) {
                commentInfo.countStat.oppose += 1;
            }
        }
    }

    @Override
    public void onLoadError(String message) {

    }

    @Override
    public void onLoadDone(int operation) {
        // On operation 1 the header's reply count is set from the server pagination total.
        if (operation == 1) {
            if (adapter.getResponse() != null)
                header.replyCount.setText(String.valueOf(((ReplyListResponse) adapter.getResponse()).pagination.totalCount));
        }
        // The editor appears only after the list reports a load, so no reply can be typed before
        // that.
        replyEditorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh(int page) {

    }

    @Override
    public void onLoadMore(int page) {

    }
}
