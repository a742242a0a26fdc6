/*
 * Binds one game's icon, title, score and download or subscribe count into an inflated card, and
 * makes the whole card open GameDetailActivity for that game. Every constructor looks up the views
 * once in initViews; setGameDetail fills them and can be called again to rebind, and hideScore
 * hides the score and its color tag.
 */
package com.elsavia.giftdaily.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.forum.CommentHelper;
import com.elsavia.giftdaily.game.GameDetailActivity;
import com.elsavia.giftdaily.game.response.GameResponse;
import com.elsavia.giftdaily.view.RRImageView;

import java.text.DecimalFormat;

public class TopicGame extends FrameLayout {

    private RRImageView icon;
    private TextView    scoreText;
    private TextView    titleText;
    private TextView    downloadText;

    public TopicGame(Context context) {
        super(context);
        initViews();
    }

    public TopicGame(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TopicGame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_topic_game_item_layout, this, true);
        this.icon = (RRImageView) findViewById(R.id.game_icon);
        this.scoreText = (TextView) findViewById(R.id.game_score);
        // Set once here, so every score the card shows later keeps the CommentHelper typeface.
        this.scoreText.setTypeface(CommentHelper.getCustomTypeface(this.getContext()));
        this.titleText = (TextView) findViewById(R.id.game_title);
        this.downloadText = (TextView) findViewById(R.id.game_download_number);
    }

    /**
     * Hides the score text and the color tag next to it; nothing in this class shows them again.
     */
    public void hideScore() {
        scoreText.setVisibility(View.GONE);
        findViewById(R.id.game_color_tag).setVisibility(View.GONE);
    }

    public void setGameDetail(final GameResponse gameResponse) {
        this.icon.displayImageWithListener(gameResponse.icon, R.drawable.ico_loading, R.drawable.ico_loading, null);
        this.titleText.setText(gameResponse.subject);
        // Always one decimal place: a score of 9 shows as 9.0 and 7.86 as 7.9.
        DecimalFormat df = new DecimalFormat("0.0");
        this.scoreText.setText(df.format(gameResponse.comment_score).toString());
        // An is_subscribe of 1 shows subscribe_num with times_subscribe; any other value shows
        // downNum with times_download.
        if(gameResponse.is_subscribe == 1) {
            this.downloadText.setText(getContext().getString(R.string.times_subscribe, CommentHelper.formatCountCapped(gameResponse.subscribe_num)));
        } else {
            this.downloadText.setText(getContext().getString(R.string.times_download, CommentHelper.formatCountCapped(gameResponse.downNum)));
        }

        // Replaces any earlier listener on each call and captures this gameResponse, so a tap
        // opens the game bound last.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GameDetailActivity.start(getContext(), gameResponse.gameid);
            }
        });
    }


}
