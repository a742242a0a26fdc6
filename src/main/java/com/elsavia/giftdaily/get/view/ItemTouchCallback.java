/*
 * Connects ItemTouchHelper gestures to an ItemTouchAdapter and to holders that implement
 * ItemTouchViewHolder. Long-press drags become onItemMove calls and swipes become onItemDismiss.
 * The start and end of a gesture are forwarded to the holder for visual feedback. Gestures never
 * start a swipe, because isItemViewSwipeEnabled returns false.
 */
package com.elsavia.giftdaily.get.view;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

public class ItemTouchCallback extends android.support.v7.widget.helper.ItemTouchHelper.Callback {

    private final ItemTouchAdapter adapter;

    /**
     * <p>初始化</p>
     */
    public ItemTouchCallback(ItemTouchAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * <p>设置拖动和滑动的方向</p>
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // In grids, rows drag in all four directions (UP|DOWN|LEFT|RIGHT = 1+2+4+8 = 15) and
            // are never swiped.
            final int dragFlags = 15;
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        } else {
            // In lists, rows drag vertically (UP|DOWN = 1+2 = 3) and may swipe toward START|END
            // (16+32 = 48).
            final int dragFlags = 3;
            final int swipeFlags = 48;
            return makeMovementFlags(dragFlags, swipeFlags);
        }
    }

    /**
     * <p>设置长按拖动开启</p>
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    /**
     * <p>设置滑动不开启</p>
     */
    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    /**
     * <p>拖动上下左右item时调用的方法</p>
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Holders with different view types never swap; false rejects the move.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        // The adapter's boolean result is ignored; any move between rows of the same type is
        // reported as done.
        adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    /**
     * 滑动时调用
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        // The adapter is told by the holder's adapter position, not by the view.
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    /**
     * <p>选中item时调用</p>
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // State 0 is idle, which is reported with no holder; any other state means a drag or swipe
        // has begun on this holder.
        if (actionState != 0) {
            if (viewHolder instanceof ItemTouchViewHolder) {
                ItemTouchViewHolder itemViewHolder = (ItemTouchViewHolder) viewHolder;
                itemViewHolder.onItemSelected();
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    /**
     * <p>松手时调用</p>
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Restores full opacity in case a swipe faded the row, so a reused view does not stay
        // faded.
        viewHolder.itemView.setAlpha(1.0F);
        if (viewHolder instanceof ItemTouchViewHolder) {
            ItemTouchViewHolder itemViewHolder = (ItemTouchViewHolder) viewHolder;
            itemViewHolder.onItemClear();
        }
    }

    /**
     * <p>自定义拖动或滑动时的view</p>
     */
    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Swipe state (1) is drawn here by hand, and drags use the default drawing. For example, a
        // dX of 270 on a 1080px-wide row gives alpha 0.75.
        if (actionState == 1) {
            // Fade out the view as it is swiped out of the parent's bounds
            final float alpha = 1.0F - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }
}
