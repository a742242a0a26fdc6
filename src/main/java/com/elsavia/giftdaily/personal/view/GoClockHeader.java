/*
 * Builds the alarm-clock header by inflating view_alarm_clock_header into this LinearLayout and
 * showing the go_clock_header_text string with its first character drawn as an image.
 */
package com.elsavia.giftdaily.personal.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsavia.giftdaily.R;

public class GoClockHeader extends LinearLayout{

    public GoClockHeader(Context context) {
        super(context);
        initView(context);
    }

    public GoClockHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GoClockHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        TextView desText = (TextView) LayoutInflater.from(context).inflate(R.layout.view_alarm_clock_header, this).findViewById(R.id.clock_header_text);
        SpannableStringBuilder spannable = new SpannableStringBuilder(context.getString(R.string.go_clock_header_text));
        Drawable drawable = context.getResources().getDrawable(R.drawable.ico_tltle02);
        // ImageSpan sizes the image from the drawable's bounds, so they are set to the drawable's
        // intrinsic size; without them the image would take up no space.
        drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        // Only character 0 is replaced by the image, so the string resource must be non-empty or
        // setSpan throws.
        spannable.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        desText.setText(spannable);
    }
}
