/*
 * One-button alert drawn with the transparent dialog style, showing only a message. The back key
 * closes it only when cancelOnBack was true. The yes button has no listener until the caller
 * supplies one through setYesListener, which needs onInitView to have assigned the button.
 */
package com.elsavia.giftdaily.common.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsAutoDialog;

public class PrettyAlertDialog extends AbsAutoDialog {

    private boolean cancelable;
    private String content;
    /**
     * The only flag onBackPressed reads.
     */
    private boolean cancelOnBack;

    public PrettyAlertDialog(Context context, String content, boolean cancelable, boolean cancelOnBack) {
        super(context, R.style.transparent_dialog_style);
        this.content = content;
        this.cancelable = cancelable;
        this.cancelOnBack = cancelOnBack;
        show();
    }

    private TextView yesButton;
    private TextView titleView;

    /**
     * With no default listener, the caller's listener must call dismiss if yes should close the
     * dialog; yesButton is null before onInitView.
     */
    public void setYesListener(View.OnClickListener listener) {
        yesButton.setOnClickListener(listener);
    }

    public void setYesText(String text) {
        yesButton.setText(text);
    }

    @Override
    public void onBackPressed() {
        // When false, the back press is consumed and the dialog stays open.
        if (cancelOnBack) {
            super.onBackPressed();
        }
    }

    @Override
    protected View onInflateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.pretty_dialog_alert, null);
    }

    @Override
    protected void onInitView(View view) {
        super.onInitView(view);
        titleView = (TextView) view.findViewById(R.id.title_dialog);
        ((TextView) view.findViewById(R.id.content_dialog)).setText(content);

        yesButton = (TextView) view.findViewById(R.id.yes);
    }
}
