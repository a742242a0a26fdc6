/*
 * Renders one ProductLiteResponse row. inflate stores the icon, name, price and button views in
 * fields, and bind fills them and sets a row click handler that opens the product's detail screen.
 * The button's text, colour and background depend on the remaining quantity, and both branches set
 * all three so that a reused view loses the previous product's style. inflate must run on this
 * instance before bind.
 */
package com.elsavia.giftdaily.mall.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.view.imageview.SmartImageView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.home.response.ProductLiteResponse;
import com.elsavia.giftdaily.mall.ProductDetailActivity;
import com.elsavia.giftdaily.utils.ImageUrlUtils;

public class ProductLiteController implements ListItemController {

    private SmartImageView icon;
    private TextView name;
    private TextView price;
    private TextView exchangeButton;

    public void bindProduct(final Context context, final ProductLiteResponse data, final View rootView) {
        icon.displayImageWithListener(
                ImageUrlUtils.getQuarterWidthImageUrl(context, data.coverUrl),
                R.drawable.ico_loading, R.drawable.ico_loading, null);

        name.setText(data.name);
        // The credit label is appended directly after the formatted number with no space, so a
        // price of 1200 shows formatNumber's output followed immediately by the label.
        price.setText(StringUtils.formatNumber(data.priceRated2Credit) + context.getString(R.string.credit));

        // A new listener is created on each bind, holding this row's context and data.
        rootView.setOnClickListener(new ProductClickListener(context, data));

        // Only a positive quantity shows the exchange style; zero or a negative value shows the
        // sold-out style.
        if (data.quantity > 0) {
            exchangeButton.setText(R.string.text_product_exchange);
            exchangeButton.setTextColor(context.getResources().getColor(R.color.main_red));
            exchangeButton.setBackgroundResource(R.drawable.bg_round_red_border);
        } else {
            exchangeButton.setText(R.string.text_product_sold_out);
            // Opaque white, given as a fixed ARGB value rather than a colour resource.
            exchangeButton.setTextColor(0xffffffff);
            exchangeButton.setBackgroundResource(R.drawable.bg_round_gray);
        }
    }

    @Override
    public void bind(Context context, Object data, View rootView) {
        bindProduct(context, (ProductLiteResponse) data, rootView);
    }

    @Override
    public View inflate(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.adapter_product_list_item_layout, null);
        icon = (SmartImageView) rootView.findViewById(R.id.product_icon);
        name = (TextView) rootView.findViewById(R.id.product_name);
        price = (TextView) rootView.findViewById(R.id.product_price);
        exchangeButton = (TextView) rootView.findViewById(R.id.function);
        return rootView;
    }

    /**
     * Does nothing, so the row listener remains until the next bind replaces it.
     */
    @Override
    public void unbind(Context context, View rootView) {

    }

    /**
     * A non-static inner class, so each listener also keeps a reference to its controller.
     */
    private class ProductClickListener implements View.OnClickListener {

        private Context context;
        private ProductLiteResponse response;

        public ProductClickListener(Context context, ProductLiteResponse response) {
            this.context = context;
            this.response = response;
        }

        @Override
        public void onClick(View v) {
            ProductDetailActivity.launch(context, response.productId);
        }
    }

}
