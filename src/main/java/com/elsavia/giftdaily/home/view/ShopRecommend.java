/*
 * Shows two products from a list side by side and moves to another pair when the change or roll
 * control is tapped. setProducts stores the list and draws the first pair without animation. Later
 * clicks call showProducts(true), which spins the roll icon, takes two items starting at rollIndex
 * through CircularListUtils and advances rollIndex for the next call. Each product slot gets a new
 * ProductClickListener that opens ProductDetailActivity for the product it shows.
 */
package com.elsavia.giftdaily.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.bd.aide.lib.util.StringUtils;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.home.response.ProductLiteResponse;
import com.elsavia.giftdaily.mall.ProductDetailActivity;
import com.elsavia.giftdaily.utils.CircularListUtils;
import com.elsavia.giftdaily.utils.ImageUrlUtils;
import com.elsavia.giftdaily.view.RRImageView;

import java.util.List;

public class ShopRecommend extends FrameLayout implements View.OnClickListener {

    /**
     * The caller's list reference itself, not a copy; it is null until setProducts runs.
     */
    private List<ProductLiteResponse> products;

    /**
     * Start position of the next pair; setProducts never resets it, so a new list continues from
     * the old index.
     */
    private int rollIndex = 0;

    private RRImageView firstImage;
    private TextView    firstName;
    private TextView    firstPrice;
    private RRImageView secondImage;
    private TextView secondName;
    private TextView secondPrice;

    public ShopRecommend(Context context) {
        super(context);
        bindViews();
    }

    public ShopRecommend(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindViews();
    }

    public ShopRecommend(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindViews();
    }

    private void bindViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_home_shop_recommend_layout, this, true);

        // The two product slots start with this class as their listener, and its onClick ignores
        // them, so they do nothing until showProducts installs a ProductClickListener.
        findViewById(R.id.change).setOnClickListener(this);
        findViewById(R.id.roll).setOnClickListener(this);
        findViewById(R.id.shop_recommend_first).setOnClickListener(this);
        findViewById(R.id.shop_recommend_second).setOnClickListener(this);

        firstImage = (RRImageView) findViewById(R.id.shop_recommend_image_first);
        firstName = (TextView) findViewById(R.id.shop_recommend_name_first);
        firstPrice = (TextView) findViewById(R.id.shop_recommend_price_first);

        secondImage = (RRImageView) findViewById(R.id.shop_recommend_image_second);
        secondName = (TextView) findViewById(R.id.shop_recommend_name_second);
        secondPrice = (TextView) findViewById(R.id.shop_recommend_price_second);
    }

    /**
     * Does nothing until setProducts has supplied a list, so a roll click before then is ignored.
     */
    private void showProducts(final boolean animated) {
        // The roll icon spins before the null check, so it animates even when no products exist
        // yet.
        if(animated) {
            View rollView = findViewById(R.id.roll);
            Animation rotate = AnimationUtils.loadAnimation(this.getContext(), R.anim.roll);
            rollView.startAnimation(rotate);
        }
        if (products == null) {
            return;
        }
        List<ProductLiteResponse> displays = CircularListUtils.subListWrapped(products, rollIndex, 2);

        // Computed after displays is taken, so this call still shows the pair at the old index and
        // the next call starts from wrapIndex(size, rollIndex, 2).
        rollIndex = CircularListUtils.wrapIndex(products.size(), rollIndex, 2);
        // Any failure, such as get(1) on a result with fewer than two items, is swallowed, and the
        // first slot may already be updated by then.
        try {
            firstImage.displayImageWithListener(ImageUrlUtils.getQuarterWidthImageUrl(getContext(), displays.get(0).coverUrl), R.drawable.ico_loading, R.drawable.ico_loading, null);
            firstName.setText(displays.get(0).name);
            firstPrice.setText(StringUtils.formatNumber(displays.get(0).priceRated2Credit ) + getContext().getString(R.string.credit));
            findViewById(R.id.shop_recommend_first).setOnClickListener(new ProductClickListener(displays.get(0)));

            secondImage.displayImageWithListener(ImageUrlUtils.getQuarterWidthImageUrl(getContext(), displays.get(1).coverUrl), R.drawable.ico_loading, R.drawable.ico_loading, null);
            secondName.setText(displays.get(1).name);
            secondPrice.setText(StringUtils.formatNumber(displays.get(1).priceRated2Credit) + getContext().getString(R.string.credit));
            findViewById(R.id.shop_recommend_second).setOnClickListener(new ProductClickListener(displays.get(1)));
        } catch (Exception e) {}
    }

    @Override
    public void onClick(View v) {
        // Change and roll both advance to the next pair with the spin animation; the product slots
        // fall through to default.
        switch(v.getId()) {
            case R.id.change:
            case R.id.roll:
                showProducts(true);
                break;
            default:
                break;
        }
    }

    /**
     * Draws at once without animation; passing null leaves the current views unchanged and makes
     * later rolls only spin the icon.
     */
    public void setProducts(final List<ProductLiteResponse> products) {
        this.products = products;
        showProducts(false);
    }

    /**
     * Holds the product shown when it was created, so a tap opens that product even if the list
     * changes later.
     */
    private class ProductClickListener implements OnClickListener {
        private ProductLiteResponse product;

        public ProductClickListener(ProductLiteResponse p) {
            product = p;
        }

        @Override
        public void onClick(View v) {
            ProductDetailActivity.launch(ShopRecommend.this.getContext(), product.productId);
        }
    }
}
