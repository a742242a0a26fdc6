/*
 * Shows one isec entry as either a gift with a copyable code or a reward. inflate stores the
 * views. renderItem chooses the icon, the key label and the action button from the item. unbind
 * removes the copy listener.
 */
package com.elsavia.giftdaily.personal.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.bd.aide.lib.util.StringUtils;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.isec.response.IsecResposne;
import com.elsavia.giftdaily.view.FadeTextView;
import com.elsavia.giftdaily.view.RRImageView;

public class IsecItemController implements ListItemController {
    private Context context;
    private View topGap;
    private TextView titleView;
    private RRImageView iconView;
    private FadeTextView keyNumView;
    private TextView actionView;
    private TextView keyView;

    public void renderItem(final Context context, final IsecResposne item, View container) {
        // Only the entry at position 1 shows the top gap.
        topGap.setVisibility(item.position == 1 ? View.VISIBLE : View.GONE);
        // hasGift of 1 selects the isec_gift icon and shows the key label. Any other value selects
        // isec_exp and hides the label.
        iconView.setImageResource(item.hasGift == 1 ? R.drawable.isec_gift : R.drawable.isec_exp);
        keyView.setVisibility(item.hasGift == 1 ? View.VISIBLE : View.GONE);
        titleView.setText(item.title);
        // For a gift, the copy button is shown and copies item.code with a success toast.
        // keyNumView is set only when the code is non-empty; otherwise it keeps its earlier text.
        if (item.isGift()) {
            actionView.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(item.code))
                keyNumView.setText(item.code);
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StringUtils.copyWithToast(context, item.code, context.getString(R.string.copy_succeed));
                }
            });
        } else {
            // Non-gift entries show item.reward() in the key field, and the copy button is hidden
            // and its listener removed.
            keyNumView.setText(item.reward());
            actionView.setVisibility(View.GONE);
            actionView.setOnClickListener(null);
        }
    }


    @Override
    public void bind(Context context, Object item, View container) {
        renderItem(context, (IsecResposne) item, container);
    }

    @Override
    public View inflate(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_isec_layout, null);
        topGap = view.findViewById(R.id.top_gap);
        titleView = (TextView) view.findViewById(R.id.gift_title);
        iconView = (RRImageView) view.findViewById(R.id.gift_icon);
        keyNumView = (FadeTextView) view.findViewById(R.id.key_num);
        actionView = (TextView) view.findViewById(R.id.gift_action);
        keyView = (TextView) view.findViewById(R.id.key);
        return view;
    }

    @Override
    public void unbind(Context context, View view) {
        actionView.setOnClickListener(null);
    }
}
