/*
 * A TextView that fades out cut-off text. Once the text reaches the maximum line count and more
 * text follows, it paints a vertical gradient over the bottom two line heights, from a transparent
 * version of a configured color to that color. Each constructor turns ellipsizing off, and an
 * optional listener is told each time the fade is painted.
 */
package com.elsavia.giftdaily.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

import com.elsavia.giftdaily.R;

public class VFadeTextView extends TextView {
   

	public interface ShadowDrawListener {
    	void onShadowDraw();
    }

    /**
     * Defaults to opaque white; only its RGB part is used for the gradient's transparent end.
     */
    private int gradientColor = 0xFFFFFFFF;
    private boolean fadeEnabled = true;

    private ShadowDrawListener shadowDrawListener;

    public VFadeTextView(Context context) {
        super(context);
        setEllipsize(null);
    }

    public VFadeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(null);
        loadAttributes(attrs);
    }

    public VFadeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setEllipsize(null);
        loadAttributes(attrs);
    }

    private void loadAttributes(AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.VFadeTextView);
        // Reads the first attribute of the VFadeTextView styleable, falling back to opaque white.
        gradientColor = ta.getColor(0, 0xFFFFFFFF);
        ta.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getMaxLines() == 0) {
            return;
        }

        // Text shorter than the line limit is never cut, so it needs no fade.
        if (getLineCount() < getMaxLines()) {
            return;
        }

        try {
            // A positive width for the line at index getMaxLines(), one past the last shown line,
            // means text continues beyond the limit; any exception thrown in this block leaves the
            // view drawn without the fade.
            if (fadeEnabled && getLayout().getLineWidth(getMaxLines()) > 0) {
                int lineHeight = getLineHeight();
                Rect rect = new Rect();
                rect.right = getWidth() - getPaddingRight();
                rect.bottom = getHeight() - getPaddingBottom();
                rect.left = getPaddingLeft();
                // Covers the last two line heights above the bottom padding: height 300, bottom
                // padding 10 and line height 40 give top 210 and bottom 290.
                rect.top = rect.bottom - 2 * lineHeight;

                Paint paint = new Paint();
                // Masking off the alpha byte gives a fully transparent start color at the top,
                // blending to the opaque color at the bottom; both x values are equal, so the
                // gradient runs only vertically.
                paint.setShader(new LinearGradient(
                        (rect.right - rect.left) / 2, rect.top,
                        (rect.right - rect.left) / 2, rect.bottom,
                        0x00FFFFFF & gradientColor,
                        gradientColor,
                        Shader.TileMode.MIRROR));

                // Fade the last two lines into the gradient color
                canvas.drawRect(rect, paint);

                if (null != shadowDrawListener) {
                    shadowDrawListener.onShadowDraw();
                }
            }
        } catch (Exception e) {
        }
    }
    
    public void setShadowDrawListener(ShadowDrawListener listener) {
    	shadowDrawListener = listener;
    }
}
