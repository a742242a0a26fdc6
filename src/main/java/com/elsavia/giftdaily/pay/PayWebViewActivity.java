/*
 * Hosts a payment web page in a WebView and lets the page's scripts start native payments, save a
 * QR image or close the screen. Callers open it with the static startActivity, which passes the
 * URL as the "url" extra; readIntentData stores that URL, and onInitView configures the WebView,
 * registers a broadcast receiver and loads the URL after setting a source cookie. Page scripts
 * reach native code through the giftDailyInterface bridge, whose doPay either reloads a pcUrl or
 * dispatches on outId to one of two payment SDK calls. When the SDK result callback fires or a
 * WX_PAY_ACITON broadcast arrives, the page's androidPayStatus() script is run. onActivityResult
 * hands file-chooser results back to the page, and onDestroy cancels a pending chooser and
 * unregisters the receiver.
 */
package com.elsavia.giftdaily.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.bd.aide.lib.util.FileUtils;
import cn.bd.aide.lib.util.LogUtils;
import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.giftdaily.PermissionConsts;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsTitleActivity;
import com.elsavia.giftdaily.common.FileChooserHelper;
import com.elsavia.giftdaily.common.dialog.ConfirmDialog;
import com.elsavia.giftdaily.common.share.SharePopupWindow;
import com.elsavia.giftdaily.utils.WebCookieSyncer;
import com.elsavia.giftdaily.view.ProgressTip;
import com.iapppay.interfaces.callback.IPayResultCallback;
import com.iapppay.sdk.main.IAppPay;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

import org.json.JSONObject;

public class PayWebViewActivity extends AbsTitleActivity {
    /**
     * Request code that the static startActivity uses to open this screen; inside this activity,
     * onActivityResult also forwards results carrying this code to mUploadHandler instead of the
     * plain chooser path.
     */
    public static final int REQUEST_PAY = 1024;
    /**
     * Intent extra key written by the static startActivity and read back by readIntentData.
     */
    public static final String WEBVIEW_URL = "url";
    private WebView webView;
    private WebSettings webSettings;
    private ProgressBar progressBar;
    private String loadUrl;
    /**
     * Broadcast action that PayStatusReceiver listens for; on receipt the page's
     * androidPayStatus() script is called so the page can refresh the payment state.
     */
    public static final String WX_PAY_ACITON = "com.elsavia.giftdaily.wx";
    private String shareUrl = "";

    /**
     * Set by the one- and two-argument openFileChooser overloads; onActivityResult delivers
     * exactly one Uri (or null) to it and then clears it.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Created by the three-argument openFileChooser overload; onDestroy reports a cancel to it if
     * it has not yet received a result.
     */
    private FileChooserHelper mUploadHandler;
    private SharePopupWindow sharePopup;
    private ProgressTip mTip;
    /**
     * Filled by doPay with the "redirecturl" value from the payData JSON of outId 411 or 408.
     */
    private String mRedirectUrl = "";

    /**
     * Created with the activity so that onDestroy unregisters the same instance that onInitView
     * registered.
     */
    private PayStatusReceiver mBroadcastReceiver = new PayStatusReceiver();

