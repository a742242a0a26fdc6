/*
 * Lets a list owner begin dragging the row held by a given holder.
 */
package com.elsavia.giftdaily.get.view;

import android.support.v7.widget.RecyclerView;

public interface DragStarter {

    /**
     * <p>通知RecyclerView监听点开始拖动</p>
     */
    void startDrag(RecyclerView.ViewHolder viewHolder);
}
