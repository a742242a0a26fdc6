/*
 * Shows a help dialog for placing an order over a messaging app. It displays a title and two step
 * texts rendered from HTML string resources. The copy button puts a number from the string
 * resources on the clipboard and then launches the app with the package name com.tencent.mm. The
 * back key closes the dialog only when it was created as cancelable.
 */
package com.elsavia.giftdaily.game.dialog;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.bd.aide.lib.util.StringUtils;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsAutoDialog;
import com.elsavia.giftdaily.utils.AppLaunchUtils;

public class WxOrderHelper extends AbsAutoDialog {
    private boolean cancelable;
    private String title;

    /**
     * 微信下单的帮助提示框
     * @param context
     * @param title
     * @param cancelable
     */
    public WxOrderHelper(Context context,String title,boolean cancelable) {
        super(context,R.style.transparent_dialog_style);
        this.title = title;
        this.cancelable = cancelable;
        // The title and cancelable flag are assigned before show(), so they are ready when the
        // dialog appears.
        show();
    }


    @Override
    public void onBackPressed() {
        if (cancelable) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.copy:
                // The copy happens before the app launch, so the number is already on the
                // clipboard when the other app opens.
                StringUtils.copyToClipboard(getContext(),getContext().getString(R.string.wx_number),getContext().getString(R.string.wechat_copy_succeed));
                AppLaunchUtils.launchApp(getContext(),"com.tencent.mm");
                break;
            // Only the copy button is handled here; other ids, including close, fall through
            // without action.
            default:break;
        }

    }

    @Override
    protected View onInflateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_wx_order_layout, null);
    }

    @Override
    protected void onInitView(View view) {
        super.onInitView(view);
        TextView titleView = (TextView) view.findViewById(R.id.title_dialog);
        TextView step1View = (TextView) view.findViewById(R.id.step1);
        TextView step2View = (TextView) view.findViewById(R.id.step2);

        titleView.setText(title);
        // The step strings are parsed as HTML, so markup in those resources is shown as styled
        // text.
        step1View.setText(Html.fromHtml(getContext().getString(R.string.wx_order_step1)));
        step2View.setText(Html.fromHtml(getContext().getString(R.string.wx_order_step2)));

        // Both the copy and close buttons are registered for clicks.
        setClickable(view, R.id.copy, R.id.close);
    }
}
