/*
 * Shows stored search history strings as removable tags in a FlowLayout. Tapping a tag's text
 * hands the string to the caller's listener through the view tag. Tapping its delete icon removes
 * the string from both the adapter's items and the PrefsCache list stored under "key_global", then
 * refreshes the layout.
 */
package com.elsavia.giftdaily.search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsavia.giftdaily.PrefsCache;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.view.tagflowview.FlowLayout;
import com.elsavia.giftdaily.view.tagflowview.TagAdapter;

import java.util.List;

public class SearchHistoryTagAdapter extends TagAdapter<String> {

    private View.OnClickListener clickListener;

    public SearchHistoryTagAdapter(List<String> datas, View.OnClickListener clickListener) {
        super(datas);
        this.clickListener = clickListener;
    }

    @Override
    public View getView(FlowLayout parent, int position, final String tag) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_search_his_tag_layout, null);

        final TextView textView = (TextView) view.findViewById(R.id.his_text);
        ImageView deleteBtn = (ImageView) view.findViewById(R.id.his_delete_btn);
        textView.setText(tag);

        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because tag is a String, List.remove(Object) runs rather than remove(int), and
                // it drops only the first equal entry if the same text appears twice.
                items.remove(tag);
                PrefsCache.removeFromStoredList("key_global", tag);
                // Called after both removals so the redrawn tags match the updated list.
                notifyDataChanged();
            }
        });

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, taps on the text do nothing.
                if (null != clickListener) {
                    v.setTag(tag);
                    clickListener.onClick(v);
                }
            }
        });

        return view;
    }
}
