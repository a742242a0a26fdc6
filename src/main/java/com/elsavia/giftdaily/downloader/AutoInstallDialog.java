package com.elsavia.giftdaily.downloader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsAutoDialog;

/**
 * Guide shown after the accessibility settings are opened while the auto-install service is
 * still off: it tells the user how to switch the service on. The button only closes it.
 */
public class AutoInstallDialog extends AbsAutoDialog {

    public AutoInstallDialog(Context context) {
        super(context);
    }

    @Override
    protected View onInflateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_auto_install_layout, null);
    }

    @Override
    protected void onInitView(View view) {
        super.onInitView(view);
        setClickable(view, R.id.yes);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.yes) {
            dismiss();
        }
    }
}
