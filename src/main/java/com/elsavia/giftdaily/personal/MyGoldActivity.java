/*
 * Shows the user's gold records in a pull-to-refresh list inside the title frame. onInitView
 * creates a DragListviewController and installs a custom empty view whose button opens the task
 * screen. It then hands the controller the MyGoldAdapter and the container view. The four listener
 * callbacks have empty bodies.
 */
package com.elsavia.giftdaily.personal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsTitleActivity;
import com.elsavia.giftdaily.abs.DragListviewController;
import com.elsavia.giftdaily.personal.adapter.MyGoldAdapter;
import com.elsavia.giftdaily.task.TaskMainActivity;
import com.elsavia.giftdaily.view.LoadingView;

public class MyGoldActivity extends AbsTitleActivity
        implements DragListviewController.DragListViewControllerListener {
    private DragListviewController listController;
    private ViewGroup container;
    private MyGoldAdapter adapter;

    /**
     * Must run after listController is created, because it writes into the controller's loading
     * view. The inflated view is shown in the Empty state, and its button sends the user to the
     * task screen to earn gold.
     */
    private void initEmptyView() {
        View view = LayoutInflater.from(this).inflate(R.layout.loading_view_empty_mycredit_layout, null);
        TextView emptyTv = (TextView)view.findViewById(R.id.empty_text);
        TextView actionTv = (TextView)view.findViewById(R.id.action);
        emptyTv.setText(getString(R.string.text_personal_credit_total_non));
        actionTv.setText(getString(R.string.main_earn_gold));
        actionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaskMainActivity.launch(MyGoldActivity.this);
            }
        });
        listController.getLoadingView().setStateView(LoadingView.LoadingState.Empty, view);
    }

    @Override
    protected String titleName() {
        return getString(R.string.text_gold_detail);
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_container_layout;
    }

    @Override
    protected void onInitView(View contentView) {
        container = (ViewGroup) findViewById(R.id.container);
        listController = new DragListviewController(this);
        initEmptyView();

        adapter = new MyGoldAdapter(this);
        // The adapter is given this activity as its request-handling callback.
        adapter.setNewRequestHandleCallback(this);
        // The adapter is set on the controller before setViewGroup attaches the list to the
        // container with pull refresh enabled.
        listController.setLoadAdapter(adapter);
        listController.setViewGroup(container,true);
        listController.setPullRefreshEnable(true);
    }

    @Override
    public void onRefresh(int cancelId) {

    }

    @Override
    public void onLoadMore(int cancelId) {

    }

    @Override
    public void onLoadError(String tab) {

    }

    @Override
    public void onLoadDone(int id) {

    }
}
