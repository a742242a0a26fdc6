/*
 * Optional update prompt with a title, a message, release notes that can scroll and yes/no
 * buttons. onInitView fills in the texts and hides the notes panel when info is empty. It attaches
 * no click listeners, so the buttons do nothing until the caller sets them with setYesListener and
 * setNoListener. Those setters rely on onInitView having assigned the buttons.
 */
package com.elsavia.giftdaily.common.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.bd.aide.lib.util.StringUtils;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsAutoDialog;

public class NormalUpdateDialog extends AbsAutoDialog {

    private String title;
    private String content;
    /**
     * Release notes; null or empty hides the whole scroll view.
     */
    private String info;

    public NormalUpdateDialog(Context context, String title, String content, String info) {
        super(context);
        this.title = title;
        this.content = content;
        this.info = info;
        show();
    }

    private Button yesButton;
    private Button noButton;

    /**
     * There is no default listener to replace, so the caller's listener decides whether yes also
     * dismisses the dialog.
     */
    public void setYesListener(View.OnClickListener listener) {
        yesButton.setOnClickListener(listener);
    }

    public void setYesText(String text) {
        yesButton.setText(text);
    }

    public void setNoListener(View.OnClickListener listener) {
        noButton.setOnClickListener(listener);
    }

    public void setNoText(String text) {
        noButton.setText(text);
    }

    @Override
    protected View onInflateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_normal_update, null);
    }

    @Override
    protected void onInitView(View view) {
        super.onInitView(view);
        ((TextView) view.findViewById(R.id.title_dialog)).setText(title);
        ((TextView) view.findViewById(R.id.content_dialog)).setText(content);
        ScrollView scrollView = (ScrollView) view.findViewById(R.id.sv_info);
        // When the panel is hidden, the info text view is left untouched.
        if (!StringUtils.isEmpty(info)) {
            scrollView.setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.info_dialog)).setText(info);
        } else {
            scrollView.setVisibility(View.GONE);
        }

        yesButton = (Button) view.findViewById(R.id.yes);
        noButton = (Button) view.findViewById(R.id.no);
    }
}
