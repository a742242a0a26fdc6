/*
 * Owns the list and its loading view, creating both in the constructor, and shows exactly one of
 * them at a time through the show methods. setViewGroup attaches them, and the adapter setters
 * choose the mode. In LoadAdapter mode a pull or requestRefresh goes through startRefresh or
 * startLoadMore, which set isRequesting and ask the adapter for a page. The adapter answers
 * through ListViewCallback, where onError and onPostRequest clear the flag, stop the pull
 * animation and pick the screen, and the optional DragListViewControllerListener hears each step.
 * In AbsAdapter mode the caller's ListViewListener does the loading, and the controller only
 * routes pulls to it.
 */
package com.elsavia.giftdaily.abs;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import cn.bd.aide.lib.util.NetworkUtils;
import cn.bd.aide.lib.util.ToastUtils;
import cn.bd.aide.lib.view.listview.DragListview;
import cn.bd.aide.lib.view.listview.ListViewListener;

import com.elsavia.giftdaily.view.LoadingView;

/**
 * Joins a DragListview, a LoadingView and an adapter. With a LoadAdapter, pull-down refreshes
 * page 1 and pull-up loads the next page; each answer shows the list, or the loading view's
 * empty, network or error screen when the list is empty. A plain AbsAdapter is shown when set
 * (the empty screen when it has no rows), and a pull then goes to the ListViewListener given with it.
 */
public class DragListviewController {

    protected Context mContext;
    protected DragListview mListView;
    protected LoadingView mLoadingView;
    protected LoadAdapter mLoadAdapter;
    protected AbsAdapter mAbsAdapter;
    protected DragListViewControllerListener mListener;
    protected ListViewListener mRefreshListener;
    /**
     * True from the start of a refresh or load-more until its answer arrives; a pull in between
     * is dropped.
     */
    protected boolean isRequesting = false;
    /**
     * When false, an empty answer still shows the (empty) list, e.g. when its header views carry
     * their own empty state.
     */
    protected boolean isShowEmptyView = true;
    /**
     * Set by onError, then read and cleared by the onPostRequest that follows, so it covers a
     * single request.
     */
    private boolean isRequestFailed = false;

    public DragListviewController(Context context) {
        this(context, true);
    }

    public DragListviewController(Context context, boolean isShowEmptyView) {
        this.mContext = context;
        this.isShowEmptyView = isShowEmptyView;
        mListView = new DragListview(context);
        // Hidden until an adapter setter or an answer decides what to show.
        mListView.setVisibility(View.GONE);
        mLoadingView = new LoadingView(context);
        // Tapping the empty, error or network screen loads again; callers may clear this.
        mLoadingView.setLoadingViewListener(new LoadingView.LoadingViewListener() {
            @Override
            public void onLoadingViewClicked() {
            }

            @Override
            public void onEmptyViewClicked() {
                requestRefresh();
            }

            @Override
            public void onErrorViewClicked() {
                requestRefresh();
            }

            @Override
            public void onNetworkViewClicked() {
                requestRefresh();
            }

            @Override
            public void onCustomViewClicked() {
            }
        });
    }

    /**
     * Puts the list and the loading view into the given container (taking them out of an earlier
     * one), then starts a refresh.
     */
    public void setViewGroup(ViewGroup viewGroup) {
        setViewGroup(viewGroup, true);
    }

