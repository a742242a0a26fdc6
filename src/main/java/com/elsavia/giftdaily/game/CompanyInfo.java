/*
 * A container view whose only work is inflating its company info layout into itself from each
 * constructor. It has no methods to fill that layout, so any data goes into its child views from
 * outside.
 */
package com.elsavia.giftdaily.game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.elsavia.giftdaily.R;

public class CompanyInfo extends FrameLayout {

    public CompanyInfo(Context context) {
        super(context);
        initViews();
    }

    public CompanyInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CompanyInfo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_company_info_layout, this, true);
    }
}
