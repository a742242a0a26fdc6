/*
 * Lists all of the user's credit records by creating a CreditAdapter with type 1. Before the
 * inherited view setup runs, it replaces the loading view's Empty state with a custom layout. That
 * layout carries a no-records message and an action button that opens TaskMainActivity for earning
 * credits.
 */
package com.elsavia.giftdaily.personal.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsAdapter;
import com.elsavia.giftdaily.abs.AbsListFragment;
import com.elsavia.giftdaily.personal.adapter.CreditAdapter;
import com.elsavia.giftdaily.task.TaskMainActivity;
import com.elsavia.giftdaily.view.LoadingView;

public class CreditTotalFragment extends AbsListFragment{

    @Override
    protected AbsAdapter newAdapter() {
        return new CreditAdapter(getContext(), 1);
    }

    @Override
    protected void onInitView(View v) {
        // Inflated with no parent; the view is attached only later, when the loading view takes it
        // as its Empty state.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.loading_view_empty_mycredit_layout, null);
        TextView text = (TextView) view.findViewById(R.id.empty_text);
        TextView action = (TextView) view.findViewById(R.id.action);

        text.setText(getString(R.string.text_personal_credit_total_non));
        action.setText(getString(R.string.main_earn));
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaskMainActivity.launch(getActivity());
            }
        });
        // Installed before super.onInitView, so the custom empty view is already in place when the
        // inherited setup runs.
        controller.getLoadingView().setStateView(LoadingView.LoadingState.Empty, view);
        super.onInitView(v);
    }
}
