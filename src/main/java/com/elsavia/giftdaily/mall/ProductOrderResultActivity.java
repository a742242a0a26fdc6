/*
 * Shows the outcome of an order submission, choosing between success and failure layouts from
 * string extras, and offers a button that leaves for a main tab. launch always passes the result
 * "1" along with the shipping type, so any screen opened through it shows the success layout. The
 * success tip differs for shipping type 1 and for every other type.
 */
package com.elsavia.giftdaily.mall;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bd.aide.lib.util.ActivityLauncher;

import com.elsavia.giftdaily.MainActivity;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsTitleActivity;

public class ProductOrderResultActivity extends AbsTitleActivity {

    /**
     * Both values are sent as strings and parsed back with Integer.parseInt in readIntentData.
     */
    public static void launch(Context context, int shippingType) {
        ActivityLauncher.launch(context, ProductOrderResultActivity.class,
                new Pair<String, String>("product_order_submit_result",
                        "1"), new Pair<String, String>(
                        "shipping_type",
                        String.valueOf(shippingType)));
    }

    private LinearLayout successLayout;
    private LinearLayout failureLayout;
    private TextView tipText;

    private TextView goButton;

    private boolean submitSuccess;
    private int shippingType;

    @Override
    protected void onInitView(View view) {
        readIntentData();
        successLayout = (LinearLayout) findViewById(R.id.ll_success);
        failureLayout = (LinearLayout) findViewById(R.id.ll_failure);
        goButton = (TextView) findViewById(R.id.tv_go);
        tipText = (TextView) findViewById(R.id.order_result_tip_tv);

        // Finishes this screen, then opens MainActivity on tab 10.
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                MainActivity.launchTab(ProductOrderResultActivity.this, 10);
            }
        });
        if (submitSuccess) {
            successLayout.setVisibility(View.VISIBLE);
            failureLayout.setVisibility(View.GONE);
            // Type 1 gets the material tip; every other type gets the other tip.
            tipText.setText(this.shippingType == 1 ? getString(R.string.order_success_material_tip)
                    : getString(R.string.order_success_other_tip));
        } else {
            successLayout.setVisibility(View.GONE);
            failureLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void readIntentData() {
        // A missing or non-numeric extra makes Integer.parseInt throw. Only a result of exactly 1
        // counts as success.
        int result = Integer.parseInt(getIntent().getStringExtra(
                "product_order_submit_result"));
        shippingType = Integer.parseInt(getIntent().getStringExtra(
                "shipping_type"));
        if (result == 1) {
            submitSuccess = true;
        } else {
            submitSuccess = false;
        }
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_product_order_result_layout;
    }

    @Override
    protected String titleName() {
        return getString(R.string.text_product_order_confirm_title);
    }

}
