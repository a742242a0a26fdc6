/*
 * Hosts a web game page in a WebView, tagging the URLs it loads itself with an app query parameter
 * and a source cookie. readIntentData fills title, url and the orientation flag from the launch
 * intent. initView then sets fullscreen and orientation before the base class builds the layout,
 * and onInitView configures the WebView, its clients and the JavaScript bridge, then loads the
 * page. Progress callbacks drive a progress bar and a delayed loading tip, link clicks are
 * reloaded inside the same WebView, and downloads go to an external viewer. onActivityResult turns
 * picked image content URIs into file URIs, where it can, for a pending file callback.
 */
package com.elsavia.giftdaily.h5game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.bd.aide.lib.util.ActivityLauncher;
import cn.bd.aide.lib.util.LogUtils;
import cn.bd.aide.lib.util.StringUtils;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsTitleActivity;
import com.elsavia.giftdaily.common.FileChooserHelper;
import com.elsavia.giftdaily.common.share.SharePopupWindow;
import com.elsavia.giftdaily.utils.WebCookieSyncer;
import com.elsavia.giftdaily.view.ProgressTip;

import java.io.File;

public class H5GameWebViewActivity extends AbsTitleActivity {
    private WebView webView;
    private WebSettings webSettings;
    private FileChooserHelper resultHandler; // 用于在onDestroy自动关闭结果处理
    private String title = "";
    private String url = "";
    private String currentUrl;
    /**
     * A value of 1 means landscape fullscreen with the title bar hidden; any other value keeps
     * portrait. It is parsed from a string extra.
     */
    private int isHorizontal;
    private SharePopupWindow sharePopup;
    private ProgressBar progressBar;
    private ProgressTip progressTip;
    /**
     * Despite its name, this task shows the loading tip. onInitView posts it 500 ms ahead, and the
     * chrome client removes it once progress passes 50, so the tip appears only on loads slower
     * than that.
     */
    private Runnable hideTipTask = new Runnable() {
        @Override
        public void run() {
            progressTip.show();
        }
    };

    /**
     * Appends the app parameter at most once: "a.html" becomes "a.html?app=MobileGameForum" and is
     * then normalized, while "a?x=1" becomes "a?x=1&app=MobileGameForum" and is not normalized. A
     * null or empty input yields "".
     */
    public static String addAppParam(String linkUrl) {
        if (null == linkUrl || "".equals(linkUrl)) {
            linkUrl = "";
        } else {
            if (!linkUrl.contains("app=MobileGameForum")) {
                if (linkUrl.contains("?")) {
                    linkUrl += "&app=MobileGameForum";
                } else {
                    linkUrl += "?app=MobileGameForum";
                    linkUrl = StringUtils.normalize(linkUrl);
                }
            }
        }
        return linkUrl;
    }

    private void exit() {
        finish();
    }

