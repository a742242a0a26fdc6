/*
 * Spent-points list using CreditAdapter type 2; the earned list uses 3 and the total uses 1.
 * onInitView installs a custom view for the loading view's Empty state, with a no-spending message
 * and a button that opens TaskMainActivity. It then calls the base onInitView.
 */
package com.elsavia.giftdaily.personal;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsAdapter;
import com.elsavia.giftdaily.abs.AbsListFragment;
import com.elsavia.giftdaily.personal.adapter.CreditAdapter;
import com.elsavia.giftdaily.task.TaskMainActivity;
import com.elsavia.giftdaily.view.LoadingView;

//我的积分消耗fragment
public class CreditConsumeFragment extends AbsListFragment {

    @Override
    protected AbsAdapter newAdapter() {
        return new CreditAdapter(getContext(), 2);
    }

    @Override
    protected void onInitView(View view) {
        // Inflated with no parent, so the layout stays detached until setStateView takes it as the
        // Empty view.
        View view1 = LayoutInflater.from(getContext()).inflate(R.layout.loading_view_empty_mycredit_layout, null);
        TextView textView1 = (TextView) view1.findViewById(R.id.empty_text);
        TextView textView2 = (TextView) view1.findViewById(R.id.action);
        textView2.setText(getString(R.string.main_earn));
        textView1.setText(getString(R.string.text_personal_credit_consume_non));
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到赚积分页面
                TaskMainActivity.launch(getActivity());
            }
        });
        controller.getLoadingView().setStateView(LoadingView.LoadingState.Empty, view1);
        super.onInitView(view);
    }
}
