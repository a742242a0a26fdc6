/*
 * Screen for filing a complaint against either a game, types 1 and 3, or a comment, type 2. Both
 * static starters put the target under the "info" extra and the type under "type"; readIntentData
 * casts "info" according to the type, and onInitView shows the matching header, a 200-character
 * counter and the reason list fetched for that type with its first entry preselected. The adapter
 * reports the user's reason through onSelected, and the title action sends type, a target id
 * string, reason id and text, closing the screen on success.
 */
package com.elsavia.giftdaily.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bd.aide.lib.util.ToastUtils;
import cn.bd.aide.lib.view.imageview.CircleImageView;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsTitleActivity;
import com.elsavia.giftdaily.forum.CommentHelper;
import com.elsavia.giftdaily.forum.response.ForumCommentInfoResponse;
import com.elsavia.giftdaily.game.action.GameComplainAction;
import com.elsavia.giftdaily.game.action.GameComplainListAction;
import com.elsavia.giftdaily.game.adapter.ComplainAdapter;
import com.elsavia.giftdaily.game.response.GameComplainListResponse;
import com.elsavia.giftdaily.game.response.GameComplainResponse;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.utils.FileSizeFormatter;
import com.elsavia.giftdaily.utils.ImageUrlUtils;
import com.elsavia.giftdaily.view.ProgressTip;
import com.elsavia.giftdaily.view.RRImageView;

import java.util.ArrayList;
import java.util.List;

public class GameComplainActivity extends AbsTitleActivity implements ComplainAdapter.OnComplainSelectedListener {
    View gameDetailLayout, commentDetailLayout, secondTitleLayout;
    RRImageView gameIcon;
    TextView gameTitle, gameSize;
    GameEvaluationLayout gameEvaluation;
    RecyclerView reasonRecycler;
    EditText contentInput;
    TextView textCounter;

    ProgressTip progressTip;

    int complainType;
    /**
     * Default of 12 is used unless the comment starter supplies another; it becomes the first
     * field of the comment rateId.
     */
    int commentTypeId = 12;
    GameSummary gameTarget;
    ForumCommentInfoResponse commentInfo;
    ComplainAdapter reasonAdapter;
    List<GameComplainResponse> reasonList = new ArrayList<GameComplainResponse>();
    /**
     * Stays null until the reason list loads with at least one entry or the user picks one, so an
     * earlier submit sends null.
     */
    String reasonId;

    /**
     * Always launches type 2 with the comment and its commentTypeId; the slide transition is
     * applied only when the context is an Activity, since only an Activity has
     * overridePendingTransition.
     */
    public static void startCommentComplain(Context context, int commentTypeId, ForumCommentInfoResponse commentInfo) {
        Intent intent = new Intent();
        intent.setClass(context, GameComplainActivity.class);
        intent.putExtra("info", commentInfo);
        intent.putExtra("commentTypeId", commentTypeId);
        intent.putExtra("type", 2);
        context.startActivity(intent);
        if (context instanceof Activity)
            ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * The caller's complainType is passed through; readIntentData reads a GameSummary only for 1
     * or 3, so any other value leaves both targets null and rateId empty.
     */
    public static void startGameComplain(Context context, GameSummary gameTarget, int complainType) {
        Intent intent = new Intent();
        intent.setClass(context, GameComplainActivity.class);
        intent.putExtra("info", gameTarget);
        intent.putExtra("type", complainType);
        context.startActivity(intent);
        if (context instanceof Activity)
            ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public void onSelected(String s) {
        reasonId = s;
    }

    /**
     * rateId comes from whichever target is set: for a game, gameTarget.totalCount as text; for a
     * comment, commentTypeId, topicSourceId and id joined by commas, so 12, 345 and 678 give
     * "12,345,678"; with neither it stays empty. The progress tip stays up on success because the
     * screen finishes, and is dismissed on error.
     */
    @Override
    protected void onActionButtonClicked() {
        progressTip.show();
        String rateId = "";
        String content = contentInput.getText().toString();
        if (gameTarget != null)
            rateId = "" + gameTarget.totalCount;
        else if (commentInfo != null)
            rateId = String.format("%s,%s,%s", commentTypeId, commentInfo.topicSourceId, commentInfo.id);

        onNewRequest(ApiHelper.request(this,
                GameComplainAction.newInstance(complainType, rateId, reasonId, content),
                new ResponseCallback<GameComplainResponse>() {
                    @Override
                    public void onSuccess(GameComplainResponse bean, ServerResponse response) {
                        reasonAdapter.notifyDataSetChanged();
                        finish();
                        ToastUtils.show(GameComplainActivity.this, "已投诉");
                    }

                    @Override
                    public void onError(GameComplainResponse bean, ServerResponse response, ErrorCode error) {
                        // The server's error text is shown only when a response body was parsed;
                        // otherwise the tip is just dismissed.
                        if (bean != null) {
                            ToastUtils.show(GameComplainActivity.this, bean.error);
                        }
                        progressTip.dismiss();
                    }
                }));
    }

    @Override
    protected void onInitView(View view) {
        progressTip = new ProgressTip(this);
        gameDetailLayout = view.findViewById(R.id.ll_game_detail);
        commentDetailLayout = view.findViewById(R.id.ll_comment_detail);
        secondTitleLayout = view.findViewById(R.id.second_title_layout);
        // Both headers start hidden and one is shown below, depending on which target
        // readIntentData filled; this relies on readIntentData having run first.
        gameDetailLayout.setVisibility(View.GONE);
        commentDetailLayout.setVisibility(View.GONE);

        contentInput = (EditText) view.findViewById(R.id.et_content);
        textCounter = (TextView) view.findViewById(R.id.tv_txtnum);
        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows how many of 200 characters remain, for example 35 typed characters display
                // 165.
                textCounter.setText(String.format("%s", 200 - editable.length()));
            }
        });

