/*
 * Draws a two-state switch itself instead of using a button drawable, with thumbPosition from 0 to
 * 1 as its only drawing state. setChecked decides whether to animate that value or set it
 * outright. onDraw turns it into the track colour and the thumb's place.
 */
package com.elsavia.giftdaily.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch drawn as a rounded track with a round thumb; a tap toggles it. setChecked
 * slides the thumb over, setCkeckedNonAnimate puts it in place at once.
 */
public class SwitchView extends CompoundButton {
    private static final int ON_COLOR = Color.parseColor("#FF5A3C");
    private static final int OFF_COLOR = Color.parseColor("#DDDDDD");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /** 0 = thumb on the left (off), 1 = on the right (on). */
    private float thumbPosition;
    private ValueAnimator animator;
    private boolean animate = true;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setButtonDrawable(null);
        setBackground(null);
        // The early return in setChecked skips this during super's constructor, so the starting
        // position is set here, once the fields exist.
        thumbPosition = isChecked() ? 1f : 0f;
    }

    @Override
    public void setChecked(boolean checked) {
        // Compared before super.setChecked, because afterwards isChecked already equals checked.
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        if (paint == null) {
            // called from the CompoundButton constructor
            return;
        }
        float target = checked ? 1f : 0f;
        // A running animation is cancelled so its updates cannot overwrite the new target; the
        // next one starts from wherever the thumb stopped.
        if (animator != null) {
            animator.cancel();
        }
        // Animates only when the state really changes and the view is attached; otherwise the
        // thumb jumps straight to the target.
        if (animate && changed && getWindowToken() != null) {
            animator = ValueAnimator.ofFloat(thumbPosition, target);
            animator.setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    thumbPosition = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            thumbPosition = target;
            invalidate();
        }
    }

    public void setCkeckedNonAnimate(boolean checked) {
        animate = false;
        setChecked(checked);
        animate = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        float radius = h / 2f;
        // The track changes colour once the thumb passes halfway; exactly 0.5 still draws the off
        // colour.
        paint.setColor(thumbPosition > 0.5f ? ON_COLOR : OFF_COLOR);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, radius, radius, paint);
        float inset = h / 14f;
        // The thumb centre runs from radius to w - radius. At 48x28 px the radius is 14, the inset
        // 2 and the thumb radius 12, and cx goes from 14 to 34, reaching 24 at halfway.
        float cx = radius + (w - 2 * radius) * thumbPosition;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, radius, radius - inset, paint);
    }
}
