/*
 * Shows the detail page for one game, looked up by the id passed in the launch intent. initViews
 * parses the intent and requests the game. On success, setupTabs builds the pager, bindGameInfo
 * fills the header, sets up the video and binds the action button, showGuides runs the overlay
 * chain, and loadCanComment sets the comment button. The action button does one of three jobs: for
 * reservation games it subscribes, for H5 games it opens online play, and otherwise it drives a
 * download. Each download state rebinds click listeners on both downloadClickView and
 * fixedDownloadIcon, from FileDownloader status and DownloadEventHub callbacks. onScroll fades the
 * title bar and shows the pinned download bar at the fully collapsed position.
 */
package com.elsavia.giftdaily.game;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bd.aide.lib.util.ActivityLauncher;
import cn.bd.aide.lib.util.ScreenUtils;
import cn.bd.aide.lib.util.PackageUtils;
import cn.bd.aide.lib.util.ChannelUtils;
import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.util.ToastUtils;
import cn.bd.aide.lib.view.viewpagerindicator.TabLinePageNumberIndicator;

import com.bumptech.glide.Glide;
import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.AppConfig;
import com.elsavia.giftdaily.AppContext;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.abs.AbsVideoFragmentActivity;
import com.elsavia.giftdaily.abs.ViewPagerAdapter;
import com.elsavia.giftdaily.abs.ViewPagerItem;
import com.elsavia.giftdaily.account.AccountLoginLauncher;
import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.account.AccountToken;
import com.elsavia.giftdaily.common.GameRunStatisticsService;
import com.elsavia.giftdaily.common.share.SharePopupWindow;
import com.elsavia.giftdaily.common.dialog.ConfirmDialog;
import com.elsavia.giftdaily.common.dialog.SimpleAlertDialog;
import com.elsavia.giftdaily.common.dialog.TwoContentConfirmDialog;
import com.elsavia.giftdaily.database.DownloadInfoDao;
import com.elsavia.giftdaily.downloader.DownloadEventHub;
import com.elsavia.giftdaily.downloader.DownloadManagerActivity;
import com.elsavia.giftdaily.downloader.DownloadTaskCreator;
import com.elsavia.giftdaily.downloader.DownloadTaskManager;
import com.elsavia.giftdaily.downloader.NoopDownloadListener;
import com.elsavia.giftdaily.downloader.item.DownloadItem;
import com.elsavia.giftdaily.downloader.item.DownloadTask;
import com.elsavia.giftdaily.forum.CommentHelper;
import com.elsavia.giftdaily.forum.action.CanCommentAction;
import com.elsavia.giftdaily.forum.response.CanCommentResponse;
import com.elsavia.giftdaily.forum.response.ForumCommentInfoResponse;
import com.elsavia.giftdaily.forum.response.ForumTopicInfoResponse;
import com.elsavia.giftdaily.game.action.GameBasicInfoAction;
import com.elsavia.giftdaily.game.action.GameDetailAction;
import com.elsavia.giftdaily.game.action.GameDetailSecureAction;
import com.elsavia.giftdaily.game.action.GameStatusAction;
import com.elsavia.giftdaily.game.dialog.GameOrderDialog;
import com.elsavia.giftdaily.game.response.GameDetailResponse;
import com.elsavia.giftdaily.game.response.GameDownloadInfoResponse;
import com.elsavia.giftdaily.game.response.GameOperatorInfoResponse;
import com.elsavia.giftdaily.game.response.GameResponse;
import com.elsavia.giftdaily.game.response.GameVideoInfoResponse;
import com.elsavia.giftdaily.game.view.GameDetailVideoLayout;
import com.elsavia.giftdaily.gift.action.GiftKuidAddAction;
import com.elsavia.giftdaily.gift.action.GiftKuidDelAction;
import com.elsavia.giftdaily.get.action.GameIdAction;
import com.elsavia.giftdaily.common.gamerun.GameRunRequest;
import com.elsavia.giftdaily.h5game.H5GameWebViewActivity;
import com.elsavia.giftdaily.search.response.SearchGiftResponse;
import com.elsavia.giftdaily.utils.AppLaunchUtils;
import com.elsavia.giftdaily.utils.FileSizeFormatter;
import com.elsavia.giftdaily.utils.GameFileExtractor;
import com.elsavia.giftdaily.utils.ImageUrlUtils;
import com.elsavia.giftdaily.view.RRImageView;
import com.elsavia.giftdaily.view.ScrollableLinearLayout;
import com.elsavia.giftdaily.view.guide.GuideBuilder;
import com.elsavia.giftdaily.view.guide.GuideOverlay;
import com.elsavia.giftdaily.view.guide.pages.GameActionGuide;
import com.elsavia.giftdaily.view.guide.pages.GameManageGuide;
import com.elsavia.giftdaily.view.guide.pages.GameWelfareGuide;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadConnectListener;
import com.liulishuo.filedownloader.FileDownloadList;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Detail screen that also serves as the ScrollableLinearLayout's scroll listener. canScrollUp and
 * canScrollDown decide when the outer layout takes the scroll. onScroll animates the header, and
 * page changes tell it which fragment should receive scroll offsets.
 */
public class GameDetailActivity extends AbsVideoFragmentActivity implements ViewPager.OnPageChangeListener, ScrollableLinearLayout.OnScrollListener {

    /**
     * Tab view at index 2, taken in setupTabs; showWelfareGuide does nothing while this is null.
     */
    private View welfareTabView;
    
    /**
     * The three guide overlays are kept so that each guide's dismiss listener can also dismiss the
     * others that were built; each stays null until its guide is built.
     */
    private GuideOverlay manageGuide;
    private GuideOverlay downloadGuide;
    private GuideOverlay welfareGuide;

    /**
     * Listener currently registered for FileDownloader service connect and disconnect events.
     * registerDownloadListener replaces it, and unregisterDownloadListener removes it and sets it
     * to null.
     */
    private FileDownloadConnectListener downloadConnectionListener;

    /**
     * Click handler for the "download" state. An empty URL only shows a toast. Otherwise it starts
     * the download, reports it to the server, raises the shown download count by one locally and
     * redraws the button from the stored download row.
     */
    private class DownloadStartListener implements View.OnClickListener {

        private DownloadItem task;

        public DownloadStartListener(DownloadItem task) {
            this.task = task;
        }

        @Override
        public void onClick(View v) {
            if (StringUtils.isEmpty(task.downloadUrl)) {
                ToastUtils.show(GameDetailActivity.this, GameDetailActivity.this.getString(R.string.text_download_url_error));
            } else {
                // DownloadTaskManager.startDownload returns the task id; 0 is taken to mean there
                // is no task to show a notification for.
                int id = DownloadTaskManager.startDownload(GameDetailActivity.this, task);
                if (id != 0) {
                    DownloadEventHub.getInstance().showNotification(id);
                }
                if (detailResponse != null && detailResponse.game != null) {
                    // The request is sent with a null callback, so its reply is never read; it
                    // only tells the server about the download.
                    onNewRequest(ApiHelper.request(GameDetailActivity.this,
                            GameBasicInfoAction.newInstance(
                                    detailResponse.game.gameid), null));

                    // The counter is raised locally rather than reloaded. For example, a downNum
                    // of 1200 becomes 1201 and is shown through CommentHelper.formatCount in the
                    // download-count string.
                    detailResponse.game.downNum++;
                    downCountView.setText(Html.fromHtml(String.format(getString(R.string.text_game_down_count), CommentHelper.formatCount(detailResponse.game.downNum))));
                }
                // Redraws the button, which usually switches it to the progress or pause state now
                // that a stored row exists for this URL.
                updateDownloadState(task.downloadUrl);
            }
        }
    }

    /**
     * Click handler for H5 games. It reports the play through GameBasicInfoAction and opens the
     * game URL in H5GameWebViewActivity, passing the subject as the title and isXYScreen converted
     * to a string. It reads detailResponse when clicked, not when built.
     */
    private class H5PlayListener implements View.OnClickListener {

        private String url;

        public H5PlayListener(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            // The reply is ignored because the callback is null; the request only records the
            // play.
            onNewRequest(ApiHelper.request(GameDetailActivity.this,
                    GameBasicInfoAction.newInstance(
                            detailResponse.game.gameid), null));
            H5GameWebViewActivity.open(GameDetailActivity.this, detailResponse.game.subject, url, String.valueOf(detailResponse.game.isXYScreen));
        }
    }

    /**
     * Click handler for the "run" state, used when the game's package is already installed.
     */
    private class RunGameListener implements View.OnClickListener {

        private DownloadItem task;

        public RunGameListener(DownloadItem task) {
            this.task = task;
        }

        @Override
        public void onClick(View v) {
            //app launch
            GameRunStatisticsService.launchGame(GameDetailActivity.this,
                    "" + detailResponse.game.gameid, detailResponse.game.gameDownloadInfo.pagename);
        }
    }

    /**
     * Click handler for the running-download state; it pauses the transfer with the given
     * FileDownloader id.
     */
    private class PauseClickListener implements View.OnClickListener {

        private int taskId;

        public PauseClickListener(int id) {
            this.taskId = id;
        }

