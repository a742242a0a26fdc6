/*
 * Shows one notice as a page whose list header holds the notice body in a web view and the user's
 * own comment, with a paged comment list below it and an optional write-comment button. initView
 * reads the type, id and title extras first and then calls initContent. initContent builds the
 * list and sends three requests: the first comment page through startRefresh, whether commenting
 * is allowed, and the notice body. The write button leads to login, to CommentHelper's exam check
 * or to NoticeWriteCommentActivity under request code 1002. A RESULT_OK for 1002 reloads the
 * comments and hides the button.
 */
package com.elsavia.giftdaily.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bd.aide.lib.util.ScreenUtils;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.abs.AbsAction;
import com.elsavia.giftdaily.abs.AbsActivity;
import com.elsavia.giftdaily.abs.DragListviewController;
import com.elsavia.giftdaily.account.AccountLoginLauncher;
import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.account.AccountToken;
import com.elsavia.giftdaily.forum.list.CommentListAdapter;
import com.elsavia.giftdaily.forum.CommentHelper;
import com.elsavia.giftdaily.forum.action.CanCommentAction;
import com.elsavia.giftdaily.forum.response.CanCommentResponse;
import com.elsavia.giftdaily.forum.response.ForumCommentInfoResponse;
import com.elsavia.giftdaily.forum.response.ForumCommentListResponse;
import com.elsavia.giftdaily.game.view.GameCommentLayout;
import com.elsavia.giftdaily.personal.action.GiftActivityDetailAction;
import com.elsavia.giftdaily.personal.action.NoticeDetailAction;
import com.elsavia.giftdaily.personal.respone.NoticeResponse;
import com.elsavia.giftdaily.view.CommWebView;

import java.util.ArrayList;
import java.util.List;

public class NoticeDetailsActivity extends AbsActivity {
    DragListviewController listController;
    CommentListAdapter commentAdapter;
    ViewGroup container;
    int infoType;
    String infoId;
    String title;
    CommWebView webView;
    View writeCommentView;
    View titleView;
    TextView noCommentView;
    GameCommentLayout gameCommentLayout;

    /**
     * The extra keys INFO_TYPE, INFO_ID and INFO_TITLE are the ones initView reads back. The slide
     * transition is applied only when the caller is an Activity, since a plain Context has no
     * pending transition to override.
     */
    public static void start(Context context, int infoType, String infoId, String title) {
        Intent intent = new Intent();
        intent.setClass(context, NoticeDetailsActivity.class);
        intent.putExtra("INFO_TYPE", infoType);
        intent.putExtra("INFO_ID", infoId);
        intent.putExtra("INFO_TITLE", title);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }

    /**
     * The status_bar placeholder is sized to the real status bar height on KitKat and later and
     * removed on older versions.
     */
    private void adjustStatusBarHeight() {
        View statusBar = findViewById(R.id.status_bar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
            layoutParams.height = ScreenUtils.getStatusBarHeight(this);
            statusBar.setLayoutParams(layoutParams);
        } else {
            statusBar.setVisibility(View.GONE);
        }
    }

