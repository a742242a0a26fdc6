/*
 * Builds a one-button dialog from dialog_auto_install_layout. The two view overrides supply the
 * content that AbsAutoDialog asks for, and the button's clicks come back to onClick.
 */
package com.elsavia.giftdaily.downloader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsAutoDialog;

/**
 * Guide shown over the system accessibility settings when the auto-install service is still off:
 * it tells the user which entry to switch on. The button only closes it.
 */
public class AutoInstallDialog extends AbsAutoDialog {

    public AutoInstallDialog(Context context) {
        super(context);
    }

    public void showDialog() {
        show();
    }

    @Override
    protected View onInflateView(LayoutInflater inflater) {
        // The null parent means the root's layout_ attributes in the XML are not applied.
        return inflater.inflate(R.layout.dialog_auto_install_layout, null);
    }

    @Override
    protected void onInitView(View contentView) {
        super.onInitView(contentView);
        setClickable(contentView, R.id.auto_install_ok);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.auto_install_ok) {
            dismiss();
        }
    }
}
