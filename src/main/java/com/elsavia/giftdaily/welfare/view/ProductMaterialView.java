/*
 * Builds a LinearLayout whose three standard constructors all route through initView.
 */
package com.elsavia.giftdaily.welfare.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.gift.response.GiftDetailResponse;

import java.util.List;

/**
 * Each constructor calls the matching LinearLayout constructor first, then initView.
 */
public class ProductMaterialView extends LinearLayout {
    public ProductMaterialView(Context context) {
        super(context);
        initView(context);
    }

    public ProductMaterialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ProductMaterialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_attend_gift_layout, null,false);

    }

    public void setAttendGiftData(List<GiftDetailResponse> attendGiftList) {

    }
}
