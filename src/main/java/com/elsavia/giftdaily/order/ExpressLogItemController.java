/*
 * Inflates and binds one row of the express log timeline: a dot, lines above and below, a remark
 * and a time. inflate keeps the row's views in fields and bindLog writes to those fields rather
 * than to the convertView it receives. Binding therefore changes the views from this instance's
 * last inflate call.
 */
package com.elsavia.giftdaily.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.ListItemController;

public class ExpressLogItemController implements ListItemController{
    private View dotView;
    private View topLineView;
    private View bottomLineView;
    private TextView remarkView;
    private TextView timeView;

    @Override
    public void bind(Context context, Object item, View convertView) {
        bindLog(context, (ExpressLogResponse) item, convertView);
    }

    @Override
    public View inflate(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_express_log_layout, null);
        remarkView = (TextView) view.findViewById(R.id.remark);
        timeView = (TextView) view.findViewById(R.id.time);
        topLineView = view.findViewById(R.id.top);
        dotView = view.findViewById(R.id.dot);
        bottomLineView = view.findViewById(R.id.bottom);
        return view;
    }

    @Override
    public void unbind(Context context, View convertView) {

    }

    public void bindLog(Context context, ExpressLogResponse response, View parent){
        // The first entry gets its own dot and no top line, and the last entry has no bottom line,
        // so the timeline stops at both ends. An entry that is both first and last hides both
        // lines.
        dotView.setBackgroundResource(response.isFirst? R.drawable.ico_logistics1 : R.drawable.ico_logistics2);
        topLineView.setVisibility(response.isFirst? View.INVISIBLE : View.VISIBLE);
        bottomLineView.setVisibility(response.isLast? View.INVISIBLE : View.VISIBLE);
        remarkView.setText(response.remark);
        timeView.setText(response.Ymd);
    }
}
