/*
 * Hosts a WebView that runs the QQ login or QQ binding web page and hands its outcome back to the
 * calling activity. The "title" extra picks the mode. The page reports back through the JavaScript
 * bridge object, whose methods pack the data into a result Intent and finish the activity. For
 * login the extras are the access token and profile fields that LoginKeepPasswordActivity reads
 * under request code 1; for binding the extra is a single "code" string.
 */
package com.elsavia.giftdaily.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.bd.aide.lib.util.LogUtils;
import cn.bd.aide.lib.util.StringUtils;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsTitleActivity;
import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.utils.WebCookieSyncer;

import org.json.JSONObject;

public class LoginWebQQActivity extends AbsTitleActivity {
    private WebView webView;
    private WebSettings webSettings;
    private ProgressBar progressBar;
    /**
     * Set only by readIntentData; it chooses both the title and the page URL, so it must be set
     * before titleName and setupWebView run.
     */
    private boolean bindMode = false;

    @Override
    protected int resContentViewId() {
        return R.layout.activity_login_web_layout;
    }

    @Override
    protected String titleName() {
        return bindMode ? "绑定QQ号" : getString(R.string.login);
    }

    @Override
    protected void readIntentData()
    {
        if (!StringUtils.isEmpty(getIntent()
                .getStringExtra("title")))
        {
            // Boolean.parseBoolean gives true only for "true" in any letter case; any other
            // non-empty title leaves login mode.
            bindMode = Boolean.parseBoolean(getIntent()
                    .getStringExtra("title"));
        }
    }

    /**
     * JavaScript must be on for the page and for the bridge added below. DOM storage and the
     * database let the page keep state between its own loads.
     */
    @SuppressWarnings("deprecation")
    private void setupWebView() {
        // 获取 WebSettings 对象
        webSettings = webView.getSettings();
        // 使用 WebView 加载显示网页之前，需要先调用 WebSettings#setJavaScriptEnabled(boolean
        // flag)设置是否允许执行 JavaScript 脚本，默认为false
        webSettings.setAllowFileAccess(true);// 设置允许访问文件数据
        webSettings.setJavaScriptEnabled(true);
        // 设置 DOM storage API (localStorage and sessionStorage) 是否可用，如果设置为
        // true，则 WebView 的内部 DOM storage 功能就会开启
        webSettings.setDomStorageEnabled(true);
        // 设置web数据库
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 支持缩放
        webSettings.setBuiltInZoomControls(true);
        // 隐藏缩放按钮
        webSettings.setDisplayZoomControls(false);
        // 支持缩放
        webSettings.setSupportZoom(true);

        // 为WebView设置一个WebViewClient对象和WebChromeClient对象，WebChromeClient的主要作用是辅助WebView处理JavaScript的对话框、网站图标、网站标题等
        webView.setWebViewClient(new WebViewClient()
        {

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl)
            {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageStarted(WebView view, final String url,
                                      Bitmap favicon)
            {
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Sets the fixed cookie for each URL before loading it inside this WebView, so
                // navigation never leaves the app.
                WebCookieSyncer.setCookie(LoginWebQQActivity.this, url, "source=AndroidApp_183");
                view.loadUrl(url);
                LogUtils.log("Morgan", "shouldOverrideUrlLoading url:" + url);
                return false;
            }
        });

        // WebChromeClient 主要作用是处理 Javascript
        // 的对话框、网站图标、网站标题以及网页加载进度等,其中网页加载进度,我们可以在progressbar查看到
        webView.setWebChromeClient(new WebChromeClient()
        {

            // 根据加载进度显示或隐藏进度条
            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
                // Reaching 100 hides the bar; any lower value shows it with that progress, so a
                // new navigation makes it reappear.
                if (newProgress >= 100)
                {
                    if (progressBar != null)
                        progressBar.setVisibility(View.GONE);
                } else
                {
                    if (progressBar != null)
                    {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(newProgress);
                    }
                }
            }
        });

        // Exposes jsInterface to the page's script as the global object "GameBox", whose methods
        // the page calls to deliver the result. It is added before loadUrl so the object is
        // present when the page loads.
        webView.addJavascriptInterface(new jsInterface(), "GameBox");
        webView.loadUrl(ApiHelper.getUrl(bindMode ? ApiHelper.UrlKey.WEB_BIND_QQ_URL : ApiHelper.UrlKey.WEBQQ_URL));

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Stops loading and detaches both clients before destroy, so no callback reaches the
        // closed activity. Nulling the field drops the reference to the destroyed view.
        webView.clearCache(true);
        webView.stopLoading();
        webView.setWebViewClient(null);
        webView.setWebChromeClient(null);
        webView.destroy();
        webView = null;
    }

    @Override
    protected void onInitView(View v) {
        webView = (WebView) v.findViewById(R.id.myWebview);
        progressBar = (ProgressBar) v.findViewById(R.id.myProgressbar);
        setupWebView();
    }

    public class jsInterface
    {

        public jsInterface()
        {
        }

        /**
         * Takes the login result as a JSON string. Only a non-empty access_token gives RESULT_OK;
         * an empty or invalid string, a missing token or any parse error returns RESULT_CANCELED,
         * which the caller turns into its QQ failure toast.
         */
        @JavascriptInterface
        public void return4QQLogin(String info)
        {
            if (!StringUtils.isEmpty(info))
            {
                try
                {
                    JSONObject jsonObject = new JSONObject(info);
                    // getString throws when access_token is absent, which lands in the catch
                    // below. The other fields use optString so missing ones don't fail the login.
                    String token = jsonObject.getString("access_token");
                    if (!StringUtils.isEmpty(token))
                    { // 使用返回数据的用户id，nickname
                        Intent intent = new Intent();
                        intent.putExtra("uid", jsonObject.optString("uid"));
                        intent.putExtra("username", jsonObject.optString("username"));
                        intent.putExtra("access_token", token);
                        intent.putExtra("popinfo", jsonObject.optString("popinfo"));
                        intent.putExtra("avatar", jsonObject.optString("avatar"));
                        intent.putExtra("mobile", jsonObject.optString("mobile"));
                        intent.putExtra("pwdstatus", jsonObject.optString("pwdstatus"));
                        intent.putExtra("namestatus", jsonObject.optString("namestatus"));
                        intent.putExtra("email", jsonObject.optString("email"));
                        setResult(RESULT_OK, intent);
                        finish();
                    } else
                    {
                        Intent intent = new Intent();
                        setResult(RESULT_CANCELED, intent);
                        finish();
                    }

                } catch (Exception e)
                {
                    e.printStackTrace();
                    Intent intent = new Intent();
                    setResult(RESULT_CANCELED, intent);
                    finish();
                }

            } else
            {
                Intent intent = new Intent();
                setResult(RESULT_CANCELED, intent);
                finish();
            }

        }

        /**
         * Passes the page's string through unparsed as the "code" extra; an empty string cancels.
         */
        @JavascriptInterface
        public void return4QQbind(String info)
        {
            if (!StringUtils.isEmpty(info))
            {
                Intent intent = new Intent();
                intent.putExtra("code", info);
                setResult(RESULT_OK, intent);
                finish();
            } else
            {
                Intent intent = new Intent();
                setResult(RESULT_CANCELED, intent);
                finish();
            }

        }


    }
}
