/*
 * Feeds a paginated product list to the base LoadAdapter, turning each page into rows of two
 * products for ExchangeProductController. Page 1 comes from WelfareAction unless the sort changed;
 * otherwise pages come from ProductListAction with the current sort type. setSortType raises a
 * flag that switches page 1 to the sorted request until the next response, success or error,
 * clears it. The first page's response is also published in a static field of WelfareFragment.
 */
package com.elsavia.giftdaily.welfare.adapter;

import android.content.Context;
import android.util.Pair;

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
import com.elsavia.giftdaily.welfare.WelfareFragment;
import com.elsavia.giftdaily.welfare.item.ExchangeProductController;
import com.elsavia.giftdaily.welfare.action.WelfareAction;
import com.elsavia.giftdaily.welfare.response.WelfareResponse;

import java.util.ArrayList;
import java.util.List;

public class WelfareAdapter extends LoadAdapter {

    private int sortType = ListSorter.ProductOrder.OrderByMoney.getCode();
    /**
     * Set by setSortType and cleared in both callbacks, so only the reload right after a sort
     * change bypasses WelfareAction.
     */
    private boolean sortChanged;

    public WelfareAdapter(Context context) {
        super(context);
    }

    public List toPairs(WelfareResponse welfareResponse) {
        // Only the first page is stored for WelfareFragment to read; later pages leave the stored
        // response unchanged.
        if (page == 1)
            WelfareFragment.welfareResponse = welfareResponse;
        List<Pair<ProductResponse, ProductResponse>> result = new ArrayList<>();
        for (int i = 0; i < welfareResponse.mProducts.size(); i += 2) {
            ProductResponse left = welfareResponse.mProducts.get(i);
            // With an odd count the last pair has a null right side, e.g. 5 products give pairs
            // (0,1), (2,3), (4,null).
            ProductResponse right = i + 1 == welfareResponse.mProducts.size() ? null : welfareResponse.mProducts.get(i + 1);
            result.add(new Pair<>(left, right));
        }
        return result;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
        this.sortChanged = true;
    }

    public boolean isLastPageOf(WelfareResponse welfareResponse) {
        // Any exception, such as a null pagination object, is logged and treated as not the last
        // page.
        try {
            return welfareResponse.pagination.isLastPage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public List buildPageFrom(AbsResponse response) {
        return toPairs(((WelfareResponse) response));
    }

    @Override
    public ResponseCallback<WelfareResponse> createResponseListener(final LoadAdapter.ListViewCallback.ReqMode reqMode) {
        return new ResponseCallback<WelfareResponse>() {
            @Override
            public void onSuccess(WelfareResponse response, ServerResponse sResponse) {
                sortChanged = false;
                onSucceedInternal(response, sResponse, reqMode);
            }

            @Override
            public void onError(WelfareResponse response, ServerResponse sResponse, ErrorCode error) {
                sortChanged = false;
                onErrorInternal(response, sResponse, error, reqMode);
            }
        };
    }

    @Override
    public boolean isLastPage(AbsResponse response) {
        return isLastPageOf(((WelfareResponse) response));
    }

    @Override
    public ListItemController onNewController() {
        return new ExchangeProductController();
    }

    @Override
    public ApiRequest onNewRequest(int newPage) {
        // Page 1 after a sort change, and every later page, use ProductListAction so results
        // follow sortType.
        if (newPage == 1 && !sortChanged)
            return WelfareAction.newInstance();
        else
            return ProductListAction.newInstance(newPage, sortType);
    }
}
