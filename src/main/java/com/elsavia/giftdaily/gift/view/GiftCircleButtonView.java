/*
 * Draws a round gift button by hand: a coloured ring with centred text, or, while animating, a
 * two-colour progress ring. initResources fixes the geometry and paints once, from density.
 * setGiftStatus picks the colour and text for a status and resets the animation flag. setProgress
 * turns a percentage into an angle that onDraw uses to split the ring. The flag animating, shared
 * by these methods, decides which of the two drawing paths onDraw takes.
 */
package com.elsavia.giftdaily.gift.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.gift.entity.GiftStatus;

public class GiftCircleButtonView extends View {
    private GiftStatus giftStatus;
    // 绘制半径
    private int radius;
    // 绘制内半径
    private int innerRadius;
    // 文字绘制坐标
    private float textX =0f;
    private float textY =0f;
    // 内间距
    private float padding;
    /**
     * Bounds of the whole button circle, from (0,0) to twice radius on each side.
     */
    private RectF exCircleRect;
    /**
     * Bounds of the inner circle, inset by padding on every side so it stays concentric with
     * exCircleRect.
     */
    private RectF inCircleRect;
    // 背景画笔
    private Paint bgPaint;
    // 扇形画笔
    private Paint progressPaint;
    /**
     * Always set to white in setGiftStatus; painting the inner disc with it turns a filled outer
     * disc into a ring.
     */
    private Paint ringPaint;
    // 文字画笔
    private Paint textPaint;

    // 扇形路径
    private Path progressPath;
    // 文字大小
    private float textSize;
    // 即将绘制的文字
    private String text;
    // 是否动画中
    private boolean animating;
    // 开始动画的当前角度
    private float currentAngle;
    // 开始动画目标角度
    private float targetAngle;

    // 动画间隔时间
    private long animDelay;

    // 按钮背景颜色
    private int bgColor;
    // 进行色
    private int progressColor;
    private int whiteColor;

    private int drawColor;
    // 预约色
    private int orderColor;
    private int taoColor;
    // vip色
    private int vipColor;
    // 结束
    private int endColor;
    private String drawText;
    // 预约
    private String orderText;
    // 已预约
    private String orderedText;
    private String taoText;
    // vip
    private String vipText;
    // 结束
    private String endText;


    public GiftCircleButtonView(Context context) {
        super(context);
        initResources();

    }

    /**
     * Grows currentAngle by one sixth of targetAngle per frame, so a target of 90 steps 15, 30, …
     * 90 over six frames, reposting itself every animDelay ms. When the target is reached it is
     * clamped; a target of zero or less ends at 1. setGiftStatus removes any pending post of it.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if(targetAngle > 0) {
                animating = true;
            }
            // 每次增加目标角度的1/6
            currentAngle += targetAngle / 6;
            if (currentAngle >= targetAngle) {
                //动画结束

                currentAngle = targetAngle>0? targetAngle : 1;
                invalidate();
            }else {
                invalidate();
                postDelayed(progressRunnable, animDelay);
            }
        }
    };

    public GiftCircleButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }

    private void initResources() {
        // 14 dp text and 4 dp padding. For example, at density 2 these are 28 px and 8 px.
        textSize = getResources().getDisplayMetrics().density * 14;
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        padding = getResources().getDisplayMetrics().density * 4;
        text = "";
        currentAngle = 0.0f;
        targetAngle = 0.0f;
        animating = false;
        animDelay = 30;

        drawColor = getResources().getColor(R.color.gift_button_draw_color);
        orderColor = getResources().getColor(R.color.gift_button_order_color);
        taoColor = getResources().getColor(R.color.gift_button_tao_color);
        endColor = getResources().getColor(R.color.gift_button_end_color);
        vipColor = getResources().getColor(R.color.gift_button_vip_color);

        drawText = getResources().getString(R.string.text_gift_draw);
        orderText = getResources().getString(R.string.text_gift_order);
        orderedText = getResources().getString(R.string.text_gift_ordered);
        taoText = getResources().getString(R.string.text_gift_tao);
        endText = getResources().getString(R.string.text_gift_end);
        vipText = getResources().getString(R.string.text_gift_vip);

        // Diameter is 50 dp, truncated to whole pixels. At density 2, radius is 50 and innerRadius
        // is 42, giving inner bounds of (8,8)–(92,92) inside an outer box of (0,0)–(100,100).
        radius = (int) (getResources().getDisplayMetrics().density * 50 / 2);
        innerRadius = (int) (radius - padding);

        inCircleRect = getInCircleRect();
        exCircleRect = getExCircleRect();

        text = drawText;


        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.LEFT);

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Font height plus 2 px. The baseline below is placed half that height below the centre,
        // then lifted by fm.bottom so the glyphs sit roughly centred vertically. textX centres the
        // width of drawText.
        float textHeight = (float) (Math.ceil((fm.descent - fm.ascent)) + 2);
        float textWidth = textPaint.measureText(text);
        textX = radius - textWidth / 2;
        textY = textHeight / 2 + radius - fm.bottom;

    }

    private void drawBackground(Canvas canvas) {
        canvas.drawArc(exCircleRect, 0, 360, true, bgPaint);
        canvas.drawArc(inCircleRect, 0, 360, true, ringPaint);
    }

    /**
     * Builds an annular sector: it runs backwards along the outer arc from the end angle, then
     * forwards along the inner arc. close() joins the two ends, so only the band between the
     * circles is filled.
     */
    private void drawSector(Canvas canvas, float startAngle, float sweepAngle) {
        progressPath = new Path();
        progressPath.arcTo(exCircleRect, startAngle + sweepAngle, -sweepAngle);
        progressPath.arcTo(inCircleRect, startAngle, sweepAngle);
        progressPath.close();
        canvas.drawPath(progressPath, progressPaint);
    }

