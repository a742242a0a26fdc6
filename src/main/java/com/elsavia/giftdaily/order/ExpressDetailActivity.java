/*
 * Shows the shipping state of one order: product image, carrier name, tracking number and a list
 * of log entries. ExpressLogAdapter loads the order details and DragListviewController shows the
 * logs inside the container view. When the load finishes, onLoadDone reads the same response back
 * from the adapter to fill the header and pick a status text. The progress tip shown in onInitView
 * is dismissed on success or error, and an error closes the screen.
 */
package com.elsavia.giftdaily.order;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bd.aide.lib.util.ActivityLauncher;
import cn.bd.aide.lib.util.ClipboardUtils;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsTitleActivity;
import com.elsavia.giftdaily.abs.DragListviewController;
import com.elsavia.giftdaily.view.ProgressTip;
import com.elsavia.giftdaily.view.RRImageView;

/**
 * 物流详情
 */

public class ExpressDetailActivity extends AbsTitleActivity implements DragListviewController.DragListViewControllerListener {
    private String orderId;

    private ViewGroup logContainer;
    private TextView statusView;
    private TextView expressFromView;
    private TextView expressNoView;
    private RRImageView productIconView;

    private DragListviewController dragListController;
    private ExpressLogAdapter logAdapter;

    private ProgressTip progressTip;

    @Override
    protected String titleName() {
        return getString(R.string.express_detail);
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_express_detail_layout;
    }

    public static void start(Context context, String orderId) {
        // Passes the order id under the "order" key, which readIntentData reads back.
        ActivityLauncher.start(context, ExpressDetailActivity.class, new Pair<String, String>("order", orderId));
    }

    @Override
    protected void onInitView(View view) {
        productIconView = (RRImageView) view.findViewById(R.id.product_icon);
        statusView = (TextView) view.findViewById(R.id.express_status);
        expressFromView = (TextView) view.findViewById(R.id.express_from);
        expressNoView = (TextView) view.findViewById(R.id.express_number);
        logContainer = (ViewGroup) view.findViewById(R.id.container);

        dragListController = new DragListviewController(this);
        // The adapter keeps this orderId and builds every request from it.
        logAdapter = new ExpressLogAdapter(this, orderId);
        logAdapter.setNewRequestHandleCallback(this);
        dragListController.setLoadAdapter(logAdapter, this);
        dragListController.setViewGroup(logContainer);

        progressTip = new ProgressTip(this);
        progressTip.show();
    }

    @Override
    protected void readIntentData() {
        orderId = getIntent().getStringExtra("order");
    }

    /**
     * Refresh and load-more need no extra work here, because the adapter loads a single page.
     */
    @Override
    public void onRefresh(int requestId) {

    }

    @Override
    public void onLoadMore(int requestId) {

    }

    @Override
    public void onLoadDone(int requestId) {
        progressTip.dismiss();
        // The whole header update is inside the try: if a field is missing, such as an empty
        // product list, the stack trace is printed and the remaining views keep their layout
        // defaults.
        try {
            ShippingDetailResponse response = (ShippingDetailResponse) logAdapter.getResponse();
            productIconView.displayImageWithListener(response.mOrder.mProducts.get(0).coverUrl,
                    R.drawable.ico_loading, R.drawable.ico_loading, null);
            expressFromView.setText(response.expressName);
            expressNoView.setText(response.expressNo);

            expressNoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The response is read again at click time, so the copy uses the adapter's
                    // latest load.
                    ShippingDetailResponse r = (ShippingDetailResponse) logAdapter.getResponse();
                    ClipboardUtils.copy(ExpressDetailActivity.this, r.expressNo);
                    ToastUtils.show(ExpressDetailActivity.this, R.string.popup_copy_success);
                }
            });

            // Status order: a signed first log entry gives express_sign, and any other non-empty
            // log gives express_transit. With no logs, a tracking number gives express_sent, and
            // otherwise express_no_sent is shown. For example, an empty log list with a non-empty
            // tracking number shows express_sent.
            if (response.expressLogs.size() > 0 && response.expressLogs.get(0).sign){
                statusView.setText(R.string.express_sign);
            }else if (response.expressLogs.size() > 0){
                statusView.setText(R.string.express_transit);
            }else if (!TextUtils.isEmpty(response.expressNo)){
                statusView.setText(R.string.express_sent);
            }else {
                statusView.setText(R.string.express_no_sent);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadError(String reason) {
        progressTip.dismiss();
        finish();
    }
}
