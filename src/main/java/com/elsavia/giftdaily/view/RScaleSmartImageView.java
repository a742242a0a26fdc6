/*
 * Image view that keeps its height at a fixed ratio of its width and can mask its corners by
 * painting them in the background colour. Measuring takes the width from the parent, derives the
 * height from the two ratio parts and passes both as exact sizes to the parent class. Drawing
 * paints the image and then, only when a radius is set, overlays a buffered frame whose rounded
 * centre has been cut out with DST_OUT.
 */
package com.elsavia.giftdaily.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import cn.bd.aide.lib.view.imageview.SmartImageView;

import com.elsavia.giftdaily.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Round corner and scale SmartImageView.
 */
public class RScaleSmartImageView extends SmartImageView {
    private Bitmap buffer;
    private Xfermode xfermode;
    private Paint paint;
    private RectF rect;
    private Canvas bufferCanvas;
    private int backgroundColor;
    private int widthRatio = 1;
    private int heightRatio = 1;
    private int cornerRadius;
    private DisplayImageOptions displayOptions2 = null;

    public RScaleSmartImageView(final Context context) {
        super(context);
        initPaint();
    }

    public RScaleSmartImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        initPaint();
    }

    public RScaleSmartImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        rect = new RectF();
        bufferCanvas = new Canvas();
        Drawable background = getBackground();
        if (background instanceof ColorDrawable) {
            backgroundColor = ((ColorDrawable) background).getColor();
        } else {
            // Without a colour background the corners are painted with the fixed colour #f3f3f3.
            backgroundColor = Color.parseColor("#f3f3f3");
        }

    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RScaleSmartImageView);
        // Attributes are read by index: 0 and 1 are the width and height ratio parts, each
        // defaulting to 1 for a square, and 2 is the corner radius, defaulting to 0, which turns
        // corner masking off.
        widthRatio = a.getInteger(0, 1);
        heightRatio = a.getInteger(1, 1);
        cornerRadius = a.getDimensionPixelSize(2, 0);
        a.recycle();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (cornerRadius > 0) {
        	try {
                // The buffer is allocated on the first masked draw at the view's size at that
                // moment and kept for all later draws.
                if (buffer == null) {
                    buffer = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                }
                bufferCanvas.setBitmap(buffer);
                rect.set(0, 0, getWidth(), getHeight());
                paint.setColor(backgroundColor);
                bufferCanvas.drawRect(rect, paint);
                paint.setXfermode(xfermode);
                bufferCanvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
                paint.setXfermode(null);
                canvas.drawBitmap(buffer, 0, 0, paint);
			} catch (Exception e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // With a suggested minimum of 0, the width is the spec's size for EXACTLY and AT_MOST and
        // 0 for UNSPECIFIED.
        final int width = getDefaultSize(0, widthMeasureSpec);
        final int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);

        int widthSpec = getMeasuredWidth();
        // Integer division truncates the height: width 300 with ratio parts 16 and 9 gives
        // 300*9/16 = 168, and widthRatio must be nonzero.
        int heightSpec = widthSpec * heightRatio / widthRatio;
        widthSpec = MeasureSpec.makeMeasureSpec(widthSpec, MeasureSpec.EXACTLY);
        heightSpec = MeasureSpec.makeMeasureSpec(heightSpec, MeasureSpec.EXACTLY);
        super.onMeasure(widthSpec, heightSpec);
    }
}
