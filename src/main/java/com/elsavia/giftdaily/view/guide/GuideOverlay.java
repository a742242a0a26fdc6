/*
 * Adds a full-size MaskView to the window's decor or content view, optionally after a delay, and
 * removes it on dismiss. MaskView lays each guide page next to the target rectangle, dims
 * everything outside that rectangle and draws arrows over the children. Touches and the back key
 * may dismiss it. showOnce is kept in private SharedPreferences keyed by tag and is written when
 * the overlay actually appears. A non-null maskView marks the overlay as showing.
 */
package com.elsavia.giftdaily.view.guide;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A dimmed layer over an activity that leaves the target view clear and shows the guide pages
 * beside it. Made by GuideBuilder.build().
 */
public class GuideOverlay {
    private static final String PREFS = "guide_overlay";
    private static final int DIM_COLOR = 0xB2000000;

    private final GuideBuilder config;
    private boolean cancelable = true;
    private boolean animated = true;
    private MaskView maskView;
    private ViewGroup parent;
    private final Runnable showTask = new Runnable() {
        @Override
        public void run() {
            attach();
        }
    };
    private Activity activity;

    GuideOverlay(GuideBuilder config) {
        this.config = config;
    }

    /**
     * Whether the back key dismisses the overlay.
     */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * Whether the overlay fades in.
     */
    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public void show(Activity activity) {
        if (maskView != null || activity == null || activity.isFinishing()) {
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Without a tag, showOnce has no effect, since there is no key to look up or store.
        if (config.showOnce && config.tag != null && prefs.getBoolean(config.tag, false)) {
            return;
        }
        this.activity = activity;
        View decor = activity.getWindow().getDecorView();
        parent = config.fullScreen ? (ViewGroup) decor : (ViewGroup) decor.findViewById(android.R.id.content);
        // The parent is kept for attach and dismiss, and the delayed task is posted on it so that
        // dismiss can remove it.
        if (config.delay > 0) {
            parent.postDelayed(showTask, config.delay);
        } else {
            attach();
        }
    }

    public boolean isShowing() {
        return maskView != null;
    }

    public void dismiss() {
        if (parent != null) {
            // Removing the task first means a dismiss during the delay stops the overlay from
            // appearing later; the listener hears onDismiss only if the overlay was shown.
            parent.removeCallbacks(showTask);
        }
        if (maskView == null) {
            return;
        }
        parent.removeView(maskView);
        maskView = null;
        if (config.listener != null) {
            config.listener.onDismiss();
        }
    }

    private void attach() {
        // Checked again because the activity may have started finishing during the delay.
        if (maskView != null || activity.isFinishing()) {
            return;
        }
        maskView = new MaskView(activity);
        // Each child is added together with its page, so MaskView's children and pages keep the
        // same indexes.
        for (GuideComponent page : config.pages) {
            View view = page.createView(activity);
            maskView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            maskView.pages.add(page);
        }
        parent.addView(maskView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Focus lets the back key reach MaskView.onKeyUp; setFocusableInTouchMode in its
        // constructor makes the request work in touch mode.
        maskView.requestFocus();
        if (animated) {
            maskView.setAlpha(0f);
            maskView.animate().alpha(1f).setDuration(300).start();
        }
        if (config.showOnce && config.tag != null) {
            // The tag is marked only once the overlay is really attached, so a dismiss during the
            // delay leaves the guide free to show again.
            activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(config.tag, true).apply();
        }
        if (config.listener != null) {
            config.listener.onShow();
        }
    }

    private class MaskView extends FrameLayout {
        final List<GuideComponent> pages = new ArrayList<GuideComponent>();
        private final Paint dimPaint = new Paint();
        private final Paint arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Rect target = new Rect();

        MaskView(Context context) {
            super(context);
            // FrameLayout skips onDraw unless this is cleared, and onDraw paints the dim.
            setWillNotDraw(false);
            setFocusableInTouchMode(true);
            dimPaint.setColor(DIM_COLOR);
            arrowPaint.setColor(0xFFFFFFFF);
        }

        /**
         * The target's bounds in this view, grown by the builder's offset.
         */
        private void findTarget() {
            // Both locations are on screen, so their difference is the target's place inside the
            // mask wherever the mask sits. A mask at (0,0) and a 200x80 target at (100,300) with
            // offset 10 give (90,290,310,390).
            int[] self = new int[2];
            int[] loc = new int[2];
            getLocationOnScreen(self);
            View view = config.targetView;
            if (view == null) {
                // An empty rect leaves no clear hole, so onDraw dims the whole overlay and the
                // pages are placed around (0,0).
                target.setEmpty();
                return;
            }
            view.getLocationOnScreen(loc);
            target.set(loc[0] - self[0], loc[1] - self[1],
                    loc[0] - self[0] + view.getWidth(), loc[1] - self[1] + view.getHeight());
            target.inset(-config.offset, -config.offset);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            // findTarget runs on every layout, so the hole and the pages follow the target only
            // when the mask is laid out again.
            findTarget();
            float density = getResources().getDisplayMetrics().density;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                GuideComponent page = pages.get(i);
                int w = child.getMeasuredWidth();
                int h = child.getMeasuredHeight();
                int x, y;
                switch (page.getAnchor()) {
                    case GuideComponent.ANCHOR_LEFT:
                        // Side anchors put the view just outside the target's edge and fit it
                        // along the vertical span; top and bottom anchors fit it along the
                        // horizontal span.
                        x = target.left - w;
                        y = fit(page.getHeight(), target.top, target.bottom, h);
                        break;
                    case GuideComponent.ANCHOR_RIGHT:
                        x = target.right;
                        y = fit(page.getHeight(), target.top, target.bottom, h);
                        break;
                    case GuideComponent.ANCHOR_TOP:
                        y = target.top - h;
                        x = fit(page.getHeight(), target.left, target.right, w);
                        break;
                    case GuideComponent.ANCHOR_BOTTOM:
                        y = target.bottom;
                        x = fit(page.getHeight(), target.left, target.right, w);
                        break;
                    default:
                        y = target.top;
                        x = fit(page.getHeight(), target.left, target.right, w);
                        break;
                }
                // The dp offsets are scaled by density after placement; an offset of 10 at density
                // 3 moves the view 30 px.
                x += (int) (page.getOffsetX() * density);
                y += (int) (page.getOffsetY() * density);
                child.layout(x, y, x + w, y + h);
            }
        }

        private int fit(int fit, int start, int end, int size) {
            if (fit == GuideComponent.FIT_START) {
                return start;
            } else if (fit == GuideComponent.FIT_END) {
                return end - size;
            }
            // FIT_CENTER and any other value centre the view: start 90, end 310 and size 100 give
            // 150, where FIT_START gives 90 and FIT_END 210.
            return (start + end - size) / 2;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int w = getWidth(), h = getHeight();
            // Four bands, above, below, left and right of the target, cover everything except the
            // target rectangle.
            canvas.drawRect(0, 0, w, target.top, dimPaint);
            canvas.drawRect(0, target.bottom, w, h, dimPaint);
            canvas.drawRect(0, target.top, target.left, target.bottom, dimPaint);
            canvas.drawRect(target.right, target.top, w, target.bottom, dimPaint);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            // Arrows are drawn after the children so they sit on top of the page views.
            super.dispatchDraw(canvas);
            if (!config.showArrow) {
                return;
            }
            float size = 8 * getResources().getDisplayMetrics().density;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int anchor = pages.get(i).getAnchor();
                float cx = target.exactCenterX();
                Path arrow = new Path();
                // Only bottom and top anchors get an arrow: a triangle at the target's centre x
                // with its tip 8 dp beyond the page's edge, facing the target.
                if (anchor == GuideComponent.ANCHOR_BOTTOM) {
                    float y = child.getTop();
                    arrow.moveTo(cx, y - size);
                    arrow.lineTo(cx - size, y);
                    arrow.lineTo(cx + size, y);
                } else if (anchor == GuideComponent.ANCHOR_TOP) {
                    float y = child.getBottom();
                    arrow.moveTo(cx, y + size);
                    arrow.lineTo(cx - size, y);
                    arrow.lineTo(cx + size, y);
                } else {
                    continue;
                }
                arrow.close();
                canvas.drawPath(arrow, arrowPaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Dismisses when the finger lifts. The result decides whether MaskView keeps the
            // gesture: it keeps it when dismissOnTouch is set, which is what lets ACTION_UP arrive
            // here, or when outside touches are off.
            if (config.dismissOnTouch && event.getActionMasked() == MotionEvent.ACTION_UP) {
                dismiss();
            }
            // A touch the overlay does not keep goes on to the screen below.
            return !config.outsideTouchable || config.dismissOnTouch;
        }

        @Override
        public boolean onKeyUp(int keyCode, KeyEvent event) {
            // Other keys, and back while not cancelable, go to the default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && cancelable) {
                dismiss();
                return true;
            }
            return super.onKeyUp(keyCode, event);
        }
    }
}
