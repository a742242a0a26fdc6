/*
 * List item controller for a row of up to three products, with an optional title bar naming the
 * product type and a link to its full list. inflate builds the row and stores its views in fields,
 * and bind fills them from a WrapProductResponse whose p1 is required and whose p2 and p3 may be
 * null. Whether the title bar shows, and which type it names, comes from p1 alone. Each product
 * slot opens that product's detail page, and unbind removes those three listeners.
 */
package com.elsavia.giftdaily.welfare.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.bd.aide.lib.util.StringUtils;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.mall.ProductDetailActivity;
import com.elsavia.giftdaily.view.RRImageView;
import com.elsavia.giftdaily.welfare.ProductListActivity;
import com.elsavia.giftdaily.welfare.response.WrapProductResponse;
import com.umeng.analytics.MobclickAgent;

public class ProductTitleController implements ListItemController {

    private RRImageView coverFirst;
    private RRImageView coverSecond;
    private RRImageView coverThird;
    private TextView nameFirst;
    private TextView nameSecond;
    private TextView nameThird;
    private TextView priceFirst;
    private TextView priceSecond;
    private TextView priceThird;
    private TextView productTypeView;
    private TextView moreView;
    private View topMargin;
    private View titleBar;
    private View containerFirst;
    private View containerSecond;
    private View containerThird;

    /**
     * p1 must be non-null; p2 gates the second and third slots, and p3 gates only the third.
     */
    public void bindProductGroup(final Context context, final WrapProductResponse productGroup, final View productArea) {
        if (productGroup.p1.showItemTitleBar) {
            // Type 1, 2 and 3 each pick a label; any other value leaves the current text
            // untouched.
            switch (productGroup.p1.product_type) {
                case 1:
                    productTypeView.setText(context.getString(R.string.material_product));
                    break;
                case 2:
                    productTypeView.setText(context.getString(R.string.virtual_product));
                    break;
                case 3:
                    productTypeView.setText(context.getString(R.string.peripheral_product));
                    break;
            }
            titleBar.setVisibility(View.VISIBLE);
            topMargin.setVisibility(View.VISIBLE);
            // The more link logs an analytics event for types 1 to 3 and then opens the product
            // list for p1's type, for any type value.
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (productGroup.p1.product_type) {
                        case 1:
                            MobclickAgent.onEvent(context, "welfare_product_material");
                            break;
                        case 2:
                            MobclickAgent.onEvent(context, "welfare_product_virtual");
                            break;
                        case 3:
                            MobclickAgent.onEvent(context, "welfare_product_peripheral");
                            break;
                    }
                    ProductListActivity.start(context, productGroup.p1.product_type);
                }
            });
        } else {
            // Hiding both the title bar and the top margin lets the row sit directly under the
            // previous row.
            titleBar.setVisibility(View.GONE);
            topMargin.setVisibility(View.GONE);
        }

        // Prices here are the formatted credit value alone, without the credit label that
        // ExchangeProductController appends.
        coverFirst.displayImage(productGroup.p1.coverUrl, R.drawable.ico_loading);
        nameFirst.setText(productGroup.p1.name);
        priceFirst.setText(StringUtils.formatNumber(productGroup.p1.priceRated2Credit));
        containerFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProductDetailActivity.launch(context, productGroup.p1.productId);
            }
        });

        // With no second product the third slot is hidden too, whatever p3 holds; INVISIBLE keeps
        // the space of both slots, so p1 stays at its width.
        if (productGroup.p2 == null) {
            productArea.findViewById(R.id.shop_recommend_second).setVisibility(View.INVISIBLE);
            productArea.findViewById(R.id.shop_recommend_second).setOnClickListener(null);
            productArea.findViewById(R.id.shop_recommend_third).setVisibility(View.INVISIBLE);
            productArea.findViewById(R.id.shop_recommend_third).setOnClickListener(null);
        } else {
            // Shown again explicitly because a reused row may have hidden this slot earlier.
            productArea.findViewById(R.id.shop_recommend_second).setVisibility(View.VISIBLE);
            coverSecond.displayImage(productGroup.p2.coverUrl, R.drawable.ico_loading);
            nameSecond.setText(productGroup.p2.name);
            priceSecond.setText(StringUtils.formatNumber(productGroup.p2.priceRated2Credit));
            containerSecond.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProductDetailActivity.launch(context, productGroup.p2.productId);
                }
            });

            // For example, with p1 and p2 set and p3 null, two products show and the third slot
            // stays empty but keeps its space.
            if (productGroup.p3 == null) {
                productArea.findViewById(R.id.shop_recommend_third).setVisibility(View.INVISIBLE);
                productArea.findViewById(R.id.shop_recommend_third).setOnClickListener(null);
            } else {
                productArea.findViewById(R.id.shop_recommend_third).setVisibility(View.VISIBLE);
                coverThird.displayImage(productGroup.p3.coverUrl, R.drawable.ico_loading);
                nameThird.setText(productGroup.p3.name);
                priceThird.setText(StringUtils.formatNumber(productGroup.p3.priceRated2Credit));
                containerThird.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ProductDetailActivity.launch(context, productGroup.p3.productId);
                    }
                });
            }
        }
    }

    @Override
    public void bind(Context context, Object data, View view) {
        bindProductGroup(context, (WrapProductResponse) data, view);
    }

    @Override
    public View inflate(Context context) {
        // The same layout as RecommendProductController, so the title bar views exist in both and
        // only this controller sets them.
        View productsLayout = LayoutInflater.from(context).inflate(R.layout.item_welfare_fagment_layout, null);
        coverFirst = (RRImageView) productsLayout.findViewById(R.id.shop_recommend_image_first);
        coverSecond = (RRImageView) productsLayout.findViewById(R.id.shop_recommend_image_second);
        coverThird = (RRImageView) productsLayout.findViewById(R.id.shop_recommend_image_third);
        nameFirst = (TextView) productsLayout.findViewById(R.id.shop_recommend_name_first);
        nameSecond = (TextView) productsLayout.findViewById(R.id.shop_recommend_name_second);
        nameThird = (TextView) productsLayout.findViewById(R.id.shop_recommend_name_third);
        priceFirst = (TextView) productsLayout.findViewById(R.id.shop_recommend_price_first);
        priceSecond = (TextView) productsLayout.findViewById(R.id.shop_recommend_price_second);
        priceThird = (TextView) productsLayout.findViewById(R.id.shop_recommend_price_third);
        containerFirst = productsLayout.findViewById(R.id.shop_recommend_first);
        containerSecond = productsLayout.findViewById(R.id.shop_recommend_second);
        containerThird = productsLayout.findViewById(R.id.shop_recommend_third);
        titleBar = productsLayout.findViewById(R.id.item_title_bar);
        productTypeView = (TextView) productsLayout.findViewById(R.id.product_type);
        moreView = (TextView) productsLayout.findViewById(R.id.product_more);
        topMargin = productsLayout.findViewById(R.id.top_margin);
        return productsLayout;
    }

    /**
     * Only the product listeners are cleared; the more link keeps the listener from the last bind.
     */
    @Override
    public void unbind(Context context, View item) {
        containerFirst.setOnClickListener(null);
        containerSecond.setOnClickListener(null);
        containerThird.setOnClickListener(null);
    }
}
