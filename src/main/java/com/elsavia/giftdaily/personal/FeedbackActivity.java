/*
 * Collects feedback text, a QQ number and an optional phone number, checks them with checkInput,
 * and sends them as a FeedbackAction through ApiHelper. On success it shows a toast and closes. On
 * failure it toasts the server's error text or a generic message and stays open. The title bar
 * action opens MineOpinionActivity.
 */
package com.elsavia.giftdaily.personal;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.bd.aide.lib.util.ActivityLauncher;
import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.abs.AbsTitleActivity;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.personal.action.FeedbackAction;

public class FeedbackActivity extends AbsTitleActivity {
	private EditText feedbackInput, qqInput, phoneInput;

	public static void start(Context context) {
		ActivityLauncher.launch(context, FeedbackActivity.class);
	}

	@Override
	protected String titleName() {
		return getString(R.string.personal_feedback);
	}

	@Override
	protected int resContentViewId() {
		return R.layout.activity_feedback_layout;
	}

	@Override
	protected void onActionButtonClicked() {
		MineOpinionActivity.start(this);
	}

	@Override
	protected void onInitView(View view) {
		isShowActionText(true, getString(R.string.personal_opinion));
		feedbackInput = (EditText) view.findViewById(R.id.feedback);
		qqInput = (EditText) view.findViewById(R.id.qq);
		phoneInput = (EditText) view.findViewById(R.id.phone);
		setClickable(this, R.id.tv_commit);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.tv_commit:
			if (checkInput()) {
				// The request is handed to onNewRequest. The three fields are read at tap time, so
				// edits made after a failed attempt are sent on the next try.
				onNewRequest(ApiHelper.request(this, FeedbackAction
						.newInstance(feedbackInput.getText().toString(),
								qqInput.getText().toString(), phoneInput
										.getText().toString()),
						new ResponseCallback<AbsResponse>() {
							@Override
							public void onSuccess(AbsResponse response,
									ServerResponse actionResponse) {
								ToastUtils.show(FeedbackActivity.this,
										R.string.feedback_succeed);
								finish();
							}

							@Override
							public void onError(AbsResponse response,
									ServerResponse actionResponse,
									ErrorCode error) {
								// A non-empty error string from the server is shown instead of the
								// generic feedback_failed text.
								if (response != null
										&& !TextUtils.isEmpty(response.error)) {
									ToastUtils.show(FeedbackActivity.this,
											response.error);
								} else {
									ToastUtils
											.show(FeedbackActivity.this,
													getString(R.string.feedback_failed));
								}
							}
						}));
			}
			break;
		}
	}

	/**
	 * Checks the fields in order and toasts only the first problem: empty feedback, then empty QQ,
	 * then the phone. The phone passes when it is empty or exactly 11 characters long, so 10 or 12
	 * digits fail, while a blank phone is accepted.
	 */
	private boolean checkInput() {
		boolean check = false;
		if (StringUtils.isEmpty(feedbackInput.getText().toString())) {
			ToastUtils.show(this, R.string.feedback_input);
		} else if (StringUtils.isEmpty(qqInput.getText().toString())) {
			ToastUtils.show(this, R.string.feedback_qq_hint);
		} else if (StringUtils.isEmpty(phoneInput.getText().toString())
				|| phoneInput.getText().length() == 11) {
			check = true;
		} else {
			ToastUtils.show(this, R.string.feedback_phone_error);
		}

		return check;
	}
}
