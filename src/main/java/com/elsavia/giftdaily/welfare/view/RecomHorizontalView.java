/*
 * Shows a titled row of up to four recommended items, each an icon and a name, from a list of
 * RecResponse entries. RecomLoader builds this row and adds it to the loading view. A tap on
 * either part of a slot opens the detail screen for that entry.
 */
package com.elsavia.giftdaily.welfare.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bd.aide.lib.util.StringUtils;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.game.GameDetailActivity;
import com.elsavia.giftdaily.utils.ImageUrlUtils;
import com.elsavia.giftdaily.view.RRImageView;
import com.elsavia.giftdaily.welfare.response.RecResponse;

import java.util.List;

public class RecomHorizontalView extends LinearLayout {
    /**
     * The two arrays are paired by index, so slot i uses gameIconIds[i] and gameNameIds[i]. Their
     * length of four is the most entries the row can show.
     */
    private static final int[] gameIconIds = {R.id.game_icon1, R.id.game_icon2, R.id.game_icon3, R.id.game_icon4};
    private static final int[] gameNameIds = {R.id.game_name_1, R.id.game_name_2, R.id.game_name_3, R.id.game_name_4};
    private TextView titleView;

    public RecomHorizontalView(Context context) {
        super(context);
        initView(context);
    }

    public RecomHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RecomHorizontalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_rec_horizontal_view, this, true);
        // titleView is found inside the layout attached to this view, so setRecTitle can use it as
        // soon as any constructor returns.
        titleView = (TextView) view.findViewById(R.id.recommend_title);
    }

    public void setData(List<RecResponse> recList) {
        try {
            // A fifth entry makes the id lookup throw, which the catch below handles, so only the
            // first four entries are shown. A null list fills nothing.
            for (int i = 0; i < recList.size(); i++) {
                RRImageView iconView = (RRImageView) findViewById(gameIconIds[i]);
                TextView nameView = (TextView) findViewById(gameNameIds[i]);
                // The target id is game_id when it is above zero, and gift_id otherwise. For
                // example, game_id 0 with gift_id 57 gives 57, while game_id 12 gives 12 whatever
                // gift_id holds.
                iconView.setOnClickListener(new GameClickListener(recList.get(i).game_id > 0 ? recList.get(i).game_id : recList.get(i).gift_id));
                nameView.setOnClickListener(new GameClickListener(recList.get(i).game_id > 0 ? recList.get(i).game_id : recList.get(i).gift_id));
                iconView.displayImageWithListener(ImageUrlUtils.getQuarterWidthImageUrl(getContext(), recList.get(i).icon), R.drawable.ico_loading, R.drawable.ico_loading,  null);
                nameView.setText(recList.get(i).title);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setRecTitle(String recTitle){
        // When StringUtils.isEmpty reports the title as empty, the text already in the layout is
        // kept.
        if (!StringUtils.isEmpty(recTitle)){
            titleView.setText(recTitle);
        }
    }

    /**
     * An inner class, so it can use the enclosing view's context to start the detail screen with
     * index 2.
     */
    private class GameClickListener implements OnClickListener {
        private long gameId;
        private GameClickListener(long gameId) {
            this.gameId = gameId;
        }

        @Override
        public void onClick(View view) {
            GameDetailActivity.startWithIndex(getContext(), gameId, 2);
        }
    }
}
