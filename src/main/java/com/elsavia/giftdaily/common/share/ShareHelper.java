/*
 * Builds the list of share targets and sends a link, or an image, to WeChat, WeChat Moments, QQ,
 * QZone or the clipboard. getShareItems assembles ShareItem entries in a fixed order, adding the
 * WeChat entries only when the WeChat app is installed. Callers later pass one of those items back
 * into shareWebpage or shareImage. Both entry points switch on the item's type. Webpage sharing
 * builds the SDK request at once, while image sharing for WeChat and QQ first downloads the image
 * on a new thread through fetchImage and finishes inside a ResultCallback. Exceptions raised on
 * the calling thread are printed and not rethrown.
 */
package com.elsavia.giftdaily.common.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import cn.bd.aide.lib.util.BitmapUtils;
import cn.bd.aide.lib.util.ClipboardUtils;
import cn.bd.aide.lib.util.FileUtils;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.giftdaily.R;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

public class ShareHelper {
    /**
     * App IDs passed to the WeChat and Tencent SDK factories; WECHAT_APP_ID is also registered
     * with IWXAPI before every WeChat request.
     */
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String QQZONE_APP_ID = "YOUR_QQ_APP_ID";

    /**
     * Returns a new list on each call, ordered WeChat, Moments, QQ, QZone, copy; since the WeChat
     * entries can be absent, positions are not fixed. Example: WeChat installed but below the
     * Moments level gives four items: WeChat, QQ, QZone, copy.
     */
    public static List<ShareItem> getShareItems(Context context) {
        final List<ShareItem> items = new ArrayList<ShareItem>();

        ShareHelper.addWeChatItems(context, items);
        ShareHelper.addQqItem(context, items);
        ShareHelper.addQZoneItem(context, items);
        ShareHelper.addCopyItem(context, items);

        return items;
    }

    /**
     * A null or empty description becomes "" before sending; sendWebpage takes the description
     * before the url, so the last two arguments swap places in the call below.
     */
    public static void shareWebpage(Context context, ShareItem item,
            String title, String url, String description) {
        if (TextUtils.isEmpty(description)) {
            description = "";
        }

        try {
            ShareHelper.sendWebpage(context, item, title, description, url);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Unlike shareWebpage, the description is not normalised here. For WeChat and QQ this returns
     * before anything is shared, because the work continues once the download thread finishes.
     */
    public static void shareImage(Context context, ShareItem item,
            String title, String url, String description) {
        try {
            ShareHelper.sendImage(context, item, title, url, description);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Downloads the image on a background thread, stores it locally and reports the local path
    private static void fetchImage(final Context context,
            final String url, final String prefix, final ResultCallback callback) {
        // The callback runs on this new thread, not the caller's, and receives whatever saveBitmap
        // returns for the downloaded bitmap, with prefix passed straight through to saveBitmap.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String target = BitmapUtils.saveBitmap(context, prefix, BitmapUtils.downloadBitmap(url));
                if (callback != null) {
                    callback.onResult(target);
                }
            }
        }).start();
    }

    /**
     * Returns without adding anything when WeChat is not installed, so then neither WeChat entry
     * appears; the plain WeChat entry always comes before the Moments one.
     */
    private static void addWeChatItems(Context context, List<ShareItem> items) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, WECHAT_APP_ID, false);
        if (!api.isWXAppInstalled()) {
            return;
        }

        // Moments sharing needs at least this WeChat API level
        boolean isWechatMomentsSupported = api.getWXAppSupportAPI() >= 0x21020001;

        ShareItem weChatItem = new ShareItem();
        weChatItem.type = ShareType.WeChat;
        weChatItem.icon = R.drawable.share_wechat;
        weChatItem.name = context.getString(R.string.share_wechat);
        items.add(weChatItem);

