/*
 * Draws a pager title as a main text with a smaller sub text below it, each centred horizontally,
 * then repaints both in the clip colour inside a rectangle whose width follows the pager scroll.
 * The indicator calls onEnter and onLeave with a fraction; these set the clip side and progress
 * and request a redraw, while onSelected and onDeselected change nothing. The text setters request
 * a layout, so onMeasure refreshes the text bounds that measuring and onDraw both read. The
 * getContent* methods report the main text's box to the indicator.
 */
package com.elsavia.giftdaily.mall.view.PanicIndicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;

import cn.bd.aide.lib.util.ScreenUtils;
import cn.bd.aide.lib.view.magicIndicator.abs.IMeasurablePagerTitleView;

/**
 * 上下字体不同大小指示器
 */
public class ClipPagerTitleView extends View implements IMeasurablePagerTitleView {
    private String text = "";
    private String subText = "";
    private int textColor;
    private int clipColor;
    private Rect textBounds = new Rect();
    private Rect subTextBounds = new Rect();
    /**
     * Fraction of the width, 0 to 1, repainted in clipColor: at 0 the title shows only textColor,
     * and at 1 the whole title shows clipColor.
     */
    private float clipProgress;
    /**
     * Chooses the edge the clipped region grows from: true anchors it at the left, false at the
     * right.
     */
    private boolean clipFromLeft;
    private Paint textPaint;
    private Paint subTextPaint;

    public ClipPagerTitleView(Context context) {
        super(context);
        initPaints(context);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        // nothing
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        clipFromLeft = !leftToRight;
        // While leaving, the highlight shrinks toward the opposite side: a leavePercent of 0.25
        // gives a progress of 0.75, so three quarters of the width stays in clipColor.
        clipProgress = 1.0f - leavePercent;
        invalidate();
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // nothing
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        clipFromLeft = leftToRight;
        // The highlight grows with the enter fraction: an enterPercent of 0.4 repaints 40% of the
        // width, starting from the left when the scroll runs left to right.
        clipProgress = enterPercent;
        invalidate();
    }

    public int getClipColor() {
        return clipColor;
    }

    @Override
    public int getContentBottom() {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // The bottom is half the view height plus half the main font's height. For example, a
        // height of 100 and a font height of 30 give 65.
        return (int) ((getHeight() / 2 + (metrics.bottom - metrics.top) / 2f));
    }

    @Override
    public int getContentLeft() {
        Rect bound = textBounds;
        int width = bound.width();
        int left = getLeft();
        int contentWidth = getWidth();
        // The main text's width is centred in the view and offset by getLeft, so the result is in
        // parent coordinates. For example, left 200, view width 120 and text width 60 give 230,
        // and getContentRight gives 290.
        return left + contentWidth / 2 - width / 2;
    }

    @Override
    public int getContentRight() {
        Rect bound = textBounds;
        int width = bound.width();
        int left = getLeft();
        int contentWidth = getWidth();
        return left + contentWidth / 2 + width / 2;
    }

