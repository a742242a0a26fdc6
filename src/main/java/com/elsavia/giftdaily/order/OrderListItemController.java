/*
 * Fills one row of the order list and wires its buttons. inflate must run first, since it looks up
 * every child view and keeps it in a field; bind then casts the item to OrderResponse, and
 * bindOrder sets texts, image and click listeners from that order. Without an address the
 * right-hand button asks for information; otherwise the status picks preparing, confirm receipt,
 * purchase again or closed. The left express button appears only for shippingType 1, and
 * confirming receipt sends a request and then refreshes the adapter.
 */
package com.elsavia.giftdaily.order;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.view.imageview.SmartImageView;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.address.AddressManagerActivity;
import com.elsavia.giftdaily.address.GameAddressActivity;
import com.elsavia.giftdaily.common.dialog.ConfirmDialog;
import com.elsavia.giftdaily.home.response.ProductLiteResponse;
import com.elsavia.giftdaily.lucky.DailyLuckyDrawActivity;
import com.elsavia.giftdaily.mall.ProductDetailActivity;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.personal.action.ShopOrderDetailAction;
import com.elsavia.giftdaily.personal.respone.OrderResponse;
import com.elsavia.giftdaily.utils.ImageUrlUtils;

public class OrderListItemController implements ListItemController {
    /**
     * Owning adapter, used for its item list, the clicked-row index and reloading after receipt is
     * confirmed.
     */
    private OrderListAdapter adapter;
    private TextView orderTime;
    private View productLayout;
    private View topGap;
    private SmartImageView productIcon;
    private TextView productTitle;
    private TextView productOptions;
    private TextView productNumber;
    private TextView productCredit;
    private TextView orderFunctionLeft;
    private TextView orderFunctionRight;

    public OrderListItemController(OrderListAdapter adapter) {
        this.adapter = adapter;
    }

