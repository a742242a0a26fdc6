/*
 * Gift and game detail screen for a search result passed in the "gift" extra. initView sets the
 * layout, reads the extra, sizes the status bar spacer and calls loadGameDetail, which builds a
 * pull-to-refresh list headed by the gift's name and picture. When gid is positive a gift adapter
 * fills the list, and when kuid is positive a status request stores gameDetail and fills the
 * operator subtitle. The share button uses gameDetail once it has arrived and a fixed default
 * share before that.
 */
package com.elsavia.giftdaily.game;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bd.aide.lib.util.ActivityLauncher;
import cn.bd.aide.lib.util.ScreenUtils;
import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsActivity;
import com.elsavia.giftdaily.abs.DragListviewController;
import com.elsavia.giftdaily.common.share.SharePopupWindow;
import com.elsavia.giftdaily.downloader.DownloadManagerActivity;
import com.elsavia.giftdaily.game.action.GameStatusAction;
import com.elsavia.giftdaily.game.action.ShareAction;
import com.elsavia.giftdaily.game.adapter.GameDetailPcGiftAdapter;
import com.elsavia.giftdaily.game.response.GameDetailResponse;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.search.response.SearchGiftResponse;
import com.elsavia.giftdaily.view.FadeTextView;
import com.elsavia.giftdaily.view.RRImageView;

import java.io.Serializable;

public class GameDetailForPCActivity extends AbsActivity {
    private ViewGroup container;
    private TextView titleView;
    private DragListviewController listController;
    private GameDetailPcGiftAdapter gameAdapter;
    private SearchGiftResponse searchGift;
    private GameDetailResponse gameDetail;

    /**
     * Stores the gift under the "gift" key that readIntentData reads back.
     */
    public static void start(Context context, SearchGiftResponse gift) {
        ActivityLauncher.startActivity(context, GameDetailForPCActivity.class, new Pair<String, Serializable>("gift", gift));
    }

    private void setupStatusBar() {
        View statusBar = findViewById(R.id.status_bar);
        // From KitKat on the spacer takes the status bar's height; on older versions it is hidden.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams lp = statusBar.getLayoutParams();
            lp.height = ScreenUtils.getStatusBarHeight(this);
            statusBar.setLayoutParams(lp);
        } else {
            statusBar.setVisibility(View.GONE);
        }
    }

    private void share() {
        // Until the status request succeeds with a game, sharing falls back to the fixed default
        // text and does not report a share.
        if (gameDetail == null || gameDetail.game == null) {
            SharePopupWindow sharePopupWindow = new SharePopupWindow(this);
            sharePopupWindow.show("玩Go-Get好游戏", "http://share.example/", "全网最豪华游戏礼包领取工具！每日推荐好玩游戏！");
            return;
        }
        SharePopupWindow sharePopupWindow = new SharePopupWindow(this);
        // A null wapUrl becomes empty, then the share query is appended with "&" when a "?" is
        // already present and "?" otherwise; for example "page?a=1" with kuid 55 becomes
        // "page?a=1&cwappshare=1&type=104&id=55".
        String wapUrl = StringUtils.emptyIfNull(gameDetail.game.wapUrl);

        final String query = "cwappshare=1&type=104&id=" + searchGift.kuid;
        if (wapUrl.contains("?"))
            wapUrl += "&" + query;
        else
            wapUrl += "?" + query;

        sharePopupWindow.show(gameDetail.game.subject, wapUrl, gameDetail.game.desc);
        // The share is reported to the server with no callback, so its result is ignored.
        onNewRequest(ApiHelper.request(this, ShareAction.newInstance(gameDetail.game.gameid), null));
    }

    public void loadGameDetail() {
        container = (ViewGroup) findViewById(R.id.container);

        titleView = (TextView)findViewById(R.id.head_title);
        titleView.setText(searchGift.gname);

        // Clearing the container first means a repeated call replaces the list instead of adding a
        // second one.
        container.removeAllViews();
        listController = new DragListviewController(this);
        listController.setPullLoadEnable(true);
        listController.setPullRefreshEnable(true);

        final View header = LayoutInflater.from(this).inflate(R.layout.view_game_pc_head_layout, null);
        ((FadeTextView)header.findViewById(R.id.game_title)).setText(searchGift.gname);
        ((RRImageView)header.findViewById(R.id.iv_game_icon)).displayImage(searchGift.pic, R.drawable.ico_loading);
        listController.addHeadView(header);
        listController.setViewGroup(container, false);

        // The gift list is created only when gid is positive; its first load starts immediately
        // and onLoadDone reveals the list view.
        if (searchGift.gid > 0) {
            gameAdapter = new GameDetailPcGiftAdapter(this, listController, searchGift.gid);
            gameAdapter.setNewRequestHandleCallback(this);
            if (listController != null) {
                listController.setLoadAdapter(gameAdapter, new DragListviewController.DragListViewControllerListener() {
                    @Override
                    public void onLoadDone(int type) {
                        listController.showListView();
                    }

                    @Override
                    public void onLoadError(String errorMessage) {

                    }

                    @Override
                    public void onLoadMore(int type) {

                    }

                    @Override
                    public void onRefresh(int type) {

                    }
                });
                listController.requestRefresh();
            }
        }

        // The status request runs only for a positive kuid; until it succeeds gameDetail stays
        // null.
        if(searchGift.kuid > 0){
            onNewRequest(ApiHelper.request(this, GameStatusAction.newInstance(searchGift.kuid), new ResponseCallback<GameDetailResponse>() {
                @Override
                public void onSuccess(GameDetailResponse bean, ServerResponse response) {
                    // The subtitle is formatted from the operator name, which is read from
                    // gameOperatorInfo without a null check.
                    if (bean != null && bean.game != null) {
                        gameDetail = bean;
                        FadeTextView subTitle = (FadeTextView)header.findViewById(R.id.game_second_title);
                        subTitle.setText(
                                String.format(
                                        getString(R.string.text_game_operator),
                                        bean.game.gameOperatorInfo.name
                                ));
                    }
                }

                @Override
                public void onError(GameDetailResponse bean, ServerResponse response, ErrorCode error) {
                    // The toast prefers the server's error text and falls back to the error code's
                    // message.
                    if (bean != null && !TextUtils.isEmpty(bean.error)) {
                        ToastUtils.show(GameDetailForPCActivity.this, bean.error);
                    } else {
                        ToastUtils.show(GameDetailForPCActivity.this, error.message);
                    }
                }
            }));
        }
    }

    @Override
    protected void initView() {
        // The layout must be set and searchGift read before setupStatusBar and loadGameDetail,
        // which both look up views and use the gift.
        setContentView(R.layout.activity_game_detail_for_pc_activity);
        readIntentData();
        setupStatusBar();
        loadGameDetail();
        setClickable(this, R.id.iv_back, R.id.iv_mygame, R.id.iv_share);
    }

    @Override
    public void onClick(View view) {
        // Back closes the screen, share opens the share popup, and the my-game button opens the
        // download manager.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                share();
                break;
            case R.id.iv_mygame:
                DownloadManagerActivity.start(this);
                break;
        }
    }

    @Override
    protected void readIntentData() {
        searchGift = (SearchGiftResponse) getIntent().getSerializableExtra("gift");
    }
}
