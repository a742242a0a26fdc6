/*
 * Loads the score storm product list through LoadAdapter as one fixed page. onNewRequest ignores
 * the page number and builds the same parameterless request every time, and isLastPage always
 * answers true. Replies return through the listener from createResponseListener, products are read
 * from the ProductListResponse, and ScoreStormController draws each row.
 */
package com.elsavia.giftdaily.mall.adapter;

import android.content.Context;

import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.abs.LoadAdapter;
import com.elsavia.giftdaily.home.response.ProductLiteResponse;
import com.elsavia.giftdaily.mall.action.ScoreStormListAction;
import com.elsavia.giftdaily.mall.item.ScoreStormController;
import com.elsavia.giftdaily.mall.response.ProductListResponse;
import com.elsavia.giftdaily.net.ApiRequest;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;

import java.util.List;

public class ScroeStormListAdapter extends LoadAdapter {

    public ScroeStormListAdapter(Context context) {
        super(context);
    }

    /**
     * Returns the response's own list object as is.
     */
    public List<ProductLiteResponse> getProducts(ProductListResponse response) {
        return response.mProducts;
    }

    // The score storm list is always treated as a single page
    public boolean isResponseLastPage(ProductListResponse response) {
        return true;
    }

    /**
     * The cast expects a ProductListResponse; any other type throws ClassCastException.
     */
    @Override
    public List buildPageFrom(AbsResponse response) {
        return getProducts((ProductListResponse) response);
    }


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

    /**
     * Because the answer is always true, the response's pagination is never consulted here.
     */
    @Override
    public boolean isLastPage(AbsResponse response) {
        return isResponseLastPage((ProductListResponse) response);
    }

    @Override
    public ListItemController<ProductLiteResponse> onNewController() {
        return new ScoreStormController();
    }

    /**
     * The page argument is ignored, so page 1 and page 5 produce identical requests.
     */
    @Override
    public ApiRequest onNewRequest(int page) {
        return ScoreStormListAction.newInstance();
    }
}
