/*
 * Shows the followed-gift banner. When given a list of gifts, it turns on one icon per gift,
 * writes a hint with the number of gifts, and opens the newest-gift screen when tapped. A null or
 * empty list hides the whole banner instead.
 */
package com.elsavia.giftdaily.welfare.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.utils.ImageUrlUtils;
import com.elsavia.giftdaily.view.RRImageView;
import com.elsavia.giftdaily.welfare.NewestGiftActivity;
import com.elsavia.giftdaily.welfare.response.AttendGiftResponse;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class AttendGiftView extends LinearLayout {

    public AttendGiftView(Context context) {
        super(context);
        initView(context);
    }

    public AttendGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AttendGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private View rootView;
    private TextView hintView;

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Because the layout is attached to this view, inflate returns this view itself, so
        // setting rootView's visibility shows or hides the whole banner.
        rootView = inflater.inflate(R.layout.view_attend_gift_layout, this, true);
        hintView = (TextView) rootView.findViewById(R.id.attend_gift_tv);
    }

    public void setAttendGiftData(List<AttendGiftResponse> attendGiftList) {
        if (attendGiftList != null && attendGiftList.size() > 0) {
            rootView.setVisibility(View.VISIBLE);
            for (int i = 0; i < attendGiftList.size(); i++) {
                int id = 0;
                try {
                    // Each icon's id is looked up by name through reflection. For example, the
                    // third gift (i = 2) looks up R.id.gift_icon_2. If the layout has no field
                    // with that name, NoSuchFieldException is caught, the stack trace is printed,
                    // and the loop moves on to the next gift.
                    id = R.id.class.getField("gift_icon_" + i).getInt(null);
                    RRImageView imageView = (RRImageView) rootView.findViewById(id);
                    imageView.setVisibility(View.VISIBLE);
                    // Each icon loads the quarter-width version of the gift's game_icon URL.
                    imageView.setImageUrl(ImageUrlUtils.getQuarterWidthImageUrl(getContext(), attendGiftList.get(i).game_icon));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
            }
            // The hint shows the list size, so three gifts give 您有3个礼包可以领取.
            hintView.setText(String.format("您有%s个礼包可以领取", attendGiftList.size()));
            // The click listener is attached to the whole banner. Each tap logs the
            // welfare_attend_gift_layout event to MobclickAgent before starting
            // NewestGiftActivity.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    MobclickAgent.onEvent(getContext(), "welfare_attend_gift_layout");
                    NewestGiftActivity.start(getContext());
                }
            });
        } else {
            // A null or empty list hides the banner without touching the icons or the listener.
            rootView.setVisibility(View.GONE);
        }
    }
}
