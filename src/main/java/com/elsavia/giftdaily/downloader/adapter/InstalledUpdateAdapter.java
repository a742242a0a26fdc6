package com.elsavia.giftdaily.downloader.adapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.SparseArray;

import cn.bd.aide.lib.util.LogUtils;
import cn.bd.aide.lib.util.PackageUtils;

import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.abs.LoadAdapter;
import com.elsavia.giftdaily.common.ParamPack;
import com.elsavia.giftdaily.database.DownloadInfoDao;
import com.elsavia.giftdaily.downloader.InstalledFragment;
import com.elsavia.giftdaily.downloader.NoopDownloadListener;
import com.elsavia.giftdaily.downloader.action.GameLabelListAction;
import com.elsavia.giftdaily.downloader.installed.InstalledItemController;
import com.elsavia.giftdaily.downloader.item.DownloadTask;
import com.elsavia.giftdaily.game.response.GameLabelListResponse;
import com.elsavia.giftdaily.get.view.GameUpdateLayout;
import com.elsavia.giftdaily.home.response.HomeRelationInfo;
import com.elsavia.giftdaily.net.ApiRequest;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.liulishuo.filedownloader.BaseDownloadTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of games. Each successful response rebuilds the whole list, with not-installed games
 * first and installed games second. It also feeds the games that have a newer version to the
 * update layout.
 */
public class InstalledUpdateAdapter extends LoadAdapter {
    private List<HomeRelationInfo> installedItems = new ArrayList<HomeRelationInfo>();
    private SparseArray<InstalledItemController> controllers = new SparseArray<InstalledItemController>();
    GameUpdateLayout updateLayout;
    InstalledFragment  fragment;

    public InstalledUpdateAdapter(Context context, InstalledFragment dragListFragment,
        GameUpdateLayout updateLayout) {
        super(context);
        this.updateLayout = updateLayout;
        this.fragment=dragListFragment;
    }

    /**
     * Returns only the games in this response that have androidDown and whose package is
     * installed; the rest are dropped.
     */
    public List<HomeRelationInfo> filterGames(GameLabelListResponse resp) {
        List<HomeRelationInfo> installedItemsTmp = new ArrayList<HomeRelationInfo>();
        // On page 1, installedItems is reloaded from every stored download task in getAllSorted
        // order. Later pages then merge against the same set.
        if(page==1){
            installedItems.clear();
            for (DownloadTask entity : DownloadInfoDao.getInstance().getAllSorted(mContext)) {
                HomeRelationInfo info = HomeRelationInfo.from(entity);
                installedItems.add(info);
            }
        }

        for (HomeRelationInfo info : resp.games) {
            if (info.androidDown!=null && PackageUtils.getPackageInfo(mContext, info.androidDown.packageName) != null) {
                installedItemsTmp.add(info);
            }
        }
        return installedItemsTmp;
    }

    public void clearControllers() {
        controllers.clear();
    }

    public void removeController(int taskId) {
        controllers.remove(taskId);
    }

    public void putController(int taskId, InstalledItemController controller) {
        controllers.put(taskId, controller);
    }

    public void addController(int taskId, InstalledItemController controller) {
        controllers.put(taskId, controller);
    }

    public boolean isLastPageOf(GameLabelListResponse resp) {
        return resp.pagination.isLastPage();
    }

    @Override
    public List buildPageFrom(AbsResponse resp) {
        return filterGames((GameLabelListResponse) resp);
    }

    public NoopDownloadListener downloadListener = new NoopDownloadListener() {
        private InstalledItemController findController(BaseDownloadTask task) {
            InstalledItemController controller = controllers.get(task.getId());
            if (controller != null && controller.getTaskId() == task.getId()) {
                return controller;
            }
            return null;
        }

        @Override
        public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            InstalledItemController controller = findController(task);
            if (controller != null) {
                // These log lines run only when a controller is registered for the task.
                LogUtils.d("测试下载", "pending"+task.isResuming()+task.isRunning()+task.getStatus());
                controller.showDownloading(1, soFarBytes, totalBytes);
            }

        }