        if (gameTarget != null) {
            gameDetailLayout.setVisibility(View.VISIBLE);
            gameIcon = (RRImageView) view.findViewById(R.id.game_icon);
            gameTitle = (TextView) view.findViewById(R.id.game_title);
            gameSize = (TextView) view.findViewById(R.id.game_size);
            gameEvaluation = (GameEvaluationLayout) view.findViewById(R.id.game_eval);
            gameIcon.setImageUrl(ImageUrlUtils.getQuarterWidthImageUrl(this, gameTarget.icon));
            gameTitle.setText(gameTarget.name);

            // Type 3 hides the rating and the second title row; other game types show the rating
            // and a size text formatted from gameTarget.time.
            if (complainType == 3) {
                gameEvaluation.setVisibility(View.GONE);
                secondTitleLayout.setVisibility(View.INVISIBLE);
            } else {
                gameEvaluation.setScore(gameTarget.rating);
                gameSize.setText(FileSizeFormatter.formatSize(gameTarget.time));
            }
        } else if (commentInfo != null) {
            commentDetailLayout.setVisibility(View.VISIBLE);
            // These comment views are looked up on the activity itself rather than on the passed
            // view.
            CircleImageView avatar = (CircleImageView) findViewById(R.id.owner_avatar);
            ImageView levelIcon = (ImageView) findViewById(R.id.owner_level_icon);
            TextView ownerName = (TextView) findViewById(R.id.owner_name);
            ImageView ownerAttitude = (ImageView) findViewById(R.id.owner_attitude);
            TextView ownerContent = (TextView) findViewById(R.id.owner_content);
            // Avatar and name are set only when userInfo exists, and the level icon only when
            // userLevel exists as well; content and attitude icon are always set.
            if (commentInfo.userInfo != null) {
                avatar.setImageUrl(ImageUrlUtils.getQuarterWidthImageUrl(this, commentInfo.userInfo.avatar));
                if (commentInfo.userInfo.userLevel != null) {
                    levelIcon.setImageResource(CommentHelper.getVipIconId(this, commentInfo.userInfo.userLevel.level));
                }
                ownerName.setText(commentInfo.userInfo.username);
            }
            ownerContent.setText(commentInfo.content);
            ownerAttitude.setImageDrawable(CommentHelper.getActionDrawable(this, commentInfo.topicActionType));
        }
        reasonRecycler = (RecyclerView) view.findViewById(R.id.rv_reason);
        reasonRecycler.setLayoutManager(new LinearLayoutManager(this));
        reasonAdapter = new ComplainAdapter(this, reasonList);
        reasonRecycler.setAdapter(reasonAdapter);
        // Reasons are requested for the current complainType. On success the list is replaced, the
        // first entry is marked selected and its id becomes reasonId, so submitting without
        // touching the list sends the first reason; an empty list leaves reasonId as it was.
        onNewRequest(ApiHelper.request(this,
                GameComplainListAction.newInstance(complainType),
                new ResponseCallback<GameComplainListResponse>() {
                    @Override
                    public void onSuccess(GameComplainListResponse bean, ServerResponse response) {
                        if (bean != null) {
                            reasonList.clear();
                            reasonList.addAll(bean.list);
                            // 默认选中第一项
                            if (reasonList.size() > 0) {
                                GameComplainResponse defaultSelect = reasonList.get(0);
                                defaultSelect.isSelect = true;
                                reasonId = defaultSelect.id;
                            }
                            reasonAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(GameComplainListResponse bean, ServerResponse response, ErrorCode error) {
                        if (bean != null) {
                            ToastUtils.show(GameComplainActivity.this, bean.error);
                        }
                    }
                }));
        isShowActionText(true, getString(R.string.commit));
    }

    @Override
    protected void readIntentData() {
        // Missing "type" defaults to 1. Types 1 and 3 read a GameSummary, type 2 reads
        // commentTypeId, defaulting to 12, and a comment; any other type reads no target.
        complainType = getIntent().getIntExtra("type", 1);
        switch (complainType) {
            case 1:
            case 3:
                gameTarget = (GameSummary) getIntent().getSerializableExtra("info");
                break;
            case 2:
                commentTypeId = getIntent().getIntExtra("commentTypeId", 12);
                commentInfo = (ForumCommentInfoResponse) getIntent().getSerializableExtra("info");
                break;
        }
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_game_complain_layout;
    }

    @Override
    protected String titleName() {
        return getString(R.string.game_complain);
    }
}
