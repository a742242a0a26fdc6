/*
 * Image view that fakes rounded corners by drawing the image normally and then painting the four
 * corner areas over it in the background colour. Each draw reuses one off-screen bitmap: it is
 * filled with the background colour, a rounded rectangle is cut out of it, and the remaining
 * corner frame is laid over the image.
 */
package com.elsavia.giftdaily.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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

public class RRImageView extends SmartImageView {

    private int cornerRadius;
    private int backgroundColor;
    private Bitmap buffer;
    private Paint paint;
    private RectF rect;
    private Xfermode xfermode;
    private Canvas bufferCanvas;

    public RRImageView(Context context) {
        super(context);
        initPaint();
    }

    public RRImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        initPaint();
    }

    public RRImageView(Context context, AttributeSet attrs, int defStyle) {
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
            // A missing or non-colour background falls back to opaque white, so the corners blend
            // in only against a white surround.
            backgroundColor = 0xFFFFFFFF;
        }
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RRImageView);
        // Index 0 of the styleable is the corner radius; 0 here means unset, not square.
        cornerRadius = a.getDimensionPixelSize(0, 0);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A radius of 0 is replaced by the default dimension on the first draw and kept, so this
        // view always draws rounded corners.
        if (cornerRadius == 0) {
            cornerRadius = getContext().getResources().getDimensionPixelSize(R.dimen.default_rect_radius);
        }
        // The buffer is sized at the first draw and recreated whenever the view's size changes.
        if (buffer == null || buffer.getWidth() != getWidth() || buffer.getHeight() != getHeight()) {
            buffer = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        }
        bufferCanvas.setBitmap(buffer);
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(backgroundColor);
        bufferCanvas.drawRect(rect, paint);
        // DST_OUT clears the buffer wherever the rounded rectangle is drawn, leaving only the
        // corner regions coloured; on a 100x100 view with radius 10, only the area outside each
        // quarter-circle stays filled.
        paint.setXfermode(xfermode);
        bufferCanvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        // Clearing the mode before the final draw makes the buffer composite normally over the
        // image instead of cutting into the canvas.
        paint.setXfermode(null);
        canvas.drawBitmap(buffer, 0, 0, paint);
    }
}
