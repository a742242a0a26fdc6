/*
 * Loads the url of the message passed in the intent into a WebView, setting a source cookie before
 * each load. A WebViewClient keeps every followed link inside this view, and a download listener
 * hands downloads to an external viewer. A JavaScript interface lets the page open a link in
 * WebViewActivity, and a WebChromeClient drives the progress bar and tip from the load progress.
 * readIntentData supplies message, which onInitView then reads.
 */
package com.elsavia.giftdaily.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsTitleActivity;
import com.elsavia.giftdaily.common.WebViewActivity;
import com.elsavia.giftdaily.personal.respone.MessageResponse;
import com.elsavia.giftdaily.utils.WebCookieSyncer;
import com.elsavia.giftdaily.view.ProgressTip;

public class MessageDetailActivity extends AbsTitleActivity {

	private MessageResponse message;
	private WebView webView;
	private ProgressBar progressBar;
	private ProgressTip progressTip;
	private Runnable showTipRunnable = new Runnable() {
		@Override
		public void run() {
			progressTip.show();
		}
	};

	@Override
	protected String titleName() {
		return getString(R.string.personal_message_detail);
	}

	@Override
	protected void readIntentData() {
		message = (MessageResponse) getIntent().getSerializableExtra("message");
		// Without a message there is nothing to load, so the activity finishes.
		if (message == null) {
			finish();
		}
	}

	public static void start(Context context, MessageResponse message) {
		Intent intent = new Intent(context, MessageDetailActivity.class);
		intent.putExtra("message", message);
		context.startActivity(intent);
		// Only an Activity can override the pending transition, so any other context starts the
		// screen with the default animation.
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(
					R.anim.push_left_in, R.anim.push_left_out);
		}
	}

	@Override
	protected int resContentViewId() {
		return R.layout.activity_message_detail_layout;
	}

	@Override
	protected void onInitView(View rootView) {
		webView = (WebView) rootView.findViewById(R.id.web_view);
		progressTip = new ProgressTip(this);
		progressBar = (ProgressBar) rootView
				.findViewById(R.id.progressbar_layout);
		WebSettings webSettings = webView.getSettings();
		webSettings.setAllowFileAccess(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(false);
		webSettings.setSupportZoom(true);
		// 8388608 bytes is 8 * 1024 * 1024.
		webSettings.setAppCacheMaxSize(8388608L);
		webSettings.setAppCachePath(getApplicationContext()
				.getDir("cache", Activity.MODE_PRIVATE).getPath());
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webView.setWebViewClient(new WebClient());
		webView.setDownloadListener(new DownloadStarter());
		webView.setWebChromeClient(new ChromeClient());
		// Pages reach this object under the name giftDetailInterface.
		webView.addJavascriptInterface(new messageDetailInterface(),
				"giftDetailInterface");
		WebCookieSyncer.setCookie(this, message.url, "source=AndroidApp_183");
		webView.loadUrl(message.url);
	}

	public class messageDetailInterface {
		@JavascriptInterface
		public void toNewWebPage(String title, String url) {
			WebViewActivity.start(MessageDetailActivity.this, title, url);
		}
	}

	public class WebClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.clearFocus();
			// Every branch returns true, so the WebView never navigates on its own. Links whose
			// text holds the login or register pattern after the first character are dropped, and
			// all others get the source cookie and load in this same view.
			if (url.indexOf("member.php?mod=logging&action=login") > 0
					|| url.indexOf("member.php?mod=register") > 0) {
				// login and register pages are not opened here
			} else {
				WebCookieSyncer.setCookie(MessageDetailActivity.this, url,
						"source=AndroidApp_183");
				view.loadUrl(url);
			}
			return true;
		}
	}

	public class DownloadStarter implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			try {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public class ChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView webView, int progress) {
			// At 100 the bar is hidden; below that it is shown at the current value, so a reload
			// shows it again.
			if (progress >= 100) {
				hideProgress();
			} else {
				showProgress(progress);
			}
			// Past 50 percent, showTipRunnable is passed to removeRunnable, and a tip already on
			// screen is dismissed.
			if (progress > 50) {
				removeRunnable(showTipRunnable);
				if (progressTip.isShowing()) {
					progressTip.dismiss();
				}
			}
			MessageDetailActivity.this.webView.requestFocus();
		}
	}

	private void hideProgress() {
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
	}

	private void showProgress(int progress) {
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setProgress(progress);
		}
	}

}