    public void setViewGroup(ViewGroup viewGroup, boolean refresh) {
        // A view that still has a parent cannot be added to another container, so both are removed
        // first; calling setViewGroup twice moves them.
        detach(mListView);
        detach(mLoadingView);
        // Both fill the container, and every show method makes one VISIBLE and the other GONE, so
        // only one takes the space at a time.
        viewGroup.addView(mListView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        viewGroup.addView(mLoadingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (refresh) {
            requestRefresh();
        }
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public void addHeadView(View view) {
        mListView.addHeaderView(view);
    }

    public void setAbsAdapter(AbsAdapter adapter) {
        this.mAbsAdapter = adapter;
        mListView.setAdapter(adapter);
        // Chooses the screen from the rows the adapter holds now, without a request; with
        // isShowEmptyView false, an empty adapter still shows the list.
        if (adapter.isEmpty() && isShowEmptyView) {
            showNoDataView();
        } else {
            showListView();
        }
    }

    public void setAbsAdapter(AbsAdapter adapter, ListViewListener refreshListener) {
        this.mRefreshListener = refreshListener;
        setAbsAdapter(adapter);
        // Replaces any pull listener set on the list before.
        mListView.setListViewListener(refreshListener);
    }

    /**
     * Keeps the DragListViewControllerListener set before.
     */
    public void setLoadAdapter(LoadAdapter loadAdapter) {
        setLoadAdapter(loadAdapter, mListener);
    }

    public void setLoadAdapter(LoadAdapter loadAdapter, DragListViewControllerListener listener) {
        this.mListener = listener;
        this.mLoadAdapter = loadAdapter;
        this.mListView.setAdapter(loadAdapter);
        // Pulls go through startRefresh and startLoadMore, so the isRequesting guard applies to
        // them.
        this.mListView.setListViewListener(new ListViewListener() {
            @Override
            public void onRefresh() {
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
                // Cleared here as well as in onPostRequest, so a new pull is accepted as soon as
                // the error arrives.
                isRequesting = false;
                isRequestFailed = true;
                if (mListener != null) {
                    mListener.onLoadError(errorMsg);
                }

                // An empty list shows a full-page state; a list with rows keeps them and toasts.
                if (mLoadAdapter.getCount() == 0) {
                    if (!NetworkUtils.isNetworkAvailable(mContext)) {
                        showNoNetworkView();
                    } else if (TextUtils.isEmpty(errorMsg) && isShowEmptyView) {
                        showNoDataView();
                    } else {
                        showErrorMessage(errorMsg);
                    }
                } else {
                    // Rows already shown are kept; only a toast reports the failure.
                    ToastUtils.show(mContext, errorMsg);
                }
            }

            @Override
            public void onPostRequest(ReqMode mode) {
                isRequesting = false;

                // Stops the animation of the pull that started this request: the header for a
                // refresh, the footer for a load-more.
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

                // After a failed request on an empty list, the screen onError chose stays.
                boolean failed = isRequestFailed;
                isRequestFailed = false;
                // Example: a failed refresh on an empty list leaves the error screen that onError
                // chose, while a failed load-more on a list with 20 rows falls through and shows
                // the list.
                if (!failed || mLoadAdapter.getCount() > 0) {
                    if (mLoadAdapter.getCount() == 0 && isShowEmptyView) {
                        if (!NetworkUtils.isNetworkAvailable(mContext)) {
                            showNoNetworkView();
                        } else {
                            showNoDataView();
                        }
                    } else {
                        showListView();
                    }
                }

                // Called after every answer, failed ones too, with the page the adapter holds at
                // that moment.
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
                // "No more data" shows only after paging past page 1.
                if (mLoadAdapter != null && mLoadAdapter.getPage() > 1) {
                    mListView.showNoMoreData();
                }
            }
        });
    }

    public void setDragListViewControllerListener(DragListViewControllerListener listener) {
        this.mListener = listener;
    }

    /**
     * Loads page 1 again. An empty list shows the loading screen until the answer; a list with
     * rows stays as it is.
     */
    public void requestRefresh() {
        // With a LoadAdapter the loading screen shows only while it is empty; with only an
        // AbsAdapter it never shows here; with no adapter at all it shows.
        ListAdapter adapter = mLoadAdapter != null ? mLoadAdapter : mAbsAdapter;
        if (adapter == null || (mLoadAdapter != null && adapter.isEmpty())) {
            showLoadingView();
        }
        startRefresh();
    }

    public void startRefresh() {
        if (mLoadAdapter != null) {
            if (isRequesting) {
                // Retracts the header of the pull that is being dropped, so it does not keep
                // spinning.
                mListView.stopRefresh();
                return;
            }
            isRequesting = true;
            mLoadAdapter.onRefresh();
            if (mListener != null) {
                // getPage is read after onRefresh, so the listener gets the page the adapter set
                // for this request.
                mListener.onRefresh(mLoadAdapter.getPage());
            }
        } else if (mRefreshListener != null) {
            // There is no isRequesting guard on this path; the caller's listener decides what a
            // repeated pull does.
            mRefreshListener.onRefresh();
        } else {
            // Nothing will answer this pull, so its header is stopped at once.
            mListView.stopRefresh();
        }
    }

    protected void startLoadMore() {
        if (mLoadAdapter != null) {
            if (isRequesting) {
                mListView.stopLoadMore();
                return;
            }
            isRequesting = true;
            mLoadAdapter.onLoadMore();
            if (mListener != null) {
                mListener.onLoadMore(mLoadAdapter.getPage());
            }
        } else if (mRefreshListener != null) {
            mRefreshListener.onLoadMore();
        } else {
            mListView.stopLoadMore();
        }
    }

    public void stopRefresh() {
        mListView.stopRefresh();
    }

    public void notifyDataSetChanged() {
        if (mLoadAdapter != null) {
            mLoadAdapter.notifyDataSetChanged();
        } else if (mAbsAdapter != null) {
            mAbsAdapter.notifyDataSetChanged();
        }
        // Rows added after an empty answer (e.g. merged from local data) replace the empty view.
        ListAdapter adapter = mLoadAdapter != null ? mLoadAdapter : mAbsAdapter;
        if (adapter != null && !adapter.isEmpty()) {
            showListView();
        }
    }

    /**
     * Redraws the rows the adapter already holds and shows the list, without a request.
     */
    public void refreshAndNotifyDataSetChanged() {
        notifyDataSetChanged();
        // Unlike notifyDataSetChanged, this shows the list even when the adapter is empty.
        showListView();
    }

    private void showLoadingView() {
        mLoadingView.showLoading();
        mLoadingView.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
    }

    public void showListView() {
        mListView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
    }

    public void showNoDataView() {
        mLoadingView.showEmpty();
        mLoadingView.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
    }

    protected void showNoNetworkView() {
        mLoadingView.showNetwork();
        mLoadingView.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
    }

    protected void showErrorMessage(String message) {
        mLoadingView.setErrorText(message);
        mLoadingView.showError();
        mLoadingView.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
    }

    public void setShowEmptyView(boolean isShowEmptyView) {
        this.isShowEmptyView = isShowEmptyView;
    }

    public void setPullRefreshEnable(boolean enable) {
        mListView.setPullRefreshEnable(enable);
    }

    public void setPullLoadEnable(boolean enable) {
        mListView.setPullLoadEnable(enable);
    }

    /**
     * Stops a fling where it is.
     */
    public void stopScroll() {
        mListView.smoothScrollBy(0, 0);
    }

    public void scrollToStart() {
        mListView.setSelection(0);
    }

    public void scrollToEnd() {
        // ListView's getCount includes the header views added with addHeadView, so the last
        // position counts them too.
        mListView.setSelection(mListView.getCount() - 1);
    }

    public DragListview getListView() {
        return mListView;
    }

    public LoadingView getLoadingView() {
        return mLoadingView;
    }

    /**
     * Only LoadAdapter mode calls these, and each page number is read from LoadAdapter.getPage
     * after the adapter has acted.
     */
    public static interface DragListViewControllerListener {
        public void onRefresh(int page);

        public void onLoadMore(int page);

        public void onLoadError(String message);

        public void onLoadDone(int page);
    }
}
