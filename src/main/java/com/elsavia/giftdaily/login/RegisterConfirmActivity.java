/*
 * Shows the register-confirm screen with an account view, a password field, a register button and
 * an agreement line whose two linked parts open ArticlesActivity. onInitView finds the views and
 * styles the agreement text with size, color and click spans. Button clicks then arrive through
 * onClick.
 */
package com.elsavia.giftdaily.login;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.bd.aide.lib.util.ActivityLauncher;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsTitleActivity;

/**
 * @Description:注册确认页
 */
public class RegisterConfirmActivity extends AbsTitleActivity {

    private TextView accountTv;
    private EditText passwordEt;
    private TextView articlesTv;
    private TextView regButton;
    private SpannableString agreementText = null;

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.reg_btn:
			
			break;
		}
	}

	@Override
	protected String titleName() {
		return getString(R.string.reg);
	}

	@Override
	protected int resContentViewId() {
		return R.layout.activity_register_confirm_layout;
	}

	@Override
	protected void onInitView(View contentView) {
        accountTv = (TextView) contentView.findViewById(R.id.account_tv);
        regButton = (TextView) contentView.findViewById(R.id.reg_btn);
        articlesTv = (TextView) contentView.findViewById(R.id.articles_tv);
        passwordEt = (EditText) contentView.findViewById(R.id.password_et);

        // The span offsets are fixed character indices into reg_read_articles, so the string must
        // be at least 24 characters long or setSpan throws IndexOutOfBoundsException. Changing the
        // text means rechecking every range.
        agreementText = new SpannableString(getString(R.string.reg_read_articles));
        // Characters 0 to 19 get a size of 14dp, since the true flag means density-independent
        // units. Characters 16 to 19 are also drawn black.
        agreementText.setSpan(new AbsoluteSizeSpan(14, true), 0, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setSpan(new ForegroundColorSpan(Color.BLACK), 16, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The first link covers characters 1 to 12 and opens ArticlesActivity with ARTICLE set to
        // 1. updateDrawState draws it black with no underline instead of the default link style.
        agreementText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                ActivityLauncher.start(RegisterConfirmActivity.this, ArticlesActivity.class, new Pair<String, String>("ARTICLE", "1"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.BLACK);
                ds.setUnderlineText(false);
            }
        }, 1, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The second link covers characters 16 to 23, overlapping the black color span, and opens
        // ArticlesActivity with ARTICLE set to 2.
        agreementText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                ActivityLauncher.start(RegisterConfirmActivity.this, ArticlesActivity.class, new Pair<String, String>("ARTICLE", "2"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.BLACK);
                ds.setUnderlineText(false);
            }
        }, 16, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        articlesTv.setText(agreementText);
        // A zero highlight color keeps a tapped link from being shaded. LinkMovementMethod routes
        // taps to the ClickableSpans, and without it the links would not respond.
        articlesTv.setHighlightColor(0);
        articlesTv.setMovementMethod(LinkMovementMethod.getInstance());

        regButton.setOnClickListener(this);
	}
}
