/*
 * Header view that shows the user's credit total and opens the credit page when the text is
 * tapped. Every constructor inflates the layout and keeps creditText. Nothing in this class loads
 * the figure by itself: the owner must call refreshCredit. That method asks the server for the
 * total and writes it into the text when the reply arrives.
 */
package com.elsavia.giftdaily.task.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.personal.MyCreditActivity;
import com.elsavia.giftdaily.utils.AppLaunchUtils;
import com.elsavia.giftdaily.welfare.action.WelfareCreditAction;
import com.elsavia.giftdaily.welfare.response.WelfareCreditResponse;

public class NoviceTaskHeader extends FrameLayout implements View.OnClickListener {

    private TextView creditText;

    public NoviceTaskHeader(Context context) {
        super(context);
        initView();
    }

    public NoviceTaskHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NoviceTaskHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View rootView = layoutInflater.inflate(R.layout.view_novice_header_layout, this, true);
        creditText = (TextView) rootView.findViewById(R.id.credit);
        AppLaunchUtils.setClickListeners(rootView, this, R.id.credit);
    }

    public void refreshCredit() {
        // Returns early if the layout had no credit view.
        if (creditText == null) {
            return;
        }
        // A logged-out user triggers no request, so the text keeps whatever it showed last.
        if (AccountManager.getInstance().isLoggedIn()) {
            ApiHelper.request(getContext(), WelfareCreditAction.newInstance(),
                    new ResponseCallback<WelfareCreditResponse>() {
                        @Override
                        public void onSuccess(WelfareCreditResponse response, ServerResponse src) {
                            // Runs when the reply arrives; creditTotal 120, for example, shows
                            // "我的狗粮：120".
                            creditText.setText(String.format("我的狗粮：%s", String.valueOf(response.creditTotal)));
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        // Only the credit text is registered, so other ids fall through.
        switch (v.getId()) {
            case R.id.credit:
                MyCreditActivity.start(getContext());
                break;
            default:
                break;
        }
    }
}
