/*
 * Renders one PanicProductResponse as a list row. inflate finds the views and keeps them in
 * fields, and bind fills them with the cover, name, price and struck-through market price, then
 * makes the row open the product detail screen. inflate must run on the same instance before bind,
 * because bind uses the fields that inflate sets. unbind removes the row's click listener.
 */
package com.elsavia.giftdaily.mall.item;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.bd.aide.lib.util.StringUtils;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.mall.ProductDetailActivity;
import com.elsavia.giftdaily.mall.response.PanicProductResponse;
import com.elsavia.giftdaily.utils.ImageUrlUtils;
import com.elsavia.giftdaily.view.RRImageView;

public class PanicProductController implements ListItemController {

    private RRImageView cover;
    private TextView title;
    private TextView cost;
    private TextView oldCost;
    private TextView grabAction;

    public void bindPanicProduct(final Context context, final PanicProductResponse response, View rootView) {
        // The URL is sized for a quarter of the width, the same loading drawable is passed for
        // both drawable arguments, and no listener is given.
        cover.displayImageWithListener(
                ImageUrlUtils.getQuarterWidthImageUrl(context, response.coverUrl),
                R.drawable.ico_loading, R.drawable.ico_loading, null);
        title.setText(response.name);

        // Both prices use the same format string, each filled with the output of
        // StringUtils.formatNumber.
        cost.setText(String.format(context.getString(R.string.text_product_credit), StringUtils.formatNumber(response.priceRated2Credit)));

        oldCost.setText(String.format(context.getString(R.string.text_product_credit), StringUtils.formatNumber(response.marketPriceRated2Credit)));
        // setFlags replaces all paint flags with the strike-through flag alone, so anti-aliasing
        // is not kept, unlike in ScoreStormController.
        oldCost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Set on every bind, so the old price shows whatever the layout's default visibility is.
        oldCost.setVisibility(View.VISIBLE);

        // The listener captures this response, so a reused row opens the new product only after it
        // is bound again.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductDetailActivity.launch(context, response.productId);
            }
        });
    }

    @Override
    public void bind(Context context, Object data, View rootView) {
        bindPanicProduct(context, (PanicProductResponse) data, rootView);
    }

    @Override
    public View inflate(Context context) {
        // Inflating with a null parent means the root element's layout parameters are not applied.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_search_product_layout, null);
        cover = (RRImageView) itemView.findViewById(R.id.product_image);
        title = (TextView) itemView.findViewById(R.id.product_title);
        cost = (TextView) itemView.findViewById(R.id.product_cost);
        oldCost = (TextView) itemView.findViewById(R.id.product_old_cost);
        grabAction = (TextView) itemView.findViewById(R.id.product_grab_action);

        return itemView;
    }

    @Override
    public void unbind(Context context, View rootView) {
        rootView.setOnClickListener(null);
    }

}