    public void bindOrder(final Context context, final OrderResponse order,
                          View convertView) {
        // Shown only for the order that extractOrders marked with position 1, the first order of
        // page one.
        topGap.setVisibility(order.position == 1 ? View.VISIBLE : View.GONE);

        // Total quantity over all products in the order; for example, quantities 2 and 3 give "5".
        int sum = 0;
        for(ProductLiteResponse product : order.mProducts){
            sum += product.qty;
        }

        productNumber.setText(context.getString(R.string.order_product_number, String.valueOf(sum)));
        // The credit is formatted by StringUtils.formatNumber and placed into a resource string
        // that is then parsed as HTML.
        String orderCreadit = String.format(context.getString(R.string.text_product_order_confirm_total_money), StringUtils.formatNumber(order.credit));
        productCredit.setText(Html.fromHtml(orderCreadit));
        // Title, image and options come from the first product only, so mProducts must hold at
        // least one entry.
        productTitle.setText(order.mProducts.get(0).name);
        productIcon.displayImageWithListener(ImageUrlUtils.getQuarterWidthImageUrl(context, order.mProducts.get(0).coverUrl), R.drawable.ico_loading, R.drawable.ico_loading, null);
        // createTime is multiplied by 1000L, so it is read as seconds and becomes milliseconds in
        // long arithmetic before formatting.
        orderTime.setText(cn.bd.aide.lib.util.DateUtils.formatDateTime(order.createTime * 1000L));
        productOptions.setText(order.mProducts.get(0).optionsText);
        productLayout.setOnClickListener(new LotteryOrProductClickListener(context, order));
        // hasAddress 0 takes priority over the status: such an order shows the fill-in button
        // whatever mStatus holds.
        if (order.hasAddress == 0) {
            orderFunctionLeft.setVisibility(View.GONE);
            orderFunctionRight.setText(context.getString(R.string.personal_order_fill_information));
            orderFunctionRight.setBackgroundResource(R.drawable.bg_round_red_border);
            // indexOf finds the first equal entry in the adapter's list, or -1 if there is none;
            // the index is taken now but stored only on click.
            orderFunctionRight.setOnClickListener(new AddressClickListener(context, order, adapter.getList().indexOf(order)));
            orderFunctionRight.setGravity(Gravity.CENTER);
        } else {
            // Each branch sets the left button's visibility and the right button's text,
            // background, listener and gravity, overwriting whatever an earlier bind left on these
            // views. Background 0 with a null listener turns the right button into plain status
            // text.
            switch (OrderResponse.OrderStatus.fromCode(order.mStatus.id)) {
                case WAIT_SEND:
                    orderFunctionLeft.setVisibility(View.GONE);
                    orderFunctionRight.setText(context.getString(R.string.order_prepare));
                    orderFunctionRight.setBackgroundResource(0);
                    orderFunctionRight.setOnClickListener(null);
                    orderFunctionRight.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                    break;
                case WAIT_RECEIVE:
                    // The left button is hidden first and shown again only for shippingType 1, so
                    // other shipping types never keep a visible express button from an earlier
                    // bind.
                    orderFunctionLeft.setVisibility(View.GONE);
                    if (order.shippingType == 1) {
                        orderFunctionLeft.setVisibility(View.VISIBLE);
                        orderFunctionLeft.setText(context.getString(R.string.express_information));
                        orderFunctionLeft.setOnClickListener(new ExpressClickListener(context, order));
                    }
                    orderFunctionRight.setText(context.getString(R.string.confirm_received));
                    orderFunctionRight.setBackgroundResource(R.drawable.bg_round_red_border);
                    orderFunctionRight.setOnClickListener(new ConfirmReceiptClickListener(context, order));
                    orderFunctionRight.setGravity(Gravity.CENTER);
                    break;
                case COMPLETED:
                // Completed and waiting-to-share orders share one layout: express information when
                // shippingType is 1, plus purchase again.
                case WAIT_SHARE:
                    orderFunctionLeft.setVisibility(View.GONE);
                    if (order.shippingType == 1) {
                        orderFunctionLeft.setVisibility(View.VISIBLE);
                        orderFunctionLeft.setText(context.getString(R.string.express_information));
                        orderFunctionLeft.setOnClickListener(new ExpressClickListener(context, order));
                    }
                    orderFunctionRight.setText(context.getString(R.string.purchase_again));
                    orderFunctionRight.setBackgroundResource(R.drawable.bg_round_red_border);
                    orderFunctionRight.setOnClickListener(new PurchaseAgainClickListener(context, order));
                    orderFunctionRight.setGravity(Gravity.CENTER);
                    break;

                // Any other status returned by fromCode shows the order as closed, with no action
                // attached.
                default:
                    orderFunctionLeft.setVisibility(View.GONE);
                    orderFunctionRight.setText(context.getString(R.string.order_closed));
                    orderFunctionRight.setBackgroundResource(0);
                    orderFunctionRight.setOnClickListener(null);
                    orderFunctionRight.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                    break;
            }
        }

    }

    @Override
    public void bind(Context context, Object data, View container) {
        // data must be an OrderResponse, or the cast throws ClassCastException.
        bindOrder(context, (OrderResponse) data, container);
    }

    @Override
    public View inflate(Context context) {
        View container = LayoutInflater.from(context).inflate(
                R.layout.adapter_order_list_item_layout, null);

        // Each child is looked up once here and kept in a field, so this controller only drives
        // the container it inflated.
        topGap = container.findViewById(R.id.top_gap);
        productLayout = container.findViewById(R.id.product_layout);
        productIcon = (SmartImageView) container.findViewById(R.id.product_icon);
        productTitle = (TextView) container.findViewById(R.id.product_title);
        productOptions = (TextView) container.findViewById(R.id.product_options);
        productNumber = (TextView) container.findViewById(R.id.product_number);
        productCredit = (TextView) container.findViewById(R.id.product_credit);
        orderTime = (TextView) container.findViewById(R.id.order_time);
        orderFunctionLeft = (TextView) container.findViewById(R.id.order_function_left);
        orderFunctionRight = (TextView) container.findViewById(R.id.order_function_right);
        return container;
    }

