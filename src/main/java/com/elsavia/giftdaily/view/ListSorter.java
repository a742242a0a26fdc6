/*
 * Sort bar with hottest, latest and price tabs and an indicator one third of the screen wide that
 * slides under the chosen tab. A tap maps to a ProductOrder; setCurrentOrder tells the listener
 * when the order really changes, copies it to a linked sorter if one is set, then animates the
 * indicator and moves the selected state. The price tab toggles between descending and ascending
 * and swaps its arrow icon, and the hottest tab sends OrderByMoney, which is drawn like
 * OrderByHottest.
 */
package com.elsavia.giftdaily.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elsavia.giftdaily.R;

public class ListSorter extends FrameLayout implements View.OnClickListener {

    public interface OnOrderChangeListener {
        void onOrderChanged(ProductOrder order);
    }

    /**
     * Each order carries a numeric code from 1 to 5, read through getCode.
     */
    public enum ProductOrder {
        OrderByHottest(1), OrderByLatest(2), OrderByPriceDESC(3), OrderByPriceASC(4), OrderByMoney(5);
        private int code = 0;

        ProductOrder(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * A third of the screen width, not of this view, set once in init; tab offsets are multiples
     * of it.
     */
    private int indicatorWidth;
    private ProductOrder currentOrder = ProductOrder.OrderByHottest;
    private OnOrderChangeListener listChangeListener;
    private ImageView indicator, priceOrderIcon;
    private View latestView, hottestView, priceView;
    private ListSorter linkedSorter;

    public ListSorter(Context context) {
        super(context);
        init();
    }

    public ListSorter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ListSorter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Hottest sits at 0, latest one width over, both price orders two widths over; OrderByMoney
     * falls through to the final 0, the hottest position.
     */
    private int orderToOffset(ProductOrder order) {
        switch (order) {
            case OrderByHottest:
                return 0;
            case OrderByLatest:
                return indicatorWidth;
            case OrderByPriceASC:
            case OrderByPriceDESC:
                return indicatorWidth + indicatorWidth;
        }
        return 0;
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_list_sorter, this, true);
        indicator = (ImageView) findViewById(R.id.indicator);
        hottestView = findViewById(R.id.hottest_layout);
        hottestView.setOnClickListener(this);
        latestView = findViewById(R.id.latest_layout);
        latestView.setOnClickListener(this);
        priceView = findViewById(R.id.price_layout);
        priceView.setOnClickListener(this);
        priceOrderIcon = (ImageView) findViewById(R.id.price_order);
        indicatorWidth = getResources().getDisplayMetrics().widthPixels / 3;
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // once: setLayoutParams asks for another layout, which would call this again
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) indicator.getLayoutParams();
                lp.width = indicatorWidth;
                indicator.setLayoutParams(lp);
            }
        });
        // currentOrder is already OrderByHottest and no listener is set yet, so this only marks
        // the hottest tab and animates from 0 to 0.
        setCurrentOrder(currentOrder);
    }

    /**
     * Animates the indicator's left margin between the two tab offsets, setting the params on
     * every frame.
     */
    private void animateIndicator(ProductOrder from, ProductOrder to) {
        ValueAnimator animator = ValueAnimator.ofInt(orderToOffset(from), orderToOffset(to));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int offset = (int) animation.getAnimatedValue();
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) indicator.getLayoutParams();
                lp.leftMargin = offset;
                indicator.setLayoutParams(lp);
            }
        });
        animator.setTarget(indicator);
        animator.start();
    }

    /**
     * Price orders set the arrow icon even when deselecting; since the old order is cleared first
     * and the new one set after, the new order's icon wins.
     */
    private void setOrderSelected(ProductOrder order, boolean selected) {
        switch (order) {
            case OrderByLatest:
                latestView.setSelected(selected);
                break;
            case OrderByHottest:
            case OrderByMoney:
                hottestView.setSelected(selected);
                break;
            case OrderByPriceDESC:
                priceView.setSelected(selected);
                priceOrderIcon.setImageResource(R.drawable.sort_desc);
                break;
            case OrderByPriceASC:
                priceView.setSelected(selected);
                priceOrderIcon.setImageResource(R.drawable.sort_asc);
                break;
        }
    }

    /**
     * Used on the linked sorter: updates its display without calling its listener or its own
     * linked sorter, so two sorters linked to each other do not loop.
     */
    private void applyOrder(ProductOrder order) {
        setCurrentOrderInternal(order);
    }

    public OnOrderChangeListener getListSortChangeListener() {
        return listChangeListener;
    }

    public ProductOrder getProductListOrder() {
        return currentOrder;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hottest_layout:
                setCurrentOrder(ProductOrder.OrderByMoney);
                break;
            case R.id.latest_layout:
                setCurrentOrder(ProductOrder.OrderByLatest);
                break;
            case R.id.price_layout:
                // Tapping price again flips between descending and ascending; from any other order
                // it starts at descending.
                setCurrentOrder(currentOrder == ProductOrder.OrderByPriceDESC ? ProductOrder.OrderByPriceASC : ProductOrder.OrderByPriceDESC);
                break;
        }
    }

    /**
     * The animation needs the old order, and the old tab is cleared before the new one is set so a
     * shared tab such as price stays selected.
     */
    private void setCurrentOrderInternal(ProductOrder newOrder) {
        animateIndicator(currentOrder, newOrder);
        setOrderSelected(currentOrder, false);
        currentOrder = newOrder;
        setOrderSelected(currentOrder, true);
    }

    /**
     * The listener fires only on a real change, but the display is refreshed even for the same
     * order.
     */
    public void setCurrentOrder(ProductOrder order) {
        if (listChangeListener != null && currentOrder != order) {
            listChangeListener.onOrderChanged(order);
        }
        if (linkedSorter != null) {
            linkedSorter.applyOrder(order);
        }
        setCurrentOrderInternal(order);
    }

    /**
     * Updates only the display, without the listener or the linked sorter.
     */
    public void setOutOrderInternal(ProductOrder order) {
        setCurrentOrderInternal(order);
    }

    public void setProductListOrderChangeListener(OnOrderChangeListener listener) {
        this.listChangeListener = listener;
    }
}
