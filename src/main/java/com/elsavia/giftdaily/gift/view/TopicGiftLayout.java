/*
 * Inflates the topic gift layout into this FrameLayout and looks up its time, entry, name,
 * content, validity, source, praise and share views. Nothing here fills the views or sets
 * listeners.
 */
package com.elsavia.giftdaily.gift.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elsavia.giftdaily.R;

/**
 * Job        : 显示专题礼包
 */
public class TopicGiftLayout extends FrameLayout {
    /**
     * Package-private, so other classes in this package can read these references directly.
     */
    TextView timeView;
    TextView enterView;
    TextView nameView;
    TextView contentView;
    TextView validityView;
    TextView sourceView;
    TextView praiseView;
    /**
     * Kept as a plain View, so the share element can be any view type in the layout.
     */
    View shareView;

    public TopicGiftLayout(Context context) {
        super(context);
        initView();
    }

    public TopicGiftLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TopicGiftLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with this as root attaches the layout, so the findViewById calls below search
        // its children.
        LayoutInflater.from(getContext()).inflate(R.layout.view_topic_gift_layout, this);

        timeView = (TextView)findViewById(R.id.tv_topic_gift_time);
        enterView = (TextView)findViewById(R.id.tv_topic_gift_enter);
        nameView = (TextView)findViewById(R.id.tv_topic_gift_name);
        contentView = (TextView)findViewById(R.id.tv_topic_gift_content);
        validityView = (TextView)findViewById(R.id.tv_topic_gift_validitytime);
        sourceView = (TextView)findViewById(R.id.tv_topic_gift_source);
        praiseView = (TextView)findViewById(R.id.tv_topic_gift_praise);
        shareView = findViewById(R.id.iv_topic_gift_share);
    }
}
