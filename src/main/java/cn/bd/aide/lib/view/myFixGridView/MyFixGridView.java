/*
 * Lets GridView lay out every row by passing a very large height limit. The width is measured
 * exactly as GridView would measure it.
 */
package cn.bd.aide.lib.view.myFixGridView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView as tall as all its rows, for use inside a list or a scrolling view (it does not
 * scroll itself).
 */
public class MyFixGridView extends GridView {

    public MyFixGridView(Context context) {
        super(context);
    }

    public MyFixGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyFixGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest height a measure spec can carry, so every row is measured and shown.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Only the height spec changes. AT_MOST lets GridView settle on the total height of its
        // rows rather than the huge limit, so a scrolling parent receives the full height.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
