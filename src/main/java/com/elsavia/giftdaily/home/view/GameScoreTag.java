/*
 * Small badge that shows a game score over a background image. One setter takes a preformatted
 * score string; the other takes a number and formats it to one decimal.
 */
package com.elsavia.giftdaily.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsavia.giftdaily.R;

import java.text.DecimalFormat;

public class GameScoreTag extends FrameLayout {
    private ImageView scoreBackground;
    private TextView scoreNumber;

    public GameScoreTag(Context context) {
        super(context);

        initView();
    }

    public GameScoreTag(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public GameScoreTag(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_game_score_tag_layout, this, true);
        this.scoreNumber = (TextView) findViewById(R.id.game_score_number);
        this.scoreBackground = (ImageView) findViewById(R.id.bg_score1);
    }

    /**
     * Overloads the platform setBackground with an int parameter: it sets a drawable resource on
     * the inner image, not the background of this view.
     */
    public void setBackground(int background) {
        this.scoreBackground.setImageResource(background);
    }

    public void setGameScore(String score) {
        this.scoreNumber.setText(score);
    }

    /**
     * The pattern 0.0 always gives exactly one decimal digit: 9f becomes 9.0 and 7.86f becomes
     * 7.9. The decimal separator follows the default locale.
     */
    public void setGameScore(float score){
        DecimalFormat format = new DecimalFormat("0.0");
        String scoreDesc = format.format(score).toString();
        this.scoreNumber.setText(scoreDesc);
    }
}
