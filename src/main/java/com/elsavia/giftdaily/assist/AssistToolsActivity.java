/*
 * Lists game assistant tools in a draggable paged list and keeps their download state on screen
 * current. onInitView() builds AssistToolsAdapter, registers its taskListener with
 * DownloadEventHub, hands the adapter to DragListviewController and binds the FileDownloader
 * service if it is not connected yet. Service connect and disconnect events, as well as
 * onResume(), redraw the rows through the adapter. onDestroy() unregisters the connect listener,
 * clears the adapter's task-to-row map and removes the task listener.
 */
package com.elsavia.giftdaily.assist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.bd.aide.lib.util.ActivityLauncher;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsTitleActivity;
import com.elsavia.giftdaily.abs.DragListviewController;
import com.elsavia.giftdaily.downloader.DownloadEventHub;
import com.liulishuo.filedownloader.FileDownloadConnectListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.lang.ref.WeakReference;

/**
 * 游戏助手
 */
public class AssistToolsActivity extends AbsTitleActivity {
    private ViewGroup listContainer;
    private DragListviewController listController;
    private FileDownloadConnectListener connectListener;
    private AssistToolsAdapter adapter;


    @Override
    protected int resContentViewId() {
        return R.layout.activity_container_layout;
    }

    @Override
    protected String titleName() {
        return getString(R.string.assist_tools);
    }

    public static void launch(Context context){
        ActivityLauncher.start(context, AssistToolsActivity.class);
    }

    /**
     * Any listener already held is passed to removeServiceConnectListener() before a new one replaces it, and only the newest
     * is kept in connectListener.
     */
    private void registerConnectListener(final WeakReference<AssistToolsActivity> activity){
        if(connectListener!=null){
            FileDownloader.getImpl().removeServiceConnectListener(connectListener);
        }
        // The listener holds the activity only through a WeakReference, so it does not keep a
        // destroyed screen reachable; once the reference is cleared the callbacks do nothing.
        connectListener = new FileDownloadConnectListener(){
            @Override
            public void connected() {
                //下载服务链接好后需要重新绘制刷新控制器
                if(activity != null && activity.get() !=null){
                    activity.get().refreshAdapter();
                }
            }

            @Override
            public void disconnected() {
                //下载服务链接断开后需要重新绘制刷新控制器
                if(activity != null && activity.get() !=null){
                    activity.get().refreshAdapter();
                }
            }
        };
        FileDownloader.getImpl().addServiceConnectListener(connectListener);
    }
    private void bindDownloadService(){
        // The bind and the listener registration happen only when the service is not yet
        // connected; if it already is, connectListener stays null.
        if(!FileDownloader.getImpl().isServiceConnected()){
            //若没有绑定则进行绑定
            FileDownloader.getImpl().bindService();
            registerConnectListener(new WeakReference<AssistToolsActivity>(this));
        }
    }
    private void unregisterConnectListener(){
        FileDownloader.getImpl().removeServiceConnectListener(connectListener);
        connectListener = null;
    }
    public void refreshAdapter(){
        if(adapter!=null){
            // runOnUiThread makes notifyDataSetChanged run on the main thread whatever thread
            // refreshAdapter is called from.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(adapter != null){
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Relies on onInitView() having set adapter; removing the hub listener stops download
        // events from reaching this screen's rows.
        unregisterConnectListener();
        adapter.clearControllers();
        DownloadEventHub.getInstance().removeListener(adapter.taskListener);
    }

    @Override
    protected void onInitView(View view) {
        listContainer = (ViewGroup)findViewById(R.id.container);
        adapter = new AssistToolsAdapter(this);
        adapter.setNewRequestHandleCallback(this);
        DownloadEventHub.getInstance().addListener(adapter.taskListener);
        listController = new DragListviewController(this);
        listController.setLoadAdapter(adapter);
        listController.setViewGroup(listContainer);

        bindDownloadService();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(adapter!=null){
            // Redraws every visible row so each shows its current download state on return.
            adapter.notifyDataSetChanged();
        }
    }
}
