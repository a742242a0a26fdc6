/*
 * A LinearLayout that shows a gift's condition text and its three-action view from one inflated
 * layout. It can be created from code or from XML, because every constructor runs initViews, and
 * bindData fills both views from a GiftDetailResponse and the activity.
 */
package com.elsavia.giftdaily.gift.view.GiftHeader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.gift.GiftDetailActivity;
import com.elsavia.giftdaily.gift.response.GiftDetailResponse;
import com.elsavia.giftdaily.gift.text.GiftTextBuilder;
import com.elsavia.giftdaily.gift.view.GiftThreeActionView;

public class RealGiftActionView extends LinearLayout {

    private GiftThreeActionView mThreeActionView;

    private TextView mConditionText;

    public RealGiftActionView(Context context) {
        super(context);
        initViews(context);
    }

    public RealGiftActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public RealGiftActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // With attachToRoot true the layout's content is added to this view and this view itself
        // is returned, so the lookups below search its children.
        View view = LayoutInflater.from(context).inflate(R.layout.include_gift_real_action_layout, this, true);
        mConditionText = (TextView) view.findViewById(R.id.gift_condition);
        mThreeActionView = (GiftThreeActionView) view.findViewById(R.id.three_action_view);
        // Setting even a null listener marks the view clickable, so taps on it are consumed here.
        view.setOnClickListener(null);
    }

    public void bindData(GiftDetailActivity activity, GiftDetailResponse response) {
        // The condition line is built from wg_ext1 and wg_ext3 by the same helper the action
        // header uses.
        mConditionText.setText(GiftTextBuilder.getPriceText(activity, response.wg_ext1, response.wg_ext3));
        mThreeActionView.setGiftDetail(activity, response);
    }
}
