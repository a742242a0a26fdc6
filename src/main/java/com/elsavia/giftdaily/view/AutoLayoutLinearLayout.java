/*
 * Lays out children in wrapping rows by overriding both measure and layout of a LinearLayout.
 * onMeasure measures each visible child at its natural size and counts the rows the running width
 * needs. onLayout repeats the same walk to place each child, so both passes must keep the same
 * wrapping rule for the reported height to fit. Every child must carry LinearLayout.LayoutParams.
 */
package com.elsavia.giftdaily.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * AutoLayoutLinearLayout
 */
public class AutoLayoutLinearLayout extends LinearLayout {

    public AutoLayoutLinearLayout(Context context) {
        super(context);
    }

    public AutoLayoutLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();

        int x = 0;
        int row = 0; // 当前所在行数
        int extraH = 0;

        int measuredWidth, measuredHeight;
        LinearLayout.LayoutParams layoutParams;

        View child;
        int width = r - l; // 代表控件的宽度
        for (int i = 0; i < childCount; i++) {
            child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measuredWidth = child.getMeasuredWidth();
                measuredHeight = child.getMeasuredHeight();
                layoutParams = (LinearLayout.LayoutParams) child
                        .getLayoutParams();
                // x is the right edge of the current child's box including margins; a child that
                // would pass the container width starts a new row with x reset to its own box
                // width.
                x += measuredWidth + layoutParams.leftMargin
                        + layoutParams.rightMargin; // 每次+child的测量宽度
                // extraH is the bottom of the current row. Each row is as tall as the current
                // child plus its vertical margins, so rows assume equal-height children.
                extraH = (measuredHeight + layoutParams.topMargin
                        + layoutParams.bottomMargin) * row
                        + (measuredHeight + layoutParams.topMargin
                        + layoutParams.bottomMargin);// 计算扩展的高
                if (x > width) { // 如果测量的宽度大于容器的宽度
                    x = measuredWidth + layoutParams.leftMargin
                            + layoutParams.rightMargin;
                    row++;
                    extraH = (measuredHeight + layoutParams.topMargin
                            + layoutParams.bottomMargin) * row
                            + (measuredHeight + layoutParams.topMargin
                            + layoutParams.bottomMargin);
                }
                // Example: width 300, children 100 wide and 40 tall, with 10 px side margins and 5
                // px top and bottom margins. Row 0 gets lefts 0 and 120, and the third child wraps
                // to left 0, top 50, bottom 90.
                child.layout(x - measuredWidth - layoutParams.leftMargin
                                - layoutParams.rightMargin, extraH - measuredHeight
                                - layoutParams.topMargin - layoutParams.bottomMargin, x
                                - layoutParams.leftMargin - layoutParams.rightMargin,
                        extraH - layoutParams.topMargin
                                - layoutParams.bottomMargin);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec); // 得到测量的宽度
        int childCount = getChildCount();
        int x = 0; // 子控件在x轴占据的宽度
        int y = 0; // 子控件在y轴占据的高度
        int row = 0; // 放置控件的行数。
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // Spec 0 is UNSPECIFIED with size 0, so each child takes its natural size
                // regardless of the container.
                child.measure(0, 0);
                int width = child.getMeasuredWidth();// 获得此控件宽度
                int height = child.getMeasuredHeight();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) child
                        .getLayoutParams();
                x += width + layoutParams.leftMargin + layoutParams.rightMargin; // 每次+child水平占据的宽度

                y = (height + layoutParams.topMargin + layoutParams.bottomMargin)
                        * row
                        + height
                        + layoutParams.topMargin
                        + layoutParams.bottomMargin;

                if (x > widthSize) {
                    x = width + layoutParams.leftMargin + layoutParams.rightMargin;
                    row++;
                    y = (height + layoutParams.topMargin + layoutParams.bottomMargin)
                            * row
                            + height
                            + layoutParams.topMargin;
                    y += layoutParams.bottomMargin;
                }
            }
        }

        // Height is the bottom of the last visible child's row, or 0 when no child is visible;
        // width always takes the spec size.
        setMeasuredDimension(widthSize, y);
    }

}