    private void updateProgress(int newProgress) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(newProgress);
        }
    }

    /**
     * Answered in onActivityResult, then set to null, so each pending chooser gets at most one
     * result.
     */
    private ValueCallback<Uri> fileChooserCallback;

    public static void open(Context from, String title, String url, String ishorizontal) {
        ActivityLauncher.start(from, H5GameWebViewActivity.class, new Pair<String, String>("title", title), new Pair<String, String>("url", url), new Pair<String, String>("is_horizontal", ishorizontal));
    }

    private void share() {
        sharePopup.show(title, url);
    }

    /**
     * The source cookie is set for the tagged URL before loadUrl, so the cookie is present on the
     * first request.
     */
    private void loadPage(String url) {
        String _url = addAppParam(url);
        currentUrl = _url;
        String sysCookie = "source=AndroidApp_183";
        WebCookieSyncer.setCookie(this, _url, sysCookie);
        webView.loadUrl(_url);
    }

    private void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public class ProgressChromeClient extends WebChromeClient {

        //为进度条赋值，显示网页加载进度
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden; below that it is made visible again, so a new load shows
            // it once more.
            if (newProgress >= 100) {
                hideProgress();
            } else {
                updateProgress(newProgress);
            }

            // Past halfway the pending tip is cancelled and a visible tip is closed.
            if (newProgress > 50) {
                removeRunnable(hideTipTask);
                if (progressTip.isShowing()) {
                    progressTip.dismiss();
                }
            }
            webView.requestFocus();
        }
    }

    //当WebView进行加载网页时
    public class UrlLoadingClient extends WebViewClient {

        //不调用第三方浏览器打开页面
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from navigating on its own; instead the URL is
            // stored in url, so share uses the latest page, and it is reloaded with the cookie and
            // app parameter.
            view.clearFocus();
            LogUtils.log(H5GameWebViewActivity.class.getSimpleName(), "url:" + url);
            // The branch runs when neither login nor register path is found, or is found at
            // position 0. A link containing either path further in is swallowed and nothing loads.
            if (url.indexOf("member.php?mod=logging&action=login") <= 0 && url.indexOf("member.php?mod=register") <= 0) {
                H5GameWebViewActivity.this.url = url;
                String sysCookie = "source=AndroidApp_183";
                WebCookieSyncer.setCookie(H5GameWebViewActivity.this, url, sysCookie);
                view.loadUrl(addAppParam(url));
            }
            return true;
        }
    }

    @Override
    @SuppressLint("NewApi")
    protected void onInitView(View contentView) {
        if (isHorizontal == 1) {//横版
            findViewById(R.id.title_layout).setVisibility(View.GONE);
        }
        progressTip = new ProgressTip(this);
        // Posted only after progressTip exists, because the task calls show on it.
        postRunnable(hideTipTask, 500L);
        sharePopup = new SharePopupWindow(this);
        progressBar = (ProgressBar) findViewById(R.id.progressbar_layout);
        webView = (WebView) findViewById(R.id.web_view_layout);

        webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setUseWideViewPort(true); // 关键点
        webSettings.setLoadWithOverviewMode(true); // 关键点
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(true); // 支持缩放
        // 1024 * 1024 * 8 = 8,388,608 bytes.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);

        String appCacheDir = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        //设置缓存路径
        webSettings.setAppCachePath(appCacheDir);
        //缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setPluginState(WebSettings.PluginState.ON);


        webView.setWebViewClient(new UrlLoadingClient());
        webView.setDownloadListener(new DownloadStartListener());
        webView.setWebChromeClient(new ProgressChromeClient());
        // Page scripts reach goUrl through the global name giftDailyInterface.
        webView.addJavascriptInterface(new giftDailyInterface(), "giftDailyInterface");

        loadPage(url);
    }

    @Override
    protected void onActionButtonClicked() {
        share();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1024 belongs to resultHandler; any other code is treated as a file chooser
        // answer.
        if (requestCode == 1024) {
            if (resultHandler != null) {
                resultHandler.onResult(resultCode, data);
            }
        } else if (fileChooserCallback != null) {
            // Cancellation or missing data yields null, which is still passed to the callback
            // below.
            Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
            if (result != null && Build.VERSION.SDK_INT >= 19) {
                try {
                    // A document ID such as "image:42" gives "42", looked up in the MediaStore
                    // images table for its DATA path. A missing colon or a null cursor throws; the
                    // exception is logged and result stays as picked.
                    if (DocumentsContract.isDocumentUri(this, result)) {
                        String wholeID = DocumentsContract.getDocumentId(result);
                        String id = wholeID.split(":")[1];
                        String[] projection = {MediaStore.Images.Media.DATA};
                        String selection = MediaStore.Images.Media._ID + "=?";
                        String[] selectionArgs = {id};

                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
                        int columnIndex = cursor.getColumnIndex(projection[0]);
                        if (cursor.moveToFirst()) {
                            String filePath = cursor.getString(columnIndex);
                            if (new File(filePath).exists()) {
                                result = Uri.fromFile(new File(filePath));
                            }
                        }
                        cursor.close();
                    }
                } catch (Exception e) {
                    LogUtils.log(H5GameWebViewActivity.class.getSimpleName(), e.getMessage());
                }
            }


            // A second pass for plain MediaStore image URIs, swapping in a file URI only if the
            // path exists on disk.
            if (result != null && result.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString())) {
                try {
                    String[] projection = {MediaStore.Images.Media.DATA};
                    Cursor cursor = MediaStore.Images.Media.query(getContentResolver(), result, projection);
                    if (cursor.moveToFirst()) {
                        String filePath = cursor.getString(cursor.getColumnIndex(projection[0]));
                        if (new File(filePath).exists()) {
                            result = Uri.fromFile(new File(filePath));
                        }
                    }
                    cursor.close();
                } catch (Exception e) {
                    LogUtils.log(H5GameWebViewActivity.class.getSimpleName(), e.getMessage());
                }
            }
            fileChooserCallback.onReceiveValue(result);
            fileChooserCallback = null;
        }

    }

    @Override
    protected void onBackButtonClicked() {
        exit();
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    @Override
    public void onDestroy() {
        // Gives the helper a cancel if no result arrived before the activity ends, so its caller
        // is not left waiting.
        if (resultHandler != null && !resultHandler.isResultReceived()) {
            resultHandler.onResult(Activity.RESULT_CANCELED, null);
            resultHandler = null;
        }
        super.onDestroy();
    }

    public class DownloadStartListener implements DownloadListener {


        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // The download URL is handed to another app; failures such as no handler are only
            // printed.
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class giftDailyInterface {

        @JavascriptInterface
        public void goUrl(String gotoUrl) {
            if (!StringUtils.isEmpty(gotoUrl)) {
                try {
                    gotoUrl.toLowerCase().trim();
                    // Only http and https URLs are loaded; other schemes, or a null scheme, return
                    // silently.
                    String scheme = Uri.parse(gotoUrl.trim()).getScheme();
                    if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                        return;
                    }
                    // JavaScript bridge calls arrive off the main thread, while the WebView must
                    // be driven from the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadPage(gotoUrl);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


    }


    @Override
    protected void onPause() {
        // The WebView is paused before the activity, and resumed only after it.
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_web_view_layout;
    }

    @Override
    protected void readIntentData() {
        super.readIntentData();
        Intent intent = getIntent();
        if (null != intent) {
            title = intent.getStringExtra("title");
            url = intent.getStringExtra("url");
            url = StringUtils.normalize(url);
            // Callers must pass is_horizontal as a decimal string, as open does; otherwise
            // parseInt throws.
            isHorizontal = Integer.parseInt(intent.getStringExtra("is_horizontal"));
        }
    }

    @Override
    protected String titleName() {
        return title;
    }

    @Override
    protected void initView() {
        if (isHorizontal == 1) {
            // requestWindowFeature must run before the content view is set, which is why this
            // comes before super.initView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Only a portrait configuration triggers a request to switch to landscape.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.initView();
    }


}
