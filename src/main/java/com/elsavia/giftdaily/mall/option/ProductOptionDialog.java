/*
 * A full-screen dialog where the user picks option values and a quantity for one product, with
 * each change written to CartCache. onInitView wires the controls and seeds maxBuy, unitPrice and
 * stock from the product. It then runs refreshStock, restoreCartState and buildOptionViews in that
 * order. unitPrice, count, stock and totalPrice are shared state: option taps shift unitPrice, the
 * plus and minus buttons change count, and calcTotalPrice multiplies the two. Confirming checks
 * stock, the limit and option completeness before the final cart write and dismissal.
 */
package com.elsavia.giftdaily.mall.option;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.util.ToastUtils;
import cn.bd.aide.lib.view.myFixGridView.MyFixGridView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsFullDialog;
import com.elsavia.giftdaily.cart.model.CartItem;
import com.elsavia.giftdaily.cart.cache.CartCache;
import com.elsavia.giftdaily.mall.response.ProductDetailResponse;
import com.elsavia.giftdaily.mall.response.ProductOptionResponse;
import com.elsavia.giftdaily.mall.response.ProductOptionValueResponse;
import com.elsavia.giftdaily.personal.adapter.ProductOptionAdapter;

import java.util.List;

public class ProductOptionDialog extends AbsFullDialog {
    /**
     * Price of one unit. It starts at the product's rated price and is shifted by the prices of
     * the chosen option values.
     */
    private double unitPrice = 0;
    /**
     * Quantity shown in num_et. The plus and minus handlers keep it in step with the field, and
     * option taps and confirm re-read it from the text.
     */
    private int count = 1;
    private double totalPrice = 0;

    /**
     * Starts from the product's quantity and is narrowed by refreshStock to the lowest quantity
     * among the selected option values.
     */
    private int stock = 0;
    /**
     * Purchase limit copied from the product in onInitView. A value of 0 means no limit, so the
     * checks apply only when it is positive.
     */
    private int maxBuy = 0;

    private long productId = 0;

    private List<ProductOptionResponse> optionList;
    private ProductDetailResponse product;

    /**
     * Decides only whether the back key closes the dialog. The close icon and the layout taps
     * dismiss it either way.
     */
    private boolean cancelable;

    private RelativeLayout rl_root;
    private RelativeLayout rl_top;
    private LinearLayout ll_list;

    private LinearLayout ll_ok;
    private ImageView iv_close;
    private ImageView minus_btn;
    private ImageView plus_btn;

    private EditText num_et;
    private TextView tv_option_count_memo;
    private TextView tv_option_price;
    private TextView tv_option_stock;

    /**
     * product.product must be non-null, because its productId is read at once. All view setup
     * waits for onInitView.
     */
    public ProductOptionDialog(Context context, ProductDetailResponse product, List<ProductOptionResponse> optionList, boolean cancelable) {
        super(context);
        this.product = product;
        this.productId = this.product.product.productId;
        this.optionList = optionList;

        this.cancelable = cancelable;
    }

    /**
     * Lowers the quantity by one without going below 1: 5 becomes 4, and 1 or an empty field gives
     * 1. An entered 0 stays 0, and non-numeric text makes Integer.parseInt throw. The result is
     * written back, totalled and saved to the cart.
     */
    private void decreaseCount() {
        int value = 1;
        String temp = num_et.getText().toString();
        if (!StringUtils.isEmpty(temp)) {
            int parsed = Integer.parseInt(temp);
            if (parsed == 0) {
                value = 0;
            } else if (parsed >= 2) {
                value = parsed - 1;
            }
        }
        num_et.setText("" + value);
        this.count = value;

        double price = calcTotalPrice();

        CartCache.addProduct(product, unitPrice, price, this.count);
    }

    /**
     * Swaps the option's price into unitPrice. If CartCache holds an earlier value for the same
     * option, its price is removed before the new one is added. For example, base 100 with an old
     * value of +10 gives 110, and picking +25 gives 110 − 10 + 25 = 125. A value that is already
     * selected returns early, so repeated taps don't add its price twice.
     */
    private void onOptionValueSelected(ProductOptionValueResponse value) {
        if (value == null || CartCache.isOptionValueSelected(value)) return;

        double price = value.priceRated2Credit;

        ProductOptionValueResponse val = CartCache.getOptionValue(value.productOptionId);
        if (val != null) {
            unitPrice -= val.priceRated2Credit;
        }

        // The label shows the unit price for now. The tap handler then calls calcTotalPrice, which
        // replaces it with the total.
        unitPrice += price;

        tv_option_price.setText(StringUtils.formatPrice(unitPrice));
    }

