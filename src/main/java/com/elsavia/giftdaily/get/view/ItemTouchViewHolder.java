/*
 * Lets a row holder react when a drag starts and when it ends.
 */
package com.elsavia.giftdaily.get.view;

public interface ItemTouchViewHolder {

    /**
     * <p>选中item时的回调，用来在自定义的holder中实现点击效果</p>
     */
    void onItemSelected();

    /**
     * <p>手指离开item时的回调</p>
     */
    void onItemClear();
}
