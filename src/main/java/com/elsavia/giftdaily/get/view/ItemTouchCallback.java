package com.elsavia.giftdaily.get.view;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Forwards item moves and removals to an ItemTouchAdapter and fades items out in action state 1.
 */
public class ItemTouchCallback extends android.support.v7.widget.a.a.a_2 {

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
    public int a(RecyclerView recyclerView, RecyclerView.t viewHolder) {
        // Grid layouts always get a zero swipe value; other layout managers get drag 3 and swipe
        // 48.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final int dragFlags = 15;
            final int swipeFlags = 0;
            return b(dragFlags, swipeFlags);
        } else {
            final int dragFlags = 3;
            final int swipeFlags = 48;
            return b(dragFlags, swipeFlags);
        }
    }

    /**
     * <p>设置长按拖动开启</p>
     */
    @Override
    public boolean a() {
        return true;
    }

    /**
     * <p>设置滑动不开启</p>
     */
    @Override
    public boolean b() {
        return false;
    }

    /**
     * <p>拖动上下左右item时调用的方法</p>
     */
    @Override
    public boolean b(RecyclerView recyclerView, RecyclerView.t source, RecyclerView.t target) {
        // Holders with different h() values never swap; false rejects the move.
        if (source.h() != target.h()) {
            return false;
        }
        // onItemMove's result is ignored, and the move is always reported as accepted.
        adapter.onItemMove(source.e(), target.e());
        return true;
    }

    /**
     * 滑动时调用
     */
    @Override
    public void a(RecyclerView.t viewHolder, int i) {
        // The adapter is told by the holder's e() value, not by the view.
        adapter.onItemDismiss(viewHolder.e());
    }

    /**
     * <p>选中item时调用</p>
     */
    @Override
    public void b(RecyclerView.t viewHolder, int actionState) {
        // State 0 skips onItemSelected, but super still runs for every state.
        if (actionState != 0) {
            if (viewHolder instanceof ItemTouchViewHolder) {
                ItemTouchViewHolder itemViewHolder = (ItemTouchViewHolder) viewHolder;
                itemViewHolder.onItemSelected();
            }
        }
        super.b(viewHolder, actionState);
    }

    /**
     * <p>松手时调用</p>
     */
    @Override
    public void c(RecyclerView recyclerView, RecyclerView.t viewHolder) {
        super.c(recyclerView, viewHolder);
        // Resets the alpha set while fading in state 1, so a recycled view is not left faded.
        viewHolder.a.setAlpha(1.0F);
        if (viewHolder instanceof ItemTouchViewHolder) {
            ItemTouchViewHolder itemViewHolder = (ItemTouchViewHolder) viewHolder;
            itemViewHolder.onItemClear();
        }
    }

    /**
     * <p>自定义拖动或滑动时的view</p>
     */
    @Override
    public void a(Canvas c, RecyclerView recyclerView, RecyclerView.t viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == 1) {
            // Fade out the view as it is swiped out of the parent's bounds
            final float alpha = 1.0F - Math.abs(dX) / (float) viewHolder.a.getWidth();
            viewHolder.a.setAlpha(alpha);
            viewHolder.a.setTranslationX(dX);
        } else {
            super.a(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }
}
