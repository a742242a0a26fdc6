/*
 * Adapts a list of attend-gift responses for display, giving each row a NewestGiftController that
 * carries the status passed at construction.
 */
package com.elsavia.giftdaily.welfare.adapter;

import android.content.Context;

import com.elsavia.giftdaily.abs.AbsAdapter;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.welfare.item.NewestGiftController;
import com.elsavia.giftdaily.welfare.response.AttendGiftResponse;

import java.util.List;

public class AttendGiftAdapter extends AbsAdapter {

    private int status;
    public AttendGiftAdapter(Context context, List<AttendGiftResponse> list, int status) {
        super(context);
        // Marks the first entry with position 1 before storing the list; a null or empty list is
        // stored unchanged, without marking.
        if (list != null && list.size() > 0) {
            list.get(0).position = 1;
        }
        mList = list;
        this.status = status;
    }


    @Override
    public ListItemController<AttendGiftResponse> onNewController() {
        return new NewestGiftController(status);
    }
}
