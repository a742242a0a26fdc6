/*
 * Lists the items the logged-in user can exchange, with the user's score shown above the list.
 * When logged in, onInitView connects a DragListviewController to a CanChangeListAdapter inside
 * the container, sets an empty-state view whose "go" button acts like the title's action button,
 * and then requests user info. The list refreshes only after that request returns, whether it
 * succeeds or fails. The action button opens the main screen at tab 1 and finishes this one.
 */
package com.elsavia.giftdaily.mall;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.MainActivity;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsTitleActivity;
import com.elsavia.giftdaily.abs.DragListviewController;
import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.home.action.PayAction;
import com.elsavia.giftdaily.mall.adapter.CanChangeListAdapter;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.personal.respone.UserInfoResponse;
import com.elsavia.giftdaily.view.LoadingView;

public class CanExchangeActivity extends AbsTitleActivity {

    private DragListviewController listController;
    /**
     * Hosts the list that the controller builds.
     */
    private ViewGroup container;
    private CanChangeListAdapter listAdapter;
    private TextView scoreView;

    @Override
    protected int resContentViewId() {
        return R.layout.activity_can_exchange_layout;
    }

    @Override
    protected String titleName() {
        return getString(R.string.mall_now_exchange);
    }

    @Override
    protected void onInitView(View view) {
        // Logged out, nothing below runs, so the list, adapter and score view stay null and no
        // request is made.
        if (AccountManager.getInstance().isLoggedIn()) {
            isShowActionText(true, getString(R.string.main_earn));
            container = (ViewGroup) view.findViewById(R.id.container);

            listController = new DragListviewController(this);
            listAdapter = new CanChangeListAdapter(this);
            listAdapter.setNewRequestHandleCallback(this);
            listController.setLoadAdapter(listAdapter);

            listController.setViewGroup(container, false);

            View emptyView = LayoutInflater.from(this).inflate(R.layout.activity_can_exchange_empty_layout, null);

            // The empty view's button routes into this activity's onClick.
            emptyView.findViewById(R.id.go).setOnClickListener(this);

            listController.getLoadingView().setStateView(LoadingView.LoadingState.Empty, emptyView);

            scoreView = (TextView) view.findViewById(R.id.my_score);
            // The list refresh waits for this request. If it fails, the cached score is shown and
            // the list still loads.
            requestUserInfo();
        }
    }

    private void showMyScore() {
        // The score comes from the cached account token, so it shows the last known value when the
        // request below fails.
        SpannableString text = new SpannableString(getString(R.string.task_my_score) + AccountManager.getInstance().getAccountToken().creditTotal);
        int color = getResources().getColor(R.color.main_red);
        // highlight the score that follows the 6-character label
        text.setSpan(new ForegroundColorSpan(color), 6, text.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        scoreView.setText(text);
    }

    private void requestUserInfo() {
        onNewRequest(ApiHelper.request(this, PayAction.newInstance(), new ResponseCallback<UserInfoResponse>() {
            @Override
            public void onSuccess(UserInfoResponse successResponse, ServerResponse src) {
                // Writes the new total into the shared account token, so anything that later reads
                // the token sees it, and the label built next uses it.
                AccountManager.getInstance().getAccountToken().creditTotal = successResponse.creditTotal;
                showMyScore();

                listController.requestRefresh();
            }

            @Override
            public void onError(UserInfoResponse failedResponse, ServerResponse src, ErrorCode error) {
                showMyScore();
                listController.requestRefresh();
            }
        }));

    }

    @Override
    protected void onActionButtonClicked() {
        // Finishing afterwards leaves the main screen on top instead of returning here.
        MainActivity.launchTab(this, 1);
        finish();
    }

    @Override
    public void onClick(View v) {
        // The base handling runs first, then the empty view's "go" id is checked.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.go:
                onActionButtonClicked();
                break;
        }
    }
}
