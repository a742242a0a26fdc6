/*
 * Receives reorder and removal events for rows, identified by adapter position.
 */
package com.elsavia.giftdaily.get.view;

public interface ItemTouchAdapter {

    /**
     * <p>更改拖动的item的position</p>
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * <p>删除一个item</p>
     */
    void onItemDismiss(int position);

}
