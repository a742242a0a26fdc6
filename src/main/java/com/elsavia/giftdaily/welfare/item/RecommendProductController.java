/*
 * List item controller for a row of up to three recommended products, using the same layout as
 * ProductTitleController but without setting its title bar. inflate builds the row and stores its
 * views in fields, and bind fills them from a WrapProductResponse whose p1 is required and whose
 * p2 and p3 may be null. Each shown product opens its detail page when clicked, and unbind removes
 * those listeners.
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
import com.elsavia.giftdaily.welfare.response.WrapProductResponse;

/**
 * Holds the views of the row it last inflated, so bind must follow inflate.
 */
public class RecommendProductController implements ListItemController {

    private RRImageView coverFirst;
    private RRImageView coverSecond;
    private RRImageView coverThird;
    private TextView nameFirst;
    private TextView nameSecond;
    private TextView nameThird;
    private TextView priceFirst;
    private TextView priceSecond;
    private TextView priceThird;
    private View topMargin;
    private View containerFirst;
    private View containerSecond;
    private View containerThird;

    /**
     * p1 must be non-null; p2 gates the second and third slots, and p3 gates only the third.
     */
    public void bindProducts(final Context context, final WrapProductResponse productGroup, View productArea) {
        // Only the top margin follows p1's showItemTitleBar, adding space above the rows that
        // start a group.
        topMargin.setVisibility(productGroup.p1.showItemTitleBar ? View.VISIBLE : View.GONE);
        coverFirst.displayImage(productGroup.p1.coverUrl, R.drawable.ico_loading);
        nameFirst.setText(productGroup.p1.name);
        // The price is the formatted credit value with no label appended.
        priceFirst.setText(StringUtils.formatNumber(productGroup.p1.priceRated2Credit));
        // Each listener captures the final productGroup and reads the product id only when
        // clicked.
        containerFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProductDetailActivity.launch(context, productGroup.p1.productId);
            }
        });

        // Without p2 both later slots are hidden, even if p3 is set; INVISIBLE keeps their space
        // so the first product keeps its width.
        if (productGroup.p2 == null) {
            productArea.findViewById(R.id.shop_recommend_second).setVisibility(View.INVISIBLE);
            productArea.findViewById(R.id.shop_recommend_second).setOnClickListener(null);
            productArea.findViewById(R.id.shop_recommend_third).setVisibility(View.INVISIBLE);
            productArea.findViewById(R.id.shop_recommend_third).setOnClickListener(null);
        } else {
            // Shown again explicitly because a reused row may have hidden this slot on an earlier
            // bind.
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

            // For example, with p1 and p2 present and p3 null, two products show and the third
            // slot stays blank.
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
        bindProducts(context, (WrapProductResponse) data, view);
    }

    @Override
    public View inflate(Context context) {
        // Inflated without a parent, from the layout also used by ProductTitleController.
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
        topMargin = productsLayout.findViewById(R.id.top_margin);
        return productsLayout;
    }

    /**
     * Clears the listeners of the three product slots in the row this controller last inflated.
     */
    @Override
    public void unbind(Context context, View item) {
        containerFirst.setOnClickListener(null);
        containerSecond.setOnClickListener(null);
        containerThird.setOnClickListener(null);
    }
}
