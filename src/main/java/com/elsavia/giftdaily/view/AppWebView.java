/*
 * Wraps a WebView and a progress bar in one frame layout that configures itself on construction.
 * All in-page navigation goes through ClientWebViewClient, which tags http links with a cookie and
 * the app query parameter before loading them. ChromeClient drives the progress bar, and
 * DownloadHandler hands downloads to an external viewer. JsBridge lets page script open game or
 * gift screens, close the activity, change the page and open the shared share popup.
 */
package com.elsavia.giftdaily.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import cn.bd.aide.lib.util.LogUtils;
import cn.bd.aide.lib.util.ResourceUtils;
import cn.bd.aide.lib.util.StringUtils;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.common.WebViewActivity;
import com.elsavia.giftdaily.common.dialog.SimpleAlertDialog;
import com.elsavia.giftdaily.common.share.SharePopupWindow;
import com.elsavia.giftdaily.game.GameDetailActivity;
import com.elsavia.giftdaily.gift.GiftDetailActivity;
import com.elsavia.giftdaily.utils.WebCookieSyncer;

/**
 * 自定义 WebView控件
 */
public class AppWebView extends FrameLayout {

    ProgressBar progressBar;
    WebView webView;
    WebSettings webSettings;

    /**
     * Last http URL the client followed; written in shouldOverrideUrlLoading.
     */
    private String currentUrl = "";

    /**
     * One share popup is created per view in initWebView and reused by both JS share calls.
     */
    SharePopupWindow sharePopup;


    public AppWebView(Context context) {
        super(context);
        initWebView();
    }

    public AppWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    public AppWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView();
    }

    private void updateProgress(int progress) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(progress);
        }
    }

    public static String appendAppParam(String url) {
        if (url == null || "".equals(url)) {
            url = "";
        } else {
            if (!url.contains("app=MobileGameForum")) {
                if (url.contains("?")) {
                    url += "&app=MobileGameForum";
                } else {
                    url += "?app=MobileGameForum";
                    url = StringUtils.normalize(url);
                }
            }
        }
        return url;
    }

    private void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }


    public void initWebView() {
        /** 分享Pop */
        this.sharePopup = new SharePopupWindow(this.getContext(), 0);

        // Inflating with this as root attaches the layout to this frame, so content is this view
        // and the lookups search it.
        View content = LayoutInflater.from(getContext()).inflate(R.layout.layout_app_web_view, this);
        progressBar = (ProgressBar) content.findViewById(R.id.progressbar_layout);
        webView = (WebView) content.findViewById(R.id.web_view_layout);

        webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //添加放大缩小
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(true);
        // App cache limit of 1024 * 1024 * 8 = 8,388,608 bytes, kept in the private cache
        // directory set next.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setPluginState(WebSettings.PluginState.ON);

        webView.setWebViewClient(new ClientWebViewClient());
        webView.setDownloadListener(new DownloadHandler());
        webView.setWebChromeClient(new ChromeClient());

        // Page script reaches JsBridge under the name giftDailyInterface. Its methods run off the
        // UI thread, which is why they post to the view or the activity's UI thread before
        // touching views.
        webView.addJavascriptInterface(new JsBridge(), "giftDailyInterface");

        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

    }

    /**
     * Loads the URL as given, without the app parameter or the cookie that the client adds to
     * followed links.
     */
    public void loadUrl(String url) {
        webView.loadUrl(url );
    }

    public class ClientWebViewClient extends WebViewClient {
        public ClientWebViewClient() {
            super();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.clearFocus();
            LogUtils.debug(WebViewActivity.class.getSimpleName(), "url:" + url);
            if (url.indexOf("member.php?mod=logging&action=login") > 0 || url.indexOf("member.php?mod=register") > 0) {
                // 登录和注册页面不在此加载
            } else if (url.startsWith("http")) {
                currentUrl = url;

                WebCookieSyncer.setCookie(getContext(), url, "source=AndroidApp_183");
                view.loadUrl(appendAppParam(url));
            }
            return true;
        }
    }


    public class JsBridge {

        @JavascriptInterface
        public void goUrl(final String url) {
            // Only http or https URLs are accepted, matched case-insensitively after trimming; the
            // untrimmed string is what gets loaded.
            if (!StringUtils.isEmpty(url) && url.trim().matches("(?is)https?://.*")) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        loadUrl(url);
                    }
                });
            }
        }

        @JavascriptInterface
        public void wango_GoBack() {
            // Closes the hosting screen only when the view's context is an Activity; otherwise the
            // call does nothing.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        }

        @JavascriptInterface
        public void wango_GoGameActivity(long gameId) {
            GameDetailActivity.start(getContext(), gameId);
        }

        @JavascriptInterface
        public void wango_GoGiftActivity(long giftId) {
            GiftDetailActivity.start(getContext(), giftId);
        }

        /**
         * 显示提示窗口
         */
        @JavascriptInterface
        public void wango_GoClassAnswer_OverTime(final String score) {
            // Builds an alert with the just-submit title and the page's score string as its
            // message.
            new SimpleAlertDialog(getContext(),
                    ResourceUtils.getString(R.string.just_submit),
                    score,
                    true).setYesText(ResourceUtils.getString(R.string.yes));
        }

        /**
         * 展示分享弹窗
         */
        @JavascriptInterface
        public void wango_GoClassAnswer_ShareImage(final String imgUrl) {
            // The share popup is touched on the UI thread, so the call is ignored when the context
            // is not an Activity.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String title = "测测你是不是骨灰玩家，快来挑战Go娘学堂";
                        String text = "Go娘学堂是玩Go-Get好游戏为骨灰玩家们特别开设的游戏冷知识测试，能拿满分的据说都是骨灰级玩家哦！";

                        AppWebView.this.sharePopup.show(title, imgUrl, text);
                    }
                });
            }
        }

        /**
         * 展示通用分享弹窗
         */
        @JavascriptInterface
        public void wango_GoCommonShare(final String title, final String text, final String imgUrl) {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppWebView.this.sharePopup.show(title, imgUrl, text);
                    }
                });
            }
        }


    }

    public class DownloadHandler implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            try {
                // The download URL is opened through an ACTION_VIEW intent; failures such as no
                // matching activity are caught and only logged.
                Uri uri = Uri.parse(url);
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                getContext().startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class ChromeClient extends WebChromeClient {
        public ChromeClient() {
            super();
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Below 100 the bar shows the current value, and at 100 it is hidden; focus is
            // requested on every update.
            if (newProgress >= 100) {
                hideProgress();
            } else {
                updateProgress(newProgress);
            }
            webView.requestFocus();
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

    }

}
