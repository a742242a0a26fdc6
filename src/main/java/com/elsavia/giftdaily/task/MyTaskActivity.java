/*
 * Screen that hosts a single MyTaskFragment and shows the signed-in user's credit total above it.
 * onCreate inflates the layout, looks up the credit views and puts the fragment in the container.
 * Each resume then refreshes the credit, and the back button finishes the activity.
 */
package com.elsavia.giftdaily.task;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.bd.aide.lib.util.ActivityLauncher;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.abs.AbsFragmentActivity;
import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.task.fragment.MyTaskFragment;
import com.elsavia.giftdaily.welfare.action.WelfareCreditAction;
import com.elsavia.giftdaily.welfare.response.WelfareCreditResponse;

public class MyTaskActivity extends AbsFragmentActivity {

    public static void launch(Context context) {
        ActivityLauncher.start(context, MyTaskActivity.class);
    }

    private TextView creditView;
    private View creditLayout;

    private MyTaskFragment taskFragment;

    public void refreshCredit() {
        if (creditView != null) {
            // The creditView check also covers creditLayout, because both are looked up from the
            // same layout in onCreate.
            if (AccountManager.getInstance().isLoggedIn()) {
                onNewRequest(ApiHelper.request(this, WelfareCreditAction.newInstance(), new ResponseCallback<WelfareCreditResponse>() {
                    // Only success is handled here, so a failed request leaves the credit text and
                    // its layout as they were.
                    @Override
                    public void onSuccess(WelfareCreditResponse response, ServerResponse rawResponse) {
                        creditView.setText(String.valueOf(response.creditTotal));
                        creditLayout.setVisibility(View.VISIBLE);
                    }
                }));
            } else {
                creditLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.head_back_btn:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_task_layout);
        creditView = findViewById(R.id.my_credit);
        creditLayout = findViewById(R.id.my_credit_layout);
        taskFragment = new MyTaskFragment();
        Bundle arguments = new Bundle();
        // MyTasksActivity adds the same fragment with no arguments, so this flag is what tells the
        // two uses apart.
        arguments.putBoolean("is_single_fragment", true);
        taskFragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, taskFragment).commit();
        // Routes back-button clicks to onClick, which finishes the activity.
        setClickable(this, R.id.head_back_btn);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Credit is requested while logged in; otherwise refreshCredit hides its layout.
        refreshCredit();
    }
}