        @Override
        public void onClick(View v) {
            // An id of 0 is skipped, so a click then does nothing.
            if (taskId != 0) {
                FileDownloader.getImpl().pause(taskId);
            }
        }
    }

    /**
     * 84 dp converted to pixels. onScroll scales this width by the scroll fraction to narrow the
     * tab indicator as the header collapses.
     */
    private int getTitleBarHeight() {
        return ScreenUtils.dip2px(this, 84);
    }

    /**
     * Click handler bound by updateDownloadProgress, that is, while a download is paused, failed
     * or in a transitional status. A click creates a new task for the stored URL through
     * DownloadTaskCreator and starts it.
     */
    private class CancelDownloadListener implements View.OnClickListener {

        private DownloadItem task;

        public CancelDownloadListener(DownloadItem task) {
            this.task = task;
        }

        @Override
        public void onClick(View v) {
            DownloadTaskCreator.getInstance().createTask(this.task.downloadUrl).start();
        }
    }

    /**
     * Click handler for a finished download. It works from the stored DownloadTask row, whose path
     * points at the downloaded file.
     */
    private class InstallClickListener implements View.OnClickListener {


        private DownloadTask task;

        public InstallClickListener(DownloadTask task) {
            this.task = task;
        }

        @Override
        public void onClick(View v) {

            // When the file is no longer at the stored path, the click does nothing.
            if (new File(task.path).exists()) {
                if (task.needsUnpack()) {
                    // Extraction runs on a new thread so the UI thread does not wait for
                    // GameFileExtractor to write the unpacked files.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            GameFileExtractor.extractGameFiles(GameDetailActivity.this, task.path);
                        }
                    }).start();
                } else {
                    // Plain packages go straight to PackageUtils.installApk with the downloaded
                    // file path.
                    PackageUtils.installApk(GameDetailActivity.this, task.path);
                }
            }

        }
    }

    /**
     * showLoading and showEmpty switch loadingLayout, mainLayout and emptyLayout so that exactly
     * one of them is visible; each does nothing until all three are found.
     */
    private ViewGroup loadingLayout;
    private ViewGroup mainLayout;

    private ViewGroup emptyLayout;

    /**
     * Set by the successful detail request, and set to null on failure or an empty reply. Most of
     * the activity reads detailResponse.game from it without reloading.
     */
    private GameDetailResponse detailResponse;
    /**
     * The download described by the current game. bindGameInfo sets it only for downloadable games
     * (not reservation, not H5, with a URL), and startDownload rebuilds it. While it is null,
     * isCurrentTask rejects every event and the refresh methods do nothing.
     */
    private DownloadItem downloadTask;
    private List<ViewPagerItem> tabItems;

    private ViewGroup rootLayout;
    private ViewGroup fixedDownloadLayout;
    private View downloadLayout;
    private TextView titleView;
    private View downloadClickView;
    private View titleBarBg;
    private TextView gameScoreView;
    private ViewPager viewPager;


    private TabLinePageNumberIndicator tabIndicator;
    private View manageView;
    /**
     * Tab to open first, read from the "index" intent extra; it stays 0 when the extra is missing
     * or not a number.
     */
    private int initialTabIndex;
    /**
     * Header height used by setupVideo: the fixed value 46 when there is no video, otherwise a
     * pixel height equal to the screen width divided by 1.77.
     */
    private int topicHeight;
    private ScrollableLinearLayout scrollView;
    /**
     * The selected tab's fragment when it implements ScrollCallback, otherwise null. onScroll
     * forwards scroll offsets to it, and canScrollUp asks it whether its content is at the top.
     */
    private ScrollableLinearLayout.ScrollCallback scrollListener;
    private ViewPagerAdapter pagerAdapter;
    private ViewPagerItem commentTab;
    private ViewPagerItem giftTab;

    private ImageView favorityIcon;
    private CircleProgressBar downloadProgress;
    private CircleProgressBar fixedDownloadProgress;

    private TextView gameNameView;
    private TextView downCountView;
    private TextView gameSizeView;
    private TextView favorityView;
    private TextView operatorView;
    private ImageView commentIcon;
    private ImageView gotoIcon;
    private ImageView myGameIcon;
    private ImageView shareIcon;

    private long gameId;
    private ImageView downloadIcon;
    private TextView downloadView;
    private float score;
    private ImageView fixedDownloadIcon;
    private GameDetailVideoLayout videoLayout;
    /**
     * One flag with two meanings: for reservation games it means "reserved", for other games it
     * means "followed". doSubscribeAction reads it to choose between adding and removing.
     */
    private boolean subscribed = false;
    private ForumTopicInfoResponse topicInfo;
    private RRImageView iconView;
    private View defaultBgView;

    // 是否为预约游戏，是否可以评论
    private boolean isYY = false;
    /**
     * Starts as true and is replaced by the server answer in loadCanComment; it is only fetched
     * for logged-in users.
     */
    private boolean canComment = true;

    /**
     * Re-polls the download state. updateDownloadState posts it one second later while the status
     * is transitional, so the button keeps being checked until the status settles; onDestroy
     * removes it.
     */
    private Runnable refreshRunnable = new Runnable() {

        @Override
        public void run() {
            if (downloadTask != null) {
                updateDownloadState(downloadTask.downloadUrl);
            }
        }

    };

    /**
     * Passes the game id as a string extra under "ku_id"; parseIntent parses it back to a long.
     */
    public static void start(Context context, long gameId) {
        ActivityLauncher.start(context, GameDetailActivity.class, new Pair<String, String>("ku_id", String.valueOf(gameId)));
    }

    /**
     * Same as start, with an "index" extra that selects the tab opened first (0 detail, 1
     * comments, 2 gifts).
     */
    public static void startWithIndex(Context context, long gameId, int index) {
        ActivityLauncher.start(context, GameDetailActivity.class,
                new Pair<String, String>("ku_id", String.valueOf(gameId)),
                new Pair<String, String>("index", String.valueOf(index))
        );
    }

    /**
     * Chooses which guides to show from the build channel. For "18183ZQ", the welfare guide is
     * skipped and the manage and download guides are shown at once. For "18183FH", no guide is
     * shown. For any other channel, the welfare guide is shown, and its dismiss listener then
     * shows the manage and download guides.
     */
    private void showGuides() {
        String channel = ChannelUtils.getChannel(this);
        // 18183ZQ、18183FH 渠道不显示福利引导
        if(!channel.equals("18183ZQ") && !channel.equals("18183FH")) {
            showWelfareGuide();
        }
        if(channel.equals("18183ZQ")) {
            showManageGuide();
            showDownloadGuide();
        }
    }



    private void showManageGuide() {
        // Posting to the view's queue lets the guide read manageView after layout, when getHeight
        // returns its measured size.
        manageView.post(new Runnable() {
            @Override
            public void run() {
                final com.elsavia.giftdaily.view.guide.GuideBuilder builder = new GuideBuilder();
                builder.setTargetView(manageView)
                        .setTag("down_manage_btn")
                        .setDelay(200)
                        .setOffset(50)
                        .setCancelable(true)
                        .setFullScreen(false);
                builder.setListener(new GuideBuilder.GuideListener() {
                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onDismiss() {
                        // Dismissing this guide also closes the other overlays that are already
                        // built, so none of them is left on screen alone.
                        if(downloadGuide != null) {
                            downloadGuide.dismiss();
                        }
                        if(welfareGuide != null) {
                            welfareGuide.dismiss();
                        }
                    }
                });
                // The target height is converted from pixels to dp before the guide page gets it.
                builder.addPage(new GameManageGuide(ScreenUtils.px2dip(GameDetailActivity.this, (float) manageView.getHeight())));
                manageGuide = builder.build();
                manageGuide.setCancelable(false);
                manageGuide.show(GameDetailActivity.this);
            }
        });
    }

    /**
     * Builds and shows the overlay for the download button, 10 ms after the call, on
     * downloadLayout's message queue.
     */
    private void showDownloadGuide() {
        
        downloadLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                final GuideBuilder builder = new GuideBuilder();
                builder.setTargetView(downloadLayout)
                        .setTag("download_btn")
                        .setDelay(0)
                        .setOffset(50)
                        .setCancelable(true)
                        .setFullScreen(false);
                builder.setListener(new GuideBuilder.GuideListener() {
                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onDismiss() {
                        // Like the manage guide, dismissing this one also dismisses whichever of
                        // the other two overlays exist.
                        if(manageGuide != null) {
                            manageGuide.dismiss();
                        }

                        if(welfareGuide != null) {
                            welfareGuide.dismiss();
                        }
                    }
                });
                builder.addPage(new GameActionGuide(ScreenUtils.px2dip(GameDetailActivity.this, (float) downloadLayout.getHeight())));
                downloadGuide = builder.build();
                downloadGuide.setCancelable(false);
                downloadGuide.show(GameDetailActivity.this);
            }
        }, 10);
    }

    /**
     * Shows the overlay on the gift tab, found by index in setupTabs; it does nothing when that
     * tab view is null.
     */
    private void showWelfareGuide() {
        if(welfareTabView != null) {
            welfareTabView.post(new Runnable() {
                @Override
                public void run() {
                    final com.elsavia.giftdaily.view.guide.GuideBuilder builder = new GuideBuilder();
                    builder.setTargetView(welfareTabView)
                            .setTag("welfare_tab")
                            .setDelay(200)
                            .setOffset(50)
                            .setCancelable(true)
                            .setFullScreen(false);
                    builder.setListener(new GuideBuilder.GuideListener() {
                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onDismiss() {
                            // Chains the remaining guides: once the welfare guide is dismissed,
                            // the manage and download guides appear.
                            showManageGuide();
                            showDownloadGuide();
                        }
                    });
                    // GameWelfareGuide gets the tab height in dp.
                    builder.addPage(new GameWelfareGuide(ScreenUtils.px2dip(GameDetailActivity.this, (float) welfareTabView.getHeight())));
                    welfareGuide = builder.build();
                    welfareGuide.setCancelable(false);
                    welfareGuide.show(GameDetailActivity.this);
                }
            });
        }
    }

    /**
     * Sends the reservation request with the mobile number from GameOrderDialog, which may be
     * empty. On success it marks the game reserved, updates both button icons, adds one to the
     * local subscribe count and, unless the activity is finishing, tells the user how the reminder
     * will arrive.
     */
    private void subscribe(String mobile) {
        ApiHelper.request(this,
                GameRunRequest.create(mobile, gameId),
                new ResponseCallback<AbsResponse>() {
                    @Override
                    public void onSuccess(AbsResponse responseObject, ServerResponse serverResponse) {
                        subscribed = true;

                        downloadIcon.setImageResource(R.drawable.ico_followed);
                        downloadView.setText(R.string.text_game_yyed);
                        fixedDownloadIcon.setImageResource(R.drawable.ico_followed);

                        // The shown count is raised locally, for example from 99 to 100, and
                        // formatted through CommentHelper.formatCount; nothing is reloaded.
                        detailResponse.game.subscribe_num++;
                        downCountView.setText(Html.fromHtml(String.format(getString(R.string.text_game_subscribe_count), CommentHelper.formatCount(detailResponse.game.subscribe_num))));

                        // Skips the dialogs when the activity is already finishing, because the
                        // reply can arrive after the user has left the page.
                        if (!isFinishing()) {
                            // With isWxBind true, the reservation ends with a toast, plus
                            // showWxPublicDialog when isWxSubscribe is false. With isWxBind false,
                            // a two-line dialog is built whose text depends on whether a mobile
                            // number was given.
                            if (detailResponse.game.isWxBind()) {
                                if (!detailResponse.game.isWxSubscribe()) {
                                    showWxPublicDialog();
                                }
                                ToastUtils.show(GameDetailActivity.this, "预约成功，游戏上线后我们会通知您!");
                            } else {
                                String text, smallText;
                                if (StringUtils.isEmpty(mobile)) {
                                    text = "预约成功！将通过手机弹窗提醒您";
                                    smallText = "注意：无手机号预约时提醒通知到达率较低，建议您设置微信提醒来获得100%提醒";
                                } else {
                                    text = "预约成功！将通过手机短信免费提醒您";
                                    smallText = "建议您设置微信提醒，更多的渠道提醒让您游戏上线后会100%的收到通知";
                                }
                                final TwoContentConfirmDialog dialog = new TwoContentConfirmDialog(GameDetailActivity.this, getString(R.string.yy_dialog_title), text, smallText);
                                // The OK button opens SetWxClockActivity with request code 1002;
                                // onActivityResult then sets is_wx_bind to 1 on RESULT_OK, so
                                // later success messages take the bound branch.
                                dialog.setOkListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        SetWxClockActivity.start(GameDetailActivity.this, 1002);
                                    }
                                });
                            }
                        }
                    }
                }
        );
    }

    /**
     * Registers a new FileDownloader connection listener after removing the previous one, so at
     * most one listener from this activity is registered at a time. The listener holds the
     * activity only through the WeakReference.
     */
    private void registerDownloadListener(final WeakReference<GameDetailActivity> activityRef) {
        if (downloadConnectionListener != null) {
            FileDownloader.getImpl().removeServiceConnectListener(downloadConnectionListener);
        }
        downloadConnectionListener = new FileDownloadConnectListener() {
            @Override
            public void connected() {
                // Both connect and disconnect redraw the button, because updateDownloadState draws
                // nothing unless FileDownloader.getImpl().isServiceConnected() is true. A cleared reference skips
                // the redraw.
                if (null != activityRef && null != activityRef.get()) {
                    activityRef.get().refreshDownloadState();
                }
            }

            @Override
            public void disconnected() {
                if (null != activityRef && null != activityRef.get()) {
                    activityRef.get().refreshDownloadState();
                }
            }
        };
        FileDownloader.getImpl().addServiceConnectListener(downloadConnectionListener);
    }

    /**
     * Shows either the loading layout or the main layout, and hides the empty layout in both
     * cases; it does nothing until initViews has found all three layouts.
     */
    private void showLoading(boolean show) {

        if (show) {
            if (loadingLayout != null && mainLayout != null && emptyLayout != null) {
                loadingLayout.setVisibility(View.VISIBLE);
                mainLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
            }

        } else {
            if (loadingLayout != null && mainLayout != null && emptyLayout != null) {
                loadingLayout.setVisibility(View.GONE);
                mainLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Download events from DownloadEventHub, registered in initViews and removed in onDestroy.
     * Every callback first checks isCurrentTask, so events for other games' downloads leave this
     * screen unchanged.
     */
    public NoopDownloadListener downloadCallback = new NoopDownloadListener() {

        @Override
        public void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
            if (isCurrentTask(task)) {
                // connected, pending and progress all draw the running state through
                // updateProgress, which also binds the pause handler.
                updateProgress(task.getId(), soFarBytes, totalBytes);
            }
        }

        @Override
        public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            if (isCurrentTask(task)) {
                updateProgress(task.getId(), soFarBytes, totalBytes);
            }
        }

        @Override
        public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            if (isCurrentTask(task)) {
                updateProgress(task.getId(), soFarBytes, totalBytes);
            }
        }

        // A finished transfer switches to the install state. The stored row is looked up by task
        // id so that InstallClickListener gets the file path.
        @Override
        public void completed(BaseDownloadTask task) {
            if (GameDetailActivity.this.isCurrentTask(task)) {
                downloadView.setText(R.string.download_install);
                downloadIcon.setImageResource(R.drawable.ico_install);
                fixedDownloadIcon.setImageResource(R.drawable.ico_install);
                downloadProgress.setVisibility(View.GONE);
                fixedDownloadProgress.setVisibility(View.GONE);


                // Each listener gets its own queryById result; both refer to the same stored row.
                downloadClickView.setOnClickListener(new GameDetailActivity.InstallClickListener(DownloadInfoDao.getInstance().queryById(GameDetailActivity.this, task.getId())));
                fixedDownloadIcon.setOnClickListener(new GameDetailActivity.InstallClickListener(DownloadInfoDao.getInstance().queryById(GameDetailActivity.this, task.getId())));
            }
        }

        @Override
        public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            if (GameDetailActivity.this.isCurrentTask(task)) {
                // Paused and failed transfers draw the progress and bind CancelDownloadListener.
                // The large-file byte counters are used, and -1 is passed as the status.
                updateDownloadProgress(-1, task.getLargeFileSoFarBytes(), task.getLargeFileTotalBytes());
            }
        }

        @Override
        public void error(BaseDownloadTask task, Throwable e) {
            if (GameDetailActivity.this.isCurrentTask(task)) {
                updateDownloadProgress(-1, task.getLargeFileSoFarBytes(), task.getLargeFileTotalBytes());
            }
        }
    };

    /**
     * Redraws the action button from the install state. It is called from onResume, for example
     * when returning after installing or removing the game, and at the end of bindGameInfo. It
     * does nothing for reservation games or while no downloadable task exists.
     */
    private void refreshDownloadButton() {
        if (downloadTask != null && !isYY) {
            // An installed package wins: the button becomes "run" and no download state is
            // checked.
            if (PackageUtils.getPackageInfo(this, downloadTask.packageName) != null) {
                downloadView.setText(R.string.download_run);
                downloadIcon.setImageResource(R.drawable.ico_start);
                fixedDownloadIcon.setImageResource(R.drawable.ico_start);

                downloadClickView.setOnClickListener(new RunGameListener(downloadTask));
                fixedDownloadIcon.setOnClickListener(new RunGameListener(downloadTask));
            } else {
                downloadView.setText(R.string.download);
                downloadIcon.setImageResource(R.drawable.ico_download);
                fixedDownloadIcon.setImageResource(R.drawable.ico_download);

                downloadClickView.setOnClickListener(new GameDetailActivity.DownloadStartListener(downloadTask));
                fixedDownloadIcon.setOnClickListener(new GameDetailActivity.DownloadStartListener(downloadTask));
                // Not installed: the "download" state is drawn first, and updateDownloadState then
                // replaces it when a stored row for the URL exists.
                updateDownloadState(downloadTask.downloadUrl);
            }
        }
    }


    /**
     * Sets the collapsing distance of the scroll layout from the header height and hands that
     * height to the video layout. Without a video, the header becomes opaque through
     * setLightHeader and topicHeight is 46. The distance is then 96 + 46 + 20 + 20 - 46 = 136 dp,
     * converted to pixels.
     */
    private void setupVideo() {

        GameVideoInfoResponse videoInfo = detailResponse.game.gameVideoInfo;
        if (videoInfo == null || TextUtils.isEmpty(videoInfo.videoId)) {
            // 显示固定标题栏
            setLightHeader();
            topicHeight = 46;
            int distance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 96 + topicHeight + 20 + 20 - 46, getResources().getDisplayMetrics());
            scrollView.setMaxScrollDistance(distance);

        } else {
            // With a video, the header keeps a width-to-height ratio of 1.77. On a 1080 px wide
            // screen this gives (int)(1080 / 1.77) = 610 px.
            topicHeight = (int) (ScreenUtils.getScreenWidth(this) / 1.77f);
            int distance = ScreenUtils.px2dip(this, (float) topicHeight);
            // The pixel height is first turned into dp so that it can be added to the other dp
            // terms. At density 3, 610 px is about 203 dp, so the distance is 96 + 203 + 20 + 20 -
            // 46 = 293 dp, or 879 px.
            distance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 96 + distance + 20 + 20 - 46, getResources().getDisplayMetrics());
            scrollView.setMaxScrollDistance(distance);
        }
        // playVideo is called in both branches; the video info passed may be null or have an empty
        // videoId.
        videoLayout.playVideo(topicHeight, detailResponse.game.gameid, detailResponse.game.gameVideoInfo);
    }

    /**
     * Builds the tab pager. It needs detailResponse to be set, because the response is placed in
     * the adapter bundle for the fragments to read.
     */
    private void setupTabs() {
        viewPager = (ViewPager) findViewById(R.id.pager);
        // An offscreen limit of 3 keeps each of the at most three tab fragments alive, so
        // switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(3);
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setList(createTabItems());
        Bundle bundle = new Bundle();
        bundle.putSerializable("BUNDLE_KEY_GAME_DETAIL_RESPONSE", detailResponse);
        pagerAdapter.setBundle(bundle);
        viewPager.setAdapter(pagerAdapter);

        tabIndicator = (TabLinePageNumberIndicator) findViewById(R.id.indicator);
        tabIndicator.setOnPageChangeListener(this);
        tabIndicator.setViewPager(viewPager);
        // The gift tab sits at index 2, as built by createTabItems; the welfare guide targets this
        // view.
        welfareTabView = tabIndicator.getTabView(2);
        viewPager.setCurrentItem(initialTabIndex);
        // Selecting the page that is already current fires no selection callback, so tab 0 is
        // selected by hand. This sets scrollListener and the comment-button visibility.
        if (initialTabIndex == 0) {
            onPageSelected(initialTabIndex);
        }
    }

    /**
     * Requests the game's detail and shows the loading layout meanwhile. When gameId is not
     * positive, for example because the intent had no valid "ku_id", no request is sent and the
     * loading layout stays visible.
     */
    private void loadGameDetail() {
        showLoading(true);
        if (gameId > 0) {
            onNewRequest(ApiHelper.request(this,
                    GameStatusAction.newInstance(gameId),
                    new ResponseCallback<GameDetailResponse>() {
                        @Override
                        public void onSuccess(GameDetailResponse responseObject,
                                              ServerResponse serverResponse) {
                            showLoading(false);
                            if (responseObject != null) {
                                defaultBgView.setVisibility(View.GONE);
                                detailResponse = responseObject;
                                // The order matters. setupTabs must run before showGuides, because
                                // the welfare guide needs welfareTabView, and before
                                // loadCanComment, which reads pagerAdapter and viewPager.
                                setupTabs();
                                bindGameInfo();
                                showGuides();

                                loadCanComment();
                            } else {
                                detailResponse = null;
                                showEmpty();
                            }

                        }

                        // On failure the empty layout is shown, with the server's error text if
                        // there is one or the ErrorCode message otherwise. The activity then
                        // closes itself after 2 seconds.
                        @Override
                        public void onError(GameDetailResponse failObject,
                                              ServerResponse serverResponse, ErrorCode errorCode) {
                            detailResponse = null;
                            showEmpty();
                            if (failObject != null && !TextUtils.isEmpty(failObject.error)) {
                                ToastUtils.show(GameDetailActivity.this, failObject.error);
                            } else {
                                ToastUtils.show(GameDetailActivity.this, errorCode.message);
                            }
                            postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 2000L);
                        }
                    }
            ));
        }
    }

    /**
     * Asks the server whether the logged-in user may comment on this game. It is skipped for
     * guests, who keep the default of true. It is also called again from onResume.
     */
    private void loadCanComment() {
        if (detailResponse != null && detailResponse.game != null && AccountManager.getInstance().isLoggedIn()) {
            onNewRequest(ApiHelper.request(this, CanCommentAction.newInstance(String.valueOf(detailResponse.game.gameid)), new ResponseCallback<CanCommentResponse>() {
                @Override
                public void onSuccess(CanCommentResponse responseObject, ServerResponse serverResponse) {
                    if (responseObject != null) {
                        canComment = responseObject.canComment;
                        // The icon is updated right away only when the comment tab is the current
                        // page; otherwise onPageSelected applies canComment when the user switches
                        // tabs.
                        Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
                        commentIcon.setVisibility(fragment instanceof GameCommentFragment && canComment ? View.VISIBLE : View.GONE);
                    }
                }
            }));
        }
    }

    private static int loadCount = 1;

    /**
     * Fills the header and action button from detailResponse. A response without a game shows the
     * empty layout and closes the activity after 2 seconds. The order matters: setupVideo runs
     * first, isYY is set before the download and text branches read it, and the H5 branch runs
     * before the download branch.
     */
    private void bindGameInfo() {
        if (detailResponse != null) {
            if (detailResponse.game == null) {
                showEmpty();
                postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 2000L);
            } else {

                setupVideo();

                // isYY marks a reservation game. Such a game has no size line and never gets a
                // DownloadItem.
                isYY = detailResponse.game.isYY();
                if (isYY) {
                    gameSizeView.setVisibility(View.GONE);
                }
                // H5游戏
                if (detailResponse.game.isH5Game()) {
                    // 显示在线试玩按钮
                    downloadView.setText(R.string.download_h5_run);
                    downloadIcon.setImageResource(R.drawable.ico_onlineplay);
                    fixedDownloadIcon.setImageResource(R.drawable.ico_onlineplay);
                    downloadClickView.setOnClickListener(new H5PlayListener(detailResponse.game.game_url));
                    fixedDownloadIcon.setOnClickListener(new H5PlayListener(detailResponse.game.game_url));

                    // 隐藏游戏大小显示
                    gameSizeView.setVisibility(View.GONE);

                }

                // The download button is set up only for games that are not reservation games and
                // not H5 games and that have a non-empty download URL. In every other case
                // downloadTask stays null.
                if (detailResponse.game.gameDownloadInfo != null && !isYY && !detailResponse.game.isH5Game()
                        && !StringUtils.isEmpty(detailResponse.game.gameDownloadInfo.downurl)) {
                    downloadTask = DownloadItem.fromGameDetail(detailResponse);
                    downloadView.setText(R.string.download);
                    downloadIcon.setImageResource(R.drawable.ico_download);
                    fixedDownloadIcon.setImageResource(R.drawable.ico_download);

                    downloadClickView.setOnClickListener(new GameDetailActivity.DownloadStartListener(downloadTask));
                    fixedDownloadIcon.setOnClickListener(new GameDetailActivity.DownloadStartListener(downloadTask));

                    //if install, refresh
                    if (PackageUtils.getPackageInfo(this, detailResponse.game.gameDownloadInfo.pagename) != null) {
                        downloadIcon.setImageResource(R.drawable.ico_start);
                        fixedDownloadIcon.setImageResource(R.drawable.ico_start);
                        downloadView.setText(R.string.download_run);
                        downloadClickView.setOnClickListener(new RunGameListener(downloadTask));
                        fixedDownloadIcon.setOnClickListener(new RunGameListener(downloadTask));
                    } else {
                        //download
                        updateDownloadState(downloadTask.downloadUrl);
                    }
                    // This repeats the installed-or-download decision through
                    // refreshDownloadButton, so the button ends in the same state either way.
                    refreshDownloadButton();
                }


                GameResponse gameInfo = detailResponse.game;
                GameDownloadInfoResponse gameDown = detailResponse.game.gameDownloadInfo;
                final GameOperatorInfoResponse operatorInfo = detailResponse.game.gameOperatorInfo;

                if (gameInfo != null) {
                    iconView.displayImageWithListener(ImageUrlUtils.getImageUrl(this, gameInfo.icon), R.drawable.ico_loading, R.drawable.ico_loading, null);

                    gameNameView.setText(gameInfo.subject);
                    titleView.setText(gameInfo.subject);

                    // The count label has three forms: the subscribe count for reservation games,
                    // the "hot" count for H5 games and the download count for all others.
                    if (isYY) {
                        downCountView.setText(Html.fromHtml(String.format(getString(R.string.text_game_subscribe_count), CommentHelper.formatCount(gameInfo.subscribe_num))));
                    } else {
                        if (gameInfo.isH5Game()) {
                            downCountView.setText(Html.fromHtml(String.format(getString(R.string.text_game_hot_count), CommentHelper.formatCount(gameInfo.downNum))));
                        } else {
                            downCountView.setText(Html.fromHtml(String.format(getString(R.string.text_game_down_count), CommentHelper.formatCount(gameInfo.downNum))));
                        }
                    }
                    // For reservation games the follow control is hidden and the action button
                    // shows the reserved state. For other games the follow control shows whether
                    // the game is followed. In both cases subscribed is reset from the server
                    // response.
                    if (isYY) {
                        favorityIcon.setVisibility(View.GONE);
                        favorityView.setVisibility(View.GONE);
                        if (gameInfo.is_subscribe()) {
                            subscribed = true;

                            downloadView.setText(R.string.text_game_yyed);
                            downloadIcon.setImageResource(R.drawable.ico_followed);
                            fixedDownloadIcon.setImageResource(R.drawable.ico_followed);
                        } else {
                            subscribed = false;

                            downloadView.setText(R.string.text_game_yy);
                            downloadIcon.setImageResource(R.drawable.ico_follow);
                            fixedDownloadIcon.setImageResource(R.drawable.ico_follow);
                        }

                        // For reservation games, bindGameInfo binds a listener only on the pinned
                        // icon. Clicks on fl_down reach onClick, which calls toggleSubscribe for
                        // reservation games.
                        fixedDownloadIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GameDetailActivity.this.toggleSubscribe();
                            }
                        });

                    } else {
                        if (gameInfo.isFollow()) {
                            subscribed = true;

                            favorityIcon.setImageResource(R.drawable.ico_followed);
                            favorityView.setText(R.string.text_game_attended);
                        } else {
                            subscribed = false;

                            favorityIcon.setImageResource(R.drawable.ico_follow);
                            favorityView.setText(R.string.text_game_attend);
                        }
                    }
                }
                if (gameDown != null) {
                    gameSizeView.setText(Html.fromHtml(String.format(getString(R.string.text_game_size),
                            FileSizeFormatter.formatSize(gameDown.size))));
                }

                // The operator line is shown only when the company id is positive and a name is
                // present. Clicking it opens CompanyGamesActivity for that company.
                if (operatorInfo != null && operatorInfo.companyId > 0 && !StringUtils.isEmpty(operatorInfo.name)) {
                    operatorView.setVisibility(View.VISIBLE);
                    operatorView.setText(String.format(getString(R.string.text_game_operator), "" + operatorInfo.name));
                    operatorView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CompanyGamesActivity.start(GameDetailActivity.this, operatorInfo.companyId);
                        }
                    });
                } else {
                    operatorView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Shows only the empty layout. Like showLoading, it does nothing until initViews has found all
     * three layouts.
     */
    private void showEmpty() {
        if (loadingLayout != null && mainLayout != null && emptyLayout != null) {
            loadingLayout.setVisibility(View.GONE);
            mainLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Shares the game's web page with a statistics query appended. The separator depends on
     * whether the page address already has a query: "page" becomes
     * "page?cwappshare=1&type=104&id=5", while "page?a=1" becomes
     * "page?a=1&cwappshare=1&type=104&id=5". A missing address shows a toast instead.
     */
    private void share() {
        if (detailResponse != null && detailResponse.game != null) {
            final SharePopupWindow sharePopup = new SharePopupWindow(GameDetailActivity.this);
            final String link = StringUtils.nullToEmpty(detailResponse.game.wapUrl);
            String linkStatis = "cwappshare=1&type=104&id=" + gameId + "";
            if (!TextUtils.isEmpty(link)) {
                String str;
                if (link.contains("?")) {
                    str = link + "&" + linkStatis;
                } else {
                    str = link + "?" + linkStatis;
                }
                sharePopup.share(detailResponse.game.subject, str, detailResponse.game.desc);
            } else {
                Toast.makeText(GameDetailActivity.this, "无分享地址", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Runs doSubscribeAction at once for a logged-in user. Otherwise it runs it after a successful
     * login; a cancelled login does nothing.
     */
    private void toggleSubscribe() {
        if (AccountManager.getInstance().isLoggedIn()) {
            doSubscribeAction();
        } else {
            AccountManager.getInstance().createLoginLauncher().launch(GameDetailActivity.this, new AccountLoginLauncher.ResultCallback() {
                @Override
                public void onSuccess(final AccountToken accountToken) {
                    doSubscribeAction();
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    /**
     * Picks one of four actions from subscribed and isYY: cancel a reservation, unfollow, reserve,
     * or follow. Only the reservation-cancel and reserve paths skip onNewRequest. Follow and
     * unfollow each send two requests, and only the first one updates the UI.
     */
    private void doSubscribeAction() {
        if (subscribed) {
            if (isYY) {
                //yy unsubscribe
                ApiHelper.request(this,
                        GameIdAction.create(gameId),
                        new ResponseCallback<AbsResponse>() {
                            @Override
                            public void onSuccess(AbsResponse responseObject, ServerResponse serverResponse) {
                                subscribed = false;
                                downloadIcon.setImageResource(R.drawable.ico_follow);
                                downloadView.setText(R.string.text_game_yy);
                                fixedDownloadIcon.setImageResource(R.drawable.ico_follow);
                            }
                        }
                );
            } else {
                onNewRequest(ApiHelper.request(this,
                        GameDetailSecureAction.newInstance(gameId),
                        new ResponseCallback<AbsResponse>() {
                            @Override
                            public void onSuccess(AbsResponse responseObject, ServerResponse serverResponse) {
                                subscribed = false;
                                if (isYY) {
                                    downloadIcon.setImageResource(R.drawable.ico_follow);
                                    downloadView.setText(R.string.text_game_yy);
                                    fixedDownloadIcon.setImageResource(R.drawable.ico_follow);
                                } else {
                                    favorityIcon.setImageResource(R.drawable.ico_follow);
                                    favorityView.setText(R.string.text_game_attend);
                                }
                            }

                            @Override
                            public void onError(AbsResponse failObject, ServerResponse serverResponse, ErrorCode code) {
                                // A LOGIN_FAILED reply opens the login screen and repeats the
                                // whole toggle after logging in. The same handling is attached to
                                // each paired request below.
                                if (code == ErrorCode.LOGIN_FAILED) {
                                    AccountManager.getInstance().createLoginLauncher().launch(GameDetailActivity.this, new AccountLoginLauncher.ResultCallback() {
                                        @Override
                                        public void onSuccess(AccountToken accountToken) {
                                            toggleSubscribe();
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                                }
                            }
                        }
                ));
                //取消关注
                onNewRequest(ApiHelper.request(this,
                        GiftKuidDelAction.newInstance(gameId),
                        new ResponseCallback<AbsResponse>() {
                            @Override
                            public void onSuccess(AbsResponse responseObject, ServerResponse serverResponse) {
                            }

                            @Override
                            public void onError(AbsResponse failObject, ServerResponse serverResponse, ErrorCode code) {
                                if (code == ErrorCode.LOGIN_FAILED) {
                                    AccountManager.getInstance().createLoginLauncher().launch(GameDetailActivity.this, new AccountLoginLauncher.ResultCallback() {
                                        @Override
                                        public void onSuccess(AccountToken accountToken) {
                                            toggleSubscribe();
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                                }
                            }
                        }
                ));
            }
        } else {
            // yy subscribe
            if (isYY) {
                // 先检查手机号
                new GameOrderDialog(this, getString(R.string.yy_dialog_title), true).setCallback(new GameOrderDialog.OrderCallback() {
                    @Override
                    public void onConfirm(String mobile) {
                        // 如果使用短信发送提醒，改为使用用户填写的手机号
                        if (!StringUtils.isEmpty(mobile) && !mobile.equals(AccountManager.getInstance().getAccountToken().mobile)) {
                            AppConfig.put("mobile_edit_by_user", mobile);
                        }
                        subscribe(mobile);
                    }
                });
            } else {
                // Following sends GameDetailAction, which marks the game followed and shows the
                // success message, together with GiftKuidAddAction, whose success reply is not
                // used.
                onNewRequest(ApiHelper.request(this,
                        GameDetailAction.newInstance(gameId),
                        new ResponseCallback<AbsResponse>() {
                            @Override
                            public void onSuccess(AbsResponse responseObject, ServerResponse serverResponse) {
                                subscribed = true;
                                favorityIcon.setImageResource(R.drawable.ico_followed);
                                favorityView.setText(R.string.text_game_attended);
                                showSubscribeSuccess();
                            }

                            @Override
                            public void onError(AbsResponse failObject, ServerResponse serverResponse, ErrorCode code) {
                                if (code == ErrorCode.LOGIN_FAILED) {
                                    AccountManager.getInstance().createLoginLauncher().launch(GameDetailActivity.this, new AccountLoginLauncher.ResultCallback() {
                                        @Override
                                        public void onSuccess(AccountToken accountToken) {
                                            toggleSubscribe();
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                                }
                            }
                        }
                ));
                onNewRequest(ApiHelper.request(this,
                        GiftKuidAddAction.newInstance(gameId),
                        new ResponseCallback<AbsResponse>() {
                            @Override
                            public void onSuccess(AbsResponse responseObject, ServerResponse serverResponse) {

                            }

                            @Override
                            public void onError(AbsResponse failObject, ServerResponse serverResponse, ErrorCode code) {
                                if (code == ErrorCode.LOGIN_FAILED) {
                                    AccountManager.getInstance().createLoginLauncher().launch(GameDetailActivity.this, new AccountLoginLauncher.ResultCallback() {
                                        @Override
                                        public void onSuccess(AccountToken accountToken) {
                                            toggleSubscribe();
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                                }
                            }
                        }
                ));
            }
        }
    }

    /**
     * Chooses the success message for a follow. When bound and subscribed, a simple alert is
     * shown. When bound but not subscribed, showWxPublicDialog is shown. When not bound, a dialog
     * offers to set up reminders through SetWxClockActivity, request code 1002.
     */
    private void showSubscribeSuccess() {
        if (detailResponse.game.isWxBind()) {
            if (detailResponse.game.isWxSubscribe()) {
                new SimpleAlertDialog(this, "关注成功", "关注成功！游戏有热点资讯时将会通过微信通知您", true);
            } else {
                showWxPublicDialog();
            }
        } else {
            final TwoContentConfirmDialog dialog = new TwoContentConfirmDialog(this, getString(R.string.yy_dialog_title), "关注成功！游戏有热点资讯时将会通知您", "注意：手机弹窗提醒通知到达率较低，建议您设置微信提醒来获得100%提醒");
            dialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    SetWxClockActivity.start(GameDetailActivity.this, 1002);
                }
            });
        }
    }

    /**
     * Builds a dialog suggesting to follow the public account; the cancel button's label is
     * replaced with that suggestion. OK copies the account name from R.string.wx_number to the
     * clipboard. If the app with package "com.tencent.mm" is installed, it is also launched 2
     * seconds later, which gives the clipboard toast time to be read.
     */
    private void showWxPublicDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this, getString(R.string.yy_dialog_title), "由于您没有关注微信公众号本次预约的提醒通知到达率较低，建议您关注微信公众号来获得游戏上线的100%提醒");
        dialog.setCancelText("关注公众号");
        dialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (AppLaunchUtils.isAppInstalled(GameDetailActivity.this, "com.tencent.mm")) {
                    StringUtils.copyToClipboard(GameDetailActivity.this, getString(R.string.wx_number), "公众号复制成功，去微信搜索公众号，2秒后自动调起微信");
                    postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            AppLaunchUtils.launchApp(GameDetailActivity.this, "com.tencent.mm");
                        }
                    }, 2000);
                } else {
                    StringUtils.copyToClipboard(GameDetailActivity.this, getString(R.string.wx_number), "公众号复制成功，去微信搜索公众号关注我们吧");
                }
            }
        });
    }

    /**
     * Download path used by onClick for fl_down. Without download info it shows a toast. For an
     * installed package it launches the game. Otherwise it replaces downloadTask with a fresh
     * DownloadItem, starts it, reports it and redraws. Unlike DownloadStartListener, it does not
     * raise the local download count or show a notification.
     */
    private void startDownload() {
        if (detailResponse == null || detailResponse.game == null || detailResponse.game.gameDownloadInfo == null) {
            ToastUtils.show(this, getString(R.string.text_download_url_error));
            return;
        }
        if (PackageUtils.getPackageInfo(this, detailResponse.game.gameDownloadInfo.pagename) != null) {
            //app launch

            GameRunStatisticsService.launchGame(this,
                    "" + detailResponse.game.gameid, detailResponse.game.gameDownloadInfo.pagename);
        } else {
            if (detailResponse != null) {
                downloadTask = DownloadItem.fromGameDetail(detailResponse);
                if (StringUtils.isEmpty(downloadTask.downloadUrl)) {
                    ToastUtils.show(this, getString(R.string.text_download_url_error));
                } else {
                    DownloadTaskManager.startDownload(this, downloadTask);

                    if (detailResponse != null && detailResponse.game != null) {
                        onNewRequest(ApiHelper.request(this,
                                GameBasicInfoAction.newInstance(
                                        detailResponse.game.gameid), null));
                    }
                    updateDownloadState(downloadTask.downloadUrl);
                }
            }
        }
    }




    private void registerDownloadCallback() {
        // The connect listener is registered only in this branch, after
        // FileDownloader.getImpl().bindService() is called.
        if (!FileDownloader.getImpl().isServiceConnected()) {
            FileDownloader.getImpl().bindService();
            registerDownloadListener(new WeakReference<GameDetailActivity>(GameDetailActivity.this));
        }
    }

    /**
     * Removes the connection listener and sets the field to null, so a later
     * registerDownloadListener finds nothing to remove.
     */
    private void unregisterDownloadListener() {
        FileDownloader.getImpl().removeServiceConnectListener(downloadConnectionListener);
        downloadConnectionListener = null;
    }

    /**
     * Makes the title bar opaque for games without a video. onScroll does not touch the header
     * then, because its fading runs only while videoLayout is visible.
     */
    private void setLightHeader() {
        Drawable bg = getResources().getDrawable(R.drawable.head_bg_drawable);
        titleBarBg.setBackground(bg);
        titleView.setTextColor(Color.parseColor("#ffffff"));
        titleView.setVisibility(View.VISIBLE);
        gotoIcon.setImageResource(R.drawable.btn_goto);
        myGameIcon.setImageResource(R.drawable.btn_mygame);
        shareIcon.setImageResource(R.drawable.btn_share);
    }


    /**
     * The downloader service is bound before the views are built. updateDownloadState draws
     * nothing until the service reports connected, and the connect listener then redraws the
     * button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerDownloadCallback();
        initViews();
    }

    protected void initViews() {
        setContentView(R.layout.activity_game_detail_layout);

        // A clickable title bar takes the touches on it, so they do not reach the views
        // underneath.
        findViewById(R.id.rl_bar).setClickable(true);

        downloadLayout = findViewById(R.id.ll_down);
        manageView = findViewById(R.id.iv_mygame);

        loadingLayout = (LinearLayout) findViewById(R.id.ll_loading);

        // Glide plays the raw loading resource in the loading layout's image view.
        Glide.with(this).load(R.raw.loading).into((ImageView) loadingLayout.findViewById(R.id.loading_image));
        mainLayout = (ViewGroup) findViewById(R.id.ll_main);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);

        rootLayout = (ViewGroup) findViewById(R.id.root_layout);

        fixedDownloadLayout = (ViewGroup) findViewById(R.id.fixed_download_layout);

        titleView = (TextView) findViewById(R.id.head_title);
        downloadClickView = findViewById(R.id.fl_down);
        titleBarBg = findViewById(R.id.rl_bar_bg);
        gameScoreView = (TextView) findViewById(R.id.game_score);
        scrollView = (ScrollableLinearLayout) findViewById(R.id.scroll_view);
        defaultBgView = findViewById(R.id.game_default_bg);
        scrollView.setOnScrollListener(this);

        videoLayout = (GameDetailVideoLayout) findViewById(R.id.top_game_video);

        iconView = (RRImageView) findViewById(R.id.iv_game_icon);
        gotoIcon = (ImageView) findViewById(R.id.btn_goto);
        myGameIcon = (ImageView) findViewById(R.id.btn_mygame);
        shareIcon = (ImageView) findViewById(R.id.btn_share);
        downloadIcon = (ImageView) findViewById(R.id.iv_down);
        fixedDownloadIcon = (ImageView) findViewById(R.id.fixed_iv_down);
        commentIcon = (ImageView) findViewById(R.id.write_comment);
        downloadProgress = (CircleProgressBar) findViewById(R.id.download_progress_bar);
        fixedDownloadProgress = (CircleProgressBar) findViewById(R.id.fixed_download_progress_bar);
        favorityIcon = (ImageView) findViewById(R.id.iv_favority);

        gameNameView = (TextView) findViewById(R.id.tv_game_name);
        downCountView = (TextView) findViewById(R.id.tv_down_count);
        gameSizeView = (TextView) findViewById(R.id.tv_game_size);
        favorityView = (TextView) findViewById(R.id.tv_favority);
        operatorView = (TextView) findViewById(R.id.tv_operator);
        downloadView = (TextView) findViewById(R.id.tv_down);
        // When AppContext.isAuditing() is true, the download button, its label, my-game and the
        // count are hidden.
        if (AppContext.isAuditing()) {
            downloadClickView.setVisibility(View.GONE);
            downloadView.setVisibility(View.GONE);
            myGameIcon.setVisibility(View.GONE);
            downCountView.setVisibility(View.GONE);
        } else {
            downloadClickView.setVisibility(View.VISIBLE);
            downloadView.setVisibility(View.VISIBLE);
            myGameIcon.setVisibility(View.VISIBLE);
            downCountView.setVisibility(View.VISIBLE);
        }

        // parseIntent must run before loadGameDetail, which needs gameId. setClickable routes
        // clicks for the listed ids to onClick. For fl_down, later setOnClickListener calls on
        // downloadClickView (the same view) take over, because a view keeps a single click
        // listener.
        parseIntent();
        loadGameDetail();
        setClickable(this, R.id.iv_share, R.id.iv_back,
                R.id.fl_down, R.id.ll_favority, R.id.write_comment, R.id.iv_mygame);
        // From here on, download events reach downloadCallback until onDestroy removes it.
        DownloadEventHub.getInstance().addListener(downloadCallback);
    }


    public void selectTab(int index) {
        viewPager.setCurrentItem(index);
    }

    /**
     * Draws the running state and binds the pause handler to both buttons. The percentage uses
     * long arithmetic, so 100 * soFarBytes does not overflow. For example, 3,000,000 of 12,000,000
     * bytes gives 25 and the label "25%". A total of 0 shows "0" without a percent sign and an
     * empty progress ring.
     */
    public void updateProgress(int taskId, long soFarBytes, long totalBytes) {
        downloadView.setText(totalBytes == 0 ? "0" : 100 * soFarBytes / totalBytes + "%");
        downloadIcon.setImageResource(R.drawable.ico_pause);
        fixedDownloadIcon.setImageResource(R.drawable.ico_pause);
        downloadProgress.setVisibility(View.VISIBLE);
        downloadProgress.setProgress(totalBytes == 0 ? 0 : (int) (100 * soFarBytes / totalBytes));
        fixedDownloadProgress.setVisibility(View.VISIBLE);
        fixedDownloadProgress.setProgress((int) (totalBytes == 0 ? 0 : 100 * soFarBytes / totalBytes));

        downloadClickView.setOnClickListener(new GameDetailActivity.PauseClickListener(taskId));
        fixedDownloadIcon.setOnClickListener(new GameDetailActivity.PauseClickListener(taskId));
    }

    /**
     * Stores the topic that writeComment needs; without it, writeComment does nothing for a
     * logged-in user.
     */
    public void setTopicInfo(ForumTopicInfoResponse topicInfoResponse) {
        topicInfo = topicInfoResponse;
    }

    /**
     * Passes comments to the detail fragment at tab index 0; it does nothing before setupTabs has
     * created the adapter.
     */
    public void setCommentList(List<ForumCommentInfoResponse> commentInfoList) {
        if (pagerAdapter != null) {
            final GameDetailFragment fragment = (GameDetailFragment) pagerAdapter.getItem(0);
            fragment.setComments(commentInfoList);
        }
    }

    /**
     * @param list      礼包
     */
    public void setGiftList(List<SearchGiftResponse> list, int sign) {
        // Gives the gift list to the detail fragment at index 0. A positive count also puts a
        // number label on tab 2.
        if (pagerAdapter != null) {
            GameDetailFragment commonFrg = (GameDetailFragment) pagerAdapter.getItem(0);
            if (commonFrg != null) {
                commonFrg.setGiftList(list);
            }
            if (sign > 0) {
                tabIndicator.setTabNumber(2, CommentHelper.formatCountLabel(sign));
            }
        }
    }

    /**
     * Formats the score to one decimal, for example 4.36 to "4.4". It shows a comment preview in
     * the detail fragment and puts the total as a number label on tab 1. pagerAdapter and
     * tabIndicator must already exist.
     */
    public void setScoreAndComments(List<ForumCommentInfoResponse> commentInfoList, int total, float score) {
        this.score = score;
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        gameScoreView.setText(decimalFormat.format(score));
        GameDetailFragment commonFrg = (GameDetailFragment) pagerAdapter.getItem(0);
        commonFrg.showCommentPreview(commentInfoList, total);
        tabIndicator.setTabNumber(1, CommentHelper.formatCountLabel(total));
    }

    public List<ViewPagerItem> createTabItems() {
        tabItems = new ArrayList<ViewPagerItem>();
        tabItems.add(new ViewPagerItem(getString(R.string.text_game_detail_tab_detail), GameDetailFragment.class));
        commentTab = new ViewPagerItem(getString(R.string.text_game_detail_tab_comment), GameCommentFragment.class);
        tabItems.add(commentTab);
        // Tab order is detail, comment, gift. The code depends on it by index: 0 in
        // setCommentList, 1 in setScoreAndComments and onActivityResult, 2 in setGiftList and the
        // welfare guide. The gift tab is absent when AppContext.isAuditing() is true.
        if (!AppContext.isAuditing()) {
            giftTab = new ViewPagerItem(getString(R.string.text_game_detail_tab_gift), GameGiftFragment.class);
            tabItems.add(giftTab);
        }
        return tabItems;
    }


    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * Called by the tab indicator and by setupTabs. It points scrollListener at the new fragment
     * and gives it the current scroll offset at once, passing false where onScroll passes true.
     */
    @Override
    public void onPageSelected(int arg0) {
        Fragment fragment = pagerAdapter.getItem(arg0);
        if (fragment instanceof ScrollableLinearLayout.ScrollCallback) {
            scrollListener = (ScrollableLinearLayout.ScrollCallback) fragment;
            if (scrollView != null) {
                scrollListener.onScroll(scrollView.getScrollY(), false);
            }
        } else {
            scrollListener = null;
        }
        // The comment button shows only on the comment tab, and there only when commenting is
        // allowed or the user is a guest; a guest who clicks is sent to login by writeComment.
        commentIcon.setVisibility(fragment instanceof GameCommentFragment && (canComment || !AccountManager.getInstance().isLoggedIn()) ? View.VISIBLE : View.GONE);
    }

    /**
     * Works only while the video header is visible. It fades the title bar, swaps the icons, shows
     * the pinned download bar, forwards the scroll to the current fragment and narrows the tab
     * indicator.
     */
    @Override
    public void onScroll(int scrollY) {
        if (videoLayout.getVisibility() == View.VISIBLE) {
            int scrollMax = scrollView.getMaxScrollDistance();
            // The alpha stays 0 for the first half of the scroll range and then rises to 255 at
            // the maximum. With a maximum of 800: 400 gives 0, 600 gives 255*2*200/800 = 127, and
            // 800 gives 255. Values below half give a negative result.
            int alpha = 255 * 2 * (scrollY - (scrollMax / 2)) / scrollMax;
            // Small values such as 12 (at 420 of 800) and all negative values become 0, so a
            // nearly clear bar counts as hidden.
            if (alpha < 16) {
                alpha = 0;
            }
            Drawable bg = getResources().getDrawable(R.drawable.head_bg_drawable);
            bg.setAlpha(alpha);
            titleBarBg.setBackground(bg);
            titleView.setTextColor(Color.argb(alpha, 255, 255, 255));

            titleView.setVisibility(alpha != 0 ? View.VISIBLE : View.INVISIBLE);

            // A transparent bar uses the shadowed icon versions, and any visible bar uses the
            // plain icons.
            if (alpha > 0) {
                gotoIcon.setImageResource(R.drawable.btn_goto);
                myGameIcon.setImageResource(R.drawable.btn_mygame);
                shareIcon.setImageResource(R.drawable.btn_share);
            } else {
                gotoIcon.setImageResource(R.drawable.btn_goto_shadow);
                myGameIcon.setImageResource(R.drawable.btn_mygame_shadow);
                shareIcon.setImageResource(R.drawable.btn_share_shadow);
            }

            // The pinned download bar appears only at exactly the maximum scroll, and never when
            // AppContext.isAuditing() is true.
            if (scrollY == scrollView.getMaxScrollDistance() && !AppContext.isAuditing()) {
                fixedDownloadLayout.setVisibility(View.VISIBLE);
            } else {
                fixedDownloadLayout.setVisibility(View.GONE);
            }

            if (scrollListener != null) {
                scrollListener.onScroll(scrollY, true);
            }

            // The indicator loses width in proportion to the scroll. For example, with a 252 px
            // bar height (84 dp at density 3), 400 of 800 removes 126 px from the screen width.
            int paddingWidth = getTitleBarHeight() * scrollY / scrollView.getMaxScrollDistance();
            ViewGroup.LayoutParams layoutParams = tabIndicator.getLayoutParams();
            layoutParams.width = ScreenUtils.getScreenWidth(this) - paddingWidth;
            tabIndicator.setLayoutParams(layoutParams);
        }
    }

    /**
     * The outer layout may scroll back up only when partly or fully collapsed, with the offset in
     * (0, max], and only when the current fragment, if it has scroll callbacks, reports being at
     * its top.
     */
    @Override
    public boolean canScrollUp() {
        int y = scrollView.getScrollY();
        boolean canUp = y > 0 && y <= scrollView.getMaxScrollDistance();
        if (scrollListener != null) {
            return canUp && scrollListener.isAtTop();
        } else {
            return canUp;
        }
    }

    /**
     * The outer layout keeps taking downward scrolls until it reaches the maximum collapse
     * distance.
     */
    @Override
    public boolean canScrollDown() {
        int y = scrollView.getScrollY();
        return y < scrollView.getMaxScrollDistance();
    }

    /**
     * Draws the stopped or waiting state. The percentage label and both progress rings are updated
     * only when totalBytes is positive; otherwise the previous text stays. Both buttons always get
     * the progress icon and CancelDownloadListener.
     */
    public void updateDownloadProgress(int status, long soFarBytes, long totalBytes) {
        if (totalBytes > 0) {
            downloadView.setText(100
                    * soFarBytes / totalBytes + "%");

            downloadProgress.setProgress((int) (100
                    * soFarBytes / totalBytes));
            downloadProgress.setVisibility(View.VISIBLE);
            fixedDownloadProgress.setProgress((int) (100
                    * soFarBytes / totalBytes));
            fixedDownloadProgress.setVisibility(View.VISIBLE);

        }
        downloadIcon.setImageResource(R.drawable.ico_download_process);
        fixedDownloadIcon.setImageResource(R.drawable.ico_download_process);

        downloadClickView.setOnClickListener(new GameDetailActivity.CancelDownloadListener(downloadTask));
        fixedDownloadIcon.setOnClickListener(new GameDetailActivity.CancelDownloadListener(downloadTask));
    }


    @Override
    public ListView getListView() {
        return null;
    }

    @Override
    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Reads the launch extras. A missing or bad "ku_id" leaves gameId at 0, so no detail request
     * is sent. A missing "index" throws after gameId was already parsed, so only the tab index
     * keeps its default of 0.
     */
    protected void parseIntent() {
        try {
            gameId = Long.parseLong(getIntent().getStringExtra("ku_id"));
            initialTabIndex = Integer.parseInt(getIntent().getStringExtra("index"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the current game into a GameSummary field by field: gameid to totalCount, icon,
     * subject to name, desc to url, package size to time, and the last score to rating. Without
     * detail data the summary stays empty.
     */
    public GameSummary buildShareInfo() {
        GameSummary summary = new GameSummary();
        if (detailResponse != null && detailResponse.game != null) {
            summary.totalCount = detailResponse.game.gameid;
            summary.icon = detailResponse.game.icon;
            summary.name = detailResponse.game.subject;
            summary.url = detailResponse.game.desc;
            if (detailResponse.game.gameDownloadInfo != null) {
                summary.time = detailResponse.game.gameDownloadInfo.size;
            }
            summary.rating = score;
        }
        return summary;
    }

    /**
     * A guest only gets the login screen, and nothing follows a successful login. A logged-in user
     * may first be shown the exam by CommentHelper.showExamIfNeeded. Otherwise
     * WriteCommentActivity opens with request code 1001, provided commenting is allowed and a
     * topic has been set.
     */
    public void writeComment() {
        if (!AccountManager.getInstance().isLoggedIn()) {
            AccountManager.getInstance().createLoginLauncher().launch(GameDetailActivity.this, new AccountLoginLauncher.ResultCallback() {
                @Override
                public void onSuccess(final AccountToken accountToken) {

                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            if (!CommentHelper.showExamIfNeeded(this)) {
                if (canComment && topicInfo != null) {
                    WriteCommentActivity.start(GameDetailActivity.this,
                            1001, String.valueOf(detailResponse.game.gameid), detailResponse.game.subject, topicInfo);
                }
            }
        }
    }

    /**
     * Request 1001 is a written comment: on RESULT_OK the comment fragment at tab index 1 reloads.
     * Request 1002 is the reminder setup: on RESULT_OK the game is marked as bound, so later
     * success messages take the bound branch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001:
                if (resultCode == RESULT_OK) {
                    GameCommentFragment commentFragment = (GameCommentFragment) pagerAdapter.getItem(1);
                    commentFragment.refresh();
                }
                break;
            case 1002:
                // 设置提醒
                if (resultCode == RESULT_OK) {
                    detailResponse.game.is_wx_bind = 1;
                }
                break;
        }
    }

    /**
     * Handles the ids passed to setClickable. ll_favority works only for games that are not
     * reservation games. fl_down reserves for reservation games and downloads for the others.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                share();
                break;
            case R.id.iv_mygame:
                DownloadManagerActivity.start(GameDetailActivity.this);
                break;
            case R.id.ll_favority:
                if (!isYY) {
                    toggleSubscribe();
                }
                break;
            case R.id.fl_down:
                if (isYY) {
                    toggleSubscribe();
                } else {
                    startDownload();
                }
                break;
            case R.id.write_comment:
                writeComment();
                break;

        }
    }


    /**
     * Runs the redraw on the UI thread so that the service connect and disconnect callbacks can
     * call it from any thread.
     */
    public void refreshDownloadState() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (downloadTask != null) {
                    updateDownloadState(downloadTask.downloadUrl);
                }
            }
        });
    }

    /**
     * Matches downloader events to this game by comparing URLs with the current DownloadItem; a
     * null downloadTask matches nothing.
     */
    private boolean isCurrentTask(BaseDownloadTask baseDownloadTask) {
        return downloadTask != null && baseDownloadTask.getUrl().equals(downloadTask.downloadUrl);
    }

    /**
     * Redraws the download button from the stored row for this URL and the downloader's status for
     * it. Nothing happens unless FileDownloader.getImpl().isServiceConnected() is true, and nothing happens for a
     * null URL.
     */
    private void updateDownloadState(String url) {
        if (FileDownloader.getImpl().isServiceConnected()) {
            if (url == null) {
                return;
            }

            // This local row, read from the database by URL, hides the downloadTask field; the
            // no-row branch below uses this.downloadTask explicitly.
            DownloadTask downloadTask = DownloadInfoDao.getInstance().queryByUrl(this, url);

            if (downloadTask != null) {
                int id = downloadTask.id;
                // 按下载状态刷新按钮
                byte status = FileDownloader.getImpl().getStatus(id, downloadTask.path);
                // Status groups: stopped or interrupted statuses draw progress with
                // CancelDownloadListener; completed draws the install state; transitional statuses
                // draw progress and poll again after a second; active statuses take over the
                // running task's updates.
                switch (status) {
                    case FileDownloadStatus.warn:
                    case FileDownloadStatus.paused:
                    case FileDownloadStatus.error:
                    case FileDownloadStatus.blockComplete:
                    case FileDownloadStatus.retry: {
                        updateDownloadProgress(status, FileDownloader.getImpl().getSoFar(id), FileDownloader.getImpl().getTotal(id));
                        break;
                    }
                    case FileDownloadStatus.completed: {
                        // 已下载完成
                        downloadIcon.setImageResource(R.drawable.ico_install);
                        fixedDownloadIcon.setImageResource(R.drawable.ico_install);
                        downloadProgress.setVisibility(View.GONE);
                        fixedDownloadProgress.setVisibility(View.GONE);
                        downloadView.setText(R.string.download_install);
                        downloadClickView.setOnClickListener(new InstallClickListener(downloadTask));
                        fixedDownloadIcon.setOnClickListener(new InstallClickListener(downloadTask));
                        break;
                    }
                    case FileDownloadStatus.INVALID_STATUS:
                    case FileDownloadStatus.toLaunchPool:
                    case FileDownloadStatus.toFileDownloadService: {
                        updateDownloadProgress(status, FileDownloader.getImpl().getSoFar(id), FileDownloader.getImpl().getTotal(id));
                        // Polling again after a second moves the button to its final state once
                        // the status leaves its transitional value.
                        postRunnable(refreshRunnable, 1000);
                        break;
                    }
                    case FileDownloadStatus.pending:
                    case FileDownloadStatus.connected:
                    case FileDownloadStatus.progress:
                    case FileDownloadStatus.started: {
                        BaseDownloadTask.IRunningTask baseDownloadTask = FileDownloadList.getImpl().get(id);
                        if (baseDownloadTask != null) {

                            // The running task is pointed at the hub's file listener with a 100 ms
                            // minimum update interval, so its progress events reach
                            // downloadCallback through DownloadEventHub.
                            baseDownloadTask.getOrigin().setMinIntervalUpdateSpeed(100).setListener(DownloadEventHub.getInstance().getFileListener());
                            updateProgress(baseDownloadTask.getOrigin().getId(), baseDownloadTask.getOrigin().getLargeFileSoFarBytes(), baseDownloadTask.getOrigin().getLargeFileTotalBytes());
                        }
                        break;
                    }
                    default:
                        break;
                }
            } else {
                // With no stored row for the URL, the button goes back to "download", bound to the
                // current DownloadItem.
                downloadProgress.setVisibility(View.GONE);
                fixedDownloadProgress.setVisibility(View.GONE);
                downloadIcon.setImageResource(R.drawable.ico_download);
                fixedDownloadIcon.setImageResource(R.drawable.ico_download);
                downloadView.setText(R.string.download);
                downloadClickView.setOnClickListener(new DownloadStartListener(this.downloadTask));
                fixedDownloadIcon.setOnClickListener(new DownloadStartListener(this.downloadTask));
            }
        }
    }


    /**
     * Each time the page returns to the front, the action button is redrawn from the install state
     * and comment permission is asked again, for example after logging in elsewhere.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshDownloadButton();

        loadCanComment();
    }

    /**
     * Stops the one-second poll, removes the service connection listener and detaches
     * downloadCallback from DownloadEventHub, so no events reach this activity after it is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        removeRunnable(refreshRunnable);
        unregisterDownloadListener();
        DownloadEventHub.getInstance().removeListener(downloadCallback);
        downloadCallback = null;
    }

}
