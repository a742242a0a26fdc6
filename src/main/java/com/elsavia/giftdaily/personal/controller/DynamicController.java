/*
 * Binds one row of a user's activity feed: icon, action verb with a fixed suffix, target title,
 * quoted message and formatted time. inflate creates the layout and keeps its views in fields.
 * bind casts the data to DynamicResponse and fills those fields, so it must follow inflate for the
 * same row. Tapping the row opens a detail screen chosen by from_idtype, and unbind detaches that
 * listener.
 */
package com.elsavia.giftdaily.personal.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.game.GameDetailActivity;
import com.elsavia.giftdaily.gift.GiftDetailActivity;
import com.elsavia.giftdaily.mall.ProductDetailActivity;
import com.elsavia.giftdaily.personal.respone.DynamicResponse;
import com.elsavia.giftdaily.view.FadeTextView;
import com.elsavia.giftdaily.view.RRImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DynamicController implements ListItemController {

    private RRImageView iconView;
    private TextView actionNameText;
    private FadeTextView targetText;
    private FadeTextView contentText;
    private TextView dateText;

    private View topMargin;

    public void bindView(Context context, DynamicResponse response, View view) {
        // The top margin is shown only for the item whose position is 1.
        topMargin.setVisibility(response.position == 1 ? View.VISIBLE : View.GONE);
        iconView.displayImage(response.imgurl, R.drawable.ico_loading);
        actionNameText.setText(response.action + "了");
        targetText.setText(response.title);
        contentText.setText("\""+response.message+"\"");
        // A new formatter is built on each bind, using a pattern from resources and the Chinese
        // locale.
        SimpleDateFormat sdf = new SimpleDateFormat(
                context.getString(R.string.text_minute_format), Locale.CHINA);

        // dateline is in seconds; multiplying by the long 1000L gives milliseconds for Date
        // without int overflow, for example 90 becomes 90000.
        dateText.setText(sdf.format(new Date(response.dateline * 1000L)));

        view.setOnClickListener(new DynamicClickListener(context, response.from_id, response.from_idtype));
    }


    /**
     * Keeps only the target id and its type code, not the whole response.
     */
    private class DynamicClickListener implements View.OnClickListener {

        private Context context;
        private long id;
        private int type;

        public DynamicClickListener(Context context, long id, int type) {
            this.context = context;
            this.id = id;
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            // Code 1 opens gift detail; 2, 6 and 7 open game detail; 3 and 4 open game detail at
            // index 1; 5 opens product detail; any other code does nothing.
            switch (type){
                case 1: //礼包
                    GiftDetailActivity.start(context,id);
                    break;
                case 2: //游戏
                    GameDetailActivity.start(context,id);
                    break;
                case 3:
                case 4:
                    GameDetailActivity.startWithIndex(context,id,1);
                    break;
                case 5: //商品
                    ProductDetailActivity.launch(context, id);
                    break;
                case 6:
                case 7:
                    GameDetailActivity.start(context,id);
                    break;

            }
        }
    }

    @Override
    public void bind(Context context, Object data, View view) {
        bindView(context, (DynamicResponse) data, view);
    }

    @Override
    public View inflate(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_dynamic_layout, null);

        iconView = (RRImageView) view.findViewById(R.id.icon);
        actionNameText = (TextView) view.findViewById(R.id.action_name);
        targetText = (FadeTextView) view.findViewById(R.id.action_target);
        contentText = (FadeTextView) view.findViewById(R.id.comment_content);
        dateText = (TextView) view.findViewById(R.id.date);
        topMargin = view.findViewById(R.id.top_margin);
        return view;
    }

    @Override
    public void unbind(Context context, View view) {
        // Clears the row listener set in bindView.
        view.setOnClickListener(null);
    }
}
