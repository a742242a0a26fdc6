/*
 * Builds the home screen's header by inflating one layout and keeping references to its sections:
 * a top video block, a hotkey grid, a random topic picker, a history banner, a guide panel and a
 * download-info card. The host screen drives it in three ways. setTopData feeds a home response
 * into the video and history sections, and on the first call it may also start a download of the
 * top game. refreshVideo resumes video playback. refreshLayouts pauses the video and refreshes the
 * download controllers of the topic picker's rows.
 */
package com.elsavia.giftdaily.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.AppConfig;
import com.elsavia.giftdaily.AppContext;
import com.elsavia.giftdaily.MainActivity;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.downloader.DownloadEventHub;
import com.elsavia.giftdaily.downloader.DownloadTaskManager;
import com.elsavia.giftdaily.downloader.item.DownloadItem;
import com.elsavia.giftdaily.game.action.GameBasicInfoAction;
import com.elsavia.giftdaily.home.response.HomeListResponse;

public class HomeHeaderView extends FrameLayout {

    /**
     * Public so the host screen can reach the topic picker directly; the other section fields are
     * package-private.
     */
    public HomeYoYoHappyLayout yoYoHappyLayout;
    GameDownInfoView gameDownInfoView;
    View downInfoContainer;
    GameVideoEvaluatLayout topVideoLayout;
    HomeHistoryLayout historyLayout;
    HomeHotkeyLayout hotkeyLayout;
    HomeGuideToManagerLayout guideToManagerLayout;


    public HomeHeaderView(Context context) {
        super(context);
        initView();
    }

    public HomeHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HomeHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with this view as the root attaches the layout's children here, so each
        // findViewById below resolves inside the header.
        LayoutInflater.from(getContext()).inflate(R.layout.home_header_layout, this);
        topVideoLayout = (GameVideoEvaluatLayout) findViewById(R.id.top_ve);
        hotkeyLayout = (HomeHotkeyLayout) findViewById(R.id.home_hotkey);
        yoYoHappyLayout = (HomeYoYoHappyLayout) findViewById(R.id.game_yoyohappy);
        historyLayout = (HomeHistoryLayout) findViewById(R.id.game_history);
        guideToManagerLayout = (HomeGuideToManagerLayout) findViewById(R.id.game_guide);
        // The guide panel is hidden here, and nothing in this class shows it again.
        guideToManagerLayout.setVisibility(GONE);
        downInfoContainer = findViewById(R.id.cv_top_game_down);
        gameDownInfoView = (GameDownInfoView) findViewById(R.id.top_game_down);

        // The download-info card starts hidden, and nothing in this class makes it visible.
        downInfoContainer.setVisibility(GONE);
        guideToManagerLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is checked before casting because the header may sit in a host other
                // than MainActivity; in that case the click does nothing.
                if (getContext() instanceof MainActivity) {
                    ((MainActivity) getContext()).checkTab(R.id.toolbar_personal);
                }
            }
        });
    }

    public void hideHotkey() {
        if (!AppContext.isAuditing()) {
            hotkeyLayout.setVisibility(GONE);
        } else {
            hotkeyLayout.setVisibility(GONE);
        }
    }

    public void startDownload(DownloadItem item) {
        try {
            int notifyId = DownloadTaskManager.startDownload(getContext(), item);
            // A notifyId of 0 means no download started, so neither the notification nor the
            // game-info request is sent.
            if (notifyId != 0) {
                DownloadEventHub.getInstance().showNotification(notifyId);
                // Long.parseLong throws on a non-numeric gameId; the catch below swallows it after
                // the download has already started.
                ApiHelper.request(getContext(), GameBasicInfoAction.newInstance(Long.parseLong(item.gameId)), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshVideo() {
        if (topVideoLayout != null)
            topVideoLayout.play();
    }

    public void refreshLayouts() {
        if (topVideoLayout != null)
            topVideoLayout.pause();
        if (yoYoHappyLayout != null)
            yoYoHappyLayout.releaseItems();
    }

    public void setTopData(HomeListResponse data) {
        // Null data leaves every section as it was.
        if (data != null) {
            topVideoLayout.setData(data.topicTop);
            topVideoLayout.setPlayTag("HomeTopGameVideo");
            historyLayout.setData(data.specialInfo);
            // HOME_EXT_DOWNLOAD works as a run-once flag. The first non-null response is written
            // as true whether or not a download started. For example, if the first response has a
            // gameTop without androidDown, the flag is still set, so a later response that carries
            // a download link starts nothing.
            if (!(boolean) AppConfig.get("HOME_EXT_DOWNLOAD", false)) {
                if (data.gameTop != null && data.gameTop.androidDown != null) {
                    startDownload(DownloadItem.fromHomeRelation(data.gameTop, data.gameTop.androidDown));
                    // After the top game's download starts, a MainActivity host is switched to its
                    // personal tab.
                    if (getContext() instanceof MainActivity)
                        ((MainActivity) getContext()).checkTab(R.id.toolbar_personal);
                }
                AppConfig.put("HOME_EXT_DOWNLOAD", true);
            }
        }
    }
}
