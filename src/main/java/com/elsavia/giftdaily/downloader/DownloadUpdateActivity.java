/*
 * Shows two lists of games passed in by start: those with an update to download and those the user
 * chose to ignore. The user can move games between the lists, start every update at once, and
 * collapse or expand the ignored list. onCreate inflates the layout, sizes the status bar strip
 * and runs initViews, which copies the intent lists into updateItems and ignoreItems. Both
 * adapters hold those same list objects, so each change to them is followed by
 * notifyDataSetChanged. onIgnore saves the ignored game ids through PrefsCache, and onResume drops
 * games whose installed version has caught up.
 */
package com.elsavia.giftdaily.downloader;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bd.aide.lib.util.ActivityLauncher;
import cn.bd.aide.lib.util.ScreenUtils;
import cn.bd.aide.lib.util.NetworkUtils;
import cn.bd.aide.lib.util.PackageUtils;

import com.elsavia.giftdaily.PrefsCache;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsDownLoadFragmentActivity;
import com.elsavia.giftdaily.database.DownloadInfoDao;
import com.elsavia.giftdaily.downloader.adapter.DownloadUpdateAdapter;
import com.elsavia.giftdaily.downloader.item.DownloadItem;
import com.elsavia.giftdaily.downloader.item.DownloadTask;
import com.elsavia.giftdaily.home.response.HomeRelationInfo;
import com.elsavia.giftdaily.utils.FileSizeFormatter;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 下载管理 -- 更新下载界面
 */
public class DownloadUpdateActivity extends AbsDownLoadFragmentActivity implements DownloadUpdateAdapter.IgnoreListener {
        
    /**
     * Both lists are handed by reference to the two adapters in initViews, so edits made here
     * appear once the matching adapter is notified.
     */
    List<HomeRelationInfo> updateItems = new ArrayList<HomeRelationInfo>();//需要更新的游戏
    List<HomeRelationInfo> ignoreItems = new ArrayList<HomeRelationInfo>();//忽略更新的游戏

    RecyclerView updateList;
    DownloadUpdateAdapter updateAdapter;

    RecyclerView ignoreList;
    DownloadUpdateAdapter ignoreAdapter;

    TextView headTitle;
    TextView allUpdateText;
    TextView expandText;
    View ignoreLayout;

    /**
     * 打开我的更新
     */
    public static void start(Context context, ArrayList<HomeRelationInfo> items, ArrayList<HomeRelationInfo> ignoreItems) {
        // Both lists travel as Serializable extras under the keys that initViews reads back, which
        // is why ArrayList is required here.
        ActivityLauncher.startActivity(context, DownloadUpdateActivity.class, new Pair<String, Serializable>("DATA_LIST", items), new Pair<String, Serializable>("IGNORE_LIST", ignoreItems));
    }

    /**
     * Sums the fileSize of each update's androidDown, skipping games without one, and puts the
     * formatted total on the all-update button; for example, sizes of 30 MB and 45 MB give the
     * label 全部更新 followed by the formatted 75 MB.
     */
    private void refreshTotalSize() {
        long totalSize = 0;
        for (HomeRelationInfo info : updateItems) {
            if (null != info.androidDown)
                totalSize += info.androidDown.fileSize;
        }
        allUpdateText.setText(String.format("全部更新%s", FileSizeFormatter.formatSize(totalSize)));
    }

