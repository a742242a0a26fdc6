/*
 * Inflates a one-button layout into this LinearLayout and keeps the background container and text
 * label it contains. Callers then change the label and the container's background through the
 * setters below.
 */
package com.elsavia.giftdaily.gift.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsavia.giftdaily.R;

public class GiftCircleActionView extends LinearLayout {
    private ViewGroup actionBg;
    private TextView buttonText;

    public GiftCircleActionView(Context context) {
        super(context);
        initView(context);
    }

    public GiftCircleActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public GiftCircleActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    private void initView(Context context) {
        // Inflates with attachToRoot true, so the returned view is this layout itself and the two
        // lookups search its newly added children.
        View inflate = LayoutInflater.from(context).inflate(R.layout.view_gift_action_single_btn, this, true);
        actionBg = (ViewGroup) inflate.findViewById(R.id.action_bg);
        buttonText = (TextView) inflate.findViewById(R.id.gift_btn);
    }

    public void setButtonText(String titleName, int isOder) {
        buttonText.setText(titleName);
    }

    public String getButtonName() {
        return buttonText.getText().toString();
    }

    /**
     * Clears the label's own background first, so only the container's drawable shows behind the
     * text.
     */
    public void setButtonBackgroud(int resid) {
        buttonText.setBackground(null);
        actionBg.setBackgroundResource(resid);
    }

    public void setName(String name) {
        buttonText.setText(name);
    }
}
