/*
 * Shows one game reservation entry in a list row, with an SMS button and a WeChat button. inflate
 * stores the row's views and bind casts the item and calls renderItem. renderItem fills the views
 * and sets the click handlers. unbind resets the icon to the loading drawable. The SMS button's
 * look and handler depend on is_subscribe, and its handler passes the owning GoClockActivity to a
 * GameRefreshable as its refresh listener.
 */
package com.elsavia.giftdaily.personal.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.forum.CommentHelper;
import com.elsavia.giftdaily.game.dialog.GameRefreshable;
import com.elsavia.giftdaily.game.dialog.WxOrderHelper;
import com.elsavia.giftdaily.personal.GoClockActivity;
import com.elsavia.giftdaily.personal.respone.GoClockResponse;
import com.elsavia.giftdaily.utils.ImageUrlUtils;
import com.elsavia.giftdaily.view.RRImageView;

public class GoClockItemController implements ListItemController {
    /**
     * The owning screen, set as the refresh listener of each GameRefreshable the SMS button
     * creates.
     */
    private GoClockActivity activity;

    public GoClockItemController (GoClockActivity activity) {
        this.activity = activity;
    }

    private RRImageView gameIcon;
    private TextView gameName;
    private TextView orderNum;
    private TextView smsOrderView;
    private TextView wxOrderView;

    public void renderItem(final Context context, final GoClockResponse response, View container) {
        // A null response leaves every view and listener as it was.
        if (response != null) {
            gameIcon.setImageUrl(ImageUrlUtils.getQuarterWidthImageUrl(context, response.icon));
            gameName.setText(response.title);
            // The count goes through CommentHelper.formatCountCapped before the fixed prefix label
            // is added in front of it.
            orderNum.setText("预约数 " + CommentHelper.formatCountCapped(response.subscribe_num));
            // is_subscribe of 1 means the game is already reserved: gray border, gray text and the
            // reserved label. Any other value gets the blue SMS reservation style.
            smsOrderView.setText(response.is_subscribe == 1 ? context.getString(R.string.text_game_yyed) : context.getString(R.string.sms_order));
            smsOrderView.setBackgroundResource(response.is_subscribe == 1 ? R.drawable.bg_round_gray_1px_rect_border : R.drawable.bg_round_blue_1px_rect);
            smsOrderView.setTextColor(context.getResources().getColor(response.is_subscribe == 1 ? R.color.text_gray_color : R.color.main_blue));

            // A reserved entry gets a null listener, which removes any handler an earlier render
            // set on this button.
            smsOrderView.setOnClickListener(response.is_subscribe == 1 ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Creates the GameRefreshable, gives it the game id and then the activity as
                    // its refresh listener. No reference to it is kept here.
                    GameRefreshable refreshable = new GameRefreshable(context ,context.getString(R.string.sms_order),true);
                    refreshable.setGameId(response.game_id);
                    refreshable.setRefreshListener(activity);
                }
            });

            wxOrderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Creating the WxOrderHelper is the whole action; the instance is not stored.
                    new WxOrderHelper(context, context.getString(R.string.wx_order), true);
                }
            });
        }
    }

    @Override
    public void bind(Context context, Object item, View container) {
        renderItem(context, (GoClockResponse) item, container);
    }

    @Override
    public View inflate(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_go_clock_layout, null);
        gameIcon = (RRImageView) view.findViewById(R.id.game_icon);
        gameName = (TextView) view.findViewById(R.id.game_name);
        orderNum = (TextView) view.findViewById(R.id.order_num);
        smsOrderView = (TextView) view.findViewById(R.id.sms_order);
        wxOrderView = (TextView) view.findViewById(R.id.wx_order);

        return view;
    }

    @Override
    public void unbind(Context context, View view) {
        // Puts the loading drawable back, so the previous game's icon is not left showing after
        // unbind.
        gameIcon.setImageResource(R.drawable.ico_loading);
    }
}
