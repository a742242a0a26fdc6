/*
 * Compound view that inflates a score layout, shows one numeric score and builds an explanatory
 * dialog when the question icon is tapped. Every constructor runs initView, so scoreText is set
 * before setScore can be called.
 */
package com.elsavia.giftdaily.game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.common.dialog.SimpleAlertDialog;

import java.text.DecimalFormat;

public class GameEvaluationLayout extends FrameLayout {
    TextView scoreText;

    public GameEvaluationLayout(Context context) {
        super(context);
        initView();
    }

    public GameEvaluationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GameEvaluationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_game_evaluation_layout, this);
        scoreText = (TextView) findViewById(R.id.slot_machine);
        findViewById(R.id.question).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a new SimpleAlertDialog from the evaluation-score title and description
                // strings on each tap.
                new SimpleAlertDialog(getContext(), getContext().getString(R.string.evaluate_score_title), getContext().getString(R.string.evaluate_score_desc), true);
            }
        });
    }

    public void setScore(float score) {
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        // A score of exactly 10 is written without a decimal. Every other score gets one decimal:
        // 7 becomes "7.0" and 8.46 becomes "8.5".
        if (score == 10) {
            scoreText.setText("10");
        } else {
            scoreText.setText(decimalFormat.format(score));
        }
    }
}