    /**
     * Relies on infoId and infoType already being read from the intent, because the adapter and
     * all three requests are built from them.
     */
    public void initContent() {
        ((TextView) findViewById(R.id.head_title)).setText("详情");
        ((TextView) findViewById(R.id.head_text_action)).setText("分享");
        writeCommentView = findViewById(R.id.write_comment);
        container = (ViewGroup) findViewById(R.id.container);
        container.removeAllViews();
        listController = new DragListviewController(this);
        // Paging by load-more is on and pull-to-refresh is off, so a full reload happens only
        // through startRefresh calls in code.
        listController.setPullLoadEnable(true);
        listController.setPullRefreshEnable(false);

        View headerView = LayoutInflater.from(this).inflate(R.layout.view_notice_detail_header_layout, null);
        webView = (CommWebView) headerView.findViewById(R.id.web_view);
        gameCommentLayout = (GameCommentLayout) headerView.findViewById(R.id.game_comment);
        gameCommentLayout.setVisibility(View.GONE);
        gameCommentLayout.setTitle(getString(R.string.text_game_detail_mycomment));
        titleView = headerView.findViewById(R.id.tv_title);
        noCommentView = (TextView) headerView.findViewById(R.id.no_comment_data);
        noCommentView.setVisibility(View.GONE);
        // Putting the body and the user's comment in a list header makes them scroll together with
        // the comments.
        listController.addHeadView(headerView);
        listController.setViewGroup(container, false);
        // The adapter is always given the fixed value 13, whatever infoType was passed in.
        commentAdapter = new CommentListAdapter(this, infoId, 13);
        commentAdapter.setNewRequestHandleCallback(this);
        // Of the listener callbacks, only onLoadDone acts.
        listController.setLoadAdapter(commentAdapter, new DragListviewController.DragListViewControllerListener() {
            @Override
            public void onRefresh(int page) {

            }

            @Override
            public void onLoadMore(int page) {

            }

            @Override
            public void onLoadError(String message) {

            }

            @Override
            public void onLoadDone(int list_length) {
                listController.showListView();
                // Only when onLoadDone reports 1 does it read loginUserComment from the adapter's
                // last response. The cast assumes that response is a ForumCommentListResponse.
                if (list_length == 1) {
                    if (commentAdapter.getResponse() != null) {
                        showLoginUserComment(((ForumCommentListResponse) commentAdapter.getResponse()).loginUserComment);
                    }

                }
                // The title is shown once any comment exists and is not hidden again here.
                if (commentAdapter.getCount() > 0) {
                    titleView.setVisibility(View.VISIBLE);
                }
                // The empty-list placeholder is the inverse of the title: it is visible only while
                // the adapter holds zero items.
                noCommentView.setVisibility(commentAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });
        listController.startRefresh();

        onNewRequest(ApiHelper.request(this, CanCommentAction.newInstance(infoId, infoType),
                new ResponseCallback<CanCommentResponse>() {
                    @Override
                    public void onSuccess(CanCommentResponse response, ServerResponse serverResponse) {
                        // The write button's visibility follows the server's canComment flag on
                        // each successful reply.
                        if (response.canComment) {
                            writeCommentView.setVisibility(View.VISIBLE);
                        } else {
                            writeCommentView.setVisibility(View.GONE);
                        }
                    }
                }));
        AbsAction infoAction = NoticeDetailAction.newInstance(infoId);
        // Type 14 loads the body through GiftActivityDetailAction. Any other type uses the notice
        // action built on the line above, which is created in every case.
        onNewRequest(ApiHelper.request(NoticeDetailsActivity.this, infoType == 14 ? GiftActivityDetailAction.newInstance(infoId) : infoAction, new ResponseCallback<NoticeResponse>() {
                    @Override
                    public void onSuccess(NoticeResponse response, ServerResponse serverResponse) {
                        webView.setText(response.content);
                    }
                }));
    }


    /**
     * A null comment or one with an empty id hides the layout. Otherwise the single comment is
     * wrapped in a one-item list for setDataList.
     */
    public void showLoginUserComment(ForumCommentInfoResponse response) {
        if (response == null || TextUtils.isEmpty(response.id)) {
            gameCommentLayout.setVisibility(View.GONE);
        } else {
            List<ForumCommentInfoResponse> list = new ArrayList<>();
            list.add(response);
            gameCommentLayout.setDataList(list);
        }
    }

    public void onWriteCommentClicked() {
        // The login callbacks are empty, so after logging in the user has to tap the button again
        // to reach the comment screen.
        if (!AccountManager.getInstance().isLoggedIn()) {
            AccountManager.getInstance().createLoginLauncher().launch(this, new AccountLoginLauncher.ResultCallback() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onSuccess(AccountToken token) {

                }
            });
        } else if (!CommentHelper.showExamIfNeeded(this)) {
            // Request code 1002 must match onActivityResult. The notice title travels as the
            // fourth argument, which the writer activity stores under "game".
            NoticeWriteCommentActivity.start(this, 1002, infoId, title);
        }
    }


    @Override
    protected void initView() {
        setContentView(R.layout.activity_notice_detail_layout);
        adjustStatusBarHeight();
        // A missing type extra falls back to 13.
        infoType = getIntent().getIntExtra("INFO_TYPE", 13);
        infoId = getIntent().getStringExtra("INFO_ID");
        title = getIntent().getStringExtra("INFO_TITLE");
        initContent();
        setClickable(this, R.id.head_back_btn, R.id.head_text_action, R.id.write_comment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1002:
                if (resultCode == Activity.RESULT_OK) {
                    // After a successful post, the list reloads so the new comment shows, and the
                    // write button is hidden.
                    listController.startRefresh();
                    writeCommentView.setVisibility(View.GONE);
                }
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.write_comment:
                onWriteCommentClicked();
                break;
            case R.id.head_back_btn:
                finish();
                break;
        }
    }
}