    private void drawRing(Canvas canvas) {
        canvas.drawArc(exCircleRect, 0, 360, true, progressPaint);
        canvas.drawArc(inCircleRect, 0, 360, true, ringPaint);
    }

    /**
     * Fills the part of the ring not yet covered. Angles start at 3 o'clock and run clockwise, so
     * -90 is 12 o'clock. For a sweep of 90, the sector starts at 0 and sweeps 270, ending at 12
     * o'clock. The first quarter keeps bgPaint and the rest gets progressPaint.
     */
    private void drawProgress(Canvas canvas, float startAngle, float sweepAngle ) {
        drawSector(canvas, startAngle + sweepAngle - 90 , 360 - sweepAngle );
    }

    private RectF getExCircleRect() {
        Rect rect = new Rect(0, 0, radius * 2, radius * 2);
        RectF rectF = new RectF(rect);
        return rectF;
    }

    private RectF getInCircleRect() {
        Rect rect = new Rect((int) (padding), (int) (padding), (int) (innerRadius * 2 + padding), (int) (innerRadius * 2 + padding));
        RectF rectF = new RectF(rect);
        return rectF;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (animating) {
            drawBackground(canvas);
            drawProgress(canvas, 0, currentAngle );
        } else {
            drawRing(canvas);
        }

        // Text is drawn last so it sits on top of either shape.
        canvas.drawText(text, textX, textY, textPaint);
    }
    public void setGiftStatus(GiftStatus status){
        // Drops any pending animation frame before switching status.
        removeCallbacks(progressRunnable);

        animating = false;
        giftStatus=status;

        bgColor = getResources().getColor(R.color.gift_button_bg_color);
        whiteColor = getResources().getColor(R.color.white);
        // A null status throws here. A status with no case keeps the previous colour and text.
        switch (giftStatus){
            case DRAW:
                progressColor = drawColor;
                text = drawText;
                animating = false;
                break;
            // Uses the end colour but keeps the draw label.
            case DRAWEND:
                progressColor = this.endColor;
                text = drawText;
                animating = false;
                break;
            case TAO:
                progressColor = this.taoColor;
                text = taoText;
                break;
            case ORDER:
                progressColor = this.orderColor;
                text = orderText;
                break;
            case END:
                progressColor = this.endColor;
                text = endText;
                break;
            case ORDERED:
                progressColor = this.orderColor;
                text = orderedText;
                break;
            case VIP:
                progressColor = this.vipColor;
                text = vipText;
                break;
        }
        bgPaint.setColor(bgColor);
        ringPaint.setColor(whiteColor);
        progressPaint.setColor(progressColor);
        // Text shares the progress colour, so it always matches the ring.
        textPaint.setColor(progressColor);
        invalidate();
    }
    public void setProgress(float progress){
        // Only values strictly between 0 and 100 are accepted; others leave the state unchanged.
        // For example, 25 gives targetAngle 90. The angle is applied at once instead of stepping
        // through progressRunnable.
        if(progress > 0 && progress < 100) {
            targetAngle = progress * 360 / 100;
            currentAngle = 0.0f;
            animating = false;
            if(targetAngle <=360) {
                animating = true;
                currentAngle = targetAngle;
                invalidate();
            }
        }
    }
}
