/*
 * Turns one response holding virtual, material and peripheral product lists into rows of up to
 * three products for ProductTitleController. Every page is fetched with WelfareFragmentAction and
 * each response is reported as the last page. The page-1 response is also kept in a static field
 * of WelfareGiftFragment. Groups appear in the order virtual, material, peripheral, and the first
 * product of each group is flagged to show a title bar tagged with its type code.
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
import com.elsavia.giftdaily.mall.response.ProductResponse;
import com.elsavia.giftdaily.welfare.WelfareGiftFragment;
import com.elsavia.giftdaily.welfare.item.ProductTitleController;
import com.elsavia.giftdaily.welfare.action.WelfareFragmentAction;
import com.elsavia.giftdaily.welfare.response.WelfareFramentResponse;
import com.elsavia.giftdaily.welfare.response.WrapProductResponse;

import java.util.ArrayList;
import java.util.List;

public class WelfareFragmentAdapter extends LoadAdapter {

    public WelfareFragmentAdapter(Context context) {
        super(context);
    }

    public List<WrapProductResponse> buildProductRows(WelfareFramentResponse welfareFramentResponse) {

        // Stores the first page's response for WelfareGiftFragment even when it is null, since the
        // null checks come only afterwards.
        if (page == 1) {
            WelfareGiftFragment.welfareResponse = welfareFramentResponse;
        }

        List<WrapProductResponse> result = new ArrayList<WrapProductResponse>();

        // Each group is skipped when the response, its product holder or that list is null; an
        // empty list adds no rows.
        if (welfareFramentResponse != null && welfareFramentResponse.mProducts != null && welfareFramentResponse.mProducts.mVirtualProducts != null) {
            for (int i = 0; i < welfareFramentResponse.mProducts.mVirtualProducts.size(); i += 3) {
                ProductResponse left = welfareFramentResponse.mProducts.mVirtualProducts.get(i);
                // Only the group's first product gets the title bar, tagged 2 for the virtual
                // group; material uses 1 and peripheral 3 below.
                if (i == 0) {
                    left.showItemTitleBar = true;
                    left.product_type = 2;
                }
                // Both branches of the inner test pick item i+1, so the middle slot is null only
                // when left is the last item.
                ProductResponse mc = i + 1 == welfareFramentResponse.mProducts.mVirtualProducts.size() ? null :
                        (i + 2 == welfareFramentResponse.mProducts.mVirtualProducts.size() ? welfareFramentResponse.mProducts.mVirtualProducts.get(i + 1) : welfareFramentResponse.mProducts.mVirtualProducts.get(i + 1));
                // Right is filled only when two items follow left, e.g. 7 products give rows
                // (0,1,2), (3,4,5), (6,null,null) and 5 give (0,1,2), (3,4,null).
                ProductResponse right = i + 1 == welfareFramentResponse.mProducts.mVirtualProducts.size() ? null :
                        (i + 2 == welfareFramentResponse.mProducts.mVirtualProducts.size() ? null : welfareFramentResponse.mProducts.mVirtualProducts.get(i + 2));
                result.add(new WrapProductResponse(left, mc, right));
            }
        }
        // Material rows follow the virtual rows in the same result and use the same three-per-row
        // split, with type 1 on the first item.
        if (welfareFramentResponse != null && welfareFramentResponse.mProducts != null && welfareFramentResponse.mProducts.mMaterialProducts != null) {
            for (int i = 0; i < welfareFramentResponse.mProducts.mMaterialProducts.size(); i += 3) {
                ProductResponse left = welfareFramentResponse.mProducts.mMaterialProducts.get(i);
                if (i == 0) {
                    left.showItemTitleBar = true;
                    left.product_type = 1;
                }
                ProductResponse mc = i + 1 == welfareFramentResponse.mProducts.mMaterialProducts.size() ? null :
                        (i + 2 == welfareFramentResponse.mProducts.mMaterialProducts.size() ? welfareFramentResponse.mProducts.mMaterialProducts.get(i + 1) : welfareFramentResponse.mProducts.mMaterialProducts.get(i + 1));
                ProductResponse right = i + 1 == welfareFramentResponse.mProducts.mMaterialProducts.size() ? null :
                        (i + 2 == welfareFramentResponse.mProducts.mMaterialProducts.size() ? null : welfareFramentResponse.mProducts.mMaterialProducts.get(i + 2));
                result.add(new WrapProductResponse(left, mc, right));
            }
        }
        // Peripheral rows come last, split the same way, with type 3 marked on their first item.
        if (welfareFramentResponse != null && welfareFramentResponse.mProducts != null && welfareFramentResponse.mProducts.mPeripheralProducts != null) {
            for (int i = 0; i < welfareFramentResponse.mProducts.mPeripheralProducts.size(); i += 3) {
                ProductResponse left = welfareFramentResponse.mProducts.mPeripheralProducts.get(i);
                if (i == 0) {
                    left.showItemTitleBar = true;
                    left.product_type = 3;
                }
                ProductResponse mc = i + 1 == welfareFramentResponse.mProducts.mPeripheralProducts.size() ? null :
                        (i + 2 == welfareFramentResponse.mProducts.mPeripheralProducts.size() ? welfareFramentResponse.mProducts.mPeripheralProducts.get(i + 1) : welfareFramentResponse.mProducts.mPeripheralProducts.get(i + 1));
                ProductResponse right = i + 1 == welfareFramentResponse.mProducts.mPeripheralProducts.size() ? null :
                        (i + 2 == welfareFramentResponse.mProducts.mPeripheralProducts.size() ? null : welfareFramentResponse.mProducts.mPeripheralProducts.get(i + 2));
                result.add(new WrapProductResponse(left, mc, right));
            }
        }
        return result;
    }

    /**
     * Always reports the last page whatever the response holds, including null.
     */
    public boolean isLastPageOf(WelfareFramentResponse welfareFramentResponse) {
        return true;
    }

    @Override
    public List buildPageFrom(AbsResponse response) {
        return buildProductRows(((WelfareFramentResponse) response));
    }

    @Override
    public ResponseCallback<WelfareFramentResponse> createResponseListener(final LoadAdapter.ListViewCallback.ReqMode reqMode) {
        return new ResponseCallback<WelfareFramentResponse>() {
            @Override
            public void onSuccess(WelfareFramentResponse response, ServerResponse sResponse) {
                onSucceedInternal(response, sResponse, reqMode);
            }

            @Override
            public void onError(WelfareFramentResponse response, ServerResponse sResponse, ErrorCode error) {
                onErrorInternal(response, sResponse, error, reqMode);
            }
        };
    }

    @Override
    public boolean isLastPage(AbsResponse response) {
        return isLastPageOf(((WelfareFramentResponse) response));
    }

    @Override
    public ListItemController<WrapProductResponse> onNewController() {
        return new ProductTitleController();
    }

    @Override
    public ApiRequest onNewRequest(int newPage) {
        // Ignores newPage: every page, including page 1, requests the same WelfareFragmentAction.
        return  WelfareFragmentAction.newInstance();
    }
}
