/*
 * Header card for a game topic, with a cover image, title, intro, game and player counts, and a
 * row of game tiles. initView inflates the layout and sizes the cover from the screen width.
 * setData fills the texts and the cover, then rebuilds the row with one TopicGame for each entry
 * in the topic's game list.
 */
package com.elsavia.giftdaily.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bd.aide.lib.util.ScreenUtils;
import cn.bd.aide.lib.view.imageview.SmartImageView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.game.response.GameResponse;
import com.elsavia.giftdaily.home.response.GameTopicResponse;
import com.elsavia.giftdaily.utils.ImageUrlUtils;

public class GameTopicView extends FrameLayout {

    private SmartImageView coverImage;
    private TextView totalView;
    private TextView playerView;
    private TextView titleView;
    private TextView subjectView;

    private ViewGroup gameListLayout;

    public GameTopicView(Context context) {
        super(context);
        initView();
    }

    public GameTopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GameTopicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.game_topic_layout, this, true);
        gameListLayout = (ViewGroup) findViewById(R.id.game_list_layout);
        // The cover height follows the screen width at a fixed ratio: on a screen 1080 px wide,
        // 1080 / 6.84 is about 157.9, and the int cast truncates it to 157 px.
        findViewById(R.id.cover_layout).getLayoutParams().height = (int) (ScreenUtils.getScreenWidth(getContext()) / 6.84f);
        totalView = (TextView) findViewById(R.id.game_total);
        playerView = (TextView) findViewById(R.id.game_player);
        titleView = (TextView) findViewById(R.id.game_title);
        subjectView = (TextView) findViewById(R.id.game_subject);
        coverImage = (SmartImageView) findViewById(R.id.cover);
    }

    public void setData(GameTopicResponse response) {
        // Clearing first stops repeated calls from stacking tiles left over from earlier topics.
        gameListLayout.removeAllViews();
        titleView.setText(response.name);
        subjectView.setText(response.intro);
        totalView.setText(String.valueOf(response.game_num));
        playerView.setText(String.valueOf(response.play_num));
        coverImage.setImageUrl(ImageUrlUtils.getCompressedImageUrl(response.cover));
        for (GameResponse gameResponse : response.game_list) {
            TopicGame game = new TopicGame(getContext());
            game.setGameDetail(gameResponse);
            game.hideScore();
            gameListLayout.addView(game);
            ((LinearLayout.LayoutParams) game.getLayoutParams()).setMargins(0, 0, ScreenUtils.dip2px(getContext(), 20), 0);
        }
    }
}
