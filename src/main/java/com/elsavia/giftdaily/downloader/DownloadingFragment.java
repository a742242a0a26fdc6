/*
 * Lists the download records that DownloadInfoDao reports as in progress, in a
 * DragListviewController list with a header and a footer. The list is reloaded from the database
 * in onResume, when the fragment becomes visible, and when DownloadTaskManager reports a count
 * change. In between, the adapter's downloadListener receives DownloadEventHub events. onInitView
 * also binds the FileDownloader service when needed and redraws rows on connect and disconnect;
 * onDestroy removes the listeners that onInitView added.
 */
package com.elsavia.giftdaily.downloader;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsFragment;
import com.elsavia.giftdaily.abs.DragListviewController;
import com.elsavia.giftdaily.database.DownloadInfoDao;
import com.elsavia.giftdaily.downloader.adapter.DownloadTaskAdapter;
import com.liulishuo.filedownloader.FileDownloadConnectListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.lang.ref.WeakReference;

/**
 * 下载中
 */
public class DownloadingFragment extends AbsFragment implements AbsListView.OnScrollListener, DownloadTaskManager.CountListener {
    private ViewGroup container;
    private DownloadTaskAdapter adapter;
    private DragListviewController listController;
    private FileDownloadConnectListener connectionListener;
    private boolean scrolling;
    private boolean atTop;

    /**
     * 注册下载服务的连接
     */
    private void registerConnectionListener(final WeakReference<DownloadingFragment> downloadingFragmentWeakReference) {
        // for refresh download task manager layout
        if (connectionListener != null) {
            // An earlier listener is removed before a new one is added, so the service never calls
            // back twice into this fragment.
            FileDownloader.getImpl().removeServiceConnectListener(connectionListener);
        }
        // Both callbacks go through the weak reference, so the listener holds no strong reference
        // to the fragment and does nothing once the fragment has been collected.
        connectionListener = new FileDownloadConnectListener() {
            @Override
            public void connected() {
                if (downloadingFragmentWeakReference != null && downloadingFragmentWeakReference.get() != null) {
                    downloadingFragmentWeakReference.get().refreshList();
                }
            }

            @Override
            public void disconnected() {
                if (downloadingFragmentWeakReference != null && downloadingFragmentWeakReference.get() != null) {
                    downloadingFragmentWeakReference.get().refreshList();
                }
            }

        };
        FileDownloader.getImpl().addServiceConnectListener(connectionListener);
    }

    /**
     * Binds and registers only when the service is not yet connected; if it already is, no
     * connection listener is added.
     */
    private void connectDownloader() {
        boolean isConnected = FileDownloader.getImpl().isServiceConnected();
        if (!isConnected) {
            FileDownloader.getImpl().bindService();
            registerConnectionListener(new WeakReference<DownloadingFragment>(this));
        }
    }

    private void unregisterConnectionListener() {
        FileDownloader.getImpl().removeServiceConnectListener(connectionListener);
        connectionListener = null;

    }

    /**
     * 刷新下载列表
     */
    public void refreshList() {
        // The redraw is posted to the UI thread so that callers on any thread can use it; adapter
        // is checked again when the runnable actually runs.
        if (adapter != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Same reload as onResume and setUserVisibleHint: query the database, replace the adapter's
     * list, and hand the adapter to the controller again. It needs onInitView to have run, since
     * adapter and listController are used unchecked.
     */
    @Override
    public void onCountChanged(int i) {
        adapter.setList(DownloadInfoDao.getInstance().getDownloading(getActivity()));
        listController.setAbsAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        // Undoes each registration from onInitView: the service listener, the adapter controllers,
        // the event hub listener and the count listener. adapter must exist, so onInitView must
        // have run.
        super.onDestroy();
        unregisterConnectionListener();
        adapter.clearControllers();
        DownloadEventHub.getInstance().removeListener(adapter.downloadListener);
        DownloadTaskManager.removeListener(this);
    }

    @Override
    protected View onInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_container_layout, container, false);
    }

    @Override
    protected void onInitView(View parent) {
        container = (ViewGroup) parent.findViewById(R.id.container);
        adapter = new DownloadTaskAdapter(getActivity(), DownloadInfoDao.getInstance().getDownloading(getActivity()));
        DownloadEventHub.getInstance().addListener(adapter.downloadListener);
        listController = new DragListviewController(getActivity());
        listController.addHeadView(LayoutInflater.from(getActivity()).inflate(R.layout.view_download_header_layout, null));
        listController.setAbsAdapter(adapter);
        listController.setViewGroup(container, false);
        listController.getLoadingView().setEmptyText(getString(R.string.download_none));
        listController.getListView().setOnScrollListener(this);
        listController.getListView().addFooterView(LayoutInflater.from(getActivity()).inflate(R.layout.fragment_downloading_bottom_layout, null));
        DownloadTaskManager.addListener(this);
        connectDownloader();
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.setList(DownloadInfoDao.getInstance().getDownloading(getActivity()));
        listController.setAbsAdapter(adapter);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // atTop is true only while the first visible position is 0, a count that includes the
        // header view.
        atTop = false;
        if (firstVisibleItem == 0) {
            atTop = true;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // scrolling is true during touch scrolls and flings, and false once the list is idle.
        scrolling = scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // adapter is null until onInitView runs, and this hint can arrive before that, hence the
        // null check.
        if (isVisibleToUser && adapter != null) {
            adapter.setList(DownloadInfoDao.getInstance().getDownloading(getActivity()));
            listController.setAbsAdapter(adapter);
        }
    }
}
