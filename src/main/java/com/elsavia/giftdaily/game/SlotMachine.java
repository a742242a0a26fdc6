/*
 * Shows a score from 0 to 10 as text and as a column of spoon steps. One clip level is split
 * between a filled and an empty ClipDrawable so the two levels add up to 10000.
 */
package com.elsavia.giftdaily.game;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.forum.CommentHelper;

import java.text.DecimalFormat;

/**
 * 老虎机控件
 */
public class SlotMachine extends FrameLayout {

    private ImageView emptyImage;

    private ImageView fullImage;

    private TextView scoreText;

    private ClipDrawable emptyClip;

    private ClipDrawable fullClip;

    public SlotMachine(Context context) {
        super(context);
        initViews();
    }

    public SlotMachine(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SlotMachine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_slot_machine_layout, this, true);
        emptyImage = (ImageView) findViewById(R.id.empty);
        fullImage = (ImageView) findViewById(R.id.full);
        scoreText = (TextView) findViewById(R.id.score);
        scoreText.setTypeface(CommentHelper.getCustomTypeface(getContext()));
        emptyClip = (ClipDrawable) emptyImage.getDrawable();
        fullClip = (ClipDrawable) fullImage.getDrawable();
    }

    public void setScore(float score) {
        DecimalFormat format = new DecimalFormat("0.0");
        // 用勺的分类去标识进度
        if (score == 10.0f) {
            scoreText.setText("10");
        } else {
            scoreText.setText(format.format(score));
        }

        // Example: 7.36 gives number 8 and level 8*535+3600 = 7880, so fullClip gets 7880 and
        // emptyClip 2120. A score of 10 caps at 10 steps, giving level 9950.
        int number = (int) Math.floor(score) + 1;
        // 最多显示10个勺子的进度
        number = number > 10 ? 10 : number;
        // 3600表示勺子桶的摆放起始高度
        // 535表示勺子桶的间隔高度
        int level = number * 535 + 3600;
        // 10000为ClipDrawable的最大等级
        fullClip.setLevel(level);
        emptyClip.setLevel(10000 - level);
    }
}