    /**
     * Raises the quantity by one, capped at maxBuy when a limit exists. With maxBuy 3, an entry of
     * 2 or 3 becomes 3, and with no limit 3 becomes 4. An empty field gives 1. Stock is not
     * checked here, and confirmAddToCart rejects a count above it.
     */
    private void increaseCount() {
        int value = 1;
        String temp = num_et.getText().toString();
        if (!StringUtils.isEmpty(temp)) {
            value = Integer.parseInt(temp);
            if (this.maxBuy > 0 && (value + 1) > this.maxBuy) {
                value = this.maxBuy;
            } else {
                value += 1;
            }
        }
        num_et.setText("" + value);
        this.count = value;

        double price = calcTotalPrice();

        CartCache.addProduct(product, unitPrice, price, this.count);
    }

    /**
     * Reloads quantity and prices from this product's existing cart item, or falls back to a count
     * of 1 at the product's rated price. If the cart item has no product detail, only the count is
     * restored and unitPrice keeps its earlier value.
     */
    private void restoreCartState() {
        CartItem item = CartCache.getCartItem(productId);
        if (item != null) {
            ProductDetailResponse product = item.productDetail;
            int count = item.quantity;
            this.count = count;

            if (null != product) {
                double originalPrice = item.originalPrice;

                this.unitPrice = originalPrice;
                this.totalPrice = item.price;
                tv_option_price.setText(StringUtils.formatPrice(totalPrice));
            }

            num_et.setText("" + count);

        } else {
            this.count = 1;

            this.unitPrice = this.product.product.priceRated2Credit;
            this.totalPrice = this.unitPrice * this.count;
            tv_option_price.setText(StringUtils.formatPrice(this.totalPrice));

            num_et.setText("" + count);
        }
    }

    /**
     * Inflates one titled grid per option that has values, and options with null or empty value
     * lists get no row. Clearing ll_list first keeps rows from piling up if this runs again.
     */
    private void buildOptionViews() {
        ll_list.removeAllViewsInLayout();

        if (optionList == null || optionList.size() <= 0) {
            return;
        }

        for (int i = 0; i < optionList.size(); ++i) {
            ProductOptionResponse option = optionList.get(i);
            String name = option.optionName;
            final List optionValues = option.productOptionValueList;
            if (optionValues == null || optionValues.size() <= 0) continue;

            View convertView = LayoutInflater.from(mContext).inflate(R.layout.view_product_detail_option_gridview_layout, null);
            convertView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));

            TextView tv_option_title = (TextView) convertView.findViewById(R.id.tv_product_option_title);
            tv_option_title.setText(name);

            MyFixGridView gv_main = (MyFixGridView) convertView.findViewById(R.id.gv_main);
            final ProductOptionAdapter adapter = new ProductOptionAdapter(mContext, R.layout.adapter_product_option_gridview_item_layout, optionValues);
            gv_main.setAdapter(adapter);
            gv_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The order matters. The price is adjusted before saveOptionValue records the
                    // choice, so the earlier value of the same option is still found. Stock is
                    // refreshed before the typed quantity is clamped to it.
                    ProductOptionValueResponse value = (ProductOptionValueResponse) optionValues.get(position);

                    onOptionValueSelected(value);
                    CartCache.saveOptionValue(value);

                    refreshStock();

                    String temp = num_et.getText().toString();
                    if (!StringUtils.isEmpty(temp)) {
                        int entered = Integer.parseInt(temp);
                        // Clamps to the new stock: with stock 4 and 6 entered, both count and the
                        // field become 4.
                        if (entered > stock) {
                            count = stock;
                            num_et.setText("" + stock);
                        } else {
                            count = entered;
                        }
                    }

                    double price = calcTotalPrice();

                    CartCache.addProduct(product, unitPrice, price, count);

