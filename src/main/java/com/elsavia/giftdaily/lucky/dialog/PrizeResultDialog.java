/*
 * Shows a result dialog with an optional title and content and one action button whose label and
 * click action are chosen by the int type. Types 1 and 16 lead to the address manager, 2 opens the
 * wins list, 14 opens the task screen, and 13 and 15 just close. The constructor stores its
 * arguments and calls show() itself. onInitView fills the texts and then labels the button through
 * bindActionButton. Any other type leaves the button as the layout defines it, and a click on it
 * does nothing.
 */
package com.elsavia.giftdaily.lucky.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.bd.aide.lib.util.StringUtils;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsDialog;
import com.elsavia.giftdaily.address.AddressManagerActivity;
import com.elsavia.giftdaily.lucky.MyWinsActivity;
import com.elsavia.giftdaily.task.TaskMainActivity;

public class PrizeResultDialog extends AbsDialog {

    private String title;
    private String content;
    private TextView actionView;
    private int type;
    /**
     * Cast to Activity only for types 1 and 16; the other actions use getContext() and need no
     * cast.
     */
    private Context context;

    public PrizeResultDialog(Context context, String title ,String content, int type) {
        super(context, R.style.transparent_dialog_style);
        this.title = title;
        this.content = content;
        this.type = type;
        this.context = context;

        // Unlike the address dialog, a touch outside closes this one, so the button is not the
        // only way out.
        setCanceledOnTouchOutside(true);
        show();
    }

    private void bindActionButton() {
        switch (type) {
            case 1:
            // Types 1 and 16 share a label but differ on click: result mode versus real mode, both
            // without dismissing.
            case 16:
                actionView.setVisibility(View.VISIBLE);
                actionView.setText(R.string.lucky_fill_address);
                break;
            case 2:
                actionView.setVisibility(View.VISIBLE);
                actionView.setText(R.string.lucky_my_prizes);
                break;
            case 13:
                actionView.setVisibility(View.VISIBLE);
                actionView.setText(R.string.ok);
                break;
            case 14:
                actionView.setVisibility(View.VISIBLE);
                actionView.setText(R.string.lucky_earn_points);
                break;
            case 15:
                actionView.setVisibility(View.VISIBLE);
                actionView.setText(R.string.ok);
                break;
            // Unlisted types get no label here and have no branch in onClick.
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action:
                switch (type) {
                    case 1:
                        // Starts for a result and leaves the dialog open.
                        AddressManagerActivity.startForResult((Activity) context);
                        break;
                    case 2:
                        // Closes after launching, so returning from the wins list does not show
                        // this dialog again.
                        MyWinsActivity.start(getContext());
                        dismiss();
                        break;
                    case 13:
                        dismiss();
                        break;
                    case 14:
                        // Opens the task screen to earn points and closes the dialog.
                        TaskMainActivity.launch(getContext());
                        dismiss();
                        break;
                    case 15:
                        dismiss();
                        break;
                    case 16:
                        // Real mode, and like type 1 the dialog stays shown.
                        AddressManagerActivity.startForRealMode((Activity) context);
                        break;
                }
                break;
        }
    }

    @Override
    protected View onInflateView(LayoutInflater inflate) {
        return inflate.inflate(R.layout.dialog_common_layout, null);
    }

    @Override
    protected void onInitView(View contentView) {
        TextView view_title = (TextView) contentView.findViewById(R.id.title);
        TextView view_content = (TextView) contentView.findViewById(R.id.content);

        actionView = (TextView) contentView.findViewById(R.id.action);

        setClickable(contentView, R.id.action);

        // An empty title or content leaves that view as the layout defines it.
        if (!StringUtils.isEmpty(title)) {
            view_title.setVisibility(View.VISIBLE);
            view_title.setText(title);
        }

        if (!StringUtils.isEmpty(content)) {
            view_content.setVisibility(View.VISIBLE);
            view_content.setText(content);
        }

        // Must follow the actionView lookup above.
        bindActionButton();
    }
}
