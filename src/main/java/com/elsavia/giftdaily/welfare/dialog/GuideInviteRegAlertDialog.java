/*
 * Shows the guide alert as soon as it is constructed, inflating dialog_guide_invite_reg_alert
 * through the AbsAutoDialog hooks onInflateView and onInitView. By default the yes button just
 * dismisses the dialog, and a caller can swap in its own action through setYesClickListener. The
 * cancelable flag, fixed in the constructor, decides whether the back key may close it.
 */
package com.elsavia.giftdaily.welfare.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsAutoDialog;

public class GuideInviteRegAlertDialog extends AbsAutoDialog {

    private TextView yesButton;
    /**
     * Read on every back press and has no setter, so it keeps the value given to the constructor.
     */
    private boolean cancelable;

    public GuideInviteRegAlertDialog(Context context, boolean cancelable) {
        super(context);
        this.cancelable = cancelable;
        show();
    }

    /**
     * A view holds only one click listener, so this replaces the default dismiss action, and the
     * new listener must call dismiss() itself if the dialog should close. yesButton is assigned
     * only in onInitView, so this must run after that hook.
     */
    public void setYesClickListener(View.OnClickListener clickListener) {
        yesButton.setOnClickListener(clickListener);
    }

    @Override
    public void onBackPressed() {
        // When not cancelable, the back key is swallowed and the dialog stays open.
        if (cancelable) {
            super.onBackPressed();
        }
    }

    @Override
    protected View onInflateView(LayoutInflater inflater) {
        // Inflated with no parent, so the layout parameters on the XML root element are not
        // applied at this point.
        return inflater.inflate(R.layout.dialog_guide_invite_reg_alert, null);
    }

    @Override
    protected void onInitView(View rootView) {
        super.onInitView(rootView);
        yesButton = (TextView) rootView.findViewById(R.id.yes);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
