/*
 * Shows the message list in the shared list-title frame, with a mark-all-read action. The base
 * class provides adapter and controller, and every resume asks the controller to refresh. The
 * action sends UserDataAction. On success it sets isnew to 1 on each loaded message and redraws
 * the list locally without reloading it.
 */
package com.elsavia.giftdaily.personal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import cn.bd.aide.lib.util.ActivityLauncher;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsAdapter;
import com.elsavia.giftdaily.abs.AbsListTitleActivity;
import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.personal.action.UserDataAction;
import com.elsavia.giftdaily.personal.adapter.MessageAdapter;
import com.elsavia.giftdaily.personal.respone.MessageResponse;

import java.util.Iterator;

public class MyMessageActivity extends AbsListTitleActivity {
    public static void start(Context context) {
        ActivityLauncher.start(context, MyMessageActivity.class);
    }

    @Override
    protected View resContentView() {
        // The action text is switched on here while the content view is being supplied.
        isShowActionText(true, getString(R.string.personal_message_akeyread));
        return LayoutInflater.from(this).inflate(R.layout.activity_container_layout, null);
    }

    @Override
    protected AbsAdapter newAdapter() {
        return new MessageAdapter(this);
    }

    /**
     * Changes only the messages the adapter has already loaded. Every item is cast to
     * MessageResponse, so an item of any other type would throw ClassCastException.
     */
    private void markAllRead() {
        if (adapter != null) {
            Iterator iterator = adapter.getList().iterator();
            while (iterator.hasNext()) {
                ((MessageResponse) iterator.next()).isnew = 1;
            }
            adapter.notifyDataSetChanged();
        }
    }

    public void refreshList() {
        // Skips the refresh while either field is still null.
        if (adapter != null && controller != null) {
            controller.requestRefresh();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one, so the list reloads after returning from
        // another screen.
        refreshList();
    }

    @Override
    protected void onActionButtonClicked() {
        onNewRequest(ApiHelper.request(this, UserDataAction.newInstance(), new ResponseCallback<AbsResponse>() {
            @Override
            public void onSuccess(AbsResponse response, ServerResponse resp) {
                markAllRead();
            }
        }));
    }

    @Override
    protected String titleName() {
        return getString(R.string.personal_message);
    }

    /**
     * Only forwards to the base class.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
