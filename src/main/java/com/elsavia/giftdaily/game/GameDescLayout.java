/*
 * Shows a title above an expandable text block, with the title text and content colour optionally
 * taken from XML attributes. The attribute constructors read those attributes before inflating so
 * initViews can apply them; the plain constructor skips them and keeps the layout's defaults.
 * setText hides the whole block when given null or empty content.
 */
package com.elsavia.giftdaily.game;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.view.ExpandableTextView;

public class GameDescLayout extends FrameLayout {
    TextView titleView;
    ExpandableTextView contentView;
    String titleText;
    ColorStateList textColor = null;

    public GameDescLayout(Context context) {
        super(context);
        initViews();
    }

    public GameDescLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        initViews();
    }

    public GameDescLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        initViews();
    }

    /**
     * Runs after readAttributes in the XML constructors, so a colour or title read there is
     * applied as soon as the children exist; an empty title keeps the layout's own text.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_game_desc_layout, this);
        titleView = (TextView) findViewById(R.id.tv_game_desc_title);
        contentView = (ExpandableTextView) findViewById(R.id.et_content);
        if (textColor != null)
            contentView.setTextColor(textColor);
        if (!TextUtils.isEmpty(titleText))
            titleView.setText(titleText);
    }

    private void readAttributes(AttributeSet attrs) {
        // Values are read by position in the styleable, 0 for the title string and 1 for the
        // colour list, and the TypedArray is recycled straight after.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.GameDescLayout_styleable);
        titleText = ta.getString(0);
        textColor = ta.getColorStateList(1);
        ta.recycle();
    }

    /**
     * Empty content hides the block, while non-empty content only sets the text and never makes a
     * hidden block visible again.
     */
    public void setText(String content) {
        if (TextUtils.isEmpty(content))
            setVisibility(View.GONE);
        else
            contentView.setText(content);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

}
