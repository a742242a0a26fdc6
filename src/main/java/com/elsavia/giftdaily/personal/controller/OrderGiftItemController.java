/*
 * Shows one reserved gift in a list row. inflate stores the views. renderItem fills the icon,
 * title and send time, and makes both the action button and the detail layout open
 * GiftDetailActivity for the item's fid. unbind detaches only the action button's listener.
 */
package com.elsavia.giftdaily.personal.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bd.aide.lib.util.StringUtils;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.gift.GiftDetailActivity;
import com.elsavia.giftdaily.gift.response.GiftEntityResponse;
import com.elsavia.giftdaily.utils.ImageUrlUtils;
import com.elsavia.giftdaily.view.FadeTextView;
import com.elsavia.giftdaily.view.RRImageView;

public class OrderGiftItemController implements ListItemController {
    private Context context;
    private View topGap;
    private TextView titleView;
    private RRImageView iconView;
    private FadeTextView timeSendView;
    private TextView actionView;
    private LinearLayout detailLayout;

    public void renderItem(final Context context, final GiftEntityResponse item, View container) {
        // Only the entry at position 1 shows the top gap.
        topGap.setVisibility(item.position == 1 ? View.VISIBLE : View.GONE);
        // The icon loads a quarter-width image URL built from item.pic. ico_loading is passed for
        // both drawable arguments, and no listener is passed.
        iconView.displayImageWithListener(ImageUrlUtils.getQuarterWidthImageUrl(context, item.pic), R.drawable.ico_loading, R.drawable.ico_loading, null);
        titleView.setText(item.name);
        // An empty start time shows the gift_send_time_null text in its place.
        if (StringUtils.isEmpty(item.startime))
            timeSendView.setText(context.getString(R.string.gift_send_time_null));
        else
            timeSendView.setText(item.startime);

        // Both tap targets capture the final item, so each listener opens the gift that was bound
        // when the listener was made.
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GiftDetailActivity.start(context, item.fid);
            }
        });

        detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GiftDetailActivity.start(context, item.fid);
            }
        });
    }


    @Override
    public void bind(Context context, Object item, View container) {
        renderItem(context, (GiftEntityResponse) item, container);
    }

    @Override
    public View inflate(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_order_gift_layout, null);
        topGap = view.findViewById(R.id.top_gap);
        titleView = (TextView) view.findViewById(R.id.gift_title);
        iconView = (RRImageView) view.findViewById(R.id.gift_icon);
        timeSendView = (FadeTextView) view.findViewById(R.id.time_send);
        actionView = (TextView) view.findViewById(R.id.gift_action);
        detailLayout = (LinearLayout) view.findViewById(R.id.to_detail_layout);
        return view;
    }

    @Override
    public void unbind(Context context, View view) {
        // Only the action listener is cleared. The detail layout keeps its listener until the next
        // renderItem replaces it.
        actionView.setOnClickListener(null);
    }
}
