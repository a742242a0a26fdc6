/*
 * Shows a dialog with an optional title, optional content and one action button, where the int
 * type passed at construction picks both the button label and what a click does. The constructor
 * stores its arguments and then calls show() itself, so callers only construct it. onInitView
 * fills the texts and calls bindActionButton to label the button. A click on the button goes
 * through onClick, which either opens an address screen or closes the dialog. Types outside 1 to 4
 * leave the button as the layout defines it, and clicks on it do nothing.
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
import com.elsavia.giftdaily.address.GameAddressActivity;

public class AddressRequiredDialog extends AbsDialog {

    private String title;
    private String content;
    private TextView actionView;
    /**
     * Selects label and click action: 1, 2 and 3 show the fill-address label and open address
     * screens, 4 shows OK and only closes.
     */
    private int type;
    /**
     * Kept so onClick can cast it to Activity; for types 1 to 3 the context must be an Activity or
     * the cast throws ClassCastException on click.
     */
    private Context context;

    public AddressRequiredDialog(Context context, String title ,String content, int type) {
        super(context, R.style.transparent_dialog_style);
        // The fields are assigned before show() so they are already set whenever the view hooks
        // read them.
        this.title = title;
        this.content = content;
        this.type = type;
        this.context = context;

        // Touches outside the dialog do not close it, so the button is the way out for types 2 to
        // 4.
        setCanceledOnTouchOutside(false);
        show();
    }

    private void bindActionButton() {
        // Only the label differs between cases; every listed type makes the button visible.
        switch (type) {
            case 1:
                actionView.setVisibility(View.VISIBLE);
                actionView.setText(R.string.lucky_fill_address);
                break;
            case 2:
                actionView.setVisibility(View.VISIBLE);
                actionView.setText(R.string.lucky_fill_address);
                break;
            case 3:
                actionView.setVisibility(View.VISIBLE);
                actionView.setText(R.string.lucky_fill_address);
                break;
            case 4:
                actionView.setVisibility(View.VISIBLE);
                actionView.setText(R.string.ok);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action:
                // The same button id leads to a different screen depending on the type fixed at
                // construction.
                switch (type) {
                    case 1:
                        // Type 1 starts the address manager for a result and does not call
                        // dismiss(), so the dialog remains shown.
                        AddressManagerActivity.startForResult((Activity) context);
                        break;
                    case 2:
                        AddressManagerActivity.startForRealMode((Activity) context);
                        dismiss();
                        break;
                    case 3:
                        GameAddressActivity.start((Activity) context);
                        dismiss();
                        break;
                    case 4:
                        dismiss();
                        break;
                }
                break;
        }
    }

    @Override
    protected View onInflateView(LayoutInflater inflate) {
        // Inflated with a null parent, so the root's own layout params are not applied from a
        // parent.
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

        // Runs last because it needs actionView, which is assigned above.
        bindActionButton();
    }
}
