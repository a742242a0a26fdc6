/*
 * Shows a prompt about the conditions for claiming a gift, using the content text passed to the
 * constructor, which opens the dialog at once. onInitView binds the title, content and action
 * views and registers the action view for clicks. onClick then forwards a tap on the action view
 * to the ConditionListener, if one has been set.
 */
package com.elsavia.giftdaily.gift.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.bd.aide.lib.util.StringUtils;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsDialog;
import com.elsavia.giftdaily.view.AlignTextView;

/**
 * 领取条件提示框
 */
public class ConditionDialog extends AbsDialog {
    /**
     * Receives taps on the action view. Attach it with setListener after construction, since the
     * constructor has already called show().
     */
    public interface ConditionListener {
        void onConditionAction();
    }

    public interface ConditionCallback {

    }

    private String titleText;
    private String contentText;
    private TextView actionView;
    private ConditionListener listener;
    private ConditionCallback callback;

    public ConditionDialog(Context context, String contentText) {
        super(context, R.style.transparent_dialog_style);
        this.contentText = contentText;
        show();
    }

    public void setCallback(ConditionCallback callback) {
        this.callback = callback;
    }

    public void setListener(ConditionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action:
                // A tap made before setListener is called, or with no listener at all, does
                // nothing here.
                if (null != listener) {
                    listener.onConditionAction();
                }
                break;
        }
    }

    @Override
    protected View onInflateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_gift_condition_layout, null);
    }

    @Override
    protected void onInitView(View root) {
        TextView titleView = (TextView) root.findViewById(R.id.title_dialog);
        AlignTextView contentView = (AlignTextView) root.findViewById(R.id.content);
        actionView = (TextView) root.findViewById(R.id.action);
        setClickable(root, R.id.action);
        // A null or empty text leaves the layout's own text in place.
        if (!StringUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }
        if (!StringUtils.isEmpty(contentText)) {
            contentView.setText(contentText);
        }
    }
}
