/*
 * List item controller that shows two exchangeable products side by side in one row. inflate
 * creates the row and keeps references to its views in fields, and bind then fills them from a
 * Pair whose first product is required and whose second may be null. Because the views live in
 * fields, each instance serves the row it last inflated, and bind must follow inflate. unbind
 * removes the click listeners that bind set.
 */
package com.elsavia.giftdaily.welfare.item;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.bd.aide.lib.util.StringUtils;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.mall.ProductDetailActivity;
import com.elsavia.giftdaily.mall.response.ProductResponse;
import com.elsavia.giftdaily.view.RRImageView;

public class ExchangeProductController implements ListItemController {

    private RRImageView coverFirst;
    private RRImageView coverSecond;
    private TextView nameFirst;
    private TextView nameSecond;
    private TextView priceFirst;
    private TextView priceSecond;
    private TextView actionFirst;
    private TextView actionSecond;
    private View containerFirst;
    private View containerSecond;

    /**
     * productGroup.first must be non-null; a null second hides the right-hand slot.
     */
    public void bindExchange(final Context context, Pair<ProductResponse, ProductResponse> productGroup, final View productArea) {
        coverFirst.displayImage(productGroup.first.coverUrl, R.drawable.ico_loading);
        nameFirst.setText(productGroup.first.name);
        // The price is the formatted credit value followed by the credit label string.
        priceFirst.setText(StringUtils.formatNumber(productGroup.first.priceRated2Credit) + context.getString(R.string.credit));
        // A quantity of 0 or less shows the exchange-done text on a gray background; any positive
        // quantity shows the exchange text on a blue background.
        actionFirst.setText(productGroup.first.quantity <= 0 ? context.getString(R.string.exchange_done) : context.getString(R.string.text_product_exchange));
        actionFirst.setBackgroundResource(productGroup.first.quantity <= 0 ? R.drawable.bg_round_gray : R.drawable.bg_round_blue_rect);
        // An effectively final copy captured by the click listener, which opens the detail page of
        // the first product.
        final Pair<ProductResponse, ProductResponse> finalProductGroup = productGroup;
        containerFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProductDetailActivity.launch(context, finalProductGroup.first.productId);
            }
        });

        // R.id.shop_recommend_second is the same view as containerSecond, looked up again through
        // the row passed to bind.
        if (productGroup.second == null) {
            // INVISIBLE rather than GONE keeps the empty slot's space, so the first product keeps
            // its width and position.
            productArea.findViewById(R.id.shop_recommend_second).setVisibility(View.INVISIBLE);
            productArea.findViewById(R.id.shop_recommend_second).setOnClickListener(null);
        } else {
            // Made visible again because a reused row may have hidden this slot on an earlier
            // bind.
            productArea.findViewById(R.id.shop_recommend_second).setVisibility(View.VISIBLE);
            coverSecond.displayImage(productGroup.second.coverUrl, R.drawable.ico_loading);
            nameSecond.setText(productGroup.second.name);
            priceSecond.setText(StringUtils.formatNumber(productGroup.second.priceRated2Credit) + context.getString(R.string.credit));
            actionSecond.setText(productGroup.second.quantity <= 0 ? context.getString(R.string.exchange_done) : context.getString(R.string.text_product_exchange));
            actionSecond.setBackgroundResource(productGroup.second.quantity <= 0 ? R.drawable.bg_round_gray : R.drawable.bg_round_blue_rect);
            final Pair<ProductResponse, ProductResponse> finalProductGroup1 = productGroup;
            containerSecond.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProductDetailActivity.launch(context, finalProductGroup1.second.productId);
                }
            });
        }
    }

    @Override
    public void bind(Context context, Object data, View view) {
        // Unchecked cast; the adapter must pass a Pair of ProductResponse for this controller.
        bindExchange(context, (Pair<ProductResponse, ProductResponse>) data, view);
    }

    @Override
    public View inflate(Context context) {
        // Inflated without a parent; the views found here are the ones bindExchange fills.
        View exchangeArea = LayoutInflater.from(context).inflate(R.layout.item_welfare_layout, null);
        coverFirst = (RRImageView) exchangeArea.findViewById(R.id.shop_recommend_image_first);
        coverSecond = (RRImageView) exchangeArea.findViewById(R.id.shop_recommend_image_second);
        nameFirst = (TextView) exchangeArea.findViewById(R.id.shop_recommend_name_first);
        nameSecond = (TextView) exchangeArea.findViewById(R.id.shop_recommend_name_second);
        priceFirst = (TextView) exchangeArea.findViewById(R.id.shop_recommend_price_first);
        priceSecond = (TextView) exchangeArea.findViewById(R.id.shop_recommend_price_second);
        actionFirst = (TextView) exchangeArea.findViewById(R.id.first_action);
        actionSecond = (TextView) exchangeArea.findViewById(R.id.second_action);
        containerFirst = exchangeArea.findViewById(R.id.shop_recommend_first);
        containerSecond = exchangeArea.findViewById(R.id.shop_recommend_second);
        return exchangeArea;
    }

    /**
     * Clears the listeners on the field views, which are those of the row this controller last
     * inflated.
     */
    @Override
    public void unbind(Context context, View item) {
        containerFirst.setOnClickListener(null);
        containerSecond.setOnClickListener(null);
    }
}
