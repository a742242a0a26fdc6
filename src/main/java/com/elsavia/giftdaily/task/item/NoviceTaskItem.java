/*
 * Binds rows of the novice task list and lets the user claim a finished task's reward.
 * bindNoviceTask maps userTaskStatus to a label, and attaches a ReceiveClickListener only for
 * status 2 with a waiting user-task id. Clicking the row itself opens descUrl in WebViewActivity.
 * The receive listener first checks login through LoginGateClickListener, then sends
 * ReceiveTaskAction, shows the rewards and asks the LoadAdapter to refresh. inflate builds the
 * views and the ProgressTip those requests use, so it must run before bind.
 */
package com.elsavia.giftdaily.task.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.bd.aide.lib.util.ToastUtils;
import cn.bd.aide.lib.view.imageview.SmartImageView;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.abs.LoadAdapter;
import com.elsavia.giftdaily.account.AccountLoginLauncher;
import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.account.AccountToken;
import com.elsavia.giftdaily.common.WebViewActivity;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.task.action.ReceiveTaskAction;
import com.elsavia.giftdaily.task.response.ReceiveResponse;
import com.elsavia.giftdaily.task.response.TaskResponse;
import com.elsavia.giftdaily.view.ProgressTip;

public class NoviceTaskItem implements ListItemController {

    private SmartImageView icon;
    private TextView titleView;
    private TextView descView;
    private TextView actionView;

    private LoadAdapter adapter;
    private ProgressTip progressTip;

    public NoviceTaskItem(LoadAdapter adapter) {
        this.adapter = adapter;
    }

    public void bindNoviceTask(final Context context, final TaskResponse response, View contentView) {
    	icon.displayImageWithListener(response.cover,
    			R.drawable.ico_loading,R.drawable.ico_loading,null);
        titleView.setText(response.name);
        descView.setText(response.subtitle);
        // Cleared first so a reused row never keeps a receive listener from an earlier status-2
        // task.
        actionView.setOnClickListener(null);
        // -1 and 1 share the same label. A code not listed here sets no text, so the row keeps
        // whatever text it showed before.
        switch (response.userTaskStatus) {
            case -1:
            case 1:
                actionView.setText("未完成");
                break;
            case 2:
                actionView.setText("领取");
                // Only the first waiting user-task id is claimed per click; a null or empty list
                // shows the label with no action attached.
                if (response.waitAwardUserTaskIds != null && response.waitAwardUserTaskIds.size() > 0) {
                    actionView.setOnClickListener(
                            new ReceiveClickListener(context, response.waitAwardUserTaskIds.get(0)));
                }
                break;
            case 3:
                actionView.setText("已完成");
                break;
            case 4:
                actionView.setText("结束");
                break;
        }
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.start(context, "", response.descUrl);
            }
        });
    }


    @Override
    public void bind(Context context, Object object, View contentView) {
        TaskResponse response = (TaskResponse) object;
        bindNoviceTask(context, response, contentView);
    }

    @Override
    public View inflate(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.adapter_novice_task_list_item_layout, null);
        icon = (SmartImageView) rootView.findViewById(R.id.task_icon);
        titleView = (TextView) rootView.findViewById(R.id.task_title);
        descView = (TextView) rootView.findViewById(R.id.task_desc);
        actionView = (TextView) rootView.findViewById(R.id.action);
        // One ProgressTip per controller, shared by every receive request started from its rows.
        progressTip = new ProgressTip(context);
        return rootView;
    }

    @Override
    public void unbind(Context context, View contentView) {
        actionView.setOnClickListener(null);
        contentView.setOnClickListener(null);
    }

    private abstract class LoginGateClickListener implements View.OnClickListener {
        public LoginGateClickListener(Context context) {
            this.context = context;
        }

        public Context context;

        @Override
        public void onClick(View v) {
            // When not logged in, login is launched; on success only adapter.onRefresh is called
            // and the original click is not replayed, and on cancel nothing happens.
            if (!AccountManager.getInstance().isLoggedIn()) {
                AccountManager.getInstance().createLoginLauncher().launch(context, new AccountLoginLauncher.ResultCallback() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onSuccess(AccountToken token) {
                        adapter.onRefresh();
                    }
                });
            } else {
                onAuthorized();
            }
        }

        /**
         * Called only when the user is already logged in at click time.
         */
        public abstract void onAuthorized();
    }

    private class ReceiveClickListener extends LoginGateClickListener {
        private long taskId;

        public ReceiveClickListener(Context context, long taskId) {
            super(context);
            this.taskId = taskId;
        }

        @Override
        public void onAuthorized() {
            // The tip is dismissed at the start of both callbacks, so it does not stay on screen
            // after either reply.
            progressTip.show();
            ApiHelper.request(this.context,
                    ReceiveTaskAction.newInstance(this.taskId),
                    new ResponseCallback<ReceiveResponse>() {
                        @Override
                        public void onSuccess(ReceiveResponse response, ServerResponse serverResponse) {
                            progressTip.dismiss();
                            // The toast is the result prefix followed by the rewards joined with
                            // the given separator; the adapter is then asked to refresh.
                            ToastUtils.show(ReceiveClickListener.this.context, ReceiveClickListener.this.context.getString(R.string.task_receive_result)
                                    + response.mRewards.toString("和"));
                            adapter.onRefresh();
                        }

                        @Override
                        public void onError(ReceiveResponse response, ServerResponse serverResponse, ErrorCode errorCode) {
                            progressTip.dismiss();
                            // A LOGIN_FAILED reply opens login with no callback, so nothing is
                            // retried or refreshed after it. Any server error text is then shown
                            // as a toast.
                            if (errorCode == ErrorCode.LOGIN_FAILED) {
                                AccountManager.getInstance().createLoginLauncher().launch(ReceiveClickListener.this.context, null);
                            }
                            if (response.error != null) {
                                ToastUtils.show(ReceiveClickListener.this.context, response.error);
                            }
                        }
                    });
        }
    }
}
