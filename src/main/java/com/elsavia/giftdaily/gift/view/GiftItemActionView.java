/*
 * Shows a single text label whose string is chosen by the gift status passed to setGiftStatus. The
 * label is found once, when the inflated layout is attached to this view.
 */
package com.elsavia.giftdaily.gift.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.gift.entity.GiftStatus;

public class GiftItemActionView extends LinearLayout  {
    private GiftStatus giftStatus;
    private TextView actionText;

    public GiftItemActionView(Context context) {
        super(context);
        initView(context);
    }

    public GiftItemActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GiftItemActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates into this layout with attachToRoot true, so the returned view is this view and
        // action_txt is one of its children.
        View inflate = LayoutInflater.from(context).inflate(R.layout.view_item_gift_action_layout, this, true);
        actionText = (TextView) inflate.findViewById(R.id.action_txt);
    }
    public void setGiftStatus( GiftStatus status){
        this.giftStatus = status;
        // Each status maps to a string resource; DRAWEND shows the wait text, not the draw text.
        // Statuses with no case, such as VIP, leave the label as it was. A null status throws at
        // the switch.
        switch (giftStatus){
            case DRAW:
                actionText.setText(R.string.text_gift_draw);
                break;
            case DRAWEND:
                actionText.setText(R.string.text_gift_wait_mark);
                break;
            case ORDER:
                actionText.setText(R.string.text_gift_order);
                break;
            case ORDERED:
                actionText.setText(R.string.text_gift_ordered);
                break;
            case TAO:
                actionText.setText(R.string.text_gift_tao);
                break;
            case END:
                actionText.setText(R.string.text_gift_end);
                break;
        }
    }
}
