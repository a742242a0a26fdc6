/*
 * Shows the about screen and turns taps on its contact labels into actions. The QQ row tries to
 * open a group link in an external app, while the website, weixin and weibo rows copy part of
 * their label text to the clipboard. onInitView must run first, because it binds the label fields
 * that onClick reads and registers the clickable ids.
 */
package com.elsavia.giftdaily.personal;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import cn.bd.aide.lib.util.ActivityLauncher;
import cn.bd.aide.lib.util.ChannelUtils;
import cn.bd.aide.lib.util.StringUtils;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsTitleActivity;

public class AboutActivity extends AbsTitleActivity {

	private TextView qqView;
	private TextView websiteView;
	private TextView weixinView;
	private TextView weiboView;
	private TextView channelView;

	public static void start(Context context) {
		ActivityLauncher.launch(context, AboutActivity.class);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.qq:
			intent = new Intent();
			// If no installed app handles this URI, startActivity throws, and the catch below
			// copies a group number with a tip instead.
			intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3DYOUR_QQ_GROUP_KEY"));
			try {
				startActivity(intent);
			} catch (Exception e) {
				// QQ cannot open the group link, so copy the group number instead
				StringUtils.copyToClipboard(this, "123456789",
						getString(R.string.qq_copy_tip));
			}
			break;
		case R.id.website:
			// Copies only the text after the first full-width colon, so a label of "X：abc" copies
			// "abc"; the weixin and weibo rows follow the same rule.
			StringUtils.copyToClipboard(this, websiteView.getText().toString().split("：")[1],
					getString(R.string.web_copy_tip));
			break;
		case R.id.weixin:
			StringUtils.copyToClipboard(this, weixinView.getText().toString().split("：")[1],
					getString(R.string.weixin_copy_tip));
			break;
		case R.id.weibo:
			StringUtils.copyToClipboard(this, weiboView.getText().toString().split("：")[1],
					getString(R.string.weibo_copy_tip));
			break;

		case R.id.head_back_btn:
			finish();
			break;
		}
	}

	@Override
	protected String titleName() {
		return getString(R.string.setting_about);
	}

	@Override
	protected int resContentViewId() {
		return R.layout.activity_about_layout;
	}

	@Override
	protected void onInitView(View mRootView) {
		qqView = (TextView) mRootView.findViewById(R.id.qq);
		websiteView = (TextView) mRootView.findViewById(R.id.website);
		weixinView = (TextView) mRootView.findViewById(R.id.weixin);
		weiboView = (TextView) mRootView.findViewById(R.id.weibo);
		channelView = (TextView) mRootView.findViewById(R.id.channel);
		// The channel label is filled once here from ChannelUtils and is not made clickable.
		channelView.setText("渠道：" + ChannelUtils.getChannel(this));
		setClickable(mRootView, R.id.qq, R.id.website, R.id.weixin, R.id.weibo,
				R.id.head_back_btn);
	}
}
