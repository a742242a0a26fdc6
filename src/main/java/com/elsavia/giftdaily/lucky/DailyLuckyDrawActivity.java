/*
 * Hosts a lucky-draw web page in a WebView and bridges it to native screens. readIntentData
 * supplies the url and title, onInitView configures the WebView and loads the page, and the page's
 * JavaScript calls giftDailyInterface to request login, report draw results, show rules, share, or
 * open game and gift details. The draw state recorded by luckyResult or scratchLuckyResult is used
 * later by handleAddressResult, when an activity result with request code 1025 arrives, to post a
 * PrizeRequest or a ScratchRequest. Share outcomes travel from TencentListener over EventBus as a
 * ParamPack with code 35 and come back to the page as a JavaScript call. File uploads take one of
 * two paths: fileCallback with the Uri resolution in onActivityResult, or FileChooserHelper under
 * request code 1024.
 */
package com.elsavia.giftdaily.lucky;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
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
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.abs.AbsTitleActivity;
import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.account.AccountToken;
import com.elsavia.giftdaily.account.AccountLoginLauncher.ResultCallback;
import com.elsavia.giftdaily.address.AddressInfo;
import com.elsavia.giftdaily.address.response.AddressResponse;
import com.elsavia.giftdaily.common.FileChooserHelper;
import com.elsavia.giftdaily.common.ParamPack;
import com.elsavia.giftdaily.common.share.SharePopupWindow;
import com.elsavia.giftdaily.game.GameDetailActivity;
import com.elsavia.giftdaily.gift.GiftDetailActivity;
import com.elsavia.giftdaily.lucky.dialog.AddressRequiredDialog;
import com.elsavia.giftdaily.lucky.dialog.PrizeResultDialog;
import com.elsavia.giftdaily.lucky.dialog.RuleDialog;
import com.elsavia.giftdaily.lucky.model.LuckyItem;
import com.elsavia.giftdaily.lucky.request.PrizeRequest;
import com.elsavia.giftdaily.lucky.request.ScratchRequest;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.utils.WebCookieSyncer;
import com.elsavia.giftdaily.view.ProgressTip;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DailyLuckyDrawActivity extends AbsTitleActivity {
    private ProgressBar progressBar;
    private WebView webView;
    private WebSettings webSettings;
    /**
     * Pending upload callback set by the one- and two-argument openFileChooser; onActivityResult
     * hands it a Uri or null and then clears it, so each callback is answered once.
     */
    private ValueCallback<Uri> fileCallback;
    private PrizeResultDialog luckyDialog;
    private AddressRequiredDialog scratchDialog;
    /**
     * Set by the three-argument openFileChooser; results for request code 1024 are routed to it,
     * and onDestroy cancels it if no result arrived.
     */
    private FileChooserHelper fileChooser;
    private ProgressTip progressTip;

    /**
     * pageUrl starts empty rather than null; readIntentData overwrites it and WebClient updates it
     * on each navigation, so the reload after login in goAppLogin goes to the latest page.
     */
    private String pageUrl = "", pageTitle;
    private String currentUrl;

    /**
     * resultType is 1 after luckyResult and 2 after scratchLuckyResult, and it selects the branch
     * in handleAddressResult; its initial 0 matches no branch.
     */
    private String prizeId;
    private int resultType;

    /**
     * Holds the operation value passed by the page; for scratch results, 1 and 2 read an
     * AddressResponse extra, 3 reads an AddressInfo extra, and any other value submits nothing.
     */
    private int luckyType;
    private LuckyItem scratchPrize;

    private SharePopupWindow sharePopup;
    /**
     * Posted with a 500 ms delay in onInitView; onProgressChanged removes it once progress passes
     * 50, so on fast loads the tip never appears.
     */
    private final Runnable showTipTask = new Runnable() {
        @Override
        public void run() {
            progressTip.show();
        }
    };
    /**
     * Last known login outcome that goAppLogin returns; the login callbacks set it to true on
     * success and to false on cancel.
     */
    private boolean loggedIn = false;

    /**
     * Adds app=MobileGameForum unless it is already present, joining with & when the URL has a
     * query and with ? otherwise; null or empty input yields an empty string. For example, a.com/x
     * becomes the normalized a.com/x?app=MobileGameForum, while a.com/x?id=3 becomes
     * a.com/x?id=3&app=MobileGameForum without normalizing.
     */
    public static String addAppParam(String url) {
        if (url == null || "".equals(url)) {
            url = "";
        } else {
            if (!url.contains("app=MobileGameForum")) {
                if (url.contains("?")) {
                    url += "&app=MobileGameForum";
                } else {
                    url = StringUtils.normalize(url + "?app=MobileGameForum");
                }
            }
        }
        return url;
    }

    private void closeActivity() {
        finish();
    }

    /**
     * The null check covers calls made before onInitView has found the bar.
     */
    private void showProgressValue(int progress) {
        if (progressBar == null) return;
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(progress);
    }

    /**
     * Opens the page at the lucky-draw URL from ApiHelper without a title extra, which leaves
     * pageTitle unset so titleName falls back to its default string.
     */
    public static void launch(Context context) {
        ActivityLauncher.start(context, DailyLuckyDrawActivity.class,
                new Pair<String, String>("url", ApiHelper.getUrl(ApiHelper.UrlKey.LUCKY_DRAW)));
    }

    public static void launchWithTitle(Context context, String title, String url) {
        ActivityLauncher.start(context, DailyLuckyDrawActivity.class,
                new Pair<String, String>("title", title),
                new Pair<String, String>("url", url));
    }

    /**
     * The action text set in onInitView leads to MyWinsActivity; a logged-out user goes through
     * the login launcher first and reaches it only on success, and a cancel does nothing.
     */
    @Override
    protected void onActionButtonClicked() {
        if (AccountManager.getInstance().isLoggedIn()) {
            // 我的中奖信息
            MyWinsActivity.start(this);
        } else {
            // 登录后查看我的中奖信息
            AccountManager.getInstance().createLoginLauncher().launch(this, new ResultCallback() {
                @Override
                public void onSuccess(AccountToken token) {
                    // 我的中奖信息
                    MyWinsActivity.start(DailyLuckyDrawActivity.this);
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    @Override
    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is offered to the Tencent SDK first, and TencentListener turns any share
        // outcome into an EventBus event.
        Tencent.onActivityResultData(requestCode, resultCode, data, new TencentListener());

        // 1025: address selection result
        if (requestCode == 1025) {
            // A confirmed pick with data goes to handleAddressResult; a cancel only shows the
            // text_commit_address_yet toast.
            if (data != null && resultCode == RESULT_OK) {
                handleAddressResult(data);
            }

            if (resultCode == RESULT_CANCELED) {
                ToastUtils.show(this, getString(R.string.text_commit_address_yet));
            }
        }
        // 1024: result for the file chooser helper
        if (requestCode == 1024) {
            // With no helper pending, a 1024 result is ignored.
            if (fileChooser == null) {
                return;
            }

            fileChooser.onResult(resultCode, data);
        } else {

            // Every other request code, including 0 from the one- and two-argument choosers and
            // 1025, reaches this branch, which exits when no upload callback is waiting.
            if (fileCallback == null) return;

            // A failure, a cancel or missing data becomes null, and null is still delivered so the
            // pending callback is answered.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();

            // On API 19 and above, a document Uri is mapped through the MediaStore images table to
            // a file path; any exception is only logged and keeps the original Uri.
            if (result != null && Build.VERSION.SDK_INT >= 19) {
                try {
                    // 针对4.4以上版本处理，这些版本是以document类型的Intent传回文件地址
                    if (DocumentsContract.isDocumentUri(this, result)) {
                        String wholeID = DocumentsContract.getDocumentId(result);
                        // Document ids have the form type:id, so the part after the colon is the
                        // MediaStore row id; for example, image:42 gives 42. An id without a colon
                        // throws and lands in the catch.
                        String id = wholeID.split(":")[1];
                        String[] column = {MediaStore.Images.Media.DATA};

                        // where id is equal to
                        String sel = MediaStore.Images.Media._ID + "=?";

                        Cursor cursor = this.getContentResolver().query(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                column, sel, new String[]{id}, null);
                        int columnIndex = cursor.getColumnIndex(column[0]);

                        if (cursor.moveToFirst()) {
                            String filePath = cursor.getString(columnIndex);
                            File file = new File(filePath);
                            // The file Uri replaces the content Uri only when the path exists on
                            // disk.
                            if (file.exists()) {
                                result = Uri.fromFile(file);
                            }
                        }
                        cursor.close();
                    }
                } catch (Exception e) {
                    LogUtils.log(DailyLuckyDrawActivity.class.getSimpleName(), e.getMessage());
                }
            }

            // Content Uris under the external images table are likewise turned into file Uris when
            // the DATA column names an existing file; all other Uris pass through unchanged.
            if (result != null && result.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString())) {
                try {
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cursor = MediaStore.Images.Media.query(getContentResolver(), result, proj);
                    if (cursor.moveToFirst()) {
                        String filePath = cursor.getString(cursor.getColumnIndex(proj[0]));
                        File file = new File(filePath);
                        if (file.exists()) {
                            result = Uri.fromFile(file);
                        }
                    }
                    cursor.close();
                } catch (Exception e) {
                    LogUtils.log(DailyLuckyDrawActivity.class.getSimpleName(), e.getMessage());
                }
            }

            // Clearing after delivery stops a second answer and makes later non-1024 results
            // return early.
            fileCallback.onReceiveValue(result);
            fileCallback = null;
        }
    }

    /**
     * Reads the draw state left by the last JavaScript callback. resultType 1 posts a PrizeRequest
     * for prizeId with the picked address id and dismisses luckyDialog on success. resultType 2
     * posts a ScratchRequest for scratchPrize: with an address id and empty game fields when
     * luckyType is 1 or 2, or with 0 for the id and the AddressInfo account fields when luckyType
     * is 3. The extra is cast to a different type per branch, so the picker must return the
     * matching class.
     */
    private void handleAddressResult(Intent data) {
        AddressResponse base;
        AddressInfo address;
        switch (resultType) {
            case 1:
                base = (AddressResponse) data.getSerializableExtra("address"); //地址传值
                if (base != null) {
                    onNewRequest(ApiHelper.request(this, PrizeRequest.create(prizeId, base.id),
                            new ResponseCallback<AbsResponse>() {
                                @Override
                                public void onSuccess(AbsResponse response, ServerResponse serverResponse) {
                                    luckyDialog.dismiss();
                                    ToastUtils.show(DailyLuckyDrawActivity.this, getString(R.string.text_commit_address_success));

                                }

                                @Override
                                public void onError(AbsResponse response, ServerResponse serverResponse, ErrorCode errorCode) {
                                    // The server's own error text is preferred; the ErrorCode
                                    // message is used when the response is null or its error is
                                    // empty. The two scratch callbacks below do the same.
                                    if (response != null && !TextUtils.isEmpty(response.error)) {
                                        ToastUtils.show(DailyLuckyDrawActivity.this, response.error);
                                    } else {
                                        ToastUtils.show(DailyLuckyDrawActivity.this, errorCode.message);
                                    }
                                }
                            }));
                }
                break;
            case 2:
                switch (luckyType) {
                    case 1:
                    case 2:
                        base = (AddressResponse) data.getSerializableExtra("address"); //地址传值
                        if (base != null) {
                            // The second argument carries the address id, and the channel and the
                            // six game-account strings are left as 0 and empty.
                            onNewRequest(ApiHelper.request(this, ScratchRequest.create(scratchPrize.name, base.id,
                                            0, "", "", "", "", "", ""),
                                    new ResponseCallback<AbsResponse>() {
                                        @Override
                                        public void onSuccess(AbsResponse response, ServerResponse serverResponse) {
                                            scratchDialog.dismiss();
                                            ToastUtils.show(DailyLuckyDrawActivity.this, getString(R.string.text_commit_address_success));
                                        }

                                        @Override
                                        public void onError(AbsResponse response, ServerResponse serverResponse, ErrorCode errorCode) {
                                            if (response != null && !TextUtils.isEmpty(response.error)) {
                                                ToastUtils.show(DailyLuckyDrawActivity.this, response.error);
                                            } else {
                                                ToastUtils.show(DailyLuckyDrawActivity.this, errorCode.message);
                                            }
                                        }
                                    }));
                        }
                        break;
                    case 3:
                        address = (AddressInfo) data.getSerializableExtra("address"); //地址传值
                        if (address != null) {
                            // The address slot gets 0L, while channel, server, role, account,
                            // password, phone and qq all come from the AddressInfo.
                            onNewRequest(ApiHelper.request(this, ScratchRequest.create(scratchPrize.name, 0L, address.channelId,
                                    address.server, address.role, address.account, address.password, address.phone, address.qq),
                                    new ResponseCallback<AbsResponse>() {
                                        @Override
                                        public void onSuccess(AbsResponse response, ServerResponse serverResponse) {
                                            scratchDialog.dismiss();
                                            ToastUtils.show(DailyLuckyDrawActivity.this, getString(R.string.text_commit_address_success));
                                        }

                                        @Override
                                        public void onError(AbsResponse response, ServerResponse serverResponse, ErrorCode errorCode) {
                                            if (response != null && !TextUtils.isEmpty(response.error)) {
                                                ToastUtils.show(DailyLuckyDrawActivity.this, response.error);
                                            } else {
                                                ToastUtils.show(DailyLuckyDrawActivity.this, errorCode.message);
                                            }
                                        }
                                    }));
                        }
                        break;
                }
                break;
        }
    }

    @Override
    protected void onBackButtonClicked() {
        // Both the title-bar back button and the system back key finish the activity at once, so
        // WebView history is never stepped back.
        closeActivity();
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy; onMessageEvent receives ParamPack events on the
        // main thread.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // A chooser still waiting is answered with a cancel so its callback is not left pending
        // when the activity goes away.
        if (fileChooser != null && !fileChooser.isResultReceived()) {
            fileChooser.onResult(RESULT_CANCELED, null);
            fileChooser = null;
        }

        webView.destroy();
        super.onDestroy();
    }

    @Override
    @SuppressLint("NewApi")
    protected void onInitView(View view) {
        // Shows the lucky_my_prizes action text that onActionButtonClicked responds to.
        isShowActionText(true, getString(R.string.lucky_my_prizes));
        progressTip = new ProgressTip(this);
        postRunnable(showTipTask, 500);

        sharePopup = new SharePopupWindow(this);
        progressBar = (ProgressBar) findViewById(R.id.progressbar_layout);
        webView = (WebView) findViewById(R.id.web_view_layout);
        webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        // JavaScript must be on for the page to reach giftDailyInterface; file access, DOM
        // storage, the database and the app cache are enabled as well.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        // 8 * 1024 * 1024 = 8388608 bytes of app cache, stored in the app-private directory from
        // getDir("cache").
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        String cacheDirPath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(cacheDirPath);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webView.setWebViewClient(new WebClient());
        webView.setDownloadListener(new DownloadHandler());
        webView.setWebChromeClient(new ChromeClient());
        // Page scripts see the bridge under the name giftDailyInterface, and only its
        // @JavascriptInterface methods can be called.
        webView.addJavascriptInterface(new giftDailyInterface(), "giftDailyInterface");
        loadUrl(pageUrl);
    }

    private void hideProgress() {
        if (progressBar == null) {
            return;
        }
        progressBar.setVisibility(View.GONE);
    }

    private void loadUrl(String url) {
        // Stores the parameterised URL in currentUrl and sets the source cookie for it before
        // loading, so the first request already carries the cookie.
        currentUrl = addAppParam(url);
        WebCookieSyncer.setCookie(this, currentUrl, "source=AndroidApp_183");
        webView.loadUrl(currentUrl);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ParamPack paramPack) {
        // Code 35 expects a boolean share result in args[0] and passes it to the page by calling
        // appShareStatus.success or appShareStatus.error through a javascript: URL; other codes
        // are ignored.
        switch (paramPack.code) {
            // 35: share result
            case 35:
                if (paramPack.args != null) {
                    boolean result = (boolean) paramPack.args[0];
                    webView.loadUrl(result ? "javascript:appShareStatus.success()" : "javascript:appShareStatus.error()");
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        // The page reloads whenever the activity pauses, including when a login screen or an
        // address picker opens over it.
        webView.reload();
        super.onPause();
    }

    @Override
    protected void readIntentData() {
        super.readIntentData();

        Intent intent = getIntent();
        // Without an intent, pageUrl stays empty and pageTitle stays null.
        if (intent != null) {
            pageUrl = StringUtils.normalize(intent.getStringExtra("url"));
            pageTitle = intent.getStringExtra("title");
        }
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_web_view_layout;
    }

    @Override
    protected String titleName() {
        // An empty title extra falls back to the home_daily_lottery string.
        return StringUtils.isEmpty(pageTitle) ? getString(R.string.home_daily_lottery) : pageTitle;
    }

    /**
     * Provides the openFileChooser overloads that older WebView versions look up by name, and
     * updates the progress bar and the loading tip as the page loads.
     */
    public class ChromeClient extends WebChromeClient {

        @SuppressWarnings("unused")
        public void openFileChooser(ValueCallback<Uri> callback) {
            fileCallback = callback;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");

            startActivityForResult(Intent.createChooser(intent, getString(R.string.share_choose)), 0);
        }

        @SuppressWarnings("unused")
        public void openFileChooser(ValueCallback callback, String acceptType) {
            fileCallback = callback;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            startActivityForResult(Intent.createChooser(intent, getString(R.string.share_choose)), 0);
        }

        @SuppressWarnings("unused")
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            fileChooser = new FileChooserHelper(DailyLuckyDrawActivity.this);
            fileChooser.open(uploadMsg, acceptType, capture);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress >= 100) {
                hideProgress();
            } else {
                showProgressValue(newProgress);
            }

            if (newProgress > 50) {
                removeRunnable(showTipTask);

                if (progressTip.isShowing()) {
                    progressTip.dismiss();
                }
            }

            // Focus returns to the WebView on every progress update, after
            // shouldOverrideUrlLoading has cleared it.
            webView.requestFocus();
        }
    }

    /**
     * Downloads are not handled in the app: the URL is handed to any activity that can view it,
     * and if there is none the exception is only printed.
     */
    public class DownloadHandler implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public class WebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.clearFocus();
            LogUtils.log(DailyLuckyDrawActivity.class.getSimpleName(), "url:" + url);
            // indexOf > 0 requires the match to start after the first character; for example,
            // x/member.php?mod=register matches and is skipped.
            if (url.indexOf("member.php?mod=logging&action=login") > 0 ||
                    url.indexOf("member.php?mod=register") > 0) {
                //跳过
            } else {
                pageUrl = url;
                WebCookieSyncer.setCookie(DailyLuckyDrawActivity.this, url, "source=AndroidApp_183");

                view.loadUrl(addAppParam(url));
            }
            return true;
        }
    }

    /**
     * Turns a share outcome into a ParamPack with code 35: true on completion, false on error or
     * cancel.
     */
    public class TencentListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            EventBus.getDefault().post(new ParamPack(35, true));
        }

        @Override
        public void onError(UiError uiError) {
            EventBus.getDefault().post(new ParamPack(35, false));
        }

        @Override
        public void onCancel() {
            EventBus.getDefault().post(new ParamPack(35, false));
        }
    }

    /**
     * Methods that page JavaScript calls; WebView runs them on a background thread, which is why
     * wango_GoCommonShare posts its popup to the UI thread.
     */
    public class giftDailyInterface {
        @JavascriptInterface
        public boolean goAppLogin() {
            if (!AccountManager.getInstance().isLoggedIn()) {
                AccountManager.getInstance().createLoginLauncher().launch(DailyLuckyDrawActivity.this, new ResultCallback() {
                    @Override
                    public void onSuccess(AccountToken token) {
                        loadUrl(pageUrl);
                        loggedIn = true;
                    }

                    @Override
                    public void onCancel() {
                        loggedIn = false;
                    }
                });
            } else {
                loggedIn = true;
            }
            return loggedIn;
        }

        @JavascriptInterface
        public void luckyResult(String title, String content, int operation, String prizeId) {
            luckyDialog = new PrizeResultDialog(DailyLuckyDrawActivity.this, title, content, operation);
            resultType = 1;
            luckyType = operation;
            DailyLuckyDrawActivity.this.prizeId = prizeId;
        }

        @JavascriptInterface
        public void scratchLuckyResult(String title, String content, int operation, String prizeId, int count, int score) {
            // Operation 4 replaces the page's content with the text_lucky_prizes_card string; the
            // prize is kept as a LuckyItem for the ScratchRequest in handleAddressResult.
            if (operation != 4) {
                scratchDialog = new AddressRequiredDialog(DailyLuckyDrawActivity.this, title, content, operation);
            } else {
                scratchDialog = new AddressRequiredDialog(DailyLuckyDrawActivity.this, title, getString(R.string.text_lucky_prizes_card), operation);
            }
            scratchPrize = new LuckyItem(prizeId, count, score);
            resultType = 2;
            luckyType = operation;
        }


        @JavascriptInterface
        public void turntableRules(String rule) {
            // The RuleDialog is built and not kept in any field.
            new RuleDialog(DailyLuckyDrawActivity.this, rule);
        }

        @JavascriptInterface
        public void wango_GoCommonShare(final String appShareTitle, final String appShareUrl, final String appShareImageUrl) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sharePopup.show(appShareTitle, appShareImageUrl, appShareUrl);
                }
            });
        }

        @JavascriptInterface
        public void wango_GoGameActivity(long gameId) {
            // Opens the native detail screen for an id supplied by the page; wango_GoGiftActivity
            // does the same for gifts.
            GameDetailActivity.start(DailyLuckyDrawActivity.this, gameId);
        }

        @JavascriptInterface
        public void wango_GoGiftActivity(long giftId) {
            GiftDetailActivity.start(DailyLuckyDrawActivity.this, giftId);
        }
    }
}
