/*
 * Binds one hot-search keyword row. inflate looks up the index and keyword text views, and
 * bindHotKey shows the response's position as the index and its hotKey as the text. unbind does
 * nothing, because bind sets no listener or image that would need resetting.
 */
package com.elsavia.giftdaily.search.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.search.response.HotKeyResponse;

public class HotKeyItemController implements ListItemController {

    private TextView indexView;
    private TextView keywordView;

    public void bindHotKey(Context context, HotKeyResponse response, View convertView) {
        indexView.setText(String.valueOf(response.position));
        keywordView.setText(response.hotKey);
    }

    @Override
    public void bind(Context context, Object item, View convertView) {
        HotKeyResponse resp = (HotKeyResponse) item;
        bindHotKey(context, resp, convertView);
    }

    @Override
    public View inflate(Context context) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_search_hot_layout, null);
        indexView = (TextView) itemView.findViewById(R.id.tv_index);
        keywordView = (TextView) itemView.findViewById(R.id.tv_keyword);
        return itemView;
    }

    @Override
    public void unbind(Context context, View convertView) {

    }
}
