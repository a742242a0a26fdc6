/*
 * Renders hot search keys as tags in a FlowLayout, each showing the key's name. A click on a tag's
 * text stores that key as the clicked view's tag and forwards the click to the one listener given
 * to the constructor, which can read the key back with getTag.
 */
package com.elsavia.giftdaily.search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.search.response.HotSearchKeyResponse;
import com.elsavia.giftdaily.view.tagflowview.FlowLayout;
import com.elsavia.giftdaily.view.tagflowview.TagAdapter;

import java.util.List;

public class HotSearchTagAdapter extends TagAdapter<HotSearchKeyResponse> {

    private View.OnClickListener clickListener;

    public HotSearchTagAdapter(List<HotSearchKeyResponse> datas, View.OnClickListener clickListener) {
        super(datas);
        this.clickListener = clickListener;
    }

    @Override
    public View getView(FlowLayout parent, int position, final HotSearchKeyResponse key) {
        // A new view is inflated on every call, without the parent as root, so no tag view is
        // reused.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_search_hot_tag_layout, null);

        TextView textView = (TextView) view.findViewById(R.id.hot_text);
        textView.setText(key.name);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, clicks are ignored and the view's tag is never set.
                if (null != clickListener) {
                    v.setTag(key);
                    clickListener.onClick(v);
                }
            }
        });

        return view;
    }
}
