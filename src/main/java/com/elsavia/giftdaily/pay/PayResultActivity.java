/*
 * Shows the outcome of a checkout. getIntentData reads the PaySubmitResponse that PayActivity
 * stores under KEY_PAY_RESULT_PERIODS. onInitView turns its comma-separated unsuccessfulPeriods
 * into rows of a PayResultListAdapter and hides the list when there is nothing to show.
 */
package com.elsavia.giftdaily.pay;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.bd.aide.lib.util.StringUtils;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsTitleActivity;
import com.elsavia.giftdaily.pay.adapter.PayResultListAdapter;
import com.elsavia.giftdaily.pay.response.PaySubmitResponse;

import java.util.ArrayList;
import java.util.List;

public class PayResultActivity extends AbsTitleActivity implements View.OnClickListener {
	/**
	 * These keys match the literal strings PayActivity uses when it starts this screen.
	 */
	public static final String KEY_PAY_RESULT_TYPE = "result_type";
    public static final String KEY_PAY_RESULT_PERIODS = "result_periods";
	
    private int mResultTypeFlag  = 1;

 	private ListView lv_list;
    private PayResultListAdapter mPayResultListAdapter;
    private PaySubmitResponse mPaySubmitResponse;
	
	@Override
	protected String titleName() {
		return getString(R.string.text_pay_result_title);
	}

	@Override
	protected int resContentViewId() {
		return R.layout.activity_pay_result_layout;
	}

	@Override
	protected void onInitView(View contentView) {
		// This must run first: the list check below reads mPaySubmitResponse, which stays null
		// when the intent or the extra is missing.
		getIntentData();
		isShowBackButton(true);
		lv_list = (ListView) contentView.findViewById(R.id.lv_list);
        if (mPaySubmitResponse != null) {
            String periods = mPaySubmitResponse.unsuccessfulPeriods;
            if (!StringUtils.isEmpty(periods)) {
                // split drops trailing empty strings, so "3,7,12" gives three rows, while ","
                // gives an empty array and the list is hidden.
                String[] ids = periods.split(",");
                if (ids.length > 0) {
                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < ids.length; i++) {
                        list.add(ids[i]);
                    }
                    lv_list.setVisibility(View.VISIBLE);
                    mPayResultListAdapter = new PayResultListAdapter(this, list);
                    lv_list.setAdapter(mPayResultListAdapter);
                } else {
                    lv_list.setVisibility(View.GONE);
                }
            } else {
                lv_list.setVisibility(View.GONE);
            }
        } else {
            lv_list.setVisibility(View.GONE);
        }
		initText();
	}
	
	private void initText() {

	}

	private void getIntentData() {
		Intent intent = getIntent();
		if (null != intent) {
			mPaySubmitResponse = (PaySubmitResponse) intent.getSerializableExtra(KEY_PAY_RESULT_PERIODS);
		}

	}

}
