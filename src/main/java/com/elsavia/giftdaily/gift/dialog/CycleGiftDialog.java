/*
 * Shows a dialog with a title, content text, an OK button and a remind button, and opens itself
 * from the constructor. onInitView fills the title and content views from the stored texts and
 * registers both buttons for clicks. onClick routes each button to its own listener interface,
 * OkListener or RemindListener, so callers attach behaviour through the two setters after
 * construction.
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

public class CycleGiftDialog extends AbsDialog {
    private TextView okButtonView;
    private OkListener okListener;
    private RemindListener remindListener;

    /**
     * Stores both texts and then calls show(), so listeners can only be attached after this
     * returns.
     */
    public CycleGiftDialog(Context context, String title, String content) {
        super(context, R.style.transparent_dialog_style);
        this.titleText = title;
        this.contentText = content;
        show();
    }

    public void setOkListener(OkListener listener) {
        this.okListener = listener;
    }

    public void setRemindListener(RemindListener listener) {
        this.remindListener = listener;
    }

    @Override
    protected View onInflateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_cycle_gift_layout, null);
    }

    private String titleText;
    private String contentText;

    @Override
    protected void onInitView(View root) {
        TextView titleView = (TextView) root.findViewById(R.id.title_dialog);
        AlignTextView contentView = (AlignTextView) root.findViewById(R.id.content);
        okButtonView = (TextView) root.findViewById(R.id.ok_btn);
        setClickable(root, R.id.ok_btn, R.id.remind_btn);
        // A null or empty title or content keeps the layout's default text.
        if (!StringUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }
        if (!StringUtils.isEmpty(contentText)) {
            contentView.setText(contentText);
        }
    }

    public interface RemindListener {
        void onRemind();
    }

    @Override
    public void onClick(View v) {
        // Each button calls only its own listener, and a button whose listener is missing does
        // nothing.
        switch (v.getId()) {
            case R.id.ok_btn:
                if (null != okListener) {
                    okListener.onOk();
                }
                break;
            case R.id.remind_btn:
                if (null != remindListener) {
                    remindListener.onRemind();
                }
                break;
        }
    }

    public interface OkListener {
        void onOk();
    }

}
