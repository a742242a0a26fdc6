/*
 * Shows a list passed in at construction, with no network paging, and draws each entry with a new
 * PanicProductController, which expects PanicProductResponse items.
 */
package com.elsavia.giftdaily.mall.adapter;

import android.content.Context;

import com.elsavia.giftdaily.abs.AbsAdapter;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.mall.item.PanicProductController;

import java.util.List;

public class PanicProductAdapter extends AbsAdapter {

    public PanicProductAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public ListItemController onNewController() {
        return new PanicProductController();
    }

}
