/*
 * Shows a list of share entries fetched once from the server. onInitView wires the search button,
 * puts an empty adapter on the ListView and only then calls loadShares. On success the callback
 * swaps a freshly built list into that adapter; on error it toasts and leaves the rows as they
 * were. Each row's controller keeps the item it last bound, so its share button acts on that item.
 * The search button hands the trimmed text from searchEdit to InviteShareSearchActivity.
 */
package com.elsavia.giftdaily.welfare;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.bd.aide.lib.util.ActivityLauncher;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsAdapter;
import com.elsavia.giftdaily.abs.AbsTitleActivity;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.common.share.SharePopupWindow;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.search.InviteShareSearchActivity;
import com.elsavia.giftdaily.welfare.action.InviteShareAction;
import com.elsavia.giftdaily.welfare.response.InviteShare;
import com.elsavia.giftdaily.welfare.response.InviteShareResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请分享：服务器给出的默认分享和可分享的游戏、礼包、工具列表，每项可分享出去；
 * 搜索框进入 InviteShareSearchActivity 找其他可分享的内容。
 */
public class InviteShareActivity extends AbsTitleActivity {

    /**
     * Read only when the search button is clicked, never while typing.
     */
    private EditText searchEdit;
    /**
     * Created once in onInitView and later refilled through setList, never replaced, so the
     * ListView always keeps the same adapter.
     */
    private InviteShareAdapter adapter;

    /**
     * Starts the screen with no extras; everything shown comes from the request.
     */
    public static void launch(Context context) {
        ActivityLauncher.start(context, InviteShareActivity.class);
    }

    @Override
    protected String titleName() {
        return getString(R.string.invite_share_title);
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_invite_share_layout;
    }

    /**
     * The adapter must exist before loadShares runs, because its callback calls adapter.setList.
     */
    @Override
    protected void onInitView(View v) {
        searchEdit = (EditText) v.findViewById(R.id.search_edit);
        // Clicks go to this Activity's onClick, which tells the button apart by its id.
        v.findViewById(R.id.search_btn).setOnClickListener(this);
        // Starts empty, so the list shows no rows until the answer arrives.
        adapter = new InviteShareAdapter(this, new ArrayList<InviteShare>());
        ((ListView) v.findViewById(R.id.share_list)).setAdapter(adapter);
        loadShares();
    }

    /**
     * The default share comes first, then the list, in the order the server sends them.
     */
    private void loadShares() {
        // The request is handed to onNewRequest of the base class; the callbacks below fill the
        // list or report the failure.
        onNewRequest(ApiHelper.request(this, InviteShareAction.newInstance(), new ResponseCallback<InviteShareResponse>() {
            @Override
            public void onSuccess(InviteShareResponse response, ServerResponse serverResponse) {
                // A new list is built on each success, so a repeated answer replaces the rows
                // instead of appending. For example, a default D and a list [A, B] give [D, A, B];
                // with no default the rows are just [A, B].
                List<InviteShare> shares = new ArrayList<InviteShare>();
                if (response.mDefaultResponse != null) {
                    shares.add(response.mDefaultResponse);
                }
                if (response.mInviteShareResponse != null) {
                    shares.addAll(response.mInviteShareResponse);
                }
                adapter.setList(shares);
            }

            @Override
            public void onError(InviteShareResponse response, ServerResponse serverResponse, ErrorCode errorCode) {
                // Prefers the server's own error text; when there is no response or its text is
                // empty, it falls back to errorCode.message.
                if (response != null && !TextUtils.isEmpty(response.error)) {
                    ToastUtils.show(InviteShareActivity.this, response.error);
                } else {
                    ToastUtils.show(InviteShareActivity.this, errorCode.message);
                }
            }
        }));
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs for every click; only the search button is handled here.
        super.onClick(v);
        if (v.getId() == R.id.search_btn) {
            // The text is trimmed and may be empty; it is passed on as is.
            InviteShareSearchActivity.start(this, searchEdit.getText().toString().trim());
        }
    }

    /**
     * Gives each row its own controller through onNewController; the rows come from the list set
     * by loadShares.
     */
    private static class InviteShareAdapter extends AbsAdapter<InviteShare> {

        InviteShareAdapter(Context context, List<InviteShare> list) {
            super(context, list);
        }

        @Override
        public ListItemController<InviteShare> onNewController() {
            return new InviteShareItemController();
        }
    }

    /**
     * Holds the row's views and the item last bound. share is replaced on every bind, so the share
     * button always shares the item currently shown in this row.
     */
    private static class InviteShareItemController implements ListItemController<InviteShare>, View.OnClickListener {
        private TextView titleView;
        private TextView subheadView;
        private Context context;
        private InviteShare share;

        @Override
        public View inflate(Context context) {
            // Kept so that onClick, which receives only a View, can show a toast or a popup.
            this.context = context;
            View view = LayoutInflater.from(context).inflate(R.layout.item_invite_share_layout, null);
            titleView = (TextView) view.findViewById(R.id.share_title);
            subheadView = (TextView) view.findViewById(R.id.share_subhead);
            view.findViewById(R.id.share_btn).setOnClickListener(this);
            return view;
        }

        @Override
        public void bind(Context context, InviteShare item, View view) {
            share = item;
            titleView.setText(item.title);
            subheadView.setText(item.subhead);
        }

        /**
         * Nothing is released on unbind; share keeps the old item until the next bind replaces it.
         */
        @Override
        public void unbind(Context context, View view) {
        }

        @Override
        public void onClick(View v) {
            // An entry without a url only shows a toast; no popup opens.
            if (TextUtils.isEmpty(share.url)) {
                ToastUtils.show(context, context.getString(R.string.invite_share_no_url));
                return;
            }
            // The popup gets share_title, which is not the title shown in the row, together with
            // the url and the subhead as its text.
            new SharePopupWindow(context).share(share.share_title, share.url, share.subhead);
        }
    }
}
