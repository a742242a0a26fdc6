/*
 * Creates and fills one row of the prize list. inflate keeps the row's views in fields, so each
 * controller serves one row. bind fills the row from either a TurnPrizeResponse or a
 * PointsPrizeResponse. For a turn prize of type 3 or 4 with shipStatus 0, bind shows a function
 * button; its click stores the row index in the adapter and opens AddressManagerActivity. unbind
 * hides the button again, so a reused row does not keep it.
 */
package com.elsavia.giftdaily.lucky.controller;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.address.AddressManagerActivity;
import com.elsavia.giftdaily.lucky.adapter.PrizeAdapter;
import com.elsavia.giftdaily.lucky.response.PointsPrizeResponse;
import com.elsavia.giftdaily.lucky.response.TurnPrizeResponse;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PrizeItemController implements ListItemController {

    private PrizeAdapter adapter;

    private TextView nameView;
    private TextView pointView;
    private TextView timeView;
    private TextView statusView;
    private TextView functionView;
    private View statusLayout;

    public PrizeItemController(PrizeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public View inflate(Context context) {
        // Inflated with no parent; the adapter places the row.
        View root = LayoutInflater.from(context).inflate(R.layout.item_my_prize_layout, null);
        nameView = (TextView) root.findViewById(R.id.prize_name);
        pointView = (TextView) root.findViewById(R.id.prize_point);
        timeView = (TextView) root.findViewById(R.id.win_time);
        statusView = (TextView) root.findViewById(R.id.win_status);
        statusLayout = root.findViewById(R.id.win_status_layout);
        functionView = (TextView) root.findViewById(R.id.function);
        return root;
    }

    @Override
    public void bind(Context context, Object object, View root) {
        if (object instanceof TurnPrizeResponse) {
            TurnPrizeResponse prize = (TurnPrizeResponse) object;
            nameView.setText(prize.name);
            pointView.setText(String.valueOf(prize.credit));
            SimpleDateFormat sdf = new SimpleDateFormat(context.getString(R.string.text_time_point_format));
            // createTime is in seconds; multiplying by 1000L does the math in long, so
            // 1,500,000,000 s becomes 1,500,000,000,000 ms rather than overflowing an int.
            timeView.setText(sdf.format(new Date(prize.createTime * 1000L)));
            statusView.setText(prize.shipStatusLabel);
            // Only undelivered prizes of type 3 or 4 get the button; bind never hides it, which is
            // left to unbind.
            if (prize.shipStatus == 0 && (prize.type == 3 || prize.type == 4)) {
                functionView.setVisibility(View.VISIBLE);
                // The position is found with indexOf when the row is bound, and later used by the
                // fragment with getList().get(position).
                functionView.setOnClickListener(new ShipClickListener(context, prize, adapter.getList().indexOf(prize)));
            }
        } else if (object instanceof PointsPrizeResponse) {
            PointsPrizeResponse prize = (PointsPrizeResponse) object;
            nameView.setText(prize.name);
            pointView.setText(String.valueOf(prize.onceCredit));
            SimpleDateFormat sdf = new SimpleDateFormat(context.getString(R.string.text_time_point_format));
            timeView.setText(sdf.format(new Date(prize.createTime * 1000L)));
            // Points prizes have no shipping status, so that block is hidden.
            statusLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the context, prize and row index from bind, for use when the button is pressed.
     */
    private class ShipClickListener implements View.OnClickListener {

        private Context context;
        private TurnPrizeResponse response;
        private int position;

        public ShipClickListener(Context context, TurnPrizeResponse response, int position) {
            this.context = context;
            this.response = response;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Must happen before the picker opens, because the fragment reads this index when the
            // result comes back.
            adapter.setSelectedIndex(position);
            switch (response.type) {
                case 3:
                    // Type 3 uses startForResult and type 4 uses startForRealMode; both need the
                    // context to be an Activity.
                    AddressManagerActivity.startForResult((Activity) context);
                    break;
                case 4:
                    AddressManagerActivity.startForRealMode((Activity) context);
                    break;
            }
        }
    }

    @Override
    public void unbind(Context context, View root) {
        functionView.setVisibility(View.GONE);
    }
}
