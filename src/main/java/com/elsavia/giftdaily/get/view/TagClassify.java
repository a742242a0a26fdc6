/*
 * Shows one tag category: a cover image and title, then tag cells in a wrapping layout. Each cell
 * is one third of the screen width, so three fit per row. Each real cell shows the tag name and
 * its game count and opens that tag's game list on tap. Blank cells follow to fill out the last
 * row. setTags clears old cells first, so it can be called again when the view is reused.
 */
package com.elsavia.giftdaily.get.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.bd.aide.lib.util.ScreenUtils;
import cn.bd.aide.lib.view.imageview.SmartImageView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.game.GameTagListActivity;
import com.elsavia.giftdaily.game.response.GameTagResponse;
import com.elsavia.giftdaily.get.response.TagListResponse;
import com.elsavia.giftdaily.utils.ImageUrlUtils;
import com.elsavia.giftdaily.view.AutoLayoutLinearLayout;

/**
 * description :领取视图标签分类
 */
public class TagClassify extends FrameLayout {


    private SmartImageView tagIcon;
    private TextView tagTitle;
    private AutoLayoutLinearLayout autoLayout;

    /**
     * One third of the screen width; every cell, real or blank, is forced to this width.
     */
    private int itemWidth;

    public TagClassify(Context context) {
        super(context);
        initView();
    }

    public TagClassify(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TagClassify(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        itemWidth = ScreenUtils.getScreenWidth(getContext()) / 3;

        LayoutInflater.from(getContext()).inflate(R.layout.view_tag_classify_layout, this, true);
        tagIcon = (SmartImageView) findViewById(R.id.tag_icon);
        tagTitle = (TextView) findViewById(R.id.tag_title);
        autoLayout = (AutoLayoutLinearLayout) findViewById(R.id.auto_layout);
    }

    public void setTags(TagListResponse tagListResponse) {

        // Clearing first keeps repeated calls from stacking cells.
        autoLayout.removeAllViews();

        tagIcon.setImageUrl(ImageUrlUtils.getQuarterWidthImageUrl(getContext(), tagListResponse.cover));
        tagTitle.setText(tagListResponse.name);

        for (final GameTagResponse tag : tagListResponse.tag_list) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.adapter_tag_classify_item_layout, null);
            // The width is set on the child with id layout inside the inflated cell.
            View layout = view.findViewById(R.id.layout);
            ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
            layoutParams.width = itemWidth;
            TextView name = (TextView) view.findViewById(R.id.name);
            name.setText(tag.name);
            TextView number = (TextView) view.findViewById(R.id.number);
            number.setText(String.valueOf(tag.num) + " 款");

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Because tag is final, each listener captures its own tag's id and name.
                    GameTagListActivity.start(getContext(), tag.tag_id, tag.name);
                }
            });

            autoLayout.addView(view);
        }

        // Counts the blank cells needed. For example, 7 tags gives 3 - 1 = 2 blanks to complete
        // the row. 6 tags, or an empty list, gives 3, which means the row is already full, so
        // nothing is added.
        int i = 3 - (tagListResponse.tag_list.size() % 3);
        if(i!=3){
            for (int j=0;j<i;j++){
                // Blank cells get only the width; no text is set and no click listener is
                // attached.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.adapter_tag_classify_item_layout, null);
                View layout = view.findViewById(R.id.layout);
                ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
                layoutParams.width = itemWidth;
                autoLayout.addView(view);
            }
        }


    }


}
