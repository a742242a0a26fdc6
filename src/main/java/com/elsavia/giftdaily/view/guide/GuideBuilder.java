/*
 * Holds the settings in package-private fields that GuideOverlay reads directly. build hands this
 * same builder to the overlay, which keeps it and reads it again when showing, laying out and
 * handling touches, so later changes to the builder reach an overlay already built.
 */
package com.elsavia.giftdaily.view.guide;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the settings of one guide overlay and makes it with build().
 */
public class GuideBuilder {

    View targetView;
    String tag;
    int delay;
    boolean dismissOnTouch;
    /**
     * Pass-through touches, full-window cover and arrows are on by default; everything else starts
     * off or zero.
     */
    boolean outsideTouchable = true;
    boolean showOnce;
    boolean fullScreen = true;
    int offset;
    boolean showArrow = true;
    GuideListener listener;
    /**
     * Order matters: the overlay adds the page views in this order and matches each child to the
     * page at the same index.
     */
    final List<GuideComponent> pages = new ArrayList<GuideComponent>();

    /**
     * The view the overlay highlights and places its pages beside.
     */
    public GuideBuilder setTargetView(View targetView) {
        this.targetView = targetView;
        return this;
    }

    /**
     * Names the guide; setShowOnce remembers it under this name.
     */
    public GuideBuilder setTag(String tag) {
        this.tag = tag;
        return this;
    }

    /**
     * Milliseconds between show() and the overlay appearing.
     */
    public GuideBuilder setDelay(int delay) {
        this.delay = delay;
        return this;
    }

    /**
     * When true, a touch anywhere on the overlay dismisses it.
     */
    public GuideBuilder setCancelable(boolean dismissOnTouch) {
        this.dismissOnTouch = dismissOnTouch;
        return this;
    }

    /**
     * When true, touches outside the pages also reach the screen below the overlay.
     */
    public GuideBuilder setOutsideTouchable(boolean outsideTouchable) {
        this.outsideTouchable = outsideTouchable;
        return this;
    }

    /**
     * When true, a guide whose tag was shown before is not shown again.
     */
    public GuideBuilder setShowOnce(boolean showOnce) {
        this.showOnce = showOnce;
        return this;
    }

    /**
     * When true the overlay also covers the status bar; otherwise only the content area.
     */
    public GuideBuilder setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        return this;
    }

    /**
     * Pixels the highlight reaches beyond the target on each side.
     */
    public GuideBuilder setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    /**
     * Whether a small arrow points from each page to the target.
     */
    public GuideBuilder setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
        return this;
    }

    public GuideBuilder setListener(GuideListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Duplicates are kept, so the same page added twice is shown twice.
     */
    public GuideBuilder addPage(GuideComponent page) {
        pages.add(page);
        return this;
    }

    /**
     * Each call makes a new overlay that shares this builder.
     */
    public GuideOverlay build() {
        return new GuideOverlay(this);
    }

    public interface GuideListener {
        void onShow();

        void onDismiss();
    }
}
