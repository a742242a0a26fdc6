/*
 * Shows one gold record in a row that reuses item_my_credit_layout. inflate stores the name,
 * credit and time views. renderItem fills them from a GoldReponse: it colors the amount by its
 * sign and turns the dateline text into the point-time format.
 */
package com.elsavia.giftdaily.personal.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.personal.respone.GoldReponse;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GoldItemController implements ListItemController {
    private TextView titleView;
    private TextView creditsView;
    private TextView timeView;

    public void renderItem(Context context, GoldReponse reponse, View view) {

        titleView.setText(reponse.logtitle);
        // The sign comes from the first character. A leading + is shown in red, anything else in
        // the primary text color. extcredits1 needs at least one character, because substring(0,
        // 1) throws on an empty string.
        if (reponse.extcredits1.substring(0, 1).equals("+")) {
            creditsView.setTextColor(context.getResources().getColor(R.color.main_red));
        } else {
            creditsView.setTextColor(context.getResources().getColor(R.color.text_primary_color));
        }
        creditsView.setText(String.format(context.getString(R.string.gift_condition_2), reponse.extcredits1));

        // dateline is text, so it is parsed with text_time_format and formatted again with
        // text_time_point_format. If parsing fails, the stack trace is printed and timeView keeps
        // its earlier text.
        SimpleDateFormat timeFormat = new SimpleDateFormat(context.getString(R.string.text_time_format));
        try {
            Date date = timeFormat.parse(reponse.dateline);
            SimpleDateFormat pointFormat = new SimpleDateFormat(context.getString(R.string.text_time_point_format));
            String pointTime = pointFormat.format(date);
            timeView.setText(pointTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void bind(Context context, Object item, View container) {
        renderItem(context, (GoldReponse) item, container);
    }

    @Override
    public View inflate(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_credit_layout, null);

        titleView = (TextView) view.findViewById(R.id.name);
        creditsView = (TextView) view.findViewById(R.id.credit);
        timeView = (TextView) view.findViewById(R.id.create_time);

        return view;
    }

    @Override
    public void unbind(Context context, View view) {

    }
}
