/*
 * Renders one ProductLiteResponse as a score storm row showing the sale price next to a
 * struck-through market price. inflate finds the views and applies the strike-through once, so
 * bind only changes the texts and the button's click handler. Tapping the button opens the product
 * detail screen. The view fields hold the most recently inflated row, so bind must follow inflate
 * on the same instance.
 */
package com.elsavia.giftdaily.mall.item;

import android.content.Context;
import android.graphics.Paint;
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

public class ScoreStormController implements ListItemController {

    private SmartImageView icon;
    private TextView name;
    private TextView realPrice;
    private TextView fakePrice;
    private TextView exchangeButton;

    public void bindProduct(final Context context, final ProductLiteResponse data, View rootView) {
        icon.displayImageWithListener(ImageUrlUtils.getQuarterWidthImageUrl(context, data.coverUrl),
                R.drawable.ico_loading, R.drawable.ico_loading, null);

        name.setText(data.name);
        // Both prices have the credit label appended with no separator.
        fakePrice.setText(StringUtils.formatNumber(data.marketPriceRated2Credit) + context.getString(R.string.credit));
        realPrice.setText(StringUtils.formatNumber(data.priceRated2Credit) + context.getString(R.string.credit));
        // Only the button is made clickable here, not the whole row, and its listener is replaced
        // on every bind.
        exchangeButton.setOnClickListener(new ScoreStormClickListener(context, data));
    }

    @Override
    public void bind(Context context, Object data, View rootView) {
        bindProduct(context, (ProductLiteResponse) data, rootView);
    }

    @Override
    public View inflate(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.adapter_score_storm_list_item_layout, null);
        icon = (SmartImageView) rootView.findViewById(R.id.product_icon);
        name = (TextView) rootView.findViewById(R.id.product_name);
        realPrice = (TextView) rootView.findViewById(R.id.product_real_price);
        fakePrice = (TextView) rootView.findViewById(R.id.product_fake_price);
        // Applied once at inflate rather than on each bind; because setFlags replaces the existing
        // flags, anti-aliasing is set again together with the strike-through.
        fakePrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        exchangeButton = (TextView) rootView.findViewById(R.id.function);
        return rootView;
    }

    /**
     * Leaves the button listener in place; the next bind overwrites it.
     */
    @Override
    public void unbind(Context context, View rootView) {

    }

    /**
     * Holds the context and product of one bind so that a tap opens that product's detail screen.
     */
    private class ScoreStormClickListener implements View.OnClickListener {

        private Context context;
        private ProductLiteResponse response;

        public ScoreStormClickListener(Context context, ProductLiteResponse response) {
            this.context = context;
            this.response = response;
        }

        @Override
        public void onClick(View v) {
            ProductDetailActivity.launch(context, response.productId);
        }
    }
}
