/*
 * Shows a success prompt for a claimed gift with a title, content text, an action button label
 * and, optionally, an extra HTML-formatted info line. Both constructors store the texts, allow
 * dismissal by touching outside and show the dialog; only the five-argument form supplies the info
 * text. onInitView applies each non-empty text and reveals the info view only when info text
 * exists. onClick passes an action tap to the View.OnClickListener given through
 * setActionListener.
 */
package com.elsavia.giftdaily.gift.dialog;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.bd.aide.lib.util.StringUtils;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsDialog;
import com.elsavia.giftdaily.view.AlignTextView;

/**
 * 领取成功的提示框
 */
public class DrawSuccessDialog extends AbsDialog {
    private String titleText;
    private String contentText;
    private String taoInfoText;
    private String actionText;
    private TextView actionView;
    private TextView taoInfoView;
    private View.OnClickListener actionListener;
    private View.OnClickListener secondaryListener;

    public DrawSuccessDialog(Context context, String titleText, String contentText, String actionText) {
        super(context, R.style.transparent_dialog_style);
        this.contentText = contentText;
        this.titleText = titleText;
        this.actionText = actionText;
        setCanceledOnTouchOutside(true);
        show();
    }

    /**
     * Same as the four-argument constructor but also sets taoInfoText, which is the only way the
     * info line is filled and made visible.
     */
    public DrawSuccessDialog(Context context, String titleText, String contentText, String actionText, String taoInfoText) {
        super(context, R.style.transparent_dialog_style);
        this.contentText = contentText;
        this.titleText = titleText;
        this.actionText = actionText;
        this.taoInfoText = taoInfoText;
        setCanceledOnTouchOutside(true);
        show();
    }

    public void setActionListener(View.OnClickListener listener) {
        this.actionListener = listener;
    }

    public void setSecondaryListener(View.OnClickListener secondaryListener) {
        this.secondaryListener = secondaryListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action:
                if (null != actionListener) {
                    // The tapped action view itself is passed on, so the listener receives the
                    // same View a normal click listener would.
                    actionListener.onClick(v);
                }
                break;
        }
    }

    @Override
    protected View onInflateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_gift_draw_success_layout, null);
    }

    @Override
    protected void onInitView(View root) {
        TextView titleView = (TextView) root.findViewById(R.id.title_dialog);
        AlignTextView contentView = (AlignTextView) root.findViewById(R.id.content);
        actionView = (TextView) root.findViewById(R.id.action);
        taoInfoView = (TextView) root.findViewById(R.id.tao_info);
        setClickable(root, R.id.action);
        // Null or empty strings leave the layout's defaults untouched.
        if (!StringUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }
        if (!StringUtils.isEmpty(contentText)) {
            contentView.setText(contentText);
        }
        if (!StringUtils.isEmpty(actionText)) {
            actionView.setText(actionText);
        }
        // The info text is parsed as HTML, so markup such as bold tags is rendered rather than
        // shown literally. When the text is empty the view keeps whatever visibility the layout
        // gives it.
        if (!StringUtils.isEmpty(taoInfoText)) {
            taoInfoView.setText(Html.fromHtml(taoInfoText));
            taoInfoView.setVisibility(View.VISIBLE);
        }
    }
}
