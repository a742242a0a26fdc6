/*
 * Supplies per-item offsets for a RecyclerView from a style code and a spacing in pixels. Only the
 * last item gets a right offset, so gaps between neighbours are not doubled.
 */
package com.elsavia.giftdaily.gift.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Job        : Recyclerview item间距
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int style;

    public SpacingItemDecoration(int style, int spacing) {
        this.style = style;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Uses layout position and the adapter's count to detect the last item. For example, with
        // 3 items, position 2 is last.
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        int count = parent.getAdapter().getItemCount();

        switch (style) {
            // Style 0 spaces all four sides, dropping the right side except on the last item.
            case 0:
                if ((position + 1) == count) {
                    outRect.set(spacing, spacing, spacing, spacing);
                } else {
                    outRect.set(spacing, spacing, 0, spacing);
                }
                break;
            case 1:
                if ((position + 1) == count) {// 最后一项需要 right 的 offset
                    outRect.set(spacing, 0, spacing, 0);
                } else {
                    outRect.set(spacing, 0, 0, 0);
                }
                break;
            // Style 3 spaces left and top, adding right only on the last item, with no bottom
            // offset.
            case 3:
                if ((position + 1) == count) {
                    outRect.set(spacing, spacing, spacing, 0);
                } else {
                    outRect.set(spacing, spacing, 0, 0);
                }
                break;

            // Any other style, including 2, leaves the offsets unchanged.
            default:
                break;
        }
    }
}