    private class PayStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter only carries this one action; the check keeps other intents from
            // triggering the page script.
            if (intent.getAction().equals(WX_PAY_ACITON)) {
                webView.loadUrl("javascript:androidPayStatus()");
            }
        }
    }

    /**
     * Posted with a 500 ms delay in onInitView and removed once load progress passes 50, so the
     * tip only appears when a page is slow to load.
     */
    private Runnable mShowProgress = new Runnable() {
        @Override
        public void run() {
            mTip.show();
        }
    };

    @Override
    protected int resContentViewId() {
        return R.layout.activity_web_view_layout;
    }

    @Override
    protected void onBackButtonClicked() {
        finish();
    }

    @Override
    protected String titleName() {
        return getString(R.string.pay_order);
    }

    @Override
    protected void readIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Without an intent, shareUrl keeps its initial empty string, and that is what
            // initLoadUrl then loads.
            shareUrl = StringUtils.nullToEmpty(intent.getStringExtra(WEBVIEW_URL));
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onInitView(View root) {
        mTip = new ProgressTip(this);
        // The 500 ms delay lets a fast load cancel the tip before it is ever shown (see
        // ProgressClient).
        postRunnable(mShowProgress, 500);
        IntentFilter intentFilter = new IntentFilter(WX_PAY_ACITON);
        // Registered before the page loads so that a payment broadcast arriving at any time while
        // the page is open is handled; onDestroy performs the matching unregister.
        registerReceiver(mBroadcastReceiver, intentFilter);
        sharePopup = new SharePopupWindow(this);
        progressBar = (ProgressBar) findViewById(R.id.progressbar_layout);
        webView = (WebView) findViewById(R.id.web_view_layout);
        webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setUseWideViewPort(true);// 可任意比例缩放
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        // 8 * 1024 * 1024 = 8,388,608 bytes, the upper bound for the application cache.
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        // Uses a private app directory named "cache" as the application-cache location.
        String appCachePath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webView.setWebViewClient(new BrowseClient());
        webView.setDownloadListener(new DownloadClient());
        webView.setWebChromeClient(new ProgressClient());
        // The page calls the bridge methods as giftDailyInterface.doPay(...),
        // giftDailyInterface.goHome() and so on.
        webView.addJavascriptInterface(new giftDailyInterface(), "giftDailyInterface");
        // Loads only after every client and the bridge are attached, so the first page already
        // gets progress updates, download handling and the JS bridge.
        initLoadUrl(shareUrl);
    }

    /**
     * Single entry point for loading a top-level URL: it records the URL, sets the "source" cookie
     * for it and then loads it. It is called from onInitView and, through postRunnable, from doPay
     * when a pcUrl is supplied.
     */
    private void initLoadUrl(String url) {
        loadUrl = url;
        LogUtils.debug(PayWebViewActivity.class, "src loadUrl:" + loadUrl);
        WebCookieSyncer.setCookie(this, loadUrl, "source=AndroidApp_183");
        webView.loadUrl(loadUrl);
    }

    /**
     * 浏览器客户端，用于加载页面
     */
    public class BrowseClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Each link navigation gets the same source cookie as the first load, set before the
            // WebView requests the new URL.
            WebCookieSyncer.setCookie(PayWebViewActivity.this, url, "source=AndroidApp_183");
            view.loadUrl(url);
            return false;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();// 证书无效时不继续加载
        }
    }

    /**
     * 进度条客户端，用于显示网页加载进度
     */
    public class ProgressClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int progress) {
            // Progress runs 0 to 100; at 100 the bar is hidden, and below that it is shown at the
            // current value.
            if (progress >= 100) {
                hideProgress();
            } else {
                showProgress(progress);
            }
            // Past 50 the delayed tip is cancelled and dismissed if it was already showing. For
            // example, at progress 60 the bar shows 60 and the tip disappears.
            if (progress > 50) {
                removeRunnable(mShowProgress);
                if (mTip.isShowing()) mTip.dismiss();
            }
            webView.requestFocus();
        }

        /**
         * One-argument overload: offers images only and uses request code 0, so its result arrives
         * in the mUploadMessage branch of onActivityResult.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            Intent imageIntent = new Intent(Intent.ACTION_GET_CONTENT);
            imageIntent.addCategory(Intent.CATEGORY_OPENABLE);
            imageIntent.setType("image/*");
            startActivityForResult(Intent.createChooser(imageIntent, getString(R.string.share_choose)), 0);
        }

        /**
         * Two-argument overload: acceptType is not consulted and any MIME type is offered; it also
         * uses request code 0.
         */
        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            startActivityForResult(Intent.createChooser(i, getString(R.string.share_choose)), 0);
        }

        /**
         * Three-argument overload: hands the callback, accepted types and capture hint to
         * FileChooserHelper instead of building the intent here.
         */
        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptMimeTypes, String capture) {
            mUploadHandler = new FileChooserHelper(PayWebViewActivity.this);
            mUploadHandler.open(uploadMsg, acceptMimeTypes, capture);
        }
    }

    /**
     * 下载客户端，用于webview中的下载
     */
    public class DownloadClient implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Downloads are not handled inside the WebView; the URL is passed to whatever app
            // handles ACTION_VIEW. If no app can open it, the exception is caught and only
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

    private void showProgress(int progress) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(progress);
        }
    }

    private void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the activity's posted runnable: it initialises the SDK with appid, reads "transid"
     * from the order JSON and starts payment with "transid=<id>&appid=<appid>". For example, order
     * {"transid":"T1"} with appid A gives "transid=T1&appid=A". The result callback runs
     * androidPayStatus() whatever resultCode it receives.
     */
    private void doIAppPayAliPay(final String order, final String sign) {
        postRunnable(new Runnable() {
            @Override
            public void run() {
                IAppPay.init(PayWebViewActivity.this, 1, appid);
                try {
                    // If order is empty, is not JSON or lacks "transid", a JSONException is thrown
                    // here and caught below, and no payment starts.
                    JSONObject jsonObject = new JSONObject(order);
                    String transid = jsonObject.getString("transid");
                    String params = "transid=" + transid + "&appid=" + appid;
                    IAppPay.startPay(PayWebViewActivity.this, params, new IPayResultCallback() {
                        @Override
                        public void onPayResult(int resultCode, String signvalue, String resultInfo) {
                            webView.loadUrl("javascript:androidPayStatus()");
                            switch (resultCode) {
                                default:
                                    break;
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Logs each header as "key:value" at error level; a null map logs nothing.
     */
    private void print_heads(Map<String, String> headers) {
        if (headers != null) {
            for (String key : headers.keySet()) {
                String value = headers.get(key);
                LogUtils.error(PayWebViewActivity.class.getSimpleName(), key + ":" + value);
            }
        }
    }

    /**
     * Reads in 1024-byte chunks until read returns -1, closes the stream and returns everything
     * read as a single array.
     */
    private static byte[] readInputStream(InputStream inputStream) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        inputStream.close();
        return bos.toByteArray();
    }

    /**
     * Opens this screen for a result with REQUEST_PAY, so the calling activity's onActivityResult
     * is notified when this screen finishes.
     */
    public static void startActivity(Activity mContext, String url) {
        Intent mIntent = new Intent();
        mIntent.setClass(mContext, PayWebViewActivity.class);
        mIntent.putExtra(WEBVIEW_URL, url);
        mContext.startActivityForResult(mIntent, REQUEST_PAY);
    }

    @Override
    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results with REQUEST_PAY go to FileChooserHelper; any other request code is answered
        // only while an openFileChooser callback is waiting.
        if (requestCode == REQUEST_PAY) {
            if (mUploadHandler != null) {
                mUploadHandler.onResult(resultCode, intent);
            }
        } else if (mUploadMessage != null) {
            // A cancelled chooser or missing data yields null, which is still delivered so the
            // page's file input is released.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            if (result != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                try {
                    // Document URIs carry an id such as "image:42"; splitting on ":" gives "42",
                    // which is looked up as a MediaStore image _ID. An id without ":" throws, and
                    // the catch below keeps the original URI.
                    if (DocumentsContract.isDocumentUri(PayWebViewActivity.this, result)) {
                        String wholeID = DocumentsContract.getDocumentId(result);
                        String id = wholeID.split(":")[1];
                        String[] column = {MediaStore.Images.Media.DATA};
                        String sel = MediaStore.Images.Media._ID + "=?";
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column, sel, new String[]{id}, null);
                        int columnIndex = cursor.getColumnIndex(column[0]);
                        // The URI is replaced with a file URI only when a row is found and the
                        // file at its DATA path exists.
                        if (cursor.moveToFirst()) {
                            String path = cursor.getString(columnIndex);
                            File imgFile = new File(path);
                            if (imgFile.exists()) result = Uri.fromFile(imgFile);
                        }
                        cursor.close();
                    }
                } catch (Exception e) {
                    LogUtils.debug(PayWebViewActivity.class.getSimpleName(), e.getMessage());
                }
            }

            // A content URI under the external images table is likewise turned into a file URI
            // through its DATA column; other URIs pass through unchanged.
            if (result != null && result.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString())) {
                try {
                    String[] column = {MediaStore.Images.Media.DATA};
                    Cursor c = MediaStore.Images.Media.query(getContentResolver(), result, column);
                    if (c.moveToFirst()) {
                        String picPath = c.getString(c.getColumnIndex(column[0]));
                        File imgFile = new File(picPath);
                        if (imgFile.exists()) result = Uri.fromFile(imgFile);
                    }
                    c.close();
                } catch (Exception e) {
                    LogUtils.debug(PayWebViewActivity.class.getSimpleName(), e.getMessage());
                }
            }
            // Delivers exactly once, then clears the callback so a later result cannot reach a
            // callback that was already used.
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
    }

    /**
     * Methods exposed to page script. goRecord, goDuoBao and goHome all simply close this screen.
     */
    public class giftDailyInterface {
        @JavascriptInterface
        public void goRecord() {
            finish();
        }

        @JavascriptInterface
        public void goDuoBao() {
            finish();
        }

        @JavascriptInterface
        public void goHome() {
            finish();
        }

        /**
         * Ignores empty input. When "pcUrl" is present the page is reloaded with it and outId is
         * not examined; otherwise outId selects the payment path. Any parse failure is caught and
         * only printed.
         */
        @JavascriptInterface
        public void doPay(String payInfo) {
            if (StringUtils.isEmpty(payInfo))
                return;
            try {
                JSONObject jsonObject = new JSONObject(payInfo);
                String payType = jsonObject.optString("outId");
                String payPrice = jsonObject.optString("outTotalFee");
                final String pcUrl = jsonObject.optString("pcUrl");
                if (!StringUtils.isEmpty(pcUrl)) {
                    postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // Loading runs through postRunnable rather than directly on the bridge
                            // call's thread.
                            initLoadUrl(pcUrl);
                        }
                    });
                } else {
                    // optString returns "" for a missing key, so the switch never sees null; an
                    // unknown or missing outId matches no case and nothing happens.
                    switch (payType) {
                        // Cases 411 and 408 behave the same: they record the redirect URL from
                        // payData and start payment with payData and payDataSign.
                        case "411":
                            String ordersign = jsonObject.optString("payData");
                            if (!StringUtils.isEmpty(ordersign)) {
                                JSONObject object = new JSONObject(ordersign);
                                mRedirectUrl = object.optString("redirecturl");
                            }
                            String aliSign = jsonObject.optString("payDataSign");
                            doIAppPayAliPay(ordersign, aliSign);
                            break;
                        case "408":
                            String iapppayOderTen = jsonObject.optString("payData");
                            if (!StringUtils.isEmpty(iapppayOderTen)) {
                                JSONObject object = new JSONObject(iapppayOderTen);
                                mRedirectUrl = object.optString("redirecturl");
                            }
                            String aliTenSign = jsonObject.optString("payDataSign");
                            doIAppPayAliPay(iapppayOderTen, aliTenSign);
                            break;
                        // Builds a request from the page's tokenId, with the plugin's app trade
                        // type and the configured app id, and starts the plugin's unified app
                        // payment.
                        case "303":// 微信支付
                            String tokenId = jsonObject.optString("tokenId");
                            RequestMsg msg = new RequestMsg();
                            msg.setTokenId(tokenId);
                            msg.setTradeType(MainApplication.WX_APP_TYPE);
                            msg.setAppId("YOUR_WX_APP_ID");
                            PayPlugin.unifiedAppPay(PayWebViewActivity.this, msg);
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void doSaveQR(String src) {
            // Delegates to the activity's own doSaveQR, which does the download and shows the
            // follow-up dialog.
            PayWebViewActivity.this.doSaveQR(src);
        }
    }

    @Override
    public void onDestroy() {
        // A chooser still waiting when the screen is destroyed is told RESULT_CANCELED, so the
        // page's callback is not left without an answer.
        if (mUploadHandler != null && !mUploadHandler.isResultReceived()) {
            mUploadHandler.onResult(Activity.RESULT_CANCELED, null);
            mUploadHandler = null;
        }
        // Pairs with registerReceiver in onInitView.
        unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    /**
     * 保存二维码到本地
     *
     * @param src
     */
    @JavascriptInterface
    public void doSaveQR(final String src) {
        // Empty src is ignored. On Android M and later, permission is requested when missing, but
        // the download below continues at once without waiting for the answer.
        if (!StringUtils.isEmpty(src)) {
            // 检查权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(this, PermissionConsts.requiredPermissions[0]) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, PermissionConsts.requiredPermissions, 321);
                }
            }
            URL url = null;
            // 创建链接
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                // The name joins src.hashCode() and the current millisecond time; for example,
                // hash 42 at time 1000 gives "421000.png" in the storage directory.
                File file = new File(FileUtils.getStorageDir(this).getAbsoluteFile() + File.separator + src.hashCode() + System.currentTimeMillis() + ".png");
                if (file.exists()) {
                    file.deleteOnExit();
                }
                // Opens src as a URL and copies the response into the file in 1024-byte chunks
                // until read returns -1.
                url = new URL(src);
                is = url.openConnection().getInputStream();
                byte[] ps = new byte[1024]; //buff用于存放循环读取的临时数据
                int len;        //读取图片
                fos = new FileOutputStream(file);
                while ((len = is.read(ps)) != -1) {
                    fos.write(ps, 0, len);
                }
                //加入相册
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                // The media-scanner broadcast makes the saved image visible to gallery apps.
                intent.setData(Uri.fromFile(file));
                sendBroadcast(intent);
                // Bridge calls arrive off the main thread; the dialog is built on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final ConfirmDialog dialog = new ConfirmDialog(PayWebViewActivity.this, getString(R.string.text_qr_success_title), getString(R.string.text_qr_success_content));
                        dialog.setOkText(getString(R.string.text_qr_go));
                        dialog.setOkListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    Uri uri = Uri.parse("weixin://dl/scan");
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    ToastUtils.show(PayWebViewActivity.this, getString(R.string.text_qr_gofailure));
                                }
                            }
                        });
                        dialog.setCancelText(getString(R.string.cancel));
                        dialog.setCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                });
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } finally {
                // Both streams are closed in finally, each in its own try, so a failure closing
                // one still lets the other be closed.
                if (fos != null) {
                    try {
                        fos.flush();
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                //关闭输入流
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private int waresid = 6;
    private double price = 0.00;
    private int paytype = 1;
    private int screenType = 1;
    private String payData = "";
    private String payDataSign = "";
    /**
     * Used by doIAppPayAliPay for IAppPay.init and inside the payment parameter string.
     */
    private String appid = "YOUR_IAPPPAY_APP_ID";
    private String payhubUrl = "https://web.iapppay.com/h5/exbegpay?";

}
