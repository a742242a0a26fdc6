/*
 * Shows the product name and card number of one order and lets the user copy the card number.
 * onInitView wires the views and starts loadCardDetail, which requests order details by the id
 * read from the "order" extra. A progress tip covers the wait, and on failure the screen closes.
 */
package com.elsavia.giftdaily.order;

import android.view.View;
import android.widget.TextView;

import cn.bd.aide.lib.util.ClipboardUtils;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsTitleActivity;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.view.ProgressTip;

public class CardDetailActivity extends AbsTitleActivity {
    private String orderId;

    private TextView productNameView;
    private TextView cardDetailView;
    private ProgressTip progressTip;
    @Override
    protected String titleName() {
        return getString(R.string.card_detail);
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_card_detail_layout;
    }

    @Override
    protected void onInitView(View view) {
        productNameView = (TextView) view.findViewById(R.id.product_name);
        cardDetailView = (TextView) view.findViewById(R.id.card_detail);
        progressTip = new ProgressTip(this);
        setClickable(view, R.id.copy);
        loadCardDetail();
    }

    @Override
    protected void readIntentData() {
        // The extra key "order" is the same key that ExpressDetailActivity.start writes.
        orderId = getIntent().getStringExtra("order");
    }

    private void loadCardDetail() {
        progressTip.show();
        // The same OrderNoAction request used for express logs is answered as a
        // ShippingDetailResponse, and only the first product's name and the card number are shown.
        onNewRequest(ApiHelper.request(this, OrderNoAction.newInstance(orderId), new ResponseCallback<ShippingDetailResponse>() {
            @Override
            public void onSuccess(ShippingDetailResponse response, ServerResponse serverResponse) {
                progressTip.dismiss();
                productNameView.setText(response.mOrder.mProducts.get(0).name);
                cardDetailView.setText(response.mCard.cardNo);
            }

            @Override
            public void onError(ShippingDetailResponse response, ServerResponse serverResponse, ErrorCode errorCode) {
                progressTip.dismiss();
                // A failed load closes the activity instead of leaving empty fields.
                finish();
            }
        }));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.copy:
                // Copies whatever the card view currently shows, which is empty if the load has
                // not finished.
                ClipboardUtils.copy(this, cardDetailView.getText().toString());
                ToastUtils.show(this, R.string.copy_succeed);
                break;
        }
    }
}
