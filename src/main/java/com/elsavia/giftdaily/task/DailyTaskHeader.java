/*
 * A clickable header view that inflates its own layout into itself and opens the daily task list
 * screen when tapped. All three constructors call the same setup, so it behaves the same whether
 * built in code or from XML.
 */
package com.elsavia.giftdaily.task;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.elsavia.giftdaily.R;

public class DailyTaskHeader extends FrameLayout {
    public DailyTaskHeader(Context context) {
        super(context);
        initView();
    }

    public DailyTaskHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DailyTaskHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // Passing this with attach set to true makes the inflated layout a direct child of the
        // frame itself.
        LayoutInflater.from(getContext()).inflate(R.layout.view_dialy_task_header_layout, this, true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DailyTaskListActivity.launch(getContext());
            }
        });
    }
}
