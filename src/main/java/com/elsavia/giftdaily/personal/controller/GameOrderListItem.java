/*
 * Builds and fills one game row for a list. inflate creates the view and caches its child views in
 * fields, bind casts the data to GameResponse and writes the icon, title, count line and gap flag
 * into those cached views, and unbind drops the click handler. Because bind works through the
 * fields, inflate must run first on the same instance, or they are still null.
 */
package com.elsavia.giftdaily.personal.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.bd.aide.lib.view.imageview.SmartImageView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.forum.CommentHelper;
import com.elsavia.giftdaily.game.GameDetailActivity;
import com.elsavia.giftdaily.game.response.GameResponse;
import com.elsavia.giftdaily.utils.ImageUrlUtils;

public class GameOrderListItem implements ListItemController {

    private SmartImageView icon;
    private TextView titleText;
    private TextView infoText;
    private View topGap;

    public void bindGame(Context context, GameResponse gameResponse, View convertView) {
        // The gap above the row shows only when isFollow is exactly 1; any other value, such as 0
        // or 2, hides it.
        topGap.setVisibility(gameResponse.isFollow == 1 ? View.VISIBLE : View.GONE);

        // ImageUrlUtils rewrites the icon URL for the context before loading. ico_loading is given
        // for both drawable arguments, and no listener is attached.
        icon.displayImageWithListener(
                ImageUrlUtils.getQuarterWidthImageUrl(context, gameResponse.icon),
                R.drawable.ico_loading, R.drawable.ico_loading,
                null);

        titleText.setText(gameResponse.subject);
        infoText.setText("预约 " + CommentHelper.formatCountCapped(gameResponse.subscribe_num));
        // Each bind creates a new listener that captures this row's context and response, so a
        // click opens the game just bound.
        convertView.setOnClickListener(new GameClickListener(context, gameResponse));
    }

    @Override
    public void bind(Context context, Object data, View convertView) {
        bindGame(context, (GameResponse) data, convertView);
    }

    @Override
    public View inflate(Context context) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.adapter_order_game_layout, null);
        icon = (SmartImageView) convertView.findViewById(R.id.game_icon);
        titleText = (TextView) convertView.findViewById(R.id.game_title);
        infoText = (TextView) convertView.findViewById(R.id.game_info);
        topGap = convertView.findViewById(R.id.top_gap);

        return convertView;
    }

    @Override
    public void unbind(Context context, View view) {
        // Clearing the listener lets the view drop its reference to the previously bound
        // GameResponse.
        view.setOnClickListener(null);
    }

    /**
     * Holds the context and response captured at bind time, and on click opens GameDetailActivity
     * with that response's gameid.
     */
    private class GameClickListener implements View.OnClickListener {
        private Context context;
        private GameResponse response;

        public GameClickListener(Context context, GameResponse response) {
            this.context = context;
            this.response = response;
        }

        @Override
        public void onClick(View view) {
            GameDetailActivity.start(context, response.gameid);
        }
    }
}