                    // Redraws the grid so the adapter can show the new selection.
                    adapter.notifyDataSetChanged();
                }
            });

            ll_list.addView(convertView);
        }
    }

    /**
     * Also updates the price label, so callers don't have to. For example, unitPrice 12.5 × count
     * 3 gives 37.5.
     */
    private double calcTotalPrice() {
        totalPrice = unitPrice * count;
        tv_option_price.setText(StringUtils.formatPrice(totalPrice));
        return totalPrice;
    }

    // stock is the lowest quantity among the selected option values
    private void refreshStock() {
        List<ProductOptionValueResponse> optionValues = CartCache.getOptionValues();
        // With no selected values, this.stock keeps its earlier value, starting from the product
        // quantity. Selected quantities of 8, 3 and 5 give 3.
        if (optionValues != null && optionValues.size() > 0) {
            int stock = 0;
            for (int i = 0; i < optionValues.size(); ++i) {
                ProductOptionValueResponse vr = optionValues.get(i);
                if (i == 0) {
                    stock = vr.optionQuantity;
                } else {
                    if (vr.optionQuantity < stock) {
                        stock = vr.optionQuantity;
                    }
                }
            }
            this.stock = stock;
        }

        // The local stock is out of scope here, so the label shows the field, whether it was just
        // narrowed or left unchanged.
        tv_option_stock.setText(Html.fromHtml(String.format(mContext.getString(R.string.text_product_stock), stock + "")));
    }

    /**
     * The labelled block lets each failed check show a toast and break out, skipping the cart
     * write and dismissal. The checks run in order (stock, then purchase limit, then every option
     * chosen), so only the first failure is shown.
     */
    private void confirmAddToCart() {
        desc:
        {
            String temp = num_et.getText().toString();
            // Re-reads the field so typed edits count. An empty field keeps the last count and
            // total.
            if (!StringUtils.isEmpty(temp)) {
                count = Integer.parseInt(temp);
                calcTotalPrice();
            }

            if (count > stock) {
                ToastUtils.show(mContext, R.string.text_product_count_stock_overflow);
                break desc;
            }

            if (maxBuy > 0) {
                if (count > maxBuy) {
                    ToastUtils.show(mContext, R.string.text_product_count_overflow);
                    break desc;
                }
            }

            if (!CartCache.hasAllOptionsSelected(optionList)) {
                ToastUtils.show(mContext, R.string.text_product_option_need_select);
                break desc;
            }

            CartCache.addProduct(product, unitPrice, totalPrice, count);

            dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        if (this.cancelable) {
            super.onBackPressed();
        }
    }

    @Override
    protected View onInflateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_option, null);
    }

    @Override
    protected void onInitView(View rootView) {
        super.onInitView(rootView);

        ll_list = (LinearLayout) rootView.findViewById(R.id.ll_list);

        ll_ok = (LinearLayout) rootView.findViewById(R.id.ll_ok);
        ll_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmAddToCart();
            }
        });

        iv_close = (ImageView) rootView.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        minus_btn = (ImageView) rootView.findViewById(R.id.minus_btn);
        minus_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decreaseCount();
            }
        });
        plus_btn = (ImageView) rootView.findViewById(R.id.plus_btn);
        plus_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                increaseCount();
            }
        });

        num_et = (EditText) rootView.findViewById(R.id.num_et);
        tv_option_count_memo = (TextView) rootView.findViewById(R.id.tv_option_count_memo);

        tv_option_price = (TextView) rootView.findViewById(R.id.tv_option_price);
        tv_option_stock = (TextView) rootView.findViewById(R.id.tv_option_stock);

        // Taps on rl_top and rl_root dismiss the dialog whatever cancelable says.
        rl_top = (RelativeLayout) rootView.findViewById(R.id.rl_top);
        rl_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rl_root = (RelativeLayout) rootView.findViewById(R.id.rl_root);
        rl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Set before restoreCartState and any button taps, because increaseCount and
        // confirmAddToCart read it.
        maxBuy = this.product.product.maxBuy;
        if (this.maxBuy > 0) {
            tv_option_count_memo.setVisibility(View.VISIBLE);
            tv_option_count_memo.setText(String.format(mContext.getString(R.string.text_product_option_count_memo), "" + this.maxBuy));
        } else {
            tv_option_count_memo.setVisibility(View.GONE);
        }

        // Seeded here, though restoreCartState may replace it with the cart item's stored price.
        unitPrice = this.product.product.priceRated2Credit;
        tv_option_price.setText(StringUtils.formatPrice(this.product.product.priceRated2Credit));

        // Starts from the product quantity, and refreshStock narrows it if option values are
        // already saved in CartCache.
        stock = this.product.product.quantity;
        refreshStock();

        restoreCartState();

        // Built last, so grid taps find num_et, the labels, unitPrice and stock already set up.
        buildOptionViews();
    }
}
