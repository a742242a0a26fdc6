/*
 * Builds the gift's action header row for the list: addHeader inflates the layout, keeps its child
 * views in fields, fills them through bindInfo and then adds the row as a list header. bindInfo
 * can run again later to refresh the same views, but only after addHeader, because every view it
 * writes to is looked up there. Values come from the GiftDetailResponse, with a placeholder for
 * each empty field, and the three-action view gets both the activity and the response.
 */
package com.elsavia.giftdaily.gift.view.GiftHeader;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.bd.aide.lib.util.StringUtils;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.gift.GiftDetailActivity;
import com.elsavia.giftdaily.gift.response.GiftDetailResponse;
import com.elsavia.giftdaily.gift.text.GiftTextBuilder;
import com.elsavia.giftdaily.gift.view.GiftThreeActionView;

public class GiftActionHeader extends GiftHeaderSection<GiftDetailResponse> {

    public GiftActionHeader(GiftDetailActivity activity) {
        super(activity);
    }

    private View actionLayout;
    private TextView conditionText;
    private TextView drawTimesText;
    private TextView effectTimeText;
    private GiftThreeActionView threeActionView;

    public void bindInfo(GiftDetailResponse response) {
        // An empty cycle info shows "--" instead of a blank label.
        drawTimesText.setText(StringUtils.isEmpty(response.cycleinfo) ? "--" : response.cycleinfo);
        // effect time
        if(StringUtils.isEmpty(response.startime) || StringUtils.isEmpty(response.endtime)) {
            // Both ends are needed for a range; if either is empty, a string resource is shown in
            // its place.
            effectTimeText.setText(activity.getString(R.string.gift_send_time_null_));
        } else {
            effectTimeText.setText(response.startime + " - " + response.endtime);
        }
        conditionText.setText(GiftTextBuilder.getPriceText(activity, response.wg_ext1, response.wg_ext3));
        threeActionView.setGiftDetail(activity, response);
    }

    @Override
    protected void addHeader(GiftDetailResponse response, ListView listView) {
        // Inflating against listView without attaching gives the root view layout params from the
        // list, and addHeaderView below does the attaching.
        View headerView = inflater.inflate(R.layout.include_gift_action_layout, listView, false);

        conditionText = (TextView) headerView.findViewById(R.id.gift_condition);
        actionLayout = headerView.findViewById(R.id.gift_action_layout);
        threeActionView = (GiftThreeActionView) headerView.findViewById(R.id.three_action_view);
        effectTimeText = (TextView) headerView.findViewById(R.id.effect_time_tv);
        drawTimesText = (TextView) headerView.findViewById(R.id.draw_times);
        bindInfo(response);
        listView.addHeaderView(headerView);
    }
}