    @Override
    public void unbind(Context context, View container) {

    }

    /**
     * Handles the fill-in-information button, keeping the row index computed when the row was
     * bound.
     */
    private class AddressClickListener implements View.OnClickListener {

        private Context context;

        private OrderResponse response;

        private int position;

        public AddressClickListener(Context aContext, OrderResponse response, int position) {
            this.context = aContext;
            this.response = response;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The index is stored before the next screen starts, so getClickedPosition already
            // returns this row when that screen comes back.
            adapter.setClickedPosition(position);
            // The first product's shippingType picks the screen: 1 opens the address list for a
            // result, 2 opens it in real mode, and 3 opens the game address screen. Any other
            // value only records the position. Each case casts the context to Activity, so the row
            // must be bound with an Activity context.
            switch (response.mProducts.get(0).shippingType) {
                case 1:
                    AddressManagerActivity.startForResult((Activity) context);
                    break;
                case 2:
                    AddressManagerActivity.startForRealMode((Activity) context);
                    break;
                case 3:
                    GameAddressActivity.start((Activity) context);
                    break;
            }
        }
    }

    private class ExpressClickListener implements View.OnClickListener {

        private Context context;

        private OrderResponse response;

        public ExpressClickListener(Context aContext, OrderResponse response) {
            this.context = aContext;
            this.response = response;
        }

        @Override
        public void onClick(View v) {
            // Express details are looked up by order number alone.
            ExpressDetailActivity.start(context, response.orderNo);
        }
    }

    private class LotteryOrProductClickListener implements View.OnClickListener {

        private Context context;

        private OrderResponse response;

        public LotteryOrProductClickListener(Context aContext, OrderResponse response) {
            this.context = aContext;
            this.response = response;
        }

        @Override
        public void onClick(View v) {
            // Lottery orders open the daily draw screen; all other orders open the first product's
            // detail page.
            if (response.orderType == OrderResponse.LOTTERY) {
                DailyLuckyDrawActivity.launch(context);
            } else {
                ProductDetailActivity.launch(context, response.mProducts.get(0).productId);
            }
        }
    }

    private class PurchaseAgainClickListener implements View.OnClickListener {

        private Context context;

        private OrderResponse response;

        public PurchaseAgainClickListener(Context aContext, OrderResponse response) {
            this.context = aContext;
            this.response = response;
        }

        @Override
        public void onClick(View v) {
            // Purchase again just reopens the first product's detail page.
            ProductDetailActivity.launch(context, response.mProducts.get(0).productId);
        }
    }

    private class ConfirmReceiptClickListener implements View.OnClickListener {
        private Context context;

        private OrderResponse response;

        public ConfirmReceiptClickListener(Context aContext, OrderResponse response) {
            this.context = aContext;
            this.response = response;
        }

        @Override
        public void onClick(View v) {
            // Confirmation is asked first; only the dialog's OK button sends the request.
            final ConfirmDialog dialog = new ConfirmDialog(context, context.getString(R.string.confirm_received_dialog));
            dialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the request goes out, so it closes whether or
                    // not the request succeeds.
                    dialog.dismiss();
                    // Sends ShopOrderDetailAction with the order number. Only onSuccess is handled
                    // here, and it calls onRefresh on the adapter so the list reloads.
                    ApiHelper.request(context, ShopOrderDetailAction.newInstance(response.orderNo), new ResponseCallback<AbsResponse>() {
                        @Override
                        public void onSuccess(AbsResponse absResponse, ServerResponse error) {
                            adapter.onRefresh();
                        }
                    });
                }
            });
        }
    }
}
