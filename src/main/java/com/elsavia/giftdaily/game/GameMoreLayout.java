/*
 * Expand and collapse label: selecting the view switches its text to the pack-up string, and
 * deselecting switches it back to the expand string, so callers change the label only through
 * setSelected.
 */
package com.elsavia.giftdaily.game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elsavia.giftdaily.R;

public class GameMoreLayout extends FrameLayout {
    TextView descText;

    public GameMoreLayout(Context context) {
        super(context);

        initView();
    }

    public GameMoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public GameMoreLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_game_more_layout, this);
        descText = (TextView) findViewById(R.id.tv_game_desc_more);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // descText is found in initView, which each constructor calls, so it is set before callers
        // can select the view.
        descText.setText(selected ? R.string.text_game_detail_packup : R.string.text_game_detail_expand);
    }
}
