/*
 * Shows one credit record in a list row. inflate builds the row from item_my_credit_layout and
 * keeps its child views in fields; bind casts the item to Credit and fills those views through
 * renderItem. inflate must run before bind, because renderItem writes to the views that inflate
 * stored.
 */
package com.elsavia.giftdaily.personal.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.personal.respone.Credit;
import com.elsavia.giftdaily.view.FadeTextView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CreditItemController implements ListItemController {
    private FadeTextView nameView;
    private TextView creditView;
    private TextView createTimeView;
    private View topLayout;

    public void renderItem(Context context, Credit item, View container) {
        nameView.setText(item.subject);
        // Only the entry at position 1 shows the top layout. Every other entry hides it with GONE,
        // so it takes up no space.
        topLayout.setVisibility(item.position == 1 ? View.VISIBLE : View.GONE);
        creditView.setText(String.format(context.getString(R.string.text_format_credit), item.credit));
        SimpleDateFormat pointFormat = new SimpleDateFormat(context.getString(R.string.text_time_point_format));
        // create_time holds seconds, so it is scaled to milliseconds for Date, for example 90
        // becomes 90,000. Multiplying by 1000L keeps the product in long arithmetic.
        String pointTime = pointFormat.format(new Date(item.create_time*1000L));
        createTimeView.setText(pointTime);
    }


    @Override
    public void bind(Context context, Object item, View container) {
        renderItem(context, (Credit) item, container);
    }

    @Override
    public View inflate(Context context) {
        View view =  LayoutInflater.from(context).inflate(R.layout.item_my_credit_layout, null);
        nameView = (FadeTextView)view.findViewById(R.id.name);
        creditView = (TextView)view.findViewById(R.id.credit);
        createTimeView = (TextView) view.findViewById(R.id.create_time);
        topLayout = view.findViewById(R.id.top_layout);
        return view;
    }

    @Override
    public void unbind(Context context, View view) {

    }
}
