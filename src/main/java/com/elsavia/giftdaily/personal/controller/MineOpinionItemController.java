/*
 * Shows one of the user's own feedback entries, with its reply and a delete button. renderItem
 * fills the content, times and status, and shows the reply block only for replied entries. The
 * delete button sends MineOpinionDelectAction through ApiHelper. On success, the entry is removed
 * from the adapter's list and notifyDataSetChanged is called. This relies on getList returning the
 * adapter's own list and on that list allowing removal.
 */
package com.elsavia.giftdaily.personal.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.bd.aide.lib.util.DateUtils;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.login.response.LoginResponse;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.personal.action.MineOpinionDelectAction;
import com.elsavia.giftdaily.personal.adapter.MineOpinionAdapter;
import com.elsavia.giftdaily.personal.respone.MineOpinionResponse;

import java.util.Iterator;
import java.util.List;

public class MineOpinionItemController implements ListItemController {
    /**
     * The adapter whose list the delete callback changes and then refreshes.
     */
    MineOpinionAdapter adapter;

    public MineOpinionItemController (MineOpinionAdapter adapter) {
        this.adapter = adapter;
    }

    View deleteView;
    TextView contentView;
    TextView timeView;
    TextView statusView;

    View replyLayout;
    TextView replyView;
    TextView replyTimeView;

    public void renderItem(final Context context,final MineOpinionResponse response, View container) {
        contentView.setText(response.content);
        replyView.setText(response.reply);
        // Both times are seconds scaled to milliseconds. replyTimeView is filled from updateTime
        // even when the reply block is hidden.
        timeView.setText(DateUtils.formatDateTime(response.createTime*1000L));
        replyTimeView.setText(DateUtils.formatDateTime(response.updateTime * 1000L));
        // status 1 means replied: the status view is selected, shows the replied label and the
        // reply block is visible. Any other value shows the no-reply label and hides the block.
        statusView.setSelected(response.status == 1);
        statusView.setText(response.status == 1 ? context.getString(R.string.personal_replied) : context.getString(R.string.personal_no_reply));

        replyLayout.setVisibility(response.status == 1 ? View.VISIBLE:View.GONE);

        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is typed as LoginResponse but uses only the fact that the call
                // succeeded; it reads none of the response's fields.
                ApiHelper.request(context, MineOpinionDelectAction.newInstance(response.id),new ResponseCallback<LoginResponse>(){

                    @Override
                    public void onSuccess(LoginResponse item, ServerResponse rawResponse) {
                        // drop every entry carrying the deleted id
                        List<MineOpinionResponse> list = adapter.getList();
                        // Iterator.remove lets entries be removed while walking the list. Ids are
                        // compared with ==, so every entry whose id matches is removed, not only
                        // the bound object.
                        Iterator<MineOpinionResponse> iterator=list.iterator();
                        while (iterator.hasNext()){
                            MineOpinionResponse response1=iterator.next();
                            if(response1.id==response.id){
                                iterator.remove();
                            }
                        }

                        adapter.getList().remove(response);
                        // Redraws the list after the removals so the deleted entry disappears.
                        adapter.notifyDataSetChanged();

                    }
                });
            }
        });
    }

    @Override
    public void bind(Context context, Object item, View container) {
        renderItem(context, (MineOpinionResponse) item, container);
    }

    @Override
    public View inflate(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_mine_opinion_layout, null);
        deleteView = view.findViewById(R.id.iv_delect);

        contentView = (TextView) view.findViewById(R.id.tv_content);
        timeView = (TextView) view.findViewById(R.id.tv_time);
        statusView = (TextView) view.findViewById(R.id.tv_sate);

        replyLayout=view.findViewById(R.id.ll_reply_content);
        replyView = (TextView) view.findViewById(R.id.tv_reply_content);
        replyTimeView = (TextView) view.findViewById(R.id.tv_reply_time);

        return view;
    }

    @Override
    public void unbind(Context context, View view) {

    }

}
