/*
 * Binds one row of the followed-products list: cover image, name, struck-through market price and
 * current price in credits. inflate creates the layout and keeps its views in fields, and bindView
 * fills them from an AttentionResponse whose product must be present. Tapping the row opens the
 * product detail. The cancel view sends ShopIdsAction for the product; on success it removes the
 * item from the adapter's list and redraws the list, and on failure it only shows a toast.
 */
package com.elsavia.giftdaily.personal.controller;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.bd.aide.lib.util.ToastUtils;
import cn.bd.aide.lib.view.imageview.SmartImageView;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.home.response.ProductLiteResponse;
import com.elsavia.giftdaily.mall.ProductDetailActivity;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.personal.action.ShopIdsAction;
import com.elsavia.giftdaily.personal.adapter.AttentionProductAdapter;
import com.elsavia.giftdaily.personal.respone.AttentionResponse;
import com.elsavia.giftdaily.utils.ImageUrlUtils;

public class AttentionProductController implements ListItemController {

    private SmartImageView iconView;
    private TextView titleText;
    private TextView realPriceText;
    private TextView fakePriceText;
    private View cancelView;
    private AttentionProductAdapter adapter;

    public AttentionProductController(AttentionProductAdapter adapter) {
        this.adapter = adapter;
    }

    public void bindView(Context context, AttentionResponse response, View view) {
        // Every field set here and both listeners read from response.product, so a null product
        // would fail on this line.
        iconView.displayImageWithListener(ImageUrlUtils.getQuarterWidthImageUrl(context, response.product.coverUrl),
                R.drawable.ico_loading, R.drawable.ico_loading, null);
        titleText.setText(response.product.name);
        // The market price goes into the struck-through view and the current price into the plain
        // one, each followed by the credit unit string; for example 120 becomes 120 followed by
        // that unit.
        fakePriceText.setText(response.product.marketPriceRated2Credit + context.getString(R.string.credit));
        realPriceText.setText(response.product.priceRated2Credit + context.getString(R.string.credit));

        cancelView.setOnClickListener(new CancelAttentionListener(context, response));
        view.setOnClickListener(new ProductClickListener(context, response.product));
    }

    @Override
    public void bind(Context context, Object data, View view) {
        bindView(context, (AttentionResponse) data, view);
    }

    @Override
    public View inflate(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_attention_product_layout, null);
        iconView = (SmartImageView) view.findViewById(R.id.product_icon);
        titleText = (TextView) view.findViewById(R.id.product_title);
        realPriceText = (TextView) view.findViewById(R.id.real_price);
        fakePriceText = (TextView) view.findViewById(R.id.fake_price);
        // setFlags replaces all existing paint flags, so anti-aliasing is added back alongside
        // strike-through.
        fakePriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        cancelView = view.findViewById(R.id.cancel_attention);
        return view;
    }

    @Override
    public void unbind(Context context, View view) {
    }

    private class ProductClickListener implements View.OnClickListener {

        private Context context;
        private ProductLiteResponse product;

        public ProductClickListener(Context context, ProductLiteResponse product) {
            this.context = context;
            this.product = product;
        }

        @Override
        public void onClick(View v) {
            ProductDetailActivity.launch(context, product.productId);
        }
    }

    /**
     * Keeps the whole AttentionResponse rather than just the product, because removing the row
     * from the adapter list needs that exact list element.
     */
    private class CancelAttentionListener implements View.OnClickListener {

        private Context context;

        private AttentionResponse response;

        public CancelAttentionListener(Context context, AttentionResponse response) {
            this.context = context;
            this.response = response;
        }

        @Override
        public void onClick(View v) {
            ApiHelper.request(context, ShopIdsAction.newInstance(response.product.productId), new ResponseCallback<AbsResponse>() {
                @Override
                public void onSuccess(AbsResponse absResponse, ServerResponse serverResponse) {
                    ToastUtils.show(context, R.string.attention_success);
                    // List.remove(Object) drops the first element equal to this response, and
                    // notifyDataSetChanged then redraws the list without it.
                    adapter.getList().remove(response);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onError(AbsResponse absResponse, ServerResponse serverResponse, ErrorCode errorCode) {
                    // On failure the list is left unchanged and only a toast is shown.
                    ToastUtils.show(context, R.string.attention_failed);
                }
            });
        }
    }
}