        @Override
        public void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
            InstalledItemController controller = findController(task);
            if (controller != null) {
                LogUtils.d("测试下载", "connected"+task.isResuming()+task.isRunning()+task.getStatus());
                controller.showDownloading(2, soFarBytes, totalBytes);
            }

        }

        @Override
        public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            InstalledItemController controller = findController(task);
            if (controller != null){
                LogUtils.d("测试下载", "progress"+task.isResuming()+task.isRunning()+task.getStatus());
                controller.showDownloading(3, soFarBytes, totalBytes);
            }
        }

        // No byte counts arrive with an error, so o() and q() are shown. The controller is then
        // unregistered, as in paused and completed.
        @Override
        public void error(BaseDownloadTask task, Throwable e) {
            InstalledItemController controller = findController(task);
            if (controller != null) {
                LogUtils.d("测试下载", "error"+e.getMessage());
                controller.showPaused(-1, task.getLargeFileSoFarBytes(), task.getLargeFileTotalBytes());
                removeController(task.getId());
            }

        }

        @Override
        public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            InstalledItemController controller = findController(task);
            if (controller != null) {
                LogUtils.d("测试下载", "paused");
                controller.showPaused(-1, soFarBytes, totalBytes);
                removeController(task.getId());
            }
        }

        @Override
        public void completed(BaseDownloadTask task) {
            InstalledItemController controller = findController(task);
            if (controller != null) {
                controller.showInstalled();
                removeController(task.getId());
            }
        }
    };

    @Override
    public boolean isLastPage(AbsResponse resp) {
        return isLastPageOf((GameLabelListResponse) resp);
    }

    @Override
    public ApiRequest onNewRequest(int page) {
        return GameLabelListAction.newInstance(page);
    }

    @Override
    public ResponseCallback<GameLabelListResponse> createResponseListener(final ListViewCallback.ReqMode reqMode) {
        return new ResponseCallback<GameLabelListResponse>() {

            @Override
            public void onSuccess(GameLabelListResponse resp, ServerResponse r) {
                // The merge below reads getList() only after onSucceedInternal has handled this
                // response.
                onSucceedInternal(resp, r, reqMode);
                List<HomeRelationInfo> xinshuDataList=new ArrayList<HomeRelationInfo>();
                xinshuDataList.addAll(getList());
                // Appends each stored download whose package name is not already in the list. For
                // example, list a,b plus stored b,c gives a,b,c. An exception from a null
                // androidDown is printed, and that pair counts as no match.
                for(HomeRelationInfo info: installedItems){    //filter dublicated data
                    boolean gameIsNew=false;
                    for(int i=0; i<getList().size(); i++){
                        HomeRelationInfo existedInfo= (HomeRelationInfo) getList().get(i);
                        try {
                            if(TextUtils.equals(info.androidDown.packageName,existedInfo.androidDown.packageName)){
                                gameIsNew=true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if(!gameIsNew){
                        xinshuDataList.add(info);
                    }
                }

                List<HomeRelationInfo> updateDataList=new ArrayList<HomeRelationInfo>();
                List<HomeRelationInfo> dataList0=new ArrayList<HomeRelationInfo>();
                List<HomeRelationInfo> dataList1=new ArrayList<HomeRelationInfo>();

                // Entries with a null package name are dropped. Uninstalled games go to dataList0
                // and installed ones to dataList1. An installed game also goes to updateDataList
                // when the server version_code is higher: server 12 against local 10 qualifies, 10
                // against 10 does not.
                for(int i=0;i<xinshuDataList.size();i++){
                    HomeRelationInfo info= xinshuDataList.get(i);
                    // The same objects survive across responses, so stale header markers are
                    // cleared here before the first entry of each section is marked below.
                    info.viewType=0;
                    info.viewCount=0;
                    if(info.androidDown.packageName!=null){
                        if(PackageUtils.getPackageInfo(mContext, info.androidDown.packageName) == null){
                            dataList0.add(info);
                        }else {
                            dataList1.add(info);
                            PackageInfo packageInfo=PackageUtils.getPackageInfo(mContext, info.androidDown.packageName);
                            int  local_version_code=packageInfo.versionCode;
                            if(info.androidDown.version_code>local_version_code){
                                updateDataList.add(info);
                            }
                        }
                    }
                }
                updateLayout.setData(updateDataList);
                // The first entry of each section carries its header. For example, 3 uninstalled
                // and 5 installed gives dataList0[0] viewType 1, count 3, and dataList1[0]
                // viewType 2, count 5.
                if(dataList0.size()>0){
                    dataList0.get(0).viewType=1;
                    dataList0.get(0).viewCount=dataList0.size();
                }
                if(dataList1.size()>0){
                    dataList1.get(0).viewType=2;
                    dataList1.get(0).viewCount=dataList1.size();
                }
                // The list is rebuilt in place, so every page appended earlier is replaced by this
                // merged and regrouped list.
                getList().clear();
                getList().addAll(dataList0);
                getList().addAll(dataList1);

                // The refresh is skipped while the fragment has no dragListController.
                if(fragment.dragListController!=null){
                    fragment.dragListController.notifyDataSetChanged();
                }

                // Posted after the rebuild, so receivers get the same installed entries the list
                // now shows.
                org.greenrobot.eventbus.EventBus.getDefault().post(new ParamPack(34, dataList1));
            }

            @Override
            public void onError(GameLabelListResponse resp, ServerResponse r, ErrorCode error) {
                onErrorInternal(resp, r, error, reqMode);
            }
        };
    }

    @Override
    public ListItemController<HomeRelationInfo> onNewController() {
        return new InstalledItemController(this);
    }
}
