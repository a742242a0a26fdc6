/*
 * Draws its own string character by character across the full view width. The string and alignment
 * mode come from styled attributes or setAlingText. onDraw spreads the characters with equal gaps.
 * In modes 1 and 2 it pins the last character to the right edge, sized from a sample glyph.
 */
package com.elsavia.giftdaily.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.elsavia.giftdaily.R;

/**
 * 对齐方式<br>
 * <li>{@link #alignMode} = 0, 均匀排列，两边对齐</li>
 * <li>{@link #alignMode} = 1, 最后一个字符中文对齐</li>
 * <li>{@link #alignMode} = 2, 最后一个字符英文对齐</li>
 *
 */

public class AlignTextView extends TextView {
    private Context context;
    private String text;
    // 对齐方式
    private int alignMode;

    private String lastChar;

    public AlignTextView(Context context) {
        this(context, null);
    }

    public AlignTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlignTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.AlignTextView);
        // Index 0 of the styleable is read as the string to align and index 1 as the mode,
        // defaulting to 0.
        text = typedArray.getString(0);
        alignMode = typedArray.getInt(1, 0);
        typedArray.recycle();
    }

    /**
     * 最后一个字符宽度
     *
     * @param flag     标识 中文，英文
     */
    private int measureCharWidth(Paint paint, String lastWord, int flag) {
        // Width comes from one sample glyph, not from lastWord: flag 1 measures a Chinese
        // character, flag 2 the letter a, and any other flag or an empty word gives 0.
        int width = 0;
        if (TextUtils.isEmpty(lastWord) || flag == 0)
            return width;

        Rect rect = new Rect();
        switch (flag) {
            // 中文
            case 1:
                String chinese = "啊";
                paint.getTextBounds(chinese, 0, 1, rect);
                break;
            // 英文也包括 数字和特殊符号
            case 2:
                String english = "a";
                paint.getTextBounds(english, 0, 1, rect);
                break;
        }
        width = rect.width();
        return rect.width();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A fresh Paint copies only size and colour from the TextView, so other styling such as
        // typeface is not applied to the custom drawing.
        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(getTextSize());
        textPaint.setColor(getTextColors().getDefaultColor());

        Rect bounds = new Rect(0, 0, getWidth(), getHeight());
        // Baseline centres the glyph box vertically: a 100 px tall view with font top -28 and
        // bottom 7 gives (100 + 0 - 7 + 28) / 2 = 60.
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // (bottom + top) / 2 - (fontMetrics.bottom + fontMetrics.top) / 2
        int baseline = (bounds.bottom + bounds.top - fontMetrics.bottom - fontMetrics.top) / 2;

        float textSize = getTextSize();
        int blankSpace;
        int viewWidth = getWidth();

        if (TextUtils.isEmpty(text))
            super.onDraw(canvas);
        else {
            if (alignMode == 0) {
                char[] chars = text.toCharArray();
                // Example gap: a 300 px view, 4 characters and 30 px text give (300 - 120) / 3 =
                // 60, so characters start at 0, 90, 180 and 270.
                blankSpace = (int) ((viewWidth - chars.length * textSize)
                        / (chars.length - 1));
                for (int i = 0; i < chars.length; i++) {
                    canvas.drawText(String.valueOf(chars[i]), i
                            * (blankSpace + textSize), baseline, textPaint);
                }
            } else {
                // The last character is split off and drawn flush right; the remaining characters
                // share what is left of the width, as in mode 0.
                lastChar = text.substring(text.length() - 1, text.length());
                int lastCharWidth = measureCharWidth(textPaint, lastChar,
                        alignMode);

                String leftChars = text
                        .substring(0, text.length() - 1);
                char[] chars = leftChars.toCharArray();
                blankSpace = (int) ((viewWidth - chars.length * textSize - lastCharWidth)
                        / (chars.length - 1));
                for (int i = 0; i < chars.length; i++) {
                    canvas.drawText(String.valueOf(chars[i]), i
                            * (blankSpace + textSize), baseline, textPaint);
                }
                // 最后一个字符靠右对齐
                canvas.drawText(lastChar, viewWidth - lastCharWidth, baseline,
                        textPaint);
            }
            // The TextView's own drawing runs after the custom pass, so any text set through
            // setText appears on top.
            super.onDraw(canvas);
        }
    }

    /**
     * Replaces the aligned string and redraws; the mode keeps its attribute value.
     */
    public void setAlingText(String text) {
        this.text = text;
        invalidate();
    }
}
