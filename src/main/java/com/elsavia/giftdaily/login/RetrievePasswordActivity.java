/*
 * Shows the retrieve-password screen under the retrieve_title string. A tap on next_btn moves to
 * RetrievePasswordConfirmActivity.
 */
package com.elsavia.giftdaily.login;

import android.view.View;
import android.widget.TextView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsTitleActivity;

/**
 * @Description:找回密码
 */
public class RetrievePasswordActivity extends AbsTitleActivity {

    private TextView nextButton;

	@Override
	public void onClick(View view) {
		// Runs the AbsTitleActivity click handling first, then handles next_btn by starting the
		// confirm screen through its static start method.
		super.onClick(view);
		switch (view.getId()) {
		case R.id.next_btn:
            RetrievePasswordConfirmActivity.start(this);
			break;
		}
	}

	@Override
	protected String titleName() {
		return getString(R.string.retrieve_title);
	}

	@Override
	protected int resContentViewId() {
		return R.layout.activity_retrieve_layout;
	}

	@Override
	protected void onInitView(View contentView) {
        nextButton = (TextView) contentView.findViewById(R.id.next_btn);

        nextButton.setOnClickListener(this);
	}
}
