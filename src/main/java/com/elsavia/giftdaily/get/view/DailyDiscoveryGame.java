/*
 * Card for one recommended game: icon, one-decimal score, title, publisher, download size and up
 * to two tags. setGameDetail fills each field from a HomeRelationInfo and attaches the click
 * targets. The publisher opens the company's game list, each tag opens its tag list, and the card
 * itself opens the game detail page. The publisher, the size and the second tag are cleared or
 * hidden when their data is missing.
 */
package com.elsavia.giftdaily.get.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.game.CompanyGamesActivity;
import com.elsavia.giftdaily.game.GameDetailActivity;
import com.elsavia.giftdaily.game.GameTagListActivity;
import com.elsavia.giftdaily.home.response.HomeRelationInfo;
import com.elsavia.giftdaily.utils.FileSizeFormatter;
import com.elsavia.giftdaily.utils.ImageUrlUtils;
import com.elsavia.giftdaily.view.RRImageView;

import java.text.DecimalFormat;

public class DailyDiscoveryGame extends FrameLayout {
    private TextView companyView, sizeView, titleView, scoreView;
    private TextView tagView1, tagView2;
    private RRImageView icon;

    public DailyDiscoveryGame(Context context) {
        super(context);
        initView();
    }

    public DailyDiscoveryGame(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DailyDiscoveryGame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_daily_discovery_tag_layout, this, true);
        icon = (RRImageView) findViewById(R.id.game_icon);
        scoreView = (TextView) findViewById(R.id.game_score_tag);
        titleView = (TextView) findViewById(R.id.game_title);
        companyView = (TextView) findViewById(R.id.game_company);
        sizeView = (TextView) findViewById(R.id.game_size);
        tagView1 = (TextView) findViewById(R.id.game_tag_1);
        tagView2 = (TextView) findViewById(R.id.game_tag_2);
    }


    public void setGameDetail(final HomeRelationInfo relationInfo) {
        // The "0.0" pattern always prints one decimal, e.g. a score of 7 shows as "7.0" and 8.46
        // shows as "8.5".
        DecimalFormat df = new DecimalFormat("0.0");
        scoreView.setText(df.format(relationInfo.comment_score).toString());
        // The raw icon address is rewritten by ImageUrlUtils.getQuarterWidthImageUrl before it is
        // loaded.
        icon.setImageUrl(ImageUrlUtils.getQuarterWidthImageUrl(getContext(), relationInfo.icon));
        titleView.setText(relationInfo.title);
        // The publisher is clickable only with a positive companyId and a non-empty name;
        // otherwise the separator is hidden and companyView is cleared and not clickable.
        if (relationInfo.operatorInfo != null
                && relationInfo.operatorInfo.companyId > 0
                && !TextUtils.isEmpty(relationInfo.operatorInfo.name)) {
            findViewById(R.id.line).setVisibility(View.VISIBLE);
            companyView.setText(relationInfo.operatorInfo.name);
            companyView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CompanyGamesActivity.start(getContext(), relationInfo.operatorInfo.companyId);
                }
            });
        } else {
            findViewById(R.id.line).setVisibility(View.GONE);
            companyView.setText("");
            companyView.setOnClickListener(null);
            companyView.setClickable(false);
        }
        // The size text is cleared first, so a game without androidDown shows nothing instead of
        // the previous game's size.
        sizeView.setText("");

        if (relationInfo.androidDown != null) {
            // The byte count is formatted by FileSizeFormatter and prefixed with the label meaning
            // "size".
            sizeView.setText("大小 " + FileSizeFormatter.formatSize(relationInfo.androidDown.fileSize));
        }
        // With a null or empty tag list neither tag view is touched, so both keep their earlier
        // text, visibility and listeners.
        if (relationInfo.tag_list != null && relationInfo.tag_list.size() > 0) {
            // With only one tag, the first tag is shown and tagView2 is hidden.
            try {
                tagView1.setText(relationInfo.tag_list.get(0).name);
                tagView1.setVisibility(VISIBLE);
                tagView1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener reads tag_list when it is tapped, not when it is bound, so
                        // it uses whatever the list holds at that moment.
                        GameTagListActivity.start(getContext(), relationInfo.tag_list.get(0).tag_id, relationInfo.tag_list.get(0).name);
                    }
                });
                if (relationInfo.tag_list.size() > 1) {
                    tagView2.setText(relationInfo.tag_list.get(1).name);
                    tagView2.setVisibility(VISIBLE);
                    tagView2.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GameTagListActivity.start(getContext(), relationInfo.tag_list.get(1).tag_id, relationInfo.tag_list.get(1).name);
                        }
                    });
                } else {
                    tagView2.setText("");
                    tagView2.setOnClickListener(null);
                    tagView2.setVisibility(GONE);
                }
            }catch (Exception e){
            }
        }
        // Set on every call, this replaces the card's previous listener with one for the current
        // gameId.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GameDetailActivity.start(getContext(), relationInfo.gameId);
            }
        });
    }
}
