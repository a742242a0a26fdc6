/*
 * A vertical LinearLayout that shows a long text cut to collapsedMaxLines with a toggle label, and
 * animates its height between the cut and the full text when either child is clicked. The children
 * are looked up by id in onFinishInflate, so the view must be inflated from XML containing them
 * before setText is used. setText flags needMeasure; the next onMeasure checks whether the text
 * overflows, records the full text height and the cut height, and shows or hides the toggle.
 * onClick flips the state and runs ExpandAnimation, whose end listener fixes the max lines and
 * notifies the listener. A SparseBooleanArray passed to setDataWithState keeps each list
 * position's state across view reuse.
 */
package com.elsavia.giftdaily.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsavia.giftdaily.R;

public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    private static final String TAG = ExpandableTextView.class.getSimpleName();
    protected TextView contentView;
    public TextView expandCollapseView;
    private boolean animating;
    /**
     * When true the content is capped at collapsedMaxLines and the toggle shows expandText; when
     * false every line shows with collapseText. Starts true.
     */
    private boolean expanded = true;
    private int collapsedMaxLines;
    /**
     * Full height of every line of the content plus its top and bottom compound padding; set only
     * when the text overflows the cap.
     */
    private int textHeight;
    /**
     * Container height measured while the content is capped; the end height when onClick switches
     * back to the capped state.
     */
    private int expandedHeight;
    private int animDuration;
    private float animAlpha;
    /**
     * Container height minus content height after layout, subtracted from the animated height to
     * get the content's max height.
     */
    private int heightOffset;
    private OnExpandStateChangeListener listener;
    private SparseBooleanArray checkedStates;
    private int position;
    private boolean needMeasure;

    public void setBtnAnimating(boolean btnAnimating) {
        this.btnAnimating = btnAnimating;
    }

    /**
     * When true, ExpandAnimation also animates the toggle's width.
     */
    private boolean btnAnimating = true;

    public interface OnExpandStateChangeListener {
        public void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    @TargetApi(11)
    public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(attrs);
    }

    private static int getTextHeight(TextView textView) {
        Layout layout = textView.getLayout();
        // The top of the line past the last one equals the height of all lines; this needs a
        // non-null layout, which exists once the content has been measured.
        int desired = layout.getLineTop(textView.getLineCount());
        int padding = textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();
        return desired + padding;
    }

    private void initViews() {
        contentView = ((TextView) findViewById(R.id.expandable_text));
        contentView.setOnClickListener(this);
        expandCollapseView = ((TextView) findViewById(R.id.expand_collapse));
        // The labels stay null when their attributes are not set, leaving the toggle without text.
        expandCollapseView.setText(expanded ? expandText : collapseText);
        expandCollapseView.setOnClickListener(this);
    }

    private String expandText;
    private String collapseText;

    private void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.ExpandableTextView);
        // Defaults are 8 lines, 300 ms and a starting alpha of 0.7; the two labels have no
        // default.
        collapsedMaxLines = typedArray.getInt(0, 8);
        animDuration = typedArray.getInt(1, 300);
        animAlpha = typedArray.getFloat(2, 0.7f);
        expandText = typedArray.getString(3);
        collapseText = typedArray.getString(4);
        typedArray.recycle();

        setOrientation(VERTICAL);
        // Stays hidden until setText receives non-empty text.
        setVisibility(GONE);
    }

    @TargetApi(11)
    private static void setViewAlpha(View v, float alpha) {
        // From API 11 the alpha is set directly; older versions hold it with a zero-length
        // AlphaAnimation kept in place by fillAfter.
        if (isHoneycombOrLater()) {
            v.setAlpha(alpha);
        } else {
            AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, alpha);
            alphaAnimation.setDuration(0);
            alphaAnimation.setFillAfter(true);
            v.startAnimation(alphaAnimation);
        }
    }

    private static boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * 根据checkedStates动态设置展开或折疊 适用于ViewHolder
     *
     * @param sequence       The content text.
     * @param checkedStates  The states of the expandable text views.
     * @param position       The expandable text view's position.
     */
    public void setDataWithState(CharSequence sequence, SparseBooleanArray checkedStates, int position) {
        this.checkedStates = checkedStates;
        this.position = position;
        // Positions never stored default to true, the capped state.
        boolean isExpanded = checkedStates.get(position, true);
        // Cancels an animation still running from the view's previous use.
        clearAnimation();
        expanded = isExpanded;
        expandCollapseView.setText(expanded ? expandText : collapseText);
        setText(sequence);
        // ExpandAnimation writes fixed width and height into the layout params, so both are reset
        // to WRAP_CONTENT before remeasuring.
        expandCollapseView.getLayoutParams().width = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        requestLayout();
    }

    public CharSequence getText() {
        if (contentView == null) {
            return "";
        }
        return contentView.getText();
    }

    @Override
    public void onClick(View v) {
        // The toggle is visible only when the text overflows the cap, so clicks on text that fits
        // change nothing.
        if (expandCollapseView.getVisibility() != View.VISIBLE) {
            return;
        }
        expanded = !expanded;
        expandCollapseView.setText(expanded ? expandText : collapseText);

        if (checkedStates != null) {
            checkedStates.put(position, expanded);
        }
        animating = true;

        final Animation animation;
        if (expanded) {
            animation = new ExpandAnimation(this, getHeight(), expandedHeight);
        } else {
            // The end height is the full text plus whatever surrounds the content, e.g. container
            // 200, content 160 and textHeight 400 give 200 + 400 - 160 = 440.
            animation = new ExpandAnimation(this, getHeight(), getHeight() + textHeight - contentView.getHeight());
        }

        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                clearAnimation();
                animating = false;
                // expanded was already flipped before the animation, so this applies the new
                // state; the listener receives its inverse, true when all lines show.
                if (ExpandableTextView.this.expanded) {
                    contentView.setMaxLines(collapsedMaxLines);
                } else {
                    contentView.setMaxLines(Integer.MAX_VALUE);
                }
                expandCollapseView.setSelected(!expanded); // 切换状态
                if (listener != null) {
                    listener.onExpandStateChanged(contentView, !ExpandableTextView.this.expanded);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                // The content drops to animAlpha at the start and ExpandAnimation raises it back
                // towards 1.
                ExpandableTextView.setViewAlpha(contentView, animAlpha);
            }
        });
        clearAnimation();
        startAnimation(animation);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While animating, touches are kept from the children, so a second click cannot start
        // another toggle mid-animation.
        return animating;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // If no change, measure and return
        if (!needMeasure || getVisibility() == View.GONE) {
            // This early return also covers a GONE view, leaving needMeasure set so the overflow
            // check runs once the view is visible.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        needMeasure = false;

        // Setup with optimistic case
        // i.e. Everything fits. No button needed
        expandCollapseView.setVisibility(View.GONE);
        contentView.setMaxLines(Integer.MAX_VALUE);

        // Measure
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Text that fits within collapsedMaxLines keeps the toggle hidden and shows every line.
        if (contentView.getLineCount() <= collapsedMaxLines) {
            return;
        }
        // Taken while the line limit is still lifted, so it is the full text height.
        textHeight = getTextHeight(contentView);

        if (expanded) {
            contentView.setMaxLines(collapsedMaxLines);
        }
        // Doesn't fit in collapsed mode. Collapse text view as needed. Show
        // button.
        expandCollapseView.setVisibility(View.VISIBLE);


        // Re-measure with new setup
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Posted because the final heights of the container and content are known only after
        // layout.
        if (expanded) {
            // Gets the margin between the TextView's bottom and the ViewGroup's
            // bottom
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    heightOffset = getHeight() - contentView.getHeight();
                }
            });
            // Saves the collapsed height of this ViewGroup
            expandedHeight = getMeasuredHeight();
        }
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setOrientation(int orientation) {
        if (LinearLayout.HORIZONTAL == orientation) {
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        }
        super.setOrientation(orientation);
    }

    public void setText(CharSequence sequence) {
        // Forces the next onMeasure to redo the overflow check for the new text.
        needMeasure = true;
        contentView.setText(sequence);
        // Empty or null text hides the whole view.
        setVisibility(TextUtils.isEmpty(sequence) ? View.GONE : View.VISIBLE);
    }

    public void setTextColor(ColorStateList colors) {
        contentView.setTextColor(colors);
    }

    class ExpandAnimation extends Animation {
        private final int startHeight;
        private final int endHeight;
        private final View target;
        private int endWidth;
        private int startWidth;

        public ExpandAnimation(View target, int startHeight, int endHeight) {
            this.target = target;
            this.startHeight = startHeight;
            this.endHeight = endHeight;
            // The toggle width scales by the ratio of the label lengths. Example:
            // labels of 4 and 2 characters turn 40px of text into 80px plus padding. A null or empty
            // label throws here, is logged, and the toggle keeps its current width.
            if (btnAnimating) {
                try {
                    int expandLength = expandText.length();
                    int collapseLength = collapseText.length();
                    int padding = expandCollapseView.getCompoundPaddingLeft()
                            + expandCollapseView.getCompoundPaddingRight();
                    int textWidth = expandCollapseView.getWidth() - padding;
                    if (expanded) {

                        this.startWidth = expandCollapseView.getWidth();
                        this.endWidth = textWidth * expandLength / collapseLength + padding;
                    } else {


                        this.startWidth = expandCollapseView.getWidth();
                        this.endWidth = textWidth * collapseLength / expandLength + padding;

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    this.startWidth = expandCollapseView.getWidth();
                    this.endWidth = this.startWidth;
                }
            }
            setDuration(animDuration);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Linear interpolation, e.g. from 200 to 440 at time 0.5 gives 320.
            final int newHeight = (int) ((endHeight - startHeight) * interpolatedTime + startHeight);
            // Capping the content at the container height minus heightOffset reveals or cuts the
            // text as the container resizes.
            contentView.setMaxHeight(newHeight - heightOffset);
            // With animAlpha 0.7, time 0.5 gives 0.7 + 0.5 * 0.3 = 0.85, reaching 1 at the end; an
            // animAlpha of exactly 1 skips the fade.
            if (Float.compare(animAlpha, 1.0f) != 0) {
                ExpandableTextView.setViewAlpha(contentView, animAlpha + interpolatedTime * (1.0f - animAlpha));
                ExpandableTextView.setViewAlpha(expandCollapseView, animAlpha + interpolatedTime * (1.0f - animAlpha));
            }
            // The height goes straight into the layout params; setDataWithState resets it to
            // WRAP_CONTENT.
            target.getLayoutParams().height = newHeight;
            target.requestLayout();
            if (btnAnimating) {
                try {
                    final int newWidth = (int) ((endWidth - startWidth) * interpolatedTime + startWidth);
                    expandCollapseView.getLayoutParams().width = newWidth;
                    expandCollapseView.requestLayout();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void initialize(int width, int height, int parentWidth,
                               int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            // Tells the framework that this animation changes the view's bounds.
            return true;
        }
    }
}
