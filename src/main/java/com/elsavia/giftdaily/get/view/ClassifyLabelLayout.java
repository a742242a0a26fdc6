/*
 * Shows one classification block: a category title and icon, then a wrapping layout of tag cells.
 * Each cell is a third of the width left after the fixed label column. setTags rebuilds the cells
 * from the tag list and wires each one to open that tag's game list. It then pads the last row
 * with blank cells so the grid stays aligned.
 */
package com.elsavia.giftdaily.get.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.bd.aide.lib.util.ScreenUtils;
import cn.bd.aide.lib.view.imageview.SmartImageView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.game.GameTagListActivity;
import com.elsavia.giftdaily.get.response.ClassifyTagListResponse;
import com.elsavia.giftdaily.get.response.ClassifyTagResponse;
import com.elsavia.giftdaily.utils.ImageUrlUtils;
import com.elsavia.giftdaily.view.AutoLayoutLinearLayout;

public class ClassifyLabelLayout extends FrameLayout {
    private SmartImageView tagIcon;
    private TextView tagTitle;
    AutoLayoutLinearLayout tagLayout;
    private int itemWidth;

    public ClassifyLabelLayout(Context context) {
        super(context);
        initView();
    }

    public ClassifyLabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ClassifyLabelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        // The cell width is computed once: screen width minus the classify_label_width dimension,
        // split three ways. For a 1080 px screen and a 240 px label that gives 280 px per cell.
        itemWidth = (ScreenUtils.getScreenWidth(getContext()) - getResources().getDimensionPixelOffset(R.dimen.classify_label_width))/3;
        LayoutInflater.from(getContext()).inflate(R.layout.view_classify_label_layout, this);
        tagLayout = (AutoLayoutLinearLayout) findViewById(R.id.auto_layout);
        tagIcon = (SmartImageView) findViewById(R.id.tag_icon);
        tagTitle = (TextView) findViewById(R.id.tag_title);
    }

    public void setTags(ClassifyTagListResponse tag){
        tagTitle.setText(tag.name);
        tagIcon.setImageUrl(ImageUrlUtils.getQuarterWidthImageUrl(getContext(), tag.cover));
        // Old cells are removed and rebuilt only when the list has entries; a null or empty list
        // leaves the previous cells in place.
        if(tag.tag_list != null && tag.tag_list.size() > 0){
            tagLayout.removeAllViews();
            for(final ClassifyTagResponse response : tag.tag_list){
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_classify_label_layout, null);
                View vv = view.findViewById(R.id.root_view);
                // The width goes on the inner root_view rather than on the inflated item, and the
                // blank cells below do the same, so every cell in the grid is equally wide.
                vv.getLayoutParams().width = itemWidth;
                TextView tv = (TextView) view.findViewById(R.id.tv_title);
                tv.setText(response.name);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // tag_id becomes text through string concatenation, because
                        // GameTagListActivity.start is called with the id as a String here.
                        GameTagListActivity.start(getContext(), response.tag_id+"", response.name);
                    }
                });
                tagLayout.addView(view);
            }
            // fill the last row with empty cells so every row holds three items
            int changeSize = 3 - tag.tag_list.size()%3;
            if(changeSize != 3){
                for(int i = 0;i<changeSize;i++){
                    // Blank cells get no title and no click listener, so they only take up space.
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.item_classify_label_layout, null);
                    View vv = view.findViewById(R.id.root_view);
                    vv.getLayoutParams().width = itemWidth;
                    tagLayout.addView(view);
                }
            }
        }
    }
}