    @Override
    public int getContentTop() {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float contentHeight = metrics.bottom - metrics.top;
        return (int) (getHeight() / 2 - contentHeight / 2);
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textPaint.getTextSize();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each line is centred on its own measured width, because the sub text uses a smaller
        // paint and is usually narrower.
        int x = (getWidth() - textBounds.width()) / 2;
        int subX = (getWidth() - subTextBounds.width()) / 2;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        Paint.FontMetrics fmSub = subTextPaint.getFontMetrics();
        // The sum bottom + top is subtracted from the main baseline to set the sub text's baseline
        // below the main line, and a further 5 dp gap is added.
        int y = (int) (fm.bottom + fm.top);
        int subTextoffset = (int) (fmSub.bottom + fmSub.top);
        // The formula takes the main font metrics off the height, adds the sub metrics and the 5
        // dp gap, then halves the result to get the main baseline.
        int y1 = (int) ((getHeight() - fm.bottom - fm.top + fmSub.bottom + fmSub.top - ScreenUtils.dpToPx(getContext(), 5)) / 2); // 将文字纵向居中
        // First pass: both lines are drawn in textColor across the whole view. The clipped pass
        // below then overdraws part of them.
        textPaint.setColor(textColor);
        subTextPaint.setColor(textColor);
        canvas.drawText(text, x, y1, textPaint);
        canvas.drawText(subText, subX, y1 - y + ScreenUtils.dpToPx(getContext(), 5), subTextPaint);
        // Saving first lets the restore at the end drop the clip, so later drawing on this canvas
        // is not clipped.
        canvas.save(Canvas.CLIP_SAVE_FLAG);
        if (clipFromLeft) {
            // The clip is anchored at the left: a width of 200 and a progress of 0.3 clip to x 0
            // to 60.
            canvas.clipRect(0, 0, getWidth() * clipProgress, getHeight());
        } else {
            // The clip is anchored at the right: a width of 200 and a progress of 0.3 clip to x
            // 140 to 200.
            canvas.clipRect(getWidth() * (1 - clipProgress), 0, getWidth(), getHeight());
        }
        textPaint.setColor(clipColor);
        subTextPaint.setColor(clipColor);
        canvas.drawText(text, x, y1, textPaint);
        canvas.drawText(subText, subX, y1 - y + ScreenUtils.dpToPx(getContext(), 5), subTextPaint);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The bounds must be updated before measuring, because measureWidth and measureHeight read
        // them and onDraw reuses them.
        updateTextBounds();
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    /**
     * A colour change does not alter size, so a redraw is enough.
     */
    public void setClipColor(int clipColor) {
        this.clipColor = clipColor;
        invalidate();
    }

    public void setText(String text) {
        // A null text is kept as an empty one, so measuring and drawing never get null.
        this.text = text == null ? "" : text;
        requestLayout();
    }

    /**
     * Null parts become empty strings. A layout is requested because both text bounds change.
     */
    public void setTexts(String mainText, String subText) {
        this.text = mainText == null ? "" : mainText;
        this.subText = subText == null ? "" : subText;
        requestLayout();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    /**
     * A new size changes the text bounds, so a new layout is requested instead of only a redraw.
     */
    public void setTextSize(float size) {
        textPaint.setTextSize(size);
        requestLayout();
    }

    /**
     * EXACTLY keeps the spec size. AT_MOST caps the main text width plus horizontal padding at the
     * spec size, and UNSPECIFIED uses that sum directly. For example, a text width of 80 and two
     * 10 dp paddings give 80 plus 20 dp. The sub text's width does not count.
     */
    private int measureWidth(int measureSpec) {
        int mode = View.MeasureSpec.getMode(measureSpec);
        int val = View.MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.EXACTLY:
                break;
            case MeasureSpec.AT_MOST:
                val = Math.min(textBounds.width() + getPaddingLeft()
                        + getPaddingRight(), val);
                break;
            case MeasureSpec.UNSPECIFIED:
                val = textBounds.width() + getPaddingLeft() + getPaddingRight();
                break;
        }
        return val;
    }

    private void updateTextBounds() {
        textPaint.getTextBounds(text, 0, text == null ? 0 : text.length(),
                textBounds);
        subTextPaint.getTextBounds(subText, 0, subText == null ? 0 : subText.length(),
                subTextBounds);
    }

    /**
     * The main paint is a 20 dp bold sans-serif face and the sub paint is 12 dp in the default
     * face. The 10 dp horizontal padding is included in the measured width.
     */
    private void initPaints(Context context) {
        int textSize = ScreenUtils.dpToPx(context, 20);
        int subTextSize = ScreenUtils.dpToPx(context, 12);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        subTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Typeface typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        textPaint.setTypeface(typeface);
        textPaint.setAntiAlias(true);
        subTextPaint.setAntiAlias(true);
        subTextPaint.setTextSize(subTextSize);
        textPaint.setTextSize(textSize);
        int padding = ScreenUtils.dpToPx(context, 10);
        setPadding(padding, 0, padding, 0);
    }

    /**
     * The wanted height is twice the main text's bounds height plus the vertical padding, which
     * initPaints sets to 0, leaving room for the second line. A bounds height of 40 asks for 80.
     */
    private int measureHeight(int measureSpec) {
        int mode = View.MeasureSpec.getMode(measureSpec);
        int val = View.MeasureSpec.getSize(measureSpec);
        int padding = getPaddingTop() + getPaddingBottom();
        switch (mode) {
            case MeasureSpec.EXACTLY:
                break;
            case MeasureSpec.AT_MOST:
                val = Math.min(textBounds.height() * 2 + padding, val);
                break;
            case MeasureSpec.UNSPECIFIED:
                val = textBounds.height() * 2 + padding;
                break;
        }
        return val;
    }
}
