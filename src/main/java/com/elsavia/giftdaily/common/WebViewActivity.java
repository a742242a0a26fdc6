/*
 * Hosts a WebView screen opened with a title and URL from the launching intent, and loads pages
 * with an app query parameter, a source cookie and a referer header. UrlLoadingClient keeps
 * in-page navigation inside the view, while ChromeClient drives the progress bar, the delayed
 * loading tip and file uploads. giftDailyInterface lets page scripts open URLs, share, leave, or
 * open game and gift detail screens. File picks return through onActivityResult:
 * FILECHOOSER_RESULTCODE goes to FileChooserHelper, and other codes answer fileCallback after
 * media-store URIs are turned into file URIs where possible. Back presses pass through
 * exitOrConfirm, which may ask before leaving exam or class pages.
 */
package com.elsavia.giftdaily.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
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

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsTitleActivity;
import com.elsavia.giftdaily.common.dialog.ConfirmDialog;
import com.elsavia.giftdaily.common.dialog.SimpleAlertDialog;
import com.elsavia.giftdaily.common.share.SharePopupWindow;
import com.elsavia.giftdaily.game.GameDetailActivity;
import com.elsavia.giftdaily.gift.GiftDetailActivity;
import com.elsavia.giftdaily.utils.WebCookieSyncer;
import com.elsavia.giftdaily.view.ProgressTip;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class WebViewActivity extends AbsTitleActivity{
	private ProgressBar progressBar;
	private WebView webView;
	private WebSettings webSettings;
	
	/**
	 * web page title
	 */
	private String title="";
	
	/**
	 * web page url
	 */
	private String url="";


	private SharePopupWindow sharePopup;
	/**
	 * Upload callback for the two-argument and one-argument openFileChooser overloads, answered
	 * and cleared in onActivityResult for request codes other than FILECHOOSER_RESULTCODE.
	 */
	private ValueCallback<Uri> fileCallback;
	/**
	 * Created afresh by each three-argument openFileChooser call; onDestroy cancels it if it is
	 * still unanswered.
	 */
	private FileChooserHelper fileChooserHelper;
	private String currentUrl;
	/**
	 * Posted with a 500 ms delay in onInitView and removed once progress passes 50, so the tip
	 * appears only for slow loads.
	 */
	private Runnable showTipTask = new Runnable() {
        @Override
        public void run() {
            progressTip.show();
        }
    };
    private ProgressTip progressTip;

    /**
     * Appends app=MobileGameForum at most once. Null or empty input gives "", and a URL already
     * containing it is unchanged. A URL ending in "?x=1" gets "&app=MobileGameForum" added, and
     * one with no "?" gets "?app=MobileGameForum" before StringUtils.toUrl is applied.
     */
    public static String withAppParam(String url){
		if( url == null || "".equals(url)){
			url = "";
		}
		else if( !url.contains("app=MobileGameForum")){
			if( url.contains("?")){
				url += "&app=MobileGameForum";
			}
			else{
				url = StringUtils.toUrl(url + "?app=MobileGameForum");
			}
		}
		return url;
	}

    /**
     * A page titled with the exam string builds a dialog whose OK button closes the screen. The
     * class page asks the page script for its answer status first, and any other title closes at
     * once.
     */
    private void exitOrConfirm(){
        if (title.equals(getString(R.string.behavior_exam))) {
            final ConfirmDialog dialog = new ConfirmDialog(this,getString(R.string.exit_exam),getString(R.string.exit_exam_hint));
            dialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            });
        }
        else if (title.equals(getString(R.string.go_class))) {
            // evaluateJavascript exists only from KitKat, so older versions close without asking.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript("javascript:wgo.everydayAnswer.answerStatus()", new ValueCallback() {
                    @Override
                    public void onReceiveValue(Object value) {
                        String result = (String) value;
                        ToastUtils.show(WebViewActivity.this,"onReceiveValue"+result);
                        // The script result arrives as a string, and anything but "true" (ignoring
                        // case) counts as unfinished. In that case the confirm dialog is built,
                        // and its cancel button is the one that leaves.
                        if(!Boolean.parseBoolean(result)){
                            final ConfirmDialog dialog = new ConfirmDialog(WebViewActivity.this,getString(R.string.exit_go_class),getString(R.string.exit_go_class_hint));
                            dialog.setCancelText(getString(R.string.exit_go_class_cancel));
                            dialog.setOkText(getString(R.string.exit_go_class_confirm));
                            dialog.setCancelListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                        } else {
                            finish();
                        }
                    }
                });
            } else {
                finish();
            }
        }
        else {
            finish();
        }
    }

	/**
	 * Page scripts call these methods as window.giftDailyInterface. They run on a WebView
	 * background thread, so work that touches views is posted to the UI thread.
	 */
	public class giftDailyInterface{
		@JavascriptInterface
        public void goUrl(String arg) {
            // Only http or https URLs are followed, matched ignoring case; empty input or any
            // other scheme is ignored.
            if( StringUtils.isEmpty(arg) || !arg.trim().matches("(?is)https?://.*") ){
                return;
            }

            try{
                // The whole URL, path and query included, is lowercased and trimmed before
                // loading.
                arg = arg.toLowerCase().trim();
            }
            catch( Exception e ){
                e.printStackTrace();
            }
            final String target = arg;
            // loadPage drives the WebView, which must happen on the UI thread.
            WebViewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadPage(target);
                }
            });
        }

		@JavascriptInterface
		public void wango_GoBack(){
            /**
             * 网页发起返回
             */

            finish();
        }

        /**
         * 网页消息（只是显示内容）
         *
         * @param msg 返回的消息
         */
		@JavascriptInterface
        public void wango_GoClassAnswer_OverTime(String msg) {
            new SimpleAlertDialog(WebViewActivity.this, getString(R.string.go_class),msg, true)
                    .setYesText(getString(R.string.remember));
        }


        /**
         * Go娘学堂分享
         *
         * @param imgUrl 图片url地址
         */
		@JavascriptInterface
        public void wango_GoClassAnswer_ShareImage(final String imgUrl) {
            WebViewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String content = "Go娘学堂是玩Go-Get好游戏为骨灰玩家们特别开设的游戏冷知识测试，能拿满分的据说都是骨灰级玩家哦！";
                    sharePopup.shareWithImage("测测你是不是骨灰玩家，快来挑战Go娘学堂", imgUrl, content);
                }
            });
        }


        /**
         * Go娘公共分享
         *
         * @param title 标题
         * @param content 内容
         * @param imgUrl 图片url地址
         */
		@JavascriptInterface
        public void wango_GoCommonShare(final String title, final String content, final String imgUrl) {
            WebViewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sharePopup.shareWithImage(title, imgUrl, content);
                }
            });
        }

        /**
         * 跳转游戏
         *
         * @param gameId 游戏Id
         */
		@JavascriptInterface
        public void wango_GoGameActivity(long gameId) {
            // The detail screens are started through each activity's start helper, straight from
            // the script thread.
            GameDetailActivity.start(WebViewActivity.this, gameId);
        }

        /**
         * 跳转礼包
         *
         * @param giftId 礼包Id
         */
		@JavascriptInterface
        public void wango_GoGiftActivity(long giftId) {
            GiftDetailActivity.start(WebViewActivity.this, giftId);
        }

	}

	/**
	 * Returns true for every URL, so the WebView never navigates on its own. Login and register
	 * pages are dropped, http(s) links are reloaded here, and other schemes go nowhere.
	 */
	public class UrlLoadingClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.clearFocus();
            LogUtils.d(WebViewActivity.class.getSimpleName(), "url:" + url);

            // 过滤登录UI界面
            if (url.indexOf("member.php?mod=logging&action=login") > 0
                    || url.indexOf("member.php?mod=register") > 0) {
                return true;
            }

            // A followed link becomes the share URL and gets the cookie and app parameter, but
            // unlike loadPage it is loaded without a referer header.
            if (url.startsWith("http")) {
                WebViewActivity.this.url = url;
                // 添加Cookie
                WebCookieSyncer.setCookie(WebViewActivity.this, url, "source=AndroidApp_183");
                view.loadUrl(withAppParam(url));
            }

            return true;
        }
    }

	/**
	 * Downloads are handed to whatever app views the URL; if none can, the exception is printed
	 * and nothing else happens.
	 */
	public class DownloadHandler implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                    long contentLength) {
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
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden; past 50 the delayed tip is cancelled and any tip already
            // showing is dismissed.
            if (newProgress >= 100) {
                hideProgress();
            } else {
                showProgress(newProgress);
            }

            if (newProgress > 50) {
                removeRunnable(showTipTask);
                if (progressTip.isShowing()) {
                    progressTip.dismiss();
                }
            }

            webView.requestFocus();
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            // The page title is shown only when the intent supplied no title.
            if (StringUtils.isEmpty(WebViewActivity.this.title)) {
                mTitle.setText(title);
            }
        }

        /**
         * Keeps the callback in fileCallback and asks for an image through a system chooser under
         * request code 0, which onActivityResult answers in its fileCallback branch.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            fileCallback = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, getString(R.string.share_choose)), 0);
        }

        /**
         * Works the same as the overload above but offers any file type; acceptType is not used.
         */
        public void openFileChooser(ValueCallback valueCallback, String acceptType) {
            fileCallback = valueCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            startActivityForResult(Intent.createChooser(i, getString(R.string.share_choose)), 0);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            // A new helper for each request, so its one-callback rule never blocks a later upload;
            // its result comes back under FILECHOOSER_RESULTCODE.
            fileChooserHelper = new FileChooserHelper(WebViewActivity.this);
            fileChooserHelper.open(uploadMsg, acceptType, capture);
        }

    }

	@Override
	protected int resContentViewId() {
		return R.layout.activity_web_view_layout;
	}

	@Override
	protected String titleName() {
		return title;
	}
	
	/**
	 * Sets up the loading tip, share popup and WebView settings, then wires the clients and script
	 * interface before loading the intent URL. The interface is added before loadPage so the first
	 * page can already reach it.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onInitView(View rootView){		
		progressTip = new ProgressTip(this);
		postRunnable(showTipTask, 500);
		
		sharePopup = new SharePopupWindow(this, 0);

		progressBar = (ProgressBar) findViewById(R.id.progressbar_layout);

		webView = (WebView) findViewById(R.id.web_view_layout);
		webSettings = webView.getSettings();
		webSettings.setAllowFileAccess(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setAppCacheEnabled(true);

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

		//设置缩放
		webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
		webSettings.setSupportZoom(true);

		// The app cache is limited to 8 MB and stored in the app's private "cache" directory.
		webSettings.setAppCacheMaxSize(8 * 1024 * 1024);// 设置缓冲大小，我设的是8M
		String cacheDirPath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
		webSettings.setAppCachePath(cacheDirPath);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

		webSettings.setPluginState(WebSettings.PluginState.ON);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// From Lollipop on, compatibility mode lets an https page load some http content.
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		
		webView.setWebViewClient(new UrlLoadingClient());
		webView.setDownloadListener(new DownloadHandler());
		webView.setWebChromeClient(new ChromeClient());
		// Add Javascript interface
		webView.addJavascriptInterface(new giftDailyInterface(), "giftDailyInterface");
		loadPage(url);
	}

	/**
	 * Every direct load goes through withAppParam, sets the source cookie for that URL first, and
	 * sends a referer header. currentUrl keeps the last URL loaded this way.
	 */
	private void loadPage(String url) {
		currentUrl = withAppParam(url);
		// Add cookies.
		WebCookieSyncer.setCookie(this, currentUrl, "source=AndroidApp_183");
		Map<String, String> extraHeaders = new HashMap<String, String>();
		extraHeaders.put("referer", "http://www.portal.example/");
		webView.loadUrl(currentUrl, extraHeaders);
	}

	private void showProgress(int progress) {
        // Checked for null so progress updates do nothing when the layout has no bar.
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

    @SuppressLint("NewApi")
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Helper requests go to FileChooserHelper; any other request code answers fileCallback and
        // returns early when no callback is waiting.
        if (requestCode == FileChooserHelper.FILECHOOSER_RESULTCODE) {
            if (fileChooserHelper != null) {
                fileChooserHelper.onResult(resultCode, data);
            }
        } else {
            if (fileCallback == null)
                return;

            Uri uri = null;

            if (data != null && resultCode == Activity.RESULT_OK) {
                uri = data.getData();
            }

            // From KitKat on, a picker may return a document URI. An id like "image:42" is split
            // at ':' and "42" is looked up in the external images table for its file path. Any
            // failure, such as an id with no colon, is logged and the URI stays as picked.
            if (uri != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                try {
                    if (DocumentsContract.isDocumentUri(this, uri)) {
                        String wholeId = DocumentsContract.getDocumentId(uri);
                        String id = wholeId.split(":")[1];
                        String[] column = { MediaStore.Images.Media.DATA };
                        Uri CONTENT_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        String sel = MediaStore.Images.Media._ID + "=?";
                        Cursor cursor = this.getContentResolver().query(CONTENT_URI, column, sel, new String[] { id }, null);
                        int columnIndex = cursor.getColumnIndex(column[0]);
                        if (cursor.moveToFirst()) {
                            String imagePath = cursor.getString(columnIndex);
                            // The URI is replaced by a file URI only if that path exists on disk.
                            if (new File(imagePath).exists()){
                                uri = Uri.fromFile(new File(imagePath));
                            }
                        }

                        cursor.close();
                    }
                } catch (Exception e) {
                    LogUtils.d(WebViewActivity.class.getSimpleName(), e.getMessage());
                }
            }

            // A plain media-store image URI is resolved to its file path the same way.
            if (uri != null && uri.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString())) {
                try {
                    String[] column = { MediaStore.Images.Media.DATA };
                    Cursor cursor = MediaStore.Images.Media.query(this.getContentResolver(), uri, column);
                    if (cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex(column[0]);
                        String imagePath = cursor.getString(index);
                        if (new File(imagePath).exists()){
                            uri = Uri.fromFile(new File(imagePath));
                        }
                    }

                    cursor.close();
				} catch (Exception e) {
                    LogUtils.d(WebViewActivity.class.getSimpleName(), e.getMessage());
				}
			}

			// A cancel or failure gives null, and clearing fileCallback lets the next chooser set
			// a new one.
			fileCallback.onReceiveValue(uri);
			fileCallback = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onBackButtonClicked() {
	    exitOrConfirm();
	}

	@Override
	protected void onActionButtonClicked() {
		showSharePopup();
	}

	private void showSharePopup(){
		// Shares with the intent title and the last followed URL.
		sharePopup.share(title,	url);
	}
	
	@Override
	protected void readIntentData(){
		super.readIntentData();
		final Intent intent = getIntent();
		if( intent != null ){
			this.title = intent.getStringExtra("title");
			// Reads the "title" and "url" extras that start() writes.
			this.url = StringUtils.toUrl(intent.getStringExtra("url"));
		}
	}
	
	public static void start(Context context,String title,String url){
		ActivityLauncher.start(context, WebViewActivity.class, new Pair<String, String>("title",title),new Pair<String, String>("url",url));
	}

	@Override
    public void onDestroy() {
        // If the helper's request never got an answer, a cancel is sent so the page's upload
        // callback is not left waiting.
        if (fileChooserHelper != null
                && !fileChooserHelper.isResultReceived()) {
            fileChooserHelper.onResult(Activity.RESULT_CANCELED, null);
            fileChooserHelper = null;
        }

        webView.setVisibility(View.GONE);
        super.onDestroy();
    }

    /**
     * The back key takes the same route as the title-bar back button, so exam and class pages can
     * ask before closing.
     */
    @Override
    public void onBackPressed() {
        exitOrConfirm();
    }
}
