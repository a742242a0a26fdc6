/*
 * Connects a loadable list adapter to the drag list view. Pull-to-refresh logs an analytics event
 * named by the event id and then refreshes, and load-more asks for the next page. The adapter's
 * callback reports each result back. The controller then clears the request flag, stops the
 * matching spinner and picks the list, empty, no-network or error view. It also turns load-more on
 * or off depending on whether the last page has arrived.
 */
package com.elsavia.giftdaily.get.view;

import android.content.Context;
import android.text.TextUtils;

import cn.bd.aide.lib.util.NetworkUtils;
import cn.bd.aide.lib.util.ToastUtils;
import cn.bd.aide.lib.view.listview.ListViewListener;

import com.elsavia.giftdaily.abs.DragListviewController;
import com.elsavia.giftdaily.abs.LoadAdapter;
import com.umeng.analytics.MobclickAgent;

public class EventDragListController extends DragListviewController {

    /**
     * Used as the analytics event name on every pull-to-refresh.
     */
    private String eventId;

    public EventDragListController(Context context, String eventId) {
        super(context);
        this.eventId = eventId;
    }

    @Override
    public void setLoadAdapter(LoadAdapter loadAdapter, DragListViewControllerListener listener) {
        this.mListener = listener;
        this.mLoadAdapter = loadAdapter;
        this.mListView.setAdapter(loadAdapter);
        this.mListView.setListViewListener(new ListViewListener() {
            @Override
            public void onRefresh() {
                // The refresh is logged before the request starts, so an event is counted even if
                // the request later fails.
                MobclickAgent.onEvent(mContext, EventDragListController.this.eventId);
                startRefresh();
            }

            @Override
            public void onLoadMore() {
                startLoadMore();
            }
        });

        this.mLoadAdapter.setListViewCallback(new LoadAdapter.ListViewCallback() {
            @Override
            public void onError(ReqMode mode, String errorMsg) {
                // Clears the in-flight flag whatever the result, the same as on success.
                isRequesting = false;
                if (mListener != null) {
                    mListener.onLoadError(errorMsg);
                }

                // An empty list gets a full-screen state: no network comes first, then an empty
                // message with empty views on shows no-data, otherwise the message itself. When
                // rows are already shown, the error is only toasted so the list stays visible.
                if (mLoadAdapter.getCount() == 0) {
                    if (!NetworkUtils.isNetworkAvailable(mContext)) {
                        showNoNetworkView();
                    } else if (TextUtils.isEmpty(errorMsg) && isShowEmptyView) {
                        showNoDataView();
                    } else {
                        showErrorMessage(errorMsg);
                    }
                } else {
                    ToastUtils.show(mContext, errorMsg);
                }
            }

            @Override
            public void onPostRequest(ReqMode mode) {
                isRequesting = false;

                // Stops only the indicator for the mode that just finished.
                switch (mode) {
                    case onRefresh:
                        mListView.stopRefresh();
                        break;
                    case onLoadMore:
                        mListView.stopLoadMore();
                        break;
                    default:
                        break;
                }

                // After a successful request, an empty list shows no-network or no-data only when
                // empty views are enabled; otherwise the list view is shown even with no rows.
                if (mLoadAdapter.getCount() == 0 && isShowEmptyView) {
                    if (!NetworkUtils.isNetworkAvailable(mContext)) {
                        showNoNetworkView();
                    } else {
                        showNoDataView();
                    }
                } else {
                    showListView();
                }

                if (mListener != null) {
                    mListener.onLoadDone(mLoadAdapter.getPage());
                }
            }

            @Override
            public void onNotLastPage(ReqMode mode) {
                mListView.setPullLoadEnable(true);
            }

            @Override
            public void onLastPage(ReqMode mode) {
                mListView.setPullLoadEnable(false);
                // The no-more footer appears only past page 1, so a result that fits on one page
                // (getPage() == 1) shows no footer.
                if (mLoadAdapter != null && mLoadAdapter.getPage() > 1) {
                    mListView.showNoMoreData();
                }
            }
        });
    }
}
