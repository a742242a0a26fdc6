/*
 * Fills a list page by page through LoadAdapter. onNewRequest builds a credit page request for a
 * page number, and the callback from createResponseListener hands each parsed reply back to the
 * base class. buildPageFrom and isLastPage then read the products and the pagination state out of
 * that reply. Each row is drawn by a new ProductLiteController.
 */
package com.elsavia.giftdaily.mall.adapter;

import android.content.Context;

import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.mall.action.CreditPageAction;
import com.elsavia.giftdaily.net.ApiRequest;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.abs.LoadAdapter;
import com.elsavia.giftdaily.home.response.ProductLiteResponse;
import com.elsavia.giftdaily.mall.item.ProductLiteController;
import com.elsavia.giftdaily.mall.response.ProductListResponse;

import java.util.List;

public class CanChangeListAdapter extends LoadAdapter {

    public CanChangeListAdapter(Context context) {
        super(context);
    }

    public List<ProductLiteResponse> getProducts(ProductListResponse response) {
        return response.mProducts;
    }

    /**
     * Decided by the server's pagination object, not by counting the returned items.
     */
    public boolean isResponseLastPage(ProductListResponse response) {
        return response.pagination.isLastPage();
    }

    /**
     * The cast expects a ProductListResponse, which is what the listener below produces; any other
     * response type throws ClassCastException.
     */
    @Override
    public List buildPageFrom(AbsResponse response) {
        return getProducts((ProductListResponse) response);
    }

    /**
     * reqMode is captured so that both the success and the error path report which request mode
     * the reply belongs to.
     */
    @Override
    public ResponseCallback<ProductListResponse> createResponseListener(final ListViewCallback.ReqMode reqMode) {
        return new ResponseCallback<ProductListResponse>() {
            @Override
            public void onSuccess(ProductListResponse response, ServerResponse serverResponse) {
                onSucceedInternal(response, serverResponse, reqMode);
            }

            @Override
            public void onError(ProductListResponse response, ServerResponse serverResponse, ErrorCode errorCode) {
                onErrorInternal(response, serverResponse, errorCode, reqMode);
            }
        };
    }

    @Override
    public boolean isLastPage(AbsResponse response) {
        return isResponseLastPage((ProductListResponse) response);
    }

    @Override
    public ListItemController<ProductLiteResponse> onNewController() {
        return new ProductLiteController();
    }

    /**
     * creditTotal is read from the account token on every call, so a page fetched after the
     * balance changes sends the new value; an account token must be present when a page is
     * requested.
     */
    @Override
    public ApiRequest onNewRequest(int page) {
        return CreditPageAction.newInstance(page, AccountManager.getInstance().getAccountToken().creditTotal);
    }
}