        if (isWechatMomentsSupported) {
            ShareItem weChatMomentsItem = new ShareItem();
            weChatMomentsItem.type = ShareType.WeChatMoments;
            weChatMomentsItem.icon = R.drawable.share_moments;
            weChatMomentsItem.name = context.getString(R.string.share_wechat_moments);
            items.add(weChatMomentsItem);
        }
    }

    /**
     * The QQ, QZone and copy entries are added unconditionally, with no check for an installed QQ
     * app.
     */
    private static void addQqItem(Context context, List<ShareItem> items) {
        ShareItem item = new ShareItem();
        item.type = ShareType.QQ;
        item.icon = R.drawable.share_qq;
        item.name = context.getString(R.string.share_qq);
        items.add(item);
    }

    private static void addQZoneItem(Context context, List<ShareItem> items) {
        ShareItem item = new ShareItem();
        item.type = ShareType.QZone;
        item.icon = R.drawable.share_qzone;
        item.name = context.getString(R.string.share_qzone);
        items.add(item);
    }

    private static void addCopyItem(Context context, List<ShareItem> items) {
        ShareItem item = new ShareItem();
        item.type = ShareType.COPY;
        item.icon = R.drawable.share_copy;
        item.name = context.getString(R.string.share_copy);
        items.add(item);
    }

    /**
     * Trims the url (null stays null), then builds a request for the item's type; any ShareType
     * not handled below shows the share_failed toast.
     */
    private static void sendWebpage(Context context, ShareItem item,
            String title, String description, String webpageUrl) {
        if (webpageUrl != null) {
            webpageUrl = webpageUrl.trim();
        }

        switch (item.type) {
        case WeChat:
        case WeChatMoments:
            // A fresh IWXAPI is created and registered on every call; nothing is cached between
            // shares.
            IWXAPI api = WXAPIFactory.createWXAPI(context, WECHAT_APP_ID, false);
            api.registerApp(WECHAT_APP_ID);

            WXWebpageObject webPage = new WXWebpageObject();
            webPage.webpageUrl = webpageUrl;
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = webPage;
            msg.title = title;
            msg.description = description;

            // The thumbnail is the launcher icon scaled to 125 by 125 px, not an image from the
            // page; the full icon is recycled only after the scaled copy has been turned into
            // bytes.
            Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
                    R.mipmap.ic_launcher);
            Bitmap thumb = Bitmap.createScaledBitmap(icon, 125, 125, true);
            msg.thumbData = BitmapUtils.toByteArray(thumb, true);
            icon.recycle();

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds serves as the transaction string for this request.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // WeChat sends to a chat session, WeChatMoments to the timeline.
            req.scene = item.type == ShareType.WeChat
                ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
            api.sendReq(req);
            break;

        case QQ:
            Tencent tencent = Tencent.createInstance(QQZONE_APP_ID, context);

            Bundle qqParams = new Bundle();
            qqParams.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
            qqParams.putString(QQShare.SHARE_TO_QQ_TITLE, title);
            qqParams.putString(QQShare.SHARE_TO_QQ_SUMMARY, description);
            qqParams.putString(QQShare.SHARE_TO_QQ_TARGET_URL, webpageUrl);
            // The launcher icon is written to local storage through saveBitmap, and the returned
            // path becomes the QQ preview image.
            String mLocalImageUrl = BitmapUtils.saveBitmap(
                    context, "ic_launcher1.4", BitmapFactory.decodeResource(context.getResources(),
                            R.mipmap.ic_launcher));

            qqParams.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL,mLocalImageUrl);
            // Passes the SDK's QZONE_ITEM_HIDE flag as the extra option, as the image share to QQ
            // also does.
            qqParams.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE);
            // The Tencent share calls take an Activity; with any other Context nothing is sent and
            // no toast is shown.
            if (context instanceof Activity) {
                tencent.shareToQQ(
                    (Activity)context, qqParams, null);
            }
            break;

        case QZone:
            tencent = Tencent.createInstance(QQZONE_APP_ID, context);

            Bundle qzoneParams = new Bundle();
            qzoneParams.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE,
                    QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
            qzoneParams.putString(QzoneShare.SHARE_TO_QQ_TITLE, title);
            qzoneParams.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, description);
            qzoneParams.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, webpageUrl);

            // QZone takes a list of remote image addresses; here it holds one fixed address, not
            // anything taken from the shared page.
            ArrayList<String> imageArray = new ArrayList<String>();
            imageArray.add("http://img4.example/uploads/allimg/170919/57-1F919100209155.png");
            qzoneParams.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, imageArray);
            if (context instanceof Activity) {
                tencent.shareToQzone(
                    (Activity)context, qzoneParams, null);
            }
            break;

        case COPY:
            // The trimmed link goes to the clipboard; the success toast appears only when copy
            // returns true, and a false result is silent.
            if (ClipboardUtils.copy(context, webpageUrl)) {
                ToastUtils.show(context, R.string.popup_copy_success);
            }
            break;

        default:
            ToastUtils.show(context, R.string.share_failed);
            break;
        }
    }

    /**
     * The timestamp prefix is built once per call and handed to fetchImage. WeChat and QQ work
     * from a downloaded local copy, while QZone and copy use the url itself.
     */
    private static void sendImage(final Context context, final ShareItem item,
            final String title, String url, final String description) {
        final String prefix = System.currentTimeMillis() + "";

        switch (item.type) {
        case WeChat:
        case WeChatMoments:
            ShareHelper.fetchImage(context, url, prefix, new ResultCallback() {
                @Override
                public void onResult(String path) {
                    IWXAPI api = WXAPIFactory.createWXAPI(context, WECHAT_APP_ID, false);
                    api.registerApp(WECHAT_APP_ID);

                    // path comes from saveBitmap on the download thread; if it does not decode,
                    // the share is dropped silently and the file is not deleted.
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    if (bitmap == null) {
                        return;
                    }

                    WXImageObject image = new WXImageObject(bitmap);
                    WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = image;

                    // Thumbnail 125 px wide, keeping the aspect ratio
                    Bitmap thumb = Bitmap.createScaledBitmap(
                            bitmap, 125, Math.max(1, bitmap.getHeight() * 125 / bitmap.getWidth()), true);
                    msg.setThumbImage(thumb);
                    bitmap.recycle();

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // Every image request uses the same fixed transaction string, unlike the
                    // timestamp used for webpages.
                    req.transaction = String.valueOf("img");
                    req.message = msg;
                    req.scene = item.type == ShareType.WeChat
                        ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                    api.sendReq(req);

                    // The downloaded file is deleted right after sendReq returns, whatever the
                    // outcome of the share.
                    FileUtils.delete(path);
                }
            });
            break;

        case QQ:
            ShareHelper.fetchImage(context, url, prefix, new ResultCallback() {
                @Override
                public void onResult(final String path) {
                    Tencent tencent = Tencent.createInstance(QQZONE_APP_ID, context);

                    Bundle qqParams = new Bundle();
                    qqParams.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE,
                            QQShare.SHARE_TO_QQ_TYPE_IMAGE);
                    // QQ receives the local file path, not the remote url.
                    qqParams.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, path);
                    qqParams.putInt(QQShare.SHARE_TO_QQ_EXT_INT,
                            QQShare.SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE);
                    if (context instanceof Activity) {
                        tencent.shareToQQ(
                            (Activity)context, qqParams, new IUiListener() {
                                @Override
                                public void onComplete(Object o) {
                                    // The local copy is deleted only when QQ reports completion;
                                    // error and cancel leave it on disk.
                                    FileUtils.delete(path);
                                }

                                @Override
                                public void onError(UiError uiError) {
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                    }
                }
            });
            break;

        case QZone:
            // QZone is sent at once with the remote url as both target link and sole image, so no
            // download or temporary file is involved.
            Tencent tencent = Tencent.createInstance(QQZONE_APP_ID, context);

            Bundle qzoneParams = new Bundle();
            qzoneParams.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE,
                    QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
            qzoneParams.putString(QzoneShare.SHARE_TO_QQ_TITLE, title);
            qzoneParams.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, description);
            qzoneParams.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, url);

            ArrayList<String> imageArray = new ArrayList<String>();
            imageArray.add(url);
            qzoneParams.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, imageArray);
            if (context instanceof Activity) {
                tencent.shareToQzone(
                    (Activity) context, qzoneParams, new IUiListener() {
                        @Override
                        public void onComplete(Object o) {
                        }

                        @Override
                        public void onError(UiError uiError) {
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
            }
            break;

        case COPY:
            // Copies the image url itself, not the image.
            if (ClipboardUtils.copy(context, url)) {
                ToastUtils.show(context, R.string.popup_copy_success);
            }
            break;

        default:
            ToastUtils.show(context, R.string.share_failed);
            break;
        }
    }

    /**
     * Receives the local file path from fetchImage and is called on the download thread.
     */
    private interface ResultCallback {
        void onResult(String result);
    }
}
