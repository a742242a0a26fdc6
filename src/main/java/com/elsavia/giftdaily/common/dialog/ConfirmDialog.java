/*
 * Two-button confirmation dialog with an optional title and message. title and content are stored
 * before show(), and onInitView reads them: it hides the whole title row when the title is empty
 * and reveals the message only when it is non-empty. Both buttons dismiss by default. The setters
 * replace those defaults and reach buttons that are assigned only in onInitView, so they must be
 * called after it has run.
 */
package com.elsavia.giftdaily.common.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.bd.aide.lib.util.StringUtils;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsDialog;

public class ConfirmDialog extends AbsDialog {

    private String title;
    private String content;

    /**
     * This constructor leaves title null, so onInitView hides the title row.
     */
    public ConfirmDialog(Context context, String content) {
        super(context);
        this.content = content;
        show();
    }

    public ConfirmDialog(Context context, String title, String content) {
        super(context);
        this.title = title;
        this.content = content;
        show();
    }


    private TextView okButton;
    private TextView cancelButton;


    /**
     * Replaces the default dismiss listener, so a caller's listener must call dismiss itself if
     * the dialog should close; okButton is null until onInitView has assigned it.
     */
    public void setOkListener(View.OnClickListener listener) {
        okButton.setOnClickListener(listener);
    }

    public void setOkText(String text) {
        okButton.setText(text);
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    public void setCancelText(String text) {
        cancelButton.setText(text);
    }

    @Override
    protected View onInflateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_confirm, null);
    }

    @Override
    protected void onInitView(View view) {
        super.onInitView(view);
        TextView titleView = (TextView) view.findViewById(R.id.title_dialog);
        TextView contentView = (TextView) view.findViewById(R.id.content);
        // A null or empty title hides title_layout, the whole header row, not just the text view.
        if (!StringUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            view.findViewById(R.id.title_layout).setVisibility(View.GONE);
        }
        // An empty message leaves the content view at whatever visibility the layout gives it.
        if (!StringUtils.isEmpty(content)) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(content);
        }
        okButton = (TextView) view.findViewById(R.id.ok);
        cancelButton = (TextView) view.findViewById(R.id.cancel);
        // Default behaviour for both buttons is only to close; setOkListener and setCancelListener
        // overwrite these.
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
