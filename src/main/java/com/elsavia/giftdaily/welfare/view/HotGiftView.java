/*
 * Fills up to four fixed slots, each an icon and a name, from a list of welfare games. Both parts
 * of a slot open that game's detail screen when tapped.
 */
package com.elsavia.giftdaily.welfare.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.game.GameDetailActivity;
import com.elsavia.giftdaily.utils.ImageUrlUtils;
import com.elsavia.giftdaily.view.RRImageView;
import com.elsavia.giftdaily.welfare.response.WelfareGameResponse;

import java.util.List;

public class HotGiftView extends LinearLayout {
    /**
     * The two arrays are paired by index, so slot i uses gameIconIds[i] and gameNameIds[i]. Their
     * length of four caps how many games can be shown.
     */
    private static final int[] gameIconIds = {R.id.game_icon1, R.id.game_icon2, R.id.game_icon3, R.id.game_icon4};
    private static final int[] gameNameIds = {R.id.game_name_1, R.id.game_name_2, R.id.game_name_3, R.id.game_name_4};

    public HotGiftView(Context context) {
        super(context);
        initView(context);
    }

    public HotGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HotGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_hot_gift_view, this, true);
    }

    public void setHotGames(List<WelfareGameResponse> hotGames) {
        try {
            // The loop runs over the whole list, but a fifth game makes gameIconIds[4] throw. For
            // example, with six games slots 0 to 3 are filled, i = 4 throws, and the catch below
            // ends the loop. A null list throws at once and nothing is filled.
            for (int i = 0; i < hotGames.size(); i++) {
                RRImageView iconView = (RRImageView) findViewById(gameIconIds[i]);
                TextView nameView = (TextView) findViewById(gameNameIds[i]);
                // The icon and the name each get their own listener, both holding the same
                // game_id.
                iconView.setOnClickListener(new GameClickListener(hotGames.get(i).game_id));
                nameView.setOnClickListener(new GameClickListener(hotGames.get(i).game_id));
                iconView.displayImageWithListener(ImageUrlUtils.getQuarterWidthImageUrl(getContext(), hotGames.get(i).icon), R.drawable.ico_loading, R.drawable.ico_loading, null);
                nameView.setText(hotGames.get(i).title);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An inner class, so it can reach the enclosing view's context when clicked.
     */
    private class GameClickListener implements OnClickListener {
        private long gameId;
        public GameClickListener(long gameId) {
            this.gameId = gameId;
        }

        @Override
        public void onClick(View view) {
            // Opens the game detail screen for the stored id, with index 2.
            GameDetailActivity.startWithIndex(getContext(), gameId, 2);
        }
    }
}
