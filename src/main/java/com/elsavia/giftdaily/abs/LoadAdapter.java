/*
 * Pages data into a list adapter. onRefresh and onLoadMore build the subclass's request for a page
 * number, send it through ApiHelper.request with a listener tagged by request mode, and hand the
 * result to the RequestObserver. Results come back through onSucceedInternal, which replaces or
 * extends mList, or through onErrorInternal, which rolls the page back after a failed load-more.
 * The optional ListViewCallback hears about last-page state and errors, and gets a final
 * onPostRequest for every finished request. setNewRequestHandleCallback must run before either
 * load method.
 */
package com.elsavia.giftdaily.abs;

import android.content.Context;

import com.elsavia.giftdaily.net.ApiRequest;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.RequestObserver;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.ApiHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class LoadAdapter<T, K extends AbsResponse> extends AbsAdapter<T> {

    /**
     * Most recent successful response, returned by getResponse; failures leave it unchanged.
     */
    protected K mResponse;
    protected RequestObserver newRequestHandleCallback;
    protected ListViewCallback listViewCallback;
    /**
     * Zero until the first request; onRefresh resets it to 1, so pages are numbered from 1.
     */
    protected int page = 0;

    public LoadAdapter(Context context) {
        super(context);
    }

    public abstract List<T> buildPageFrom(K response);

    public abstract ResponseCallback<K> createResponseListener(ListViewCallback.ReqMode reqMode);

    public int getPage() {
        return page;
    }

    public K getResponse() {
        return mResponse;
    }

    public abstract boolean isLastPage(K response);

    public void onErrorInternal(K response, ServerResponse serverResponse, ErrorCode errorCode, ListViewCallback.ReqMode reqMode) {
        if (reqMode == ListViewCallback.ReqMode.onLoadMore) {
            // Undoes the increment from onLoadMore so the next load-more asks for the same page
            // again: page 2 loaded, the load of 3 fails, page goes back to 2, and the retry
            // requests 3.
            page = page - 1;
        }
        if (this.listViewCallback != null) {
            this.listViewCallback.onError(reqMode, errorCode.message);
            this.listViewCallback.onPostRequest(reqMode);
        }
    }

    public void onLoadMore() {
        page = page + 1;
        // The page is raised before the request is built, so onNewRequest receives the next page
        // number.
        this.newRequestHandleCallback.onNewRequest(ApiHelper.request(mContext, onNewRequest(page), createResponseListener(ListViewCallback.ReqMode.onLoadMore)));
    }

    public abstract ApiRequest onNewRequest(int page);

    public void onRefresh() {
        page = 1;
        this.newRequestHandleCallback.onNewRequest(ApiHelper.request(mContext, onNewRequest(page), createResponseListener(ListViewCallback.ReqMode.onRefresh)));
    }

    public void onSucceedInternal(K response, ServerResponse serverResponse, ListViewCallback.ReqMode reqMode) {
        this.mResponse = response;
        List<T> list = buildPageFrom(response);
		// A null page counts as empty, so addAll below cannot fail and a refresh clears the list.
		if (list == null) {
			list = new ArrayList<T>();
		}
        if (this.listViewCallback != null) {
            if (isLastPage(response)) {
                listViewCallback.onLastPage(reqMode);
            } else {
                listViewCallback.onNotLastPage(reqMode);
            }
        }
        // A refresh swaps in the new page; a load-more appends it after the rows already shown.
        if (reqMode == ListViewCallback.ReqMode.onRefresh) {
            mList = list;
        } else {
            mList.addAll(list);
        }
        notifyDataSetChanged();
        // onPostRequest comes last, after the adapter has been notified, on both the success and
        // error paths.
        if (listViewCallback != null) {
            listViewCallback.onPostRequest(reqMode);
        }
    }

    public void setListViewCallback(ListViewCallback listViewCallback) {
        this.listViewCallback = listViewCallback;
    }

    public void setNewRequestHandleCallback(RequestObserver newRequestHandleCallback) {
        this.newRequestHandleCallback = newRequestHandleCallback;
    }

    public static interface ListViewCallback {
        public static enum ReqMode {
            onRefresh, onLoadMore
        }

        public void onError(ListViewCallback.ReqMode reqMode, String message);

        public void onLastPage(ListViewCallback.ReqMode reqMode);

        public void onNotLastPage(ListViewCallback.ReqMode reqMode);

        public void onPostRequest(ListViewCallback.ReqMode reqMode);

    }
}
