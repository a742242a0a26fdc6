/*
 * Home card that shows either a game video or a review article for one HomeTopicRespinse, chosen
 * by its relationType. setData hides both parts first. For type 1 it shows a GameVideoLayout bound
 * without autoplay; for type 2 it shows the article cover, title and description; any other type
 * leaves both hidden. play, pause and setPlayTag forward to the embedded video layout, so the
 * caller starts playback rather than the binding.
 */
package com.elsavia.giftdaily.home.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.game.GameDetailActivity;
import com.elsavia.giftdaily.home.response.HomeTopicRespinse;
import com.elsavia.giftdaily.review.ReviewActivity;
import com.elsavia.giftdaily.utils.ImageUrlUtils;
import com.elsavia.giftdaily.view.RScaleSmartImageView;

public class GameVideoEvaluatLayout extends FrameLayout {

    View articleLayout;
    RScaleSmartImageView evaluatingImage;
    GameVideoLayout videoLayout;
    TextView titleView;
    TextView contentView;

    public GameVideoEvaluatLayout(Context context) {
        super(context);
        initView();
    }

    public GameVideoEvaluatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GameVideoEvaluatLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_video_evaluat_layout, this);
        articleLayout = findViewById(R.id.fl_article);
        evaluatingImage = (RScaleSmartImageView) findViewById(R.id.game_evaluating);
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        videoLayout = (GameVideoLayout) findViewById(R.id.game_video);
    }

    public void play() {
        if (videoLayout != null) {
            videoLayout.play();
        }
    }

    /**
     * Forwards to GameVideoLayout.pause, which releases the embedded download card rather than
     * calling the player.
     */
    public void pause() {
        if (videoLayout != null) {
            videoLayout.pause();
        }
    }

    public void setData(final HomeTopicRespinse item) {
        articleLayout.setVisibility(GONE);
        videoLayout.setVisibility(GONE);
        switch (item.relationType) {
            case 1:
                videoLayout.setVisibility(VISIBLE);
                // The tag joins the class name and relationId: a relationId of 42 gives
                // GameVideoEvaluatLayout_42.
                videoLayout.setPlayTag(String.format("%s_%s", "GameVideoEvaluatLayout", item.relationId));
                videoLayout.bindData(item, false);
                // The whole card opens the game detail screen. The listener reads relationInfo
                // when the card is clicked, not when it is bound.
                if (item.relationInfo != null) {
                    setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            GameDetailActivity.start(getContext(), item.relationInfo.gameId);
                        }
                    });
                }
                break;
            case 2:
                articleLayout.setVisibility(VISIBLE);
                evaluatingImage.setImageUrl(ImageUrlUtils.getCompressedImageUrl(item.cover));
                if (item.relationInfo != null) {
                    titleView.setText(item.relationInfo.second_title);
                }
                contentView.setText(item.description);
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The image's on-screen position and size are read at click time and
                        // passed to ReviewActivity with the cover URL. Only the vertical
                        // coordinate, location[1], is used.
                        int[] location = new int[2];
                        evaluatingImage.getLocationOnScreen(location);
                        // The cast requires this view to have an Activity as its context; with any
                        // other context type the click throws ClassCastException.
                        ReviewActivity.start((Activity) getContext(), item.relationId, location[1], evaluatingImage.getWidth(), evaluatingImage.getHeight(), item.cover);
                    }
                });
                break;
        }
    }

    public void setPlayTag(String tag) {
        videoLayout.setPlayTag(tag);
    }
}
