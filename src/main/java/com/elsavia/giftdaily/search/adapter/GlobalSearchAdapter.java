/*
 * Pages search results into a list. searchType (1 games, 2 gifts, 3 products) chooses which list
 * of SearchRespone is read, how the last page is detected and which item controller draws rows.
 * requestKind chooses which search action is sent. setKeyword must be called before requests are
 * built, because onNewRequest passes the stored keyword. A successful response with a positive
 * type replaces searchType before the base class handles it.
 */
package com.elsavia.giftdaily.search.adapter;

import android.content.Context;

import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.net.ApiRequest;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.abs.LoadAdapter;
import com.elsavia.giftdaily.mall.response.ProductResponse;
import com.elsavia.giftdaily.search.controller.GameItemController;
import com.elsavia.giftdaily.search.controller.GiftItemController;
import com.elsavia.giftdaily.search.controller.ProductItemController;
import com.elsavia.giftdaily.search.action.GameGiftSearchAction;
import com.elsavia.giftdaily.search.action.MallSearchAction;
import com.elsavia.giftdaily.search.action.SearchAction;
import com.elsavia.giftdaily.search.response.SearchGameResponse;
import com.elsavia.giftdaily.search.response.SearchGiftResponse;
import com.elsavia.giftdaily.search.response.SearchRespone;

import java.util.ArrayList;
import java.util.List;

public class GlobalSearchAdapter extends LoadAdapter {
    private int searchType;//1.游戏 2.礼包 3.商品
    private String keyword;
    public int requestKind;

    /**
     * With this constructor, searchType and requestKind stay 0. onNewController then falls back to
     * products and onNewRequest falls back to SearchAction until a response supplies a type.
     */
    public GlobalSearchAdapter(Context cx) {
        super(cx);
    }

    public GlobalSearchAdapter(Context cx, int requestKind, int type) {
        super(cx);
        this.searchType = type;
        this.requestKind = requestKind;
    }

    /**
     * Copies the list that matches searchType into a new list. Any type outside 1 to 3 returns
     * null.
     */
    public List extractItems(SearchRespone rsp) {
        List conList = null;
        if (searchType == 1) {
            conList = new ArrayList<SearchGameResponse>();
            for (SearchGameResponse sgResponse : rsp.games) {
                conList.add(sgResponse);
            }
        } else if (searchType == 2) {
            conList = new ArrayList<SearchGiftResponse>();
            for (SearchGiftResponse sgResponse : rsp.gifts) {
                conList.add(sgResponse);
            }
        } else if (searchType == 3) {
            conList = new ArrayList<ProductResponse>();
            for (ProductResponse productResponse : rsp.products) {
                conList.add(productResponse);
            }
        }
        return conList;
    }

    public void setKeyword(String keyword){
        this.keyword = keyword;
    }

    /**
     * A page with fewer than 20 items counts as the last, so 15 gifts under type 2 gives true and
     * exactly 20 gives false. A null response counts as the last page for types 1 to 3, and any
     * other type always gives false.
     */
    public boolean isLastPageResponse(SearchRespone rsp) {
        boolean result = false;
        if (searchType == 1) {
            if (rsp == null || rsp.games.size() < 20) {
                result = true;
            }
        }
        if (searchType == 2) {
            if (rsp == null || rsp.gifts.size() < 20) {
                result = true;
            }
        }
        if (searchType == 3) {
            if (rsp == null || rsp.products.size() < 20) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public List buildPageFrom(AbsResponse rsp) {
        return extractItems((SearchRespone)rsp);
    }

    @Override
    public ResponseCallback<SearchRespone> createResponseListener(final ListViewCallback.ReqMode reqMode) {
        return new ResponseCallback<SearchRespone>() {
            @Override
            public void onSuccess(SearchRespone rsp, ServerResponse req) {
                // searchType is updated before onSucceedInternal so that later calls to
                // extractItems, isLastPageResponse and onNewController see the new type. A type of
                // 0 or less keeps the current value.
                if (rsp.type > 0) {
                    searchType = rsp.type;
                }
                onSucceedInternal(rsp, req, reqMode);
            }

            @Override
            public void onError(SearchRespone rsp, ServerResponse req, ErrorCode error) {
                onErrorInternal(rsp, req, error, reqMode);
            }
        };
    }

    @Override
    public boolean isLastPage(AbsResponse rsp) {
        return isLastPageResponse((SearchRespone)rsp);
    }

    @Override
    public ListItemController onNewController() {
        ListItemController ctrl;
        switch (searchType) {
            case 1:
                ctrl = new GameItemController();
                break;
            case 2:
                ctrl = new GiftItemController();
                break;
            case 3:
                ctrl = new ProductItemController();
                break;
            default:
                ctrl = new ProductItemController();
        }
        return ctrl;
	}

    @Override
    public ApiRequest onNewRequest(int page) {
        ApiRequest req;
        // SearchAction takes the page before the keyword, while the other two actions take the
        // keyword first. Any kind other than 2 or 3 uses SearchAction.
        switch (requestKind){
            case 1:
                req = SearchAction.newInstance(page, keyword);
                break;
            case 2:
                req = GameGiftSearchAction.newInstance(keyword, page);
                break;
            case 3:
                req = MallSearchAction.newInstance(keyword, page);
                break;
            default:
                req = SearchAction.newInstance(page, keyword);
                break;
        }
        return req;
    }
}
