/*
 * A header view for the company games list whose only work is inflating its layout into itself;
 * CompanyGamesActivity then finds the icon view inside it.
 */
package com.elsavia.giftdaily.game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.elsavia.giftdaily.R;

public class CompanyHeader extends FrameLayout {

    public CompanyHeader(Context context) {
        super(context);
        initViews();
    }

    public CompanyHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CompanyHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // With a non-null root and no attach flag, inflate attaches the layout to this view.
        LayoutInflater.from(getContext()).inflate(R.layout.view_company_games_layout, this);

    }
}
