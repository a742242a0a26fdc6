/*
 * List item controller for one attend gift row: inflate builds the row and keeps its views in
 * fields, and bind fills them from an AttendGiftResponse. The status given to the constructor sets
 * the action button for every gift this instance binds. Clicking the view passed to bind opens the
 * gift's detail page, and unbind removes that listener.
 */
package com.elsavia.giftdaily.welfare.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.gift.GiftDetailActivity;
import com.elsavia.giftdaily.gift.entity.GiftStatus;
import com.elsavia.giftdaily.gift.text.GiftTextBuilder;
import com.elsavia.giftdaily.gift.view.GiftItemActionView;
import com.elsavia.giftdaily.utils.ImageUrlUtils;
import com.elsavia.giftdaily.view.FadeTextView;
import com.elsavia.giftdaily.view.RRImageView;
import com.elsavia.giftdaily.welfare.response.AttendGiftResponse;

public class NewestGiftController implements ListItemController {

    private TextView worthView;
    private FadeTextView titleView;
    private GiftItemActionView actionView;
    private RRImageView iconView;
    private View topGap;
    /**
     * Code passed to GiftStatus.fromCode on each bind; it is the same for every gift this instance
     * binds.
     */
    private int status;

    public NewestGiftController(int status) {
        this.status = status;
    }

    public void bindGift(Context context, AttendGiftResponse giftResponse, View giftBtn) {
        // The top gap shows only for the gift at position 1, which separates the first row from
        // what comes before it.
        topGap.setVisibility(giftResponse.position == 1 ? View.VISIBLE : View.GONE);

        // The icon URL is adjusted by ImageUrlUtils to a quarter-width size; the loading drawable
        // serves as both placeholder and error image.
        iconView.displayImageWithListener(ImageUrlUtils.getQuarterWidthImageUrl(context, giftResponse.game_icon),
                R.drawable.ico_loading, R.drawable.ico_loading, null);

        titleView.setText(giftResponse.gift_name);
        // The worth text is built from wg_ext3, with 0 as the last argument.
        GiftTextBuilder.setPriceText(context, worthView, giftResponse.wg_ext3, 0);


        actionView.setGiftStatus(GiftStatus.fromCode(status));
        // The listener goes on the whole view passed to bind, which unbind later clears, and
        // captures only the context and gift id.
        giftBtn.setOnClickListener(new GiftClickListener(context, giftResponse.gift_id));
    }

    @Override
    public void bind(Context context, Object data, View view) {
        bindGift(context, (AttendGiftResponse) data, view);
    }

    @Override
    public View inflate(Context context) {
        View giftLayout = LayoutInflater.from(context).inflate(R.layout.item_newest_gift_layout, null);
        topGap = giftLayout.findViewById(R.id.top_gap);
        titleView = (FadeTextView) giftLayout.findViewById(R.id.gift_title);
        iconView = (RRImageView) giftLayout.findViewById(R.id.gift_icon);
        worthView = (TextView) giftLayout.findViewById(R.id.gift_worth);
        actionView = (GiftItemActionView) giftLayout.findViewById(R.id.action_btn);
        return giftLayout;
    }

    @Override
    public void unbind(Context context, View item) {
        item.setOnClickListener(null);
    }

    private class GiftClickListener implements View.OnClickListener {

        private Context context;
        private long giftId;

        private GiftClickListener(Context context, long giftId) {
            this.context = context;
            this.giftId = giftId;
        }

        @Override
        public void onClick(View view) {
            GiftDetailActivity.start(context, giftId);
        }
    }
}
