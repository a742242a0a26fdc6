/*
 * One-button alert with a title and a message. onInitView fills both and makes yes dismiss by
 * default. setYesListener can replace that once the button has been assigned. cancelable decides
 * whether the back key closes the dialog.
 */
package com.elsavia.giftdaily.common.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsAutoDialog;

public class SimpleAlertDialog extends AbsAutoDialog {

    private boolean cancelable;
    private String title;
    private String content;

    public SimpleAlertDialog(Context context, String title, String content, boolean cancelable) {
        super(context);
        this.title = title;
        this.content = content;
        // Governs only the back key in this class; outside touches are left to the base dialog.
        this.cancelable = cancelable;
        show();
    }

    private TextView yesButton;

    /**
     * Replaces the default dismiss, so the caller's listener must dismiss itself if needed;
     * yesButton is null before onInitView.
     */
    public void setYesListener(View.OnClickListener listener) {
        yesButton.setOnClickListener(listener);
    }

    public void setYesText(String text) {
        yesButton.setText(text);
    }

    @Override
    public void onBackPressed() {
        // When false, the back press is consumed and the dialog stays.
        if (cancelable) {
            super.onBackPressed();
        }
    }

    @Override
    protected View onInflateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_alert, null);
    }

    @Override
    protected void onInitView(View view) {
        super.onInitView(view);
        ((TextView) view.findViewById(R.id.title_dialog)).setText(title);
        ((TextView) view.findViewById(R.id.content_dialog)).setText(content);

        yesButton = (TextView) view.findViewById(R.id.yes);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
