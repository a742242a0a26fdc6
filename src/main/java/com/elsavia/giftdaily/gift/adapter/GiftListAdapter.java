/*
 * Lists the gifts on the gift home page through AbsAdapter. Each row has its own
 * GiftListItemController, which inflates the views once, fills them on each bind with the icon,
 * name, price text and status, and opens the gift detail page on tap. A row's view and its
 * controller stay paired, so the fields saved at bind are the ones the click handler reads.
 */
package com.elsavia.giftdaily.gift.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsAdapter;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.gift.GiftDetailActivity;
import com.elsavia.giftdaily.gift.entity.GiftStatus;
import com.elsavia.giftdaily.gift.response.GiftEntityResponse;
import com.elsavia.giftdaily.gift.text.GiftTextBuilder;
import com.elsavia.giftdaily.gift.view.GiftItemActionView;
import com.elsavia.giftdaily.utils.ImageUrlUtils;
import com.elsavia.giftdaily.view.RRImageView;

import java.util.List;

/**
 * 礼包首页列表：图标、名称、价格和状态，点击进入礼包详情
 */
public class GiftListAdapter extends AbsAdapter<GiftEntityResponse> {

    public GiftListAdapter(Context context, List<GiftEntityResponse> list) {
        super(context, list);
    }

    @Override
    public ListItemController<GiftEntityResponse> onNewController() {
        return new GiftListItemController();
    }

    /**
     * Keeps the views it inflated and the fid of the gift last bound, so it holds the state of
     * exactly one row.
     */
    private static class GiftListItemController implements ListItemController<GiftEntityResponse>, View.OnClickListener {
        private RRImageView iconView;
        private TextView titleView;
        private TextView worthView;
        private GiftItemActionView actionView;
        /**
         * Saved at each bind, so the handler opens whichever gift the row shows now.
         */
        private long fid;

        @Override
        public View inflate(Context context) {
            // The null root means the layout's own root layout params are not applied here.
            View view = LayoutInflater.from(context).inflate(R.layout.item_gift_list_layout, null);
            iconView = (RRImageView) view.findViewById(R.id.gift_icon);
            titleView = (TextView) view.findViewById(R.id.gift_title);
            worthView = (TextView) view.findViewById(R.id.gift_worth);
            actionView = (GiftItemActionView) view.findViewById(R.id.gift_action);
            // The listener is set once at inflate and reads fid when clicked, so a reused row
            // still opens the right gift.
            view.setOnClickListener(this);
            return view;
        }

        @Override
        public void bind(Context context, GiftEntityResponse item, View view) {
            fid = item.fid;
            // The same ico_loading drawable is passed for both drawable arguments, with no
            // listener.
            iconView.displayImageWithListener(ImageUrlUtils.getQuarterWidthImageUrl(context, item.pic), R.drawable.ico_loading, R.drawable.ico_loading, null);
            titleView.setText(item.name);
            // GiftTextBuilder builds the price text into worthView from wg_ext1 and wg_ext3.
            GiftTextBuilder.setPriceText(context, worthView, item.wg_ext1, item.wg_ext3);
            // The numeric status is turned into a GiftStatus before the action view shows it.
            actionView.setGiftStatus(GiftStatus.fromCode(item.status));
        }

        @Override
        public void unbind(Context context, View view) {
        }

        @Override
        public void onClick(View v) {
            GiftDetailActivity.start(v.getContext(), fid);
        }
    }
}
