/*
 * Header view with two entries, one opening the daily task list and one opening the invite share
 * screen. Each constructor inflates the layout into this frame and registers this view as the
 * click listener for both entries, so onClick routes by view id.
 */
package com.elsavia.giftdaily.task.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.task.DailyTaskListActivity;
import com.elsavia.giftdaily.utils.AppLaunchUtils;
import com.elsavia.giftdaily.welfare.InviteShareActivity;

public class DailyTaskHeader extends FrameLayout implements View.OnClickListener {
    public DailyTaskHeader(Context context) {
        super(context);
        initView();
    }

    public DailyTaskHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DailyTaskHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // attachToRoot is true, so the layout's views become children of this FrameLayout, and the
        // returned rootView is this view itself.
        View rootView = layoutInflater.inflate(R.layout.view_dialy_task_header_layout, this, true);
        AppLaunchUtils.setClickListeners(rootView, this, R.id.daily_welfare_layout, R.id.invite_layout);
    }


    @Override
    public void onClick(View v) {
        // Ids other than the two registered ones are ignored.
        switch (v.getId()) {
            case R.id.daily_welfare_layout:
                DailyTaskListActivity.launch(getContext());
                break;
            case R.id.invite_layout:
                InviteShareActivity.launch(getContext());
                break;
            default:
                break;
        }
    }
}
