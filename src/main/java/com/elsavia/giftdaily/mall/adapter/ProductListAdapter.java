/*
 * Loads product pages on demand through LoadAdapter. onNewRequest builds a request for each page
 * number using the current sort code, and the listener from createResponseListener returns each
 * ProductListResponse to the base class. buildPageFrom and isLastPage pull the products and the
 * pagination out of that reply, and rows are drawn by ProductLiteController. The sort code is the
 * adapter's only state of its own.
 */
package com.elsavia.giftdaily.mall.adapter;

import android.content.Context;

import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.abs.LoadAdapter;
import com.elsavia.giftdaily.home.response.ProductLiteResponse;
import com.elsavia.giftdaily.mall.action.ProductListAction;
import com.elsavia.giftdaily.mall.item.ProductLiteController;
import com.elsavia.giftdaily.mall.response.ProductListResponse;
import com.elsavia.giftdaily.net.ApiRequest;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.view.ListSorter;

import java.util.List;

public class ProductListAdapter extends LoadAdapter {

    /**
     * Starts as ListSorter's order-by-money code; setOrderType can replace it with any int,
     * unchecked.
     */
    private int sortOrder = ListSorter.ProductOrder.OrderByMoney.getCode();

    public ProductListAdapter(Context context) {
        super(context);
    }

    /**
     * Affects only requests built afterwards; pages that are already loaded keep the order they
     * were fetched in.
     */
    public void setOrderType(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public List<ProductLiteResponse> getProducts(ProductListResponse response) {
        return response.mProducts;
    }

    /**
     * Follows the server's pagination flag and is reached through isLastPage.
     */
    public boolean isResponseLastPage(ProductListResponse response) {
        return response.pagination.isLastPage();
    }

    @Override
    public List buildPageFrom(AbsResponse response) {
        return getProducts((ProductListResponse) response);
    }

    /**
     * Both branches pass the captured reqMode on, so the base class can match the reply to the
     * mode of the request that produced it.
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
     * tagType stays null because the two-argument factory is used.
     */
    @Override
    public ApiRequest onNewRequest(int page) {
        return ProductListAction.newInstance(page, sortOrder);
    }
}
