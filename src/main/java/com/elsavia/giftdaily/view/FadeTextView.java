/*
 * A TextView that paints its own text line by line from the layout's line breaks, without calling
 * the superclass draw, then covers the end of the last visible line with a gradient from
 * transparent to fadeColor. Ellipsizing is switched off in every constructor, so the layout keeps
 * whole lines without an ellipsis. drawFadeLine spreads a line's characters across the full width;
 * onDraw sends a line there only when needsFade accepts it.
 */
package com.elsavia.giftdaily.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.elsavia.giftdaily.R;

public class FadeTextView extends TextView {

    /**
     * Opaque end color of the fade; the gradient starts from the same color with its alpha
     * cleared.
     */
    private int fadeColor = Color.WHITE;

    public FadeTextView(Context context) {
        super(context);
        setEllipsize(null);
    }

    public FadeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(null);
        initAttrs(attrs);
    }

    public FadeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setEllipsize(null);
        initAttrs(attrs);
    }

    private int viewWidth;

    private int baseline;

    private void drawFadeLine(Canvas canvas, int lineBegin, String lineString,
                              float width) {
        // 有缩进
        float x = 0;
        // Two leading spaces are drawn as a fixed indent, and three characters are dropped from
        // the rest of the line.
        if (hasIndent(lineBegin, lineString)) {
            canvas.drawText("  ", 0, baseline, getPaint());
            x += StaticLayout.getDesiredWidth("  ", getPaint());
            lineString = lineString.substring(3);
        }
        // 所有缝隙个数，不是字的个数
        int gapCount = lineString.length() - 1;
        int i = 0;
        // 有\u3000，需单独处理
        if (lineString.length() > 2 && lineString.charAt(0) == 12288
                && lineString.charAt(1) == 12288) {
            String substring = lineString.substring(0, 2);
            float bu = StaticLayout.getDesiredWidth(substring, getPaint());
            canvas.drawText(substring, x, baseline, getPaint());
            x += bu;
            i = 2;
        }
        // Each gap gets an equal share of the spare width, e.g. viewWidth 300, natural width 280
        // and 11 characters give 10 gaps of 2 px.
        float d = (viewWidth - width) / (float) gapCount;
        for (; i < lineString.length(); i++) {
            String c = String.valueOf(lineString.charAt(i));
            float cw = StaticLayout.getDesiredWidth(c, getPaint());
            canvas.drawText(c, x, baseline, getPaint());
            x += cw + d;

        }
    }


    private void initAttrs(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FadeTextView);
        // Index 0 of the styleable; white when unset.
        fadeColor = a.getColor(0, Color.WHITE);
        a.recycle();
    }

    private boolean hasIndent(int lineBegin, String lineString) {
        return lineString.length() > 3 && lineString.charAt(0) == 32
                && lineString.charAt(1) == 32;
    }

    private boolean needsFade(String lineString) {
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final TextPaint textPaint = getPaint();
        final int originalTextColor = getCurrentTextColor();

        textPaint.setColor(originalTextColor);
        textPaint.drawableState = getDrawableState();
        viewWidth = getMeasuredWidth();
        final String text = getText().toString();
        // 纵坐标
        baseline = 0;
        // The first baseline sits one text size down; the top padding is added when each line is
        // drawn.
        baseline += getTextSize();
        Layout layout = this.getLayout();
        if (layout != null) {
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            int textHeight = (int) Math.ceil(fm.descent - fm.ascent);
            // The line step follows the layout's spacing, e.g. ascent -28 and descent 7 give 35,
            // times 1.2 plus 0 gives 42.
            textHeight = (int) (textHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());
            for (int i = 0; i < layout.getLineCount(); i++) {
                int lineBegin = layout.getLineStart(i);
                int lineEnd = layout.getLineEnd(i);
                float width = StaticLayout.getDesiredWidth(text, lineBegin, lineEnd, getPaint());
                String lineString = text.substring(lineBegin, lineEnd);
                if (i < layout.getLineCount() - 1) {
                    if (needsFade(lineString)) {
                        drawFadeLine(canvas, lineBegin, lineString, width);
                    } else {
                        canvas.drawText(lineString, getPaddingLeft(), baseline + getPaddingTop(), textPaint);
                    }
                } else {
                    canvas.drawText(lineString, getPaddingLeft(), baseline + getPaddingTop(), textPaint);
                }

                baseline += textHeight;
            }
            // The width is taken at index maxLines, the line just past the last visible one; the
            // fade is drawn only if that width is positive, and any exception is swallowed,
            // drawing no fade.
            if(getMaxLines()!=0&&getLineCount()>=getMaxLines()) {
                try {
                    float lastline_right = getLayout().getLineWidth(getMaxLines());

                    if (lastline_right > 0) {
                        int lineheight = getLineHeight();
                        Rect textrect = new Rect();
                //fade area at the end of the last visible line
                        int right = getWidth() - getPaddingRight();

                        int bottom = getHeight() - getPaddingBottom();

                        textrect.right = right;
                        textrect.bottom = bottom;
                        // The fade box is two line heights wide and one tall at the bottom right
                        // inside the padding, e.g. lineHeight 40, width 500 and right padding 20
                        // give left 400 and right 480.
                        textrect.left = right - lineheight * 2;
                        textrect.top = bottom - lineheight;

                        Paint mypaint = new Paint();

                        // Masking with 0x00ffffff keeps the color's RGB and zeroes its alpha, so
                        // the box runs from transparent on the left to fadeColor on the right.
                        mypaint.setShader(new LinearGradient(textrect.left, textrect.bottom - (lineheight / 2), textrect.right, textrect.bottom - (lineheight / 2), 0x00ffffff & fadeColor, fadeColor, Shader.TileMode.MIRROR));
                        canvas.drawRect(textrect, mypaint);

                    }
                }catch (Exception e){
            
                }
            }
        }
    }

}
