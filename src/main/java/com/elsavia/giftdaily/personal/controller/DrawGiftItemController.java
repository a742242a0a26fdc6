/*
 * Shows one drawn gift in a list row and handles taps on it. inflate keeps the context and the
 * child views. renderItem copies the gift's fid and isfill into fields and fills the views. The
 * shared onClick switches on the tapped view's id and uses those stored fields to open the gift
 * detail screen or copy the code. unbind removes the listeners that renderItem set.
 */
package com.elsavia.giftdaily.personal.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.gift.GiftDetailActivity;
import com.elsavia.giftdaily.gift.response.GiftEntityResponse;
import com.elsavia.giftdaily.utils.ImageUrlUtils;
import com.elsavia.giftdaily.view.RRImageView;

public class DrawGiftItemController implements View.OnClickListener, ListItemController {

    /**
     * Gift id saved by renderItem, so onClick opens the detail screen for the gift bound last.
     */
    private long fid;
    private TextView titleView;
    private TextView startTimeView;
    private TextView endTimeView;
    private TextView codeView;
    private TextView actionView;
    private View topGap;
    private RRImageView iconView;
    private View contentLayout;
    /**
     * Copy of item.isfill. When it is true, the action button opens the detail screen instead of
     * copying the code.
     */
    private boolean isFill;
    private Context context;

    public void renderItem(Context context, GiftEntityResponse item, View container) {
        fid = item.fid;
        isFill = item.isfill;
        topGap.setVisibility(item.position == 1 ? View.VISIBLE : View.GONE);
        iconView.displayImageWithListener(ImageUrlUtils.getQuarterWidthImageUrl(context, item.pic), R.drawable.ico_loading, R.drawable.ico_loading, null);
        titleView.setText(item.name);
        startTimeView.setText(item.startime);
        endTimeView.setText(item.endtime);
        codeView.setText(item.code);
        // The action label follows isfill: a fill-in prompt when true, otherwise the copy label.
        if (item.isfill)
            actionView.setText(context.getString(R.string.text_gift_information_fill_1));
        else
            actionView.setText(context.getString(R.string.copy));

        // The icon and content area are made tappable only when isshow is set; otherwise their
        // listeners are left as they were. The action button always gets this controller as its
        // listener.
        if (item.isshow) {
            contentLayout.setOnClickListener(this);
            iconView.setOnClickListener(this);
        }

        actionView.setOnClickListener(this);

    }

    @Override
    public void bind(Context context, Object item, View container) {
        renderItem(context, (GiftEntityResponse) item, container);
    }

    @Override
    public View inflate(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_draw_gift_layout, null);
        topGap = view.findViewById(R.id.top_gap);
        titleView = (TextView) view.findViewById(R.id.gift_title);
        iconView = (RRImageView) view.findViewById(R.id.gift_icon);
        startTimeView = (TextView) view.findViewById(R.id.time_start);
        endTimeView = (TextView) view.findViewById(R.id.time_end);
        codeView = (TextView) view.findViewById(R.id.key_num);
        actionView = (TextView) view.findViewById(R.id.gift_action);
        contentLayout = view.findViewById(R.id.gift_content_layout);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gift_icon:
            case R.id.gift_content_layout:
                GiftDetailActivity.start(context, fid);
                break;
            case R.id.gift_action:
                if (isFill)
                    GiftDetailActivity.start(context, fid);
                else {
                    // The code is read back from codeView, so it is the text renderItem last set.
                    // When that text is empty, a toast is shown instead of copying.
                    if (!StringUtils.isEmpty(codeView.getText().toString()))
                        StringUtils.copyToClipboard(context, codeView.getText().toString());
                    else
                        ToastUtils.show(context,context.getString(R.string.text_gift_code_null));
                }
                break;
        }
    }

    @Override
    public void unbind(Context context, View view) {
        // Detaches this controller from all three views, so taps after unbind reach no handler.
        actionView.setOnClickListener(null);
        contentLayout.setOnClickListener(null);
        iconView.setOnClickListener(null);
    }
}
