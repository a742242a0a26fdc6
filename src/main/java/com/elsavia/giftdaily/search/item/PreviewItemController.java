/*
 * Renders one search preview row holding a keyword string. Tapping the row hands that keyword back
 * to the owning GlobalSearchActivity through applyQuerySection. inflate stores the text view in a
 * field, so it must run before bind on the same instance.
 */
package com.elsavia.giftdaily.search.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.search.GlobalSearchActivity;

public class PreviewItemController implements ListItemController {

    private TextView keyView;
    private GlobalSearchActivity activity;

    public PreviewItemController(GlobalSearchActivity activity) {

        this.activity = activity;
    }

    public void bindKeyword(Context context, final String keyword, View convertView){

        keyView.setText(keyword);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                activity.applyQuerySection(keyword);
            }
        });
    }

    @Override
    public void bind(Context context, Object item, View view) {

        // The item must be a String; any other type fails the cast.
        bindKeyword(context, (String) item, view);
    }

    @Override
    public View inflate(Context context) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_search_preview_layout, null);
        keyView = (TextView) view.findViewById(R.id.pre_key);
        return view;
    }

    @Override
    public void unbind(Context context, View view) {

        // Drops the click listener, so the view no longer holds the keyword or the activity.
        view.setOnClickListener(null);
    }
}
