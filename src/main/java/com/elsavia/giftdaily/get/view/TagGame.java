/*
 * Fills one game row from a GameResponse: a rank-colour image, icon, title, a number in a custom
 * typeface and a one-decimal score text. Tapping the row opens the game's detail page. Every
 * constructor runs initView, which inflates the layout and finds the child views. setGameDetail
 * can therefore be called on any instance, and again when it is reused.
 */
package com.elsavia.giftdaily.get.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.forum.CommentHelper;
import com.elsavia.giftdaily.game.GameDetailActivity;
import com.elsavia.giftdaily.game.response.GameResponse;
import com.elsavia.giftdaily.view.RRImageView;

import java.text.DecimalFormat;

/**
 * description :领取视图标签中游戏item
 */
public class TagGame extends FrameLayout {

    private ImageView colorTag;
    private RRImageView gameIcon;
    private TextView gameTitle;
    private TextView gameScore;
    private TextView downloadNumber;

    public TagGame(Context context) {
        super(context);
        initView();
    }

    public TagGame(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TagGame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_topic_game_item_layout, this, true);
        colorTag = (ImageView) findViewById(R.id.game_color_tag);
        gameIcon = (RRImageView) findViewById(R.id.game_icon);
        gameScore = (TextView) findViewById(R.id.game_score);
        // The custom typeface is applied once, at inflation, rather than on every bind.
        gameScore.setTypeface(CommentHelper.getCustomTypeface(getContext()));
        gameTitle = (TextView) findViewById(R.id.game_title);
        downloadNumber = (TextView) findViewById(R.id.game_download_number);
    }

    public void setGameDetail(final GameResponse game) {
        // The values 1, 2 and 3 each pick their own drawable; any other value, including 0 or a
        // negative, uses the fourth.
        switch (game.isFollow) {
            case 1:
                this.colorTag.setImageResource(R.drawable.bg_rank1);
                break;
            case 2:
                this.colorTag.setImageResource(R.drawable.bg_rank2);
                break;
            case 3:
                this.colorTag.setImageResource(R.drawable.bg_rank3);
                break;
            default:
                this.colorTag.setImageResource(R.drawable.bg_rank4);
                break;
        }

        // The same placeholder is used while loading and on failure, with no load listener.
        gameIcon.displayImageWithListener(game.icon, R.drawable.ico_loading, R.drawable.ico_loading, null);
        gameTitle.setText(game.subject);
        // The number view shows isFollow, the same value that chose the colour image.
        gameScore.setText(String.valueOf(game.isFollow));

        // The pattern 0.0 keeps one decimal and a leading zero, so 8.46 becomes 8.5 and 0.5 stays
        // 0.5; the score unit character is then appended.
        DecimalFormat fnum = new DecimalFormat("0.0");
        downloadNumber.setText(fnum.format(game.comment_score).toString() + "分");

        // The listener is replaced on each call, so a reused row opens the game it was last bound
        // to.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GameDetailActivity.start(getContext(), game.gameid);
            }
        });
    }
}
