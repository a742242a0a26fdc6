/*
 * Loads products of one type, chosen by the constructor's productType, through ProductListAction
 * and lays them out three per row for RecommendProductController. onNewRequest records the
 * requested page and maps productType to a type string, and buildProductRows later reads that page
 * to flag the first product's title bar. Every response counts as the last page, and setSortType
 * only changes the sort used by the next request.
 */
package com.elsavia.giftdaily.welfare.adapter;

import android.content.Context;

import com.elsavia.giftdaily.net.ApiRequest;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.abs.LoadAdapter;
import com.elsavia.giftdaily.mall.action.ProductListAction;
import com.elsavia.giftdaily.mall.response.ProductResponse;
import com.elsavia.giftdaily.view.ListSorter;
import com.elsavia.giftdaily.welfare.item.RecommendProductController;
import com.elsavia.giftdaily.welfare.response.WelfareResponse;
import com.elsavia.giftdaily.welfare.response.WrapProductResponse;

import java.util.ArrayList;
import java.util.List;

public class WelfareTypeAdapter extends LoadAdapter {

    private int sortType = ListSorter.ProductOrder.OrderByMoney.getCode();
    private int productType;
    /**
     * Holds the page number from the latest onNewRequest; buildProductRows compares it with 1.
     */
    private int requestType;

    public WelfareTypeAdapter(Context context, int productType) {
        super(context);
        this.productType = productType;
    }

    public List<WrapProductResponse> buildProductRows(WelfareResponse welfareResponse) {
        List<WrapProductResponse> result = new ArrayList<WrapProductResponse>();

        for (int i = 0; i < welfareResponse.mProducts.size(); i += 3) {
            // On a page-1 request the list's first product is flagged; the i == 0 check below
            // flags the first product of any page.
            if (requestType == 1) {
                welfareResponse.mProducts.get(0).showItemTitleBar = true;
            }
            ProductResponse left = welfareResponse.mProducts.get(i);
            if (i == 0) {
                left.showItemTitleBar = true;
            }
            // Both inner branches yield item i+1, so the middle is null only when left is the last
            // product.
            ProductResponse mc = i + 1 == welfareResponse.mProducts.size() ? null :
                    (i + 2 == welfareResponse.mProducts.size() ? welfareResponse.mProducts.get(i + 1) : welfareResponse.mProducts.get(i + 1));
            // Right needs two items after left; e.g. 4 products give rows (0,1,2) and
            // (3,null,null).
            ProductResponse right = i + 1 == welfareResponse.mProducts.size() ? null :
                    (i + 2 == welfareResponse.mProducts.size() ? null : welfareResponse.mProducts.get(i + 2));
            result.add(new WrapProductResponse(left, mc, right));
        }
        return result;
    }

    /**
     * Unlike WelfareAdapter, changing the sort raises no flag; the new value is used by the next
     * onNewRequest.
     */
    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    /**
     * Always true regardless of the response, so no further page is signalled.
     */
    public boolean isLastPageOf(WelfareResponse welfareResponse) {
        return true;
    }

    @Override
    public List buildPageFrom(AbsResponse response) {
        return buildProductRows(((WelfareResponse) response));
    }

    @Override
    public ResponseCallback<WelfareResponse> createResponseListener(final LoadAdapter.ListViewCallback.ReqMode reqMode) {
        return new ResponseCallback<WelfareResponse>() {
            @Override
            public void onSuccess(WelfareResponse response, ServerResponse sResponse) {
                onSucceedInternal(response, sResponse, reqMode);
            }

            @Override
            public void onError(WelfareResponse response, ServerResponse sResponse, ErrorCode error) {
                onErrorInternal(response, sResponse, error, reqMode);
            }
        };
    }

    @Override
    public boolean isLastPage(AbsResponse response) {
        return isLastPageOf(((WelfareResponse) response));
    }

    @Override
    public ListItemController<WrapProductResponse> onNewController() {
        return new RecommendProductController();
    }

    @Override
    public ApiRequest onNewRequest(int newPage) {
        // Recorded before the request is built so that building rows from the response can tell
        // whether it is for page 1.
        requestType = newPage;
        String type = "";
        switch (productType) {
            case 1:
                type = "material";
                break;
            case 2:
                type = "virtual";
                break;
            case 3:
                type = "peripheral";
                break;
            // Any productType other than 1, 2 or 3, including 0, falls back to material.
            default:
                type = "material";
        }
        return ProductListAction.newInstance(newPage, sortType, type);
    }
}
