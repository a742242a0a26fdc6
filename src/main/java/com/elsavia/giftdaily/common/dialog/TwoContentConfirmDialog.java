/*
 * Confirmation dialog with an optional title and two separate message blocks. onInitView hides the
 * title row when the title is empty and reveals each message view only when its string is
 * non-empty. Both buttons dismiss by default; only the OK listener can be replaced, so cancel
 * always just closes.
 */
package com.elsavia.giftdaily.common.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.bd.aide.lib.util.StringUtils;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsDialog;

public class TwoContentConfirmDialog extends AbsDialog {

    private String title;
    private String content;
    /**
     * Shown in its own view, independently of content.
     */
    private String secondContent;

    public TwoContentConfirmDialog(Context context, String title, String content, String secondContent) {
        super(context);
        this.title = title;
        this.content = content;
        this.secondContent = secondContent;
        show();
    }


    private TextView okButton;
    private TextView cancelButton;


    /**
     * Replaces the default dismiss, so the caller's listener must dismiss itself if needed;
     * okButton is null until onInitView has run.
     */
    public void setOkListener(View.OnClickListener listener) {
        okButton.setOnClickListener(listener);
    }

    @Override
    protected View onInflateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_two_content_confirm, null);
    }

    @Override
    protected void onInitView(View view) {
        super.onInitView(view);
        TextView titleView = (TextView) view.findViewById(R.id.title_dialog);
        TextView secondContentView = (TextView) view.findViewById(R.id.second_content);
        TextView contentView = (TextView) view.findViewById(R.id.content);
        // An empty title hides title_layout, the whole header row.
        if (!StringUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            view.findViewById(R.id.title_layout).setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(content)) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(content);
        }
        // Each block is checked on its own: an empty content with a non-empty secondContent shows
        // only the second block.
        if (!StringUtils.isEmpty(secondContent)) {
            secondContentView.setVisibility(View.VISIBLE);
            secondContentView.setText(secondContent);
        }
        okButton = (TextView) view.findViewById(R.id.ok);
        cancelButton = (TextView) view.findViewById(R.id.cancel);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