    /**
     * Does nothing without a network. For each update it looks up a stored download record by URL.
     * With no record, or one whose status field is 1, it builds a fresh DownloadItem and enqueues
     * it. Otherwise it asks FileDownloader for the live status and restarts a task from the
     * record's URL only when that status is negative. Each item must carry androidDown, since its
     * downUrl is read without a null check.
     */
    private void startAllUpdates() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            for (HomeRelationInfo item : updateItems) {
                DownloadTask taskInfo = DownloadInfoDao.getInstance().queryByUrl(this,item.androidDown.downUrl);
                if (taskInfo == null || (taskInfo != null && taskInfo.status == 1)) {
                    DownloadItem downloadItem = DownloadItem.fromHomeRelation(item, item.androidDown);
                    // With Wi-Fi-only set and no Wi-Fi, the record is saved to wait for Wi-Fi.
                    if (!NetworkUtils.isWifi(this) && PrefsCache.isWifiOnly()) {
                        DownloadTaskManager.enqueueDownloadMobile(this, downloadItem);
                    } else {
                        DownloadTaskManager.enqueueDownload(this, downloadItem);
                    }
                } else {
                    if (taskInfo != null && taskInfo.status != 1) {
                        byte status = FileDownloader.getImpl().getStatus(taskInfo.id, taskInfo.path);
                        if (status < 0) {
                            DownloadTaskCreator creator = DownloadTaskCreator.getInstance();
                            creator.createTask(taskInfo.url).start();
                        }
                    }
                }
            }
            updateAdapter.notifyDataSetChanged();
        }
    }

    /**
     * From API 19 the placeholder view takes the status bar height from ScreenUtils; below that it
     * is removed from the layout with GONE.
     */
    private void applyStatusBarHeight() {
        View statusBar = findViewById(R.id.status_bar);
        if (Build.VERSION.SDK_INT >= 19) {
            ViewGroup.LayoutParams params = statusBar.getLayoutParams();
            params.height = ScreenUtils.getStatusBarHeight(this);
            statusBar.setLayoutParams(params);
        } else {
            statusBar.setVisibility(View.GONE);
        }
    }

    protected void initViews() {
        // Both extras must be present, because addAll below throws on a null list; start always
        // supplies them.
        ArrayList<HomeRelationInfo> temp = (ArrayList<HomeRelationInfo>) getIntent().getSerializableExtra("DATA_LIST");
        ArrayList<HomeRelationInfo> ignoreTemp  = (ArrayList<HomeRelationInfo>) getIntent().getSerializableExtra("IGNORE_LIST");

        // Cleared first so that running this again does not duplicate entries.
        updateItems.clear();
        ignoreItems.clear();
        updateItems.addAll(temp);
        ignoreItems.addAll(ignoreTemp);

        ignoreLayout = findViewById(R.id.fl_ignore);
        expandText = (TextView)findViewById(R.id.tv_expandable);

        headTitle = (TextView) findViewById(R.id.head_title);
        headTitle.setText(getString(R.string.download_update));
        allUpdateText = (TextView) findViewById(R.id.tv_all_update);
        updateList = (RecyclerView) findViewById(R.id.rv_view);
        updateList.setNestedScrollingEnabled(false);
        updateList.setLayoutManager(new LinearLayoutManager(this));
        updateAdapter = new DownloadUpdateAdapter(this, updateItems, 0);
        updateList.setAdapter(updateAdapter);

        ignoreList = (RecyclerView) findViewById(R.id.rv_ignore);
        ignoreList.setNestedScrollingEnabled(false);
        ignoreList.setLayoutManager(new LinearLayoutManager(this));
        ignoreAdapter = new DownloadUpdateAdapter(this, ignoreItems, 1);
        ignoreList.setAdapter(ignoreAdapter);

        refreshTotalSize();
        allUpdateText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startAllUpdates();
            }
        });

        // The ignored-section header shows only when at least one game is ignored, and its list
        // starts collapsed; tapping fl_ignore expands it in onClick.
        ignoreLayout.setVisibility(ignoreItems.size() > 0 ? View.VISIBLE : View.GONE);
        ignoreList.setVisibility(View.GONE);
        setClickable(this, R.id.head_back_btn, R.id.fl_ignore);
    }

    /**
     * source is the number each adapter was built with in initViews. With 0, from the update list,
     * the game moves to the ignored list and its gameId string joins the saved ignore list. With 1
     * the game moves back and the id is removed. Any other value changes neither list, but the
     * cache is still saved and both adapters are refreshed.
     */
    @Override
    public void onIgnore(int source, HomeRelationInfo info) {
        List<String> cacheList = PrefsCache.getIgnoreUpdateList();
        switch (source) {
            case 0:
                cacheList.add(info.gameId + "");
                updateItems.remove(info);
                ignoreItems.add(info);
                break;
            case 1:
                cacheList.remove(info.gameId + "");
                ignoreItems.remove(info);
                updateItems.add(info);
                break;
        }
        PrefsCache.saveIgnoreUpdateList(cacheList);
        ignoreLayout.setVisibility(ignoreItems.size() > 0 ? View.VISIBLE : View.GONE);
        updateAdapter.notifyDataSetChanged();
        ignoreAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_back_btn:{
                finish();
            }
                break;
            case R.id.fl_ignore:{
                // The selected state of expandText is the only record of whether the ignored list
                // is open; it drives both the label and the list's visibility.
                expandText.setSelected(!expandText.isSelected());
                expandText.setText(expandText.isSelected() ? getString(R.string.text_forum_packup):getString(R.string.text_forum_expand));
                ignoreList.setVisibility(expandText.isSelected() ? View.VISIBLE : View.GONE);
            }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloading_update_layout);
        applyStatusBarHeight();
        initViews();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Drops games that are already up to date, for example after an update was installed and
        // the user returns. With an offered version_code of 12 and an installed versionCode of 12
        // the game is removed; an offered 13 would keep it. Games with no androidDown, or not
        // installed, stay in the list.
        Iterator<HomeRelationInfo> iterator = updateItems.iterator();
        while (iterator.hasNext()) {
            HomeRelationInfo item = iterator.next();
            boolean isUpdate = false;
            if (item.androidDown != null) {
                PackageInfo info = PackageUtils.getPackageInfo(this, item.androidDown.packageName);
                if (info != null) {
                    isUpdate = item.androidDown.version_code > info.versionCode;
                    if (!isUpdate) {
                        iterator.remove();
                    }
                }
            }
        }
        updateAdapter.notifyDataSetChanged();
    }


}
