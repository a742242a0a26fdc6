/*
 * Hosts the home feed: a pull-to-refresh list with a HomeHeaderView on top, fed by HomeAdapter,
 * whose inline videos follow scrolling. A scroll listener keeps atTop current, and onReady uses it
 * to choose between refreshing and scrolling back up. After page 1 loads, the header gets the top
 * data and, if the fragment is visible, a chain of first-run prompts starts: an
 * invite-registration dialog or a video auto-play question, then the search guide and the host's
 * other guides. Videos pause when the fragment is hidden or paused and are released on destroy.
 */
package com.elsavia.giftdaily.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import cn.bd.aide.lib.util.ChannelUtils;
import cn.bd.aide.lib.util.ScreenUtils;
import cn.bd.aide.lib.util.StringUtils;

import com.elsavia.giftdaily.AppConfig;
import com.elsavia.giftdaily.MainActivity;
import com.elsavia.giftdaily.PrefsCache;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsEventFragment;
import com.elsavia.giftdaily.abs.DragListviewController;
import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.common.ParamPack;
import com.elsavia.giftdaily.common.dialog.ConfirmDialog;
import com.elsavia.giftdaily.get.view.ReadyCallback;
import com.elsavia.giftdaily.home.response.BannerListResponse;
import com.elsavia.giftdaily.home.response.HomeListResponse;
import com.elsavia.giftdaily.home.view.HomeHeaderView;
import com.elsavia.giftdaily.home.view.VideoScrollPlayer;
import com.elsavia.giftdaily.login.RegisterActivity;
import com.elsavia.giftdaily.search.GlobalSearchActivity;
import com.elsavia.giftdaily.utils.ScrollPositionTracker;
import com.elsavia.giftdaily.view.guide.GuideBuilder;
import com.elsavia.giftdaily.view.guide.GuideOverlay;
import com.elsavia.giftdaily.view.guide.pages.SearchGuide;
import com.elsavia.giftdaily.welfare.dialog.GuideInviteRegAlertDialog;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends AbsEventFragment implements
        DragListviewController.DragListViewControllerListener,
        ReadyCallback {

    private HomeAdapter adapter;
    private HomeHeaderView headerView;
    private AccountReceiver accountLoginBroadcast;
    private GuideInviteRegAlertDialog inviteGuideDialog;
    private ViewGroup containerView;
    private VideoScrollPlayer videoHelper;
    private ScrollPositionTracker scrollHelper;
    private DragListviewController listController;
    /**
     * Static, so a single value is shared by every instance and outlives the fragment.
     */
    public static BannerListResponse bannerResponse;
    private View searchView;

    public GuideOverlay searchGuide;
    /**
     * Set once a load completes; until then, hiding the fragment does not pause videos.
     */
    private boolean dataLoaded;
    /**
     * True while the first visible list position is 0, header included; it is rewritten on every
     * scroll callback.
     */
    private boolean atTop;
    private boolean listScrolled;
    /**
     * Mirrors the orientation seen in onConfigurationChanged; while true, scroll events are not
     * passed to the video helper.
     */
    boolean landscape = false;

    /**
     * Reached through ReadyCallback. At the top of the list it triggers a pull refresh; elsewhere
     * it only scrolls back to the first item. Any exception from either path is printed and
     * swallowed.
     */
    @Override
    public void onReady() {
        try {
            if (atTop) {
                listController.requestRefresh();
            } else {
                resetListPosition();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 新用户引导
    public void showGuide() {
        showSearchGuide();
    }

    // 搜索按钮点击显示操作提示
    private void showSearchGuide() {
        // The guide is built inside post so it runs after layout, when getWidth() returns the
        // measured width, which is converted to dp for SearchGuide. The host activity must be
        // MainActivity, which supplies the show delay and closes all guides when this one is
        // dismissed.
        if (searchView != null) {
            searchView.post(new Runnable() {
                @Override
                public void run() {
                    GuideBuilder b = new GuideBuilder();
                    b.setTargetView(searchView).setTag("btn_search").setDelay((((MainActivity) getActivity()).nextGuideDelay()))
                            .setCancelable(true).setShowOnce(false);
                    b.setListener(new GuideBuilder.GuideListener() {
                        @Override
                        public void onShow() {
                        }

                        @Override
                        public void onDismiss() {
                            ((MainActivity) getActivity()).dismissGuides();
                        }
                    });
                    b.addPage(new SearchGuide(ScreenUtils.px2dip(getContext(), (float) searchView.getWidth())));
                    searchGuide = b.build();
                    // Not cancelable, so it closes only through the tap set by
                    // the builder's setCancelable(true).
                    searchGuide.setCancelable(false);
                    searchGuide.show(getActivity());
                }
            });
        }
    }

    public void refreshHeaderView() {
        if (headerView != null)
            headerView.refreshVideo();
    }

    private class AccountReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int action = intent.getIntExtra("code", 0);
            if (action == 2) {}
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        accountLoginBroadcast = new AccountReceiver();
        IntentFilter accountFilter = new IntentFilter("com.elsavia.giftdaily.intent.account");
        // Paired with unregisterReceiver in onDestroy. Both calls use getActivity(), so the
        // fragment must be attached at each point.
        getActivity().registerReceiver(accountLoginBroadcast, accountFilter);

        // Created in onCreate, before onInitView hands it to the list controller, so the adapter
        // and its data outlive a recreated view.
        adapter = new HomeAdapter(getActivity());
        adapter.setNewRequestHandleCallback(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(accountLoginBroadcast);
        GSYVideoPlayer.releaseAllVideos();

    }

    @Override
    protected View onInflateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_layout, parent, false);
    }

    @Override
    protected void onInitView(View view) {
        containerView = (ViewGroup) view.findViewById(R.id.container);
        searchView = view.findViewById(R.id.search);
        listController = new DragListviewController(getActivity());
        headerView = new HomeHeaderView(getActivity());
        // The header is added before setLoadAdapter, which places it above the feed rows.
        listController.addHeadView(headerView);
        listController.setLoadAdapter(adapter, this);
        listController.setPullRefreshEnable(true);
        // Only pull-to-refresh is enabled here; loading more by scrolling to the end is off.
        listController.setPullLoadEnable(false);
        listController.setViewGroup(containerView);
        videoHelper = new VideoScrollPlayer(getContext(), R.id.game_video);
        scrollHelper = new ScrollPositionTracker();
        listController.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {

            int lastVisible;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastVisible = view.getLastVisiblePosition();
                if(!landscape) {
                    videoHelper.onScroll(view, firstVisibleItem, lastVisible, visibleItemCount);
                }
                // Reset on each callback: with firstVisibleItem 3 it stays false, with 0 it
                // becomes true.
                atTop = false;
                if (firstVisibleItem == 0) {
                    atTop = true;
                }
                scrollHelper.handleScroll(HomeFragment.this, listController, 0, view, firstVisibleItem);
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                videoHelper.onScrollStateChanged(view, scrollState);
            }
        });

        setClickable(view, R.id.search);
    }

    @Override
    public void onLoadMore(int page) {

    }

    @Override
    public void onLoadDone(int page) {
        // Only page 1 refreshes the header, from the adapter's last response cast to
        // HomeListResponse, and shows the list. The prompt chain starts only if the fragment is
        // visible at that moment; otherwise setUserVisibleHint starts it later.
        if (page == 1 && adapter.getResponse() != null) {
            headerView.setTopData((HomeListResponse) adapter.getResponse());
            listController.showListView();
        }
        if (page == 1 && getUserVisibleHint()) {
            showInviteGuide();
        }
        dataLoaded = true;
    }

    @Override
    public void onLoadError(String error) {
    }

    @Override
    public void onRefresh(int page) {
        if (page == 1) {
            headerView.hideHotkey();
        }
    }

    private void showInviteGuide() {
        // With no inviter stored, and either no new-year inviter or the invite guide already seen,
        // the auto-play prompt is used (or, once answered, only the header video is refreshed) and
        // the method returns. Example: inviter empty, new-year inviter set, guide not seen falls
        // through to the invite dialog. After that dialog is dismissed, invite_register_guide
        // becomes true and the next call takes the first path.
        boolean inviterEmpty = StringUtils.isEmpty((String) AppConfig.get("inviter", ""));
        boolean newYearInviterEmpty = StringUtils.isEmpty((String) AppConfig.get("new_year_inviter_uid", ""));
        boolean shownGuide = (Boolean) AppConfig.get("invite_register_guide", false);
        if (inviterEmpty && (newYearInviterEmpty || shownGuide)) {
            boolean showDialog = (Boolean) AppConfig.get("SHOWDIALOG_VIDEO_AUTO_PLAY", false);
            if (!showDialog)
                showAutoPlayDialog();
            else
                refreshHeaderView();
            return;
        }

        // Built at most once per fragment. Its yes button opens the account login for one specific
        // channel and the registration screen for all others, then dismisses.
        if (inviteGuideDialog == null) {
            inviteGuideDialog = new GuideInviteRegAlertDialog(getActivity(), true);
            inviteGuideDialog.setYesClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String channel = ChannelUtils.getChannel(getContext());
                    if(channel.equals("18183SHARE")){
                        AccountManager.getInstance().createLoginLauncher().launch(getContext(), null);
                    }else{
                        RegisterActivity.start(getActivity());
                    }
                    inviteGuideDialog.dismiss();
                }
            });
            inviteGuideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Recorded on any dismissal, not just the yes button, so the invite prompt is
                    // not offered again.
                    AppConfig.put("invite_register_guide", true);
                }
            });
            refreshHeaderView();
        }
    }

    private void showAutoPlayDialog() {
        // The flag is stored before the dialog is answered, so later calls skip the question even
        // if it is never answered.
        boolean show = (Boolean) AppConfig.get("SHOWDIALOG_VIDEO_AUTO_PLAY", false);
        if (!show) {
            AppConfig.put("SHOWDIALOG_VIDEO_AUTO_PLAY", true);
            final ConfirmDialog dialog = new ConfirmDialog(getActivity(),
                    getString(R.string.video_auto_play_dialog_title),
                    getString(R.string.video_auto_play_dialog_msg));
            dialog.setCancelText(getString(R.string.video_auto_play_no));
            dialog.setOkText(getString(R.string.video_auto_play_yes));
            dialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel turns auto-play off; OK turns it on and refreshes the header video.
                    PrefsCache.setAutoPlay(false);
                    dialog.dismiss();
                }
            });
            dialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PrefsCache.setAutoPlay(true);
                    refreshHeaderView();
                    dialog.dismiss();
                }
            });
            // Whichever button closes the dialog, dismissal continues the chain to the guides.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    showGuideDelayed();
                }
            });
        } else {
            showGuideDelayed();
        }
    }

    private void showGuideDelayed() {
        // Runs 100 ms later and casts the host to MainActivity, so it must be attached by then.
        postRunnable(new Runnable() {
            @Override
            public void run() {
                // 显示搜索引导(showGuidesIfNeeded 之前调用)
                HomeFragment.this.showGuide();
                // 显示其他引导
                ((MainActivity) HomeFragment.this.getActivity()).showGuidesIfNeeded();
            }
        }, 100);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible rebinds rows, refreshes header layouts and reruns the prompt decision.
        // isAdded guards calls made before attach, since showInviteGuide needs getActivity().
        if (isVisibleToUser) {
            if(adapter != null)
            adapter.notifyDataSetChanged();
            if (headerView != null) {
                headerView.refreshLayouts();
            }
            // Before attach (the pager's first populate) onLoadDone shows it once page 1 is in.
            if (isAdded()) {
                showInviteGuide();
            }
        } else {
            // Hiding pauses the shared video manager, but only once data has loaded.
            if (dataLoaded) {
                if (adapter != null) {
                    GSYVideoManager.onPause();
                }
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pauses through the shared GSYVideoManager rather than per player.
        GSYVideoManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(adapter != null)
            adapter.notifyDataSetChanged();
        if (headerView != null) {
            headerView.refreshLayouts();
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ParamPack event) {
        switch (event.code) {
            case 34:{
                if(headerView != null){

                }
            }break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search:
                GlobalSearchActivity.start(getActivity(), 0);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any orientation other than landscape, including undefined, counts as portrait.
        if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            landscape = false;
        }else{
            landscape = true;
        }
    }

    public void resetListPosition() { // 把listview回到顶部
        if (listScrolled) { // 如果正在滚动
            listController.stopScroll();
        }
        listController.scrollToStart();
    }

}
