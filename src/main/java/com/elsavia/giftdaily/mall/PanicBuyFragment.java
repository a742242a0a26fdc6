/*
 * Shows one timed-sale session page with its product list. The products come either from
 * setProducts, which the activity calls before attach for the current session, or from a request
 * for panicBuyId made the first time the page is visible. Visibility reported before the fragment
 * is added is kept in visibleBeforeAttach and acted on in onInitView. Once products is set,
 * neither path requests again.
 */
package com.elsavia.giftdaily.mall;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsFragment;
import com.elsavia.giftdaily.abs.DragListviewController;
import com.elsavia.giftdaily.mall.action.PanicBuyAction;
import com.elsavia.giftdaily.mall.adapter.PanicProductAdapter;
import com.elsavia.giftdaily.mall.response.PanicProductResponse;
import com.elsavia.giftdaily.mall.response.PanicResponse;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;

import java.util.List;

public class PanicBuyFragment extends AbsFragment {

    private DragListviewController listController;
    private PanicProductAdapter adapter;
    private long panicBuyId;
    private List<PanicProductResponse> products;
    /**
     * Holds the last visibility hint received while the fragment was not yet added.
     */
    private boolean visibleBeforeAttach;

    /**
     * Must be set before the page first loads, since loadProducts sends it in the request.
     */
    public void setPanicBuyId(long panicBuyId) {
        this.panicBuyId = panicBuyId;
    }

    public void setProducts(List<PanicProductResponse> products) {
        this.products = products;
    }

    @Override
    protected View onInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onInitView casts this root to ViewGroup, so the layout's root must be one.
        View view = inflater.inflate(R.layout.activity_container_layout, null);
        return view;
    }

    @Override
    protected void onInitView(View contentView) {
        listController = new DragListviewController(getContext());
        listController.setViewGroup((ViewGroup) contentView, false);
        // Products handed over by the activity are shown directly, with no request.
        if (products != null) {
            adapter = new PanicProductAdapter(getContext(), products);
            listController.setAbsAdapter(adapter);
        } else if (visibleBeforeAttach) {
            loadProducts();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // products are loaded lazily the first time the page becomes visible; a page shown before
        // it is attached (the pager's first populate) has no context yet and loads in onInitView
        if (!isAdded()) {
            visibleBeforeAttach = isVisibleToUser;
        } else if (isVisibleToUser && products == null) {
            loadProducts();
        }
    }

    private void loadProducts() {
        // Only the success callback is implemented; it replaces the adapter with one built from
        // the returned products.
        onNewRequest(ApiHelper.request(getContext(), PanicBuyAction.newInstance(panicBuyId), new ResponseCallback<PanicResponse>() {
            @Override
            public void onSuccess(PanicResponse successResponse, ServerResponse src) {
                // Keeping the result makes later visibility hints skip the request.
                products = successResponse.products;
                adapter = new PanicProductAdapter(getContext(), products);
                listController.setAbsAdapter(adapter);
            }
        }));
    }
}
