/*
 * Shows the installed/update list of the download screen. It is a drag-to-refresh list fed by
 * InstalledUpdateAdapter, with a header holding a game-update view and a dismissible banner that
 * offers automatic installation. In onInitView it subscribes the adapter's download listener to
 * DownloadEventHub and itself to DownloadTaskManager count changes, and it removes both in
 * onDestroy. Refreshes run on resume or when the fragment becomes visible, but only on
 * MainActivity's tab 3 or inside DownloadManagerActivity. Scroll callbacks record whether the list
 * is at the top, which decides what onReady does.
 */
package com.elsavia.giftdaily.downloader;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import cn.bd.aide.lib.util.DateUtils;
import cn.bd.aide.lib.util.PackageUtils;

import com.elsavia.giftdaily.AppConfig;
import com.elsavia.giftdaily.MainActivity;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsFragment;
import com.elsavia.giftdaily.abs.DragListviewController;
import com.elsavia.giftdaily.database.DownloadInfoDao;
import com.elsavia.giftdaily.downloader.adapter.InstalledUpdateAdapter;
import com.elsavia.giftdaily.downloader.item.DownloadTask;
import com.elsavia.giftdaily.get.view.GameUpdateLayout;
import com.elsavia.giftdaily.get.view.ReadyCallback;
import com.elsavia.giftdaily.personal.SettingActivity;
import com.elsavia.giftdaily.utils.ScrollPositionTracker;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Date;

public class InstalledFragment extends AbsFragment implements AbsListView.OnScrollListener,
        DownloadTaskManager.CountListener, ReadyCallback {

    GameUpdateLayout gameUpdateLayout;
    private ViewGroup container;
    private InstalledUpdateAdapter adapter;

    public DragListviewController dragListController;
    private boolean isScrolling;
    /**
     * Set in onScroll when row 0 is the first visible row; it stays false until the first scroll
     * callback.
     */
    private boolean atTop;
    private ScrollPositionTracker scrollHelper;

    LinearLayout autoMountLayout;
    View closeView;
    View openView;

    // 未关闭过或关闭日期早于今天时返回 true
    private boolean isCloseExpired() {
        try {
            String time = (String) AppConfig.get("AUTO_INSTALL_CLOSE_TIME", "");
            if (TextUtils.isEmpty(time))
                return true;

            Date t = DateUtils.parse(time);
            Date curDate = DateUtils.parse(DateUtils.format(new Date().getTime()));
            return t.before(curDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * For each downloaded record: if its package is no longer installed, the record is deleted. If
     * the package is still installed, the record is kept and the file at task.path is deleted from
     * storage.
     */
    private void cleanupInvalidDownloads() {
        for (DownloadTask task : DownloadInfoDao.getInstance().getDownloaded(getActivity())) {
            if (PackageUtils.getPackageInfo(getActivity(), task.packageName) == null) {
                DownloadInfoDao.getInstance().deleteById(getActivity(), task.id);
            } else {
                File file = new File(task.path);
                if (file != null && file.exists()) {
                    file.delete();
                }
            }
        }
    }

    private void refreshIfVisible() {
        // Stops when the fragment is detached or when onInitView has not yet created the adapter.
        if (getActivity() == null) return;
        if (adapter == null) return;
        boolean refresh = false;

        if (getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) getActivity();
            if (mainActivity.getCurrentTab() == 3) {
                refresh = true;
            }
        } else if (getActivity() instanceof DownloadManagerActivity)
            refresh = true;

        // Pruning comes before the adapter reload so the reloaded list no longer shows records
        // that were just deleted.
        if (refresh) {
            cleanupInvalidDownloads();
            adapter.onRefresh();
            autoMountLayout.setVisibility(isCloseExpired() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onReady() {
        try {
            // At the top, a pull refresh is requested; otherwise the list only scrolls up, so a
            // later onReady at the top does the refresh.
            if (atTop) {
                dragListController.requestRefresh();
            } else {
                scrollToTop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCountChanged(int newCount) {
        // Ignores the count and reloads the whole adapter, without the tab check that
        // refreshIfVisible applies.
        adapter.onRefresh();
    }

    public void scrollToTop() {
        if (isScrolling) dragListController.stopScroll();
        dragListController.scrollToStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both listener lists are static, so without these removals they would keep this fragment
        // and its adapter referenced and receiving events.
        DownloadTaskManager.removeListener(this);

        adapter.clearControllers();
        DownloadEventHub.getInstance().removeListener(adapter.downloadListener);
    }

    @Override
    protected View onInflateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_container_layout, container, false);
    }

    @Override
    protected void onInitView(View view) {
        // Prunes before the adapter exists, so its first load already sees the cleaned records.
        cleanupInvalidDownloads();

        container = (ViewGroup) view.findViewById(R.id.container);

        View headerView = LayoutInflater.from(getActivity())
                .inflate(R.layout.view_download_header_layout, null);
        autoMountLayout = (LinearLayout) headerView.findViewById(R.id.ll_automount);
        gameUpdateLayout = (GameUpdateLayout) headerView.findViewById(R.id.game_update);
        closeView = headerView.findViewById(R.id.iv_close);
        openView = headerView.findViewById(R.id.tv_open);

        adapter = new InstalledUpdateAdapter(getActivity(), this, gameUpdateLayout);
        adapter.setNewRequestHandleCallback(this);
        // Pairs with the removeListener call in onDestroy, which passes the same
        // adapter.downloadListener object.
        DownloadEventHub.getInstance().addListener(adapter.downloadListener);
        dragListController = new DragListviewController(getActivity());
        dragListController.addHeadView(headerView);
        dragListController.setLoadAdapter(adapter);
        dragListController.setViewGroup(container, false);
        dragListController.getLoadingView().setEmptyText(getString(R.string.install_none));

        scrollHelper = new ScrollPositionTracker();
        dragListController.getListView().setOnScrollListener(this);

        DownloadTaskManager.addListener(this);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores today's formatted date, which isCloseExpired compares against to keep the
                // banner hidden for the rest of the day.
                AppConfig.put("AUTO_INSTALL_CLOSE_TIME", DateUtils.format(new Date().getTime()));
                autoMountLayout.setVisibility(View.GONE);
            }
        });

        openView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS);
                startActivity(intent);
                // Checked right after startActivity, so it reflects the state before the user
                // changes anything in settings. If the service is off, the guide dialog is posted
                // 500 ms later.
                if (!SettingActivity.isAutoInstallServiceEnabled(getActivity())) {
                    postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            new AutoInstallDialog(getActivity()).show();
                        }
                    }, 500);
                }

                MobclickAgent.onEvent(getContext(), "open_game_auto_install");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshIfVisible();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Reset on every callback and set again only when row 0 is first, so atTop always matches
        // the latest scroll position.
        atTop = false;
        if (firstVisibleItem == 0) atTop = true;
        scrollHelper.handleScroll(getParentFragment(), dragListController, 3, view,
                firstVisibleItem);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any non-idle state, whether a touch scroll or a fling, counts as scrolling for
        // scrollToTop.
        isScrolling = scrollState != SCROLL_STATE_IDLE;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onInitView has run, hence the adapter check.
        if (isVisibleToUser && adapter != null) {
            refreshIfVisible();
        }
    }

}
