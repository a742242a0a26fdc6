/*
 * Shows one message in a list row. renderItem sets the title and date, colors the title by isnew
 * and makes the whole row open MessageDetailActivity for that message.
 */
package com.elsavia.giftdaily.personal.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.bd.aide.lib.util.DateUtils;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.personal.MessageDetailActivity;
import com.elsavia.giftdaily.personal.respone.MessageResponse;

public class MessageItemController implements ListItemController {
    private TextView messageView;
    private TextView dateView;

    public void renderItem(Context context, MessageResponse response, View container) {
        messageView.setText(response.title);
        // isnew of 1 gets the light gray color; any other value gets the primary text color.
        messageView.setTextColor(context.getResources().getColor(response.isnew == 1 ? R.color.text_light_gray_color : R.color.text_primary_color));
        // startime is in seconds and is scaled to milliseconds for DateUtils.formatDate, so 90
        // becomes 90,000.
        dateView.setText(DateUtils.formatDate(response.startime * 1000L));
        container.setOnClickListener(new MessageClickListener(context, response));
    }


    @Override
    public void bind(Context context, Object item, View container) {
        renderItem(context, (MessageResponse) item, container);
    }

    @Override
    public View inflate(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_message_list_item_layout,null);
        messageView = (TextView) view.findViewById(R.id.message);
        dateView = (TextView) view.findViewById(R.id.date);
        return view;
    }

    @Override
    public void unbind(Context context, View view) {

    }


    /**
     * Keeps the context and the message passed in at render time, so each row's listener opens its
     * own message.
     */
    private class MessageClickListener implements View.OnClickListener {
        private Context context;
        private MessageResponse response;

        public MessageClickListener(Context context, MessageResponse response) {
            this.context = context;
            this.response = response;
        }

        @Override
        public void onClick(View v) {
            MessageDetailActivity.start(context, response);
        }
    }
}
