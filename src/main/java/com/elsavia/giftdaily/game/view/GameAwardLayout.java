/*
 * Shows a game's award tasks as rows, each with a title and a status label, plus a tile that
 * prompts the user to grant usage access. setData stores the game id, fetches the award list and
 * rebuilds the rows. It hides the whole view when the list is empty or the request fails. A row in
 * the claimable state calls receiveAward, which requires login, shows a progress tip and posts the
 * claim. On success it calls setData again with the stored gameId, so the rows pick up the new
 * status. refreshRunStatisVisibility rechecks usage access and applies the result to the tile.
 */
package com.elsavia.giftdaily.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.common.GameRunStatisticsService;
import com.elsavia.giftdaily.common.dialog.AlertGameRunStatisDialog;
import com.elsavia.giftdaily.game.action.GameAwardAction;
import com.elsavia.giftdaily.game.response.GameAwardListResponse;
import com.elsavia.giftdaily.game.response.GameAwardResponse;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.task.TaskMainActivity;
import com.elsavia.giftdaily.task.action.ReceiveTaskAction;
import com.elsavia.giftdaily.task.response.ReceiveResponse;
import com.elsavia.giftdaily.view.ProgressTip;

import java.util.ArrayList;
import java.util.List;

public class GameAwardLayout extends LinearLayout {
    /**
     * Remembered by setData so that receiveAward's success callback can reload the same game
     * without the caller passing it again.
     */
    long gameId;
    LinearLayout awardListLayout;
    LinearLayout runStatisLayout;
    TextView runStatisText;
    View taskAwardView;
    /**
     * The same list instance is reused across loads: setData clears and refills it, and
     * refreshRunStatisVisibility only acts while it holds at least one award.
     */
    List<GameAwardResponse> awards = new ArrayList<>();
    /**
     * Created once here; it is shown only while a claim request is in flight and dismissed by
     * either claim callback.
     */
    private ProgressTip progressTip;

    public GameAwardLayout(Context context) {
        super(context);
        initView();
    }

    public GameAwardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GameAwardLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_game_award_layout, this);
        taskAwardView = findViewById(R.id.ll_task_award);
        awardListLayout = (LinearLayout) findViewById(R.id.ll_list);
        runStatisLayout = (LinearLayout) findViewById(R.id.ll_run_statis);
        runStatisText = (TextView) findViewById(R.id.tv_run_statis);

        // The task tile starts hidden, and setData hides it again whenever awards load; nothing in
        // this class makes it visible. A click opens TaskMainActivity at index 2.
        taskAwardView.setVisibility(GONE);
        taskAwardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaskMainActivity.launchAtIndex(getContext(), 2);
            }
        });

        // The usage-access tile is visible only while the permission is missing. A click
        // constructs an AlertGameRunStatisDialog with this view's context.
        if (GameRunStatisticsService.hasUsageAccess(getContext())) {
            runStatisLayout.setVisibility(View.GONE);

        } else {
            runStatisLayout.setVisibility(View.VISIBLE);
        }
        runStatisLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertGameRunStatisDialog(getContext());
            }
        });
        runStatisText.setText(getContext().getString(R.string.text_open_game_usage));

        progressTip = new ProgressTip(getContext());
    }

    public void refreshRunStatisVisibility() {
        // Does nothing until a non-empty award list has been loaded, so the tile keeps the state
        // initView or an earlier call gave it.
        if(null != awards && awards.size() > 0) {
            if (GameRunStatisticsService.hasUsageAccess(getContext())) {
                runStatisLayout.setVisibility(View.GONE);
            } else {
                runStatisLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public void receiveAward(long userTaskId) {
        // A logged-out user gets the login flow instead of the claim. Any showing tip is
        // dismissed, and the claim is not retried after login.
        if (!AccountManager.getInstance().isLoggedIn()) {
            progressTip.dismiss();
            AccountManager.getInstance().createLoginLauncher().launch(getContext(), null);
            return;
        }
        progressTip.show();

        // Both callbacks dismiss the tip only if it is still showing, so a tip already closed
        // elsewhere is left alone.
        ApiHelper.request(getContext(), ReceiveTaskAction.newInstance(userTaskId),
                new ResponseCallback<ReceiveResponse>() {
                    @Override
                    public void onSuccess(ReceiveResponse data, ServerResponse response) {
                        if (progressTip.isShowing()) {
                            progressTip.dismiss();
                        }
                        // Reloads the whole award list rather than patching one row, so the
                        // claimed row is rebuilt from the server's status.
                        setData(gameId);
                        //refresh ui status
                    }

                    @Override
                    public void onError(ReceiveResponse data, ServerResponse response, ErrorCode error) {
                        if (progressTip.isShowing()) {
                            progressTip.dismiss();
                        }
                    }
                }
        );
    }

    public void setData(long gameId) {
        this.gameId = gameId;
        ApiHelper.request(getContext(), GameAwardAction.newInstance(gameId),
                new ResponseCallback<GameAwardListResponse>() {
                    @Override
                    public void onSuccess(GameAwardListResponse data, ServerResponse response) {
                        // Clear-then-addAll keeps the list instance that
                        // refreshRunStatisVisibility reads.
                        awards.clear();
                        awards.addAll(data.list);
                        if (awards != null && awards.size() > 0) {
                            taskAwardView.setVisibility(GONE);
                            // Old rows are removed before new ones are inflated; without this, a
                            // reload after a claim would append a duplicate set.
                            awardListLayout.removeAllViews();
                            for (int i=0; i<awards.size(); i++) {
                                // Inflating with a null parent drops the layout params declared on
                                // the item's root, so addView later supplies default LinearLayout
                                // params.
                                View awardView = LayoutInflater.from(getContext()).inflate(R.layout.item_game_award_layout, null);
                                TextView title = (TextView) awardView.findViewById(R.id.tv_title);
                                final TextView getAward = (TextView) awardView.findViewById(R.id.tv_getaward);

                                final GameAwardResponse gameAward = awards.get(i);
                                title.setText(gameAward.name);
                                // Only status 2 attaches a click listener. The other statuses set
                                // inert labels, and an unknown status leaves the label with
                                // whatever text the item layout defines.
                                switch (gameAward.userTaskStatus) {
                                    case -1: //默认 未完成
                                    case 1://未完成
                                        getAward.setText(getContext().getString(R.string.task_unfinish));
                                        break;
                                    case 2://完成 可领取
                                        getAward.setText(getContext().getString(R.string.task_get));
                                        getAward.setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // gameAward is a final per-iteration copy, so each
                                                // row claims its own mainUserTaskId rather than the
                                                // last row's.
                                                receiveAward(gameAward.mainUserTaskId);
                                            }
                                        });
                                        break;
                                    case 3://领取
                                        getAward.setText(getContext().getString(R.string.task_finish));
                                        break;
                                    case 4://结束
                                        getAward.setText(getContext().getString(R.string.text_gift_end));
                                        break;
                                    default:
                                        break;
                                }
                                awardListLayout.addView(awardView);
                            }
                        } else {
                            // Hides the entire layout, the usage-access tile included, not just
                            // the list area.
                            setVisibility(GONE);
                        }
                    }

                    @Override
                    public void onError(GameAwardListResponse data, ServerResponse response, ErrorCode error) {
                        // A failed load also hides the whole layout, so no stale rows or prompts
                        // stay on screen.
                        setVisibility(GONE);
                    }
                });
    }
}
