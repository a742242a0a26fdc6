/*
 * Shows label rows stacked vertically, one inflated item layout per entry in labels. The layout
 * hides itself when setData gets a null or empty string. Each call replaces labels with just the
 * given string, so a single row is shown.
 */
package com.elsavia.giftdaily.game.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsavia.giftdaily.R;

import java.util.ArrayList;
import java.util.List;

public class UserLabelLayout extends LinearLayout {
    List<String> labels = new ArrayList<>();

    public UserLabelLayout(Context context) {
        super(context);
        init();
    }

    public UserLabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UserLabelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * TextUtils.isEmpty is true for both null and "", and either case hides the layout without
     * removing existing rows.
     */
    public void setData(String array) {
        if (TextUtils.isEmpty(array)){
            setVisibility(View.GONE);
        }else {
            setVisibility(View.VISIBLE);
            labels.clear();
            labels.add(array);
            if (labels.size() > 0) {
                // Old rows are cleared before inflating, so repeated calls do not stack rows.
                removeAllViews();

                for (int i = 0; i < labels.size(); i++) {
                    // Inflated with a null parent, so the XML root's layout params are dropped and
                    // addView applies default ones.
                    View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_user_label_layout, null);
                    TextView title = (TextView) itemView.findViewById(R.id.tv_title);
                    title.setText(labels.get(i));
                    addView(itemView);
                }
            }
        }
    }
}
