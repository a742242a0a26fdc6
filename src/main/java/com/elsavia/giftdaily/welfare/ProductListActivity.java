/*
 * Lists one product type. start passes the type as a string extra; readIntentData parses it back
 * into productType. The title and the WelfareTypeAdapter are then chosen from that number, so a
 * bad or missing extra gives type 0 and an empty title.
 */
package com.elsavia.giftdaily.welfare;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;

import cn.bd.aide.lib.util.ActivityLauncher;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsAdapter;
import com.elsavia.giftdaily.abs.AbsListTitleActivity;
import com.elsavia.giftdaily.welfare.adapter.WelfareTypeAdapter;

/**
 * 一类商品的列表（1 实物，2 虚拟，3 周边），三个一行，分页加载。
 */
public class ProductListActivity extends AbsListTitleActivity {

    private int productType;

    public static void start(Context context, int productType) {
        // Passed as a string, so it is read back with getStringExtra and parsed.
        ActivityLauncher.start(context, ProductListActivity.class, new Pair<String, String>("product_type", String.valueOf(productType)));
    }

    @Override
    protected void readIntentData() {
        try {
            // A missing extra reaches parseInt as null, which throws NumberFormatException, so the
            // type also falls back to 0 then.
            productType = Integer.parseInt(getIntent().getStringExtra("product_type"));
        } catch (NumberFormatException e) {
            productType = 0;
        }
    }

    @Override
    protected String titleName() {
        switch (productType) {
            case 1:
                return getString(R.string.material_product);
            case 2:
                return getString(R.string.virtual_product);
            case 3:
                return getString(R.string.peripheral_product);
            // Any other number, such as the 0 fallback, gives an empty title.
            default:
                return "";
        }
    }

    @Override
    protected AbsAdapter newAdapter() {
        // The adapter gets productType as readIntentData left it, 0 included.
        return new WelfareTypeAdapter(this, productType);
    }

    @Override
    protected View resContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_container_layout, null);
    }
}
