/*
 * Shows a topic's score and its support/oppose split as two percentage bars, and lets the user
 * pick a side when the topic has no recorded action. setScore draws the split from
 * forumTopicCountStat, then either installs the vote listeners or preselects the recorded side. A
 * vote asks for login first if needed, redraws the bars as if the chosen count were one higher,
 * and stores the choice for getEvaluate. Setting an outside listener through setOnClickListener
 * before setScore turns internal voting off, and that listener then receives taps on both labels.
 */
package com.elsavia.giftdaily.game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.bd.aide.lib.util.StringUtils;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.account.AccountToken;
import com.elsavia.giftdaily.account.AccountLoginLauncher.ResultCallback;
import com.elsavia.giftdaily.forum.response.ForumTopicInfoResponse;

public class ScoreView extends FrameLayout {

    private GameEvaluationLayout evaluationLayout;

    private ProgressBar supportBar;

    private ProgressBar opposeBar;

    private TextView supportText;

    private TextView opposeText;

    /**
     * Holds "topicSupport" or "topicOppose" once a side is chosen or preset; null until then.
     */
    private String evaluateAction;

    /**
     * True while an outside listener is set; it blocks both vote methods and stops setScore from
     * installing the vote listeners.
     */
    private boolean hasClickListener;

    public ScoreView(Context context) {
        super(context);
        initViews();
    }

    public ScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_score_layout, this, true);
        evaluationLayout = (GameEvaluationLayout) findViewById(R.id.game_eval);
        supportBar = (ProgressBar) findViewById(R.id.evaluate_good_progress_bar);
        opposeBar = (ProgressBar) findViewById(R.id.evaluate_bad_progress_bar);
        supportText = (TextView) findViewById(R.id.good);
        opposeText = (TextView) findViewById(R.id.bad);
    }

    /**
     * The +1 goes into a local copy only, so tapping again or switching sides recomputes from the
     * same server counts instead of stacking votes. Example: support 3, oppose 1 becomes 3 of 5,
     * giving 60 and 40.
     */
    private void voteOppose(ForumTopicInfoResponse topicInfo) {
        if (!hasClickListener) {
            evaluateAction = "topicOppose";
            supportText.setSelected(false);
            opposeText.setSelected(true);
            long oppose = topicInfo.forumTopicCountStat.oppose + 1L;
            int support, oppose2;
            if (topicInfo.forumTopicCountStat.support + oppose > 0) {
                // Integer division floors the support share and oppose takes the remainder, so the
                // two bars total 100 whenever there are votes.
                support = (int) (topicInfo.forumTopicCountStat.support * 100L / (topicInfo.forumTopicCountStat.support + oppose));
                oppose2 = 100 - support;
            } else {
                support = 0;
                oppose2 = 0;
            }
            supportBar.setProgress(support);
            opposeBar.setProgress(oppose2);
        }
    }

    private void voteSupport(ForumTopicInfoResponse topicInfo) {
        if (!hasClickListener) {
            evaluateAction = "topicSupport";
            supportText.setSelected(true);
            opposeText.setSelected(false);
            // Example: support 3, oppose 1 becomes 4 of 5, giving 80 and 20.
            long support = topicInfo.forumTopicCountStat.support + 1L;
            int support2, oppose;
            if (support + topicInfo.forumTopicCountStat.oppose > 0) {
                support2 = (int) (support * 100L / (support + topicInfo.forumTopicCountStat.oppose));
                oppose = 100 - support2;
            } else {
                support2 = 0;
                oppose = 0;
            }
            supportBar.setProgress(support2);
            opposeBar.setProgress(oppose);
        }
    }

    public String getEvaluate() {
        return evaluateAction;
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        hasClickListener = (listener != null);
        if (listener != null) {
            supportText.setOnClickListener(listener);
            opposeText.setOnClickListener(listener);
        }
        super.setOnClickListener(listener);
    }

    public void setScore(ForumTopicInfoResponse topicInfo) {
        if (topicInfo != null) {
            evaluationLayout.setScore(topicInfo.score);

            int support, oppose;
            // With no votes at all, both bars are set to 0 instead of dividing by zero. Example:
            // support 1, oppose 2 gives 33 and 67.
            if (topicInfo.forumTopicCountStat.support + topicInfo.forumTopicCountStat.oppose > 0) {
                support = (int) (topicInfo.forumTopicCountStat.support * 100L / (topicInfo.forumTopicCountStat.oppose + topicInfo.forumTopicCountStat.support));
                oppose = 100 - support;
            } else {
                support = 0;
                oppose = 0;
            }
            supportBar.setProgress(support);
            opposeBar.setProgress(oppose);

            // When an outside listener is set, this falls to the else branch even with no recorded
            // action, and neither label is then selected.
            if (StringUtils.isEmpty(topicInfo.topicActionType) && !hasClickListener) {
                supportText.setOnClickListener(new SupportClickListener(topicInfo));
                opposeText.setOnClickListener(new OpposeClickListener(topicInfo));
            } else {
                if ("topicSupport".equals(topicInfo.topicActionType)) {
                    supportText.setSelected(true);
                    evaluateAction = topicInfo.topicActionType;
                } else if ("topicOppose".equals(topicInfo.topicActionType)) {
                    opposeText.setSelected(true);
                    evaluateAction = topicInfo.topicActionType;
                }
            }
        }
    }

    private class SupportClickListener implements OnClickListener {

        private ForumTopicInfoResponse topicInfo;

        private SupportClickListener(ForumTopicInfoResponse topicInfo) {
            this.topicInfo = topicInfo;
        }

        @Override
        public void onClick(View view) {
            // When the user is not logged in, the vote happens only after a successful login;
            // cancelling leaves the choice unchanged.
            if (!AccountManager.getInstance().isLoggedIn()) {
                AccountManager.getInstance().createLoginLauncher().launch(getContext(), new ResultCallback() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onSuccess(AccountToken accountToken) {
                        voteSupport(topicInfo);
                    }
                });
            } else {
                voteSupport(topicInfo);
            }
        }
    }

    private class OpposeClickListener implements OnClickListener {

        private ForumTopicInfoResponse topicInfo;

        private OpposeClickListener(ForumTopicInfoResponse topicInfo) {
            this.topicInfo = topicInfo;
        }

        @Override
        public void onClick(View view) {
            if (!AccountManager.getInstance().isLoggedIn()) {
                AccountManager.getInstance().createLoginLauncher().launch(getContext(), new ResultCallback() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onSuccess(AccountToken accountToken) {
                        voteOppose(topicInfo);
                    }
                });
            } else {
                voteOppose(topicInfo);
            }
        }
    }
}
