/*
 * Builds and fills one notice row. inflate creates the layout and stores its child views in
 * package-private fields, and bind casts the data to NoticeResponse and writes the avatar,
 * publisher, optional cover, time, title and introduction into them. bind therefore needs inflate
 * to have run on the same instance first. A click on the row opens NoticeDetailsActivity for that
 * notice.
 */
package com.elsavia.giftdaily.personal.controller;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.bd.aide.lib.util.DateUtils;
import cn.bd.aide.lib.view.imageview.CircleImageView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.personal.NoticeDetailsActivity;
import com.elsavia.giftdaily.personal.respone.NoticeResponse;
import com.elsavia.giftdaily.view.RScaleSmartImageView;

public class NoticeListItem implements ListItemController {

    CircleImageView avatar;
    TextView publisherName;
    TextView timeText;
    TextView titleText;
    RScaleSmartImageView coverImage;
    TextView contentText;


    public void bindNotice(Context context, NoticeResponse noticeResponse, View view) {
        avatar.setImageUrl(noticeResponse.publisherAvatar);
        publisherName.setText(noticeResponse.publisher);
        // TextUtils.isEmpty treats null and "" alike, so either one hides the cover. Setting
        // visibility in both branches means the outcome never depends on what the view showed
        // before.
        if (!TextUtils.isEmpty(noticeResponse.cover)) {
            coverImage.setImageUrl(noticeResponse.cover);
            coverImage.setVisibility(View.VISIBLE);
        } else {
            coverImage.setVisibility(View.GONE);
        }

        // The long literal 1000L makes the product a long, so a value such as 1,600,000,000
        // becomes 1,600,000,000,000 instead of wrapping as int arithmetic would.
        timeText.setText(DateUtils.formatTime(noticeResponse.createTime * 1000L));
        titleText.setText(noticeResponse.title);
        contentText.setText(noticeResponse.introduction);
        // Each bind swaps in a fresh listener tied to the notice just bound.
        view.setOnClickListener(new NoticeClickListener(context, noticeResponse));
    }

    @Override
    public void bind(Context context, Object data, View view) {
        bindNotice(context, (NoticeResponse) data, view);
    }

    @Override
    public View inflate(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_notice_list_item_layout, null);
        avatar = (CircleImageView) view.findViewById(R.id.owner_avatar);
        publisherName = (TextView) view.findViewById(R.id.tv_name);
        coverImage = (RScaleSmartImageView) view.findViewById(R.id.rs_img);
        timeText = (TextView) view.findViewById(R.id.tv_time);
        titleText = (TextView) view.findViewById(R.id.tv_title);
        contentText = (TextView) view.findViewById(R.id.tv_content);
        return view;
    }

    /**
     * Does nothing, so the listener set in bind stays on the view until the next bind replaces it.
     */
    @Override
    public void unbind(Context context, View view) {

    }

    private class NoticeClickListener implements View.OnClickListener {
        private Context context;
        private NoticeResponse response;

        public NoticeClickListener(Context context, NoticeResponse response) {
            this.context = context;
            this.response = response;
        }

        @Override
        public void onClick(View view) {

            // Passes 13, the id turned into a String by concatenation, and the title, all read at
            // click time from the response captured at bind.
            NoticeDetailsActivity.start(context, 13, response.id + "",response.title);
        }
    }

}
