/*
 * Draws a horizontal rounded bar: a background pill in bgColor, a fill pill in progressColor and a
 * centered white percentage label. onMeasure stores viewWidth and viewHeight, and every onDraw
 * calls updateRects, which turns those sizes and the current ratio into the two rectangles. The
 * ratio is currentCount / maxCount, or progressValue when both counts are zero. setCurrentCount
 * clamps against maxCount, so setMaxCount has to come first, and setMaxCount itself does not
 * redraw.
 */
package com.elsavia.giftdaily.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import cn.bd.aide.lib.util.ScreenUtils;

import com.elsavia.giftdaily.R;

/**
 * 进度条
 */
public class CustomProgressBar extends View {

	/**
	 * Every constructor creates these paints.
	 */
	private Paint paint;
	private Paint textPaint;
	/**
	 * Fraction of the bar to fill, recomputed on each draw; the label shows it times 100
	 * truncated, e.g. 0.456 gives "45%".
	 */
	private float progressRatio;// 百分比
	private int viewWidth;
	private int viewHeight;
	private Context context;
	// 参数
	private int progressColor;// 进度颜色
	private int bgColor;// 背景色
	private float maxCount;// 最大数

	private float progressWidth = 0;// 进度长度
	private RectF bgRect;// 背景
	private RectF progressRect;// 进度
	private float currentCount;// 当前数
	private float progressValue;// 进度百分比

	public CustomProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		paint = new Paint();
		textPaint = new Paint();
	}

	public CustomProgressBar(Context context) {
		super(context);
		this.context = context;
		paint = new Paint();
		textPaint = new Paint();
	}

	public CustomProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Attributes are read by index within the styleable: 0 is the fill color, 1 the background
		// color, 2 the maximum. Only this constructor reads attributes; the others leave both
		// colors and maxCount at 0.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomProgressBar_style);
		progressColor = a.getColor(0,
				getResources().getColor(R.color.gift_progress_color));
		bgColor = a.getColor(1,
				getResources().getColor(R.color.progress_bg_color));
		maxCount = a.getColor(2, 0);
		a.recycle();
		paint = new Paint();
		textPaint = new Paint();
	}

	private int dpToPx(int dp) {
		final float scale = getContext().getResources().getDisplayMetrics().density;
		// Rounds half away from zero; with density 2.75, 10 dp gives 27.5 + 0.5 = 28 px.
		int res = (int) (dp * scale + 0.5f * (dp >= 0 ? 1 : -1));
		return res;
	}

	private void updateRects() {
		if (currentCount == 0 && maxCount == 0) {
			progressRatio = progressValue;
		} else {
			progressRatio = currentCount / maxCount;
		}
		bgRect = new RectF(2, 2, viewWidth, viewHeight);// 背景矩形
		// 进度矩形

		int mBorderAdjustWith = 0;
		progressWidth = 0;
		// A fill at least as wide as the bar is tall is drawn at its true width; a narrower
		// non-zero fill is widened to the next step (a quarter, a third, two thirds or all of the
		// height) and inset vertically by mBorderAdjustWith. Example: width 200, height 30, ratio
		// 0.1 gives 20 px; 30 / 3 * 2 is 20 in integer math, so the third step applies: width 20,
		// inset 3, rect top 5, bottom 27.
		if (viewWidth * progressRatio >= viewHeight) {
			progressWidth = viewWidth * progressRatio;
			mBorderAdjustWith = 0;
		} else if (viewWidth * progressRatio > 0) {

			if (viewWidth * progressRatio < viewHeight / 4) {
				progressWidth = viewHeight / 4;
				mBorderAdjustWith = 6;
			} else if (viewWidth * progressRatio < viewHeight / 3) {
				progressWidth = viewHeight / 3;
				mBorderAdjustWith = 4;
			} else if (viewWidth * progressRatio > 0 && viewWidth * progressRatio <= viewHeight / 3 * 2) {
				progressWidth = viewHeight / 3 * 2;
				mBorderAdjustWith = 3;
			} else if (viewWidth * progressRatio > viewHeight / 3 * 2 && viewWidth * progressRatio < viewHeight) {
				progressWidth = viewHeight;
				mBorderAdjustWith = 1;
			} else {
				mBorderAdjustWith = 0;
			}
		}
		Log.d("INFO", "mWidth:" + viewWidth + "mHeight:" + viewHeight);
		// A ratio of 0, or a view of width 0, leaves progressWidth at 0 and an empty rect, so no
		// fill is drawn.
		if (progressWidth != 0) {
			progressRect = new RectF(2, mBorderAdjustWith + 2, progressWidth, viewHeight - mBorderAdjustWith);
		} else {
			progressRect = new RectF(0, 0, 0, 0);
		}
	}

	public float getCurrentCount() {
		return currentCount;
	}

	public float getMaxCount() {
		return maxCount;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		updateRects();
		paint.setAntiAlias(true);
		// 绘制背景
		int radius = viewHeight / 2;
		paint.setColor(bgColor);
		canvas.drawRoundRect(bgRect, radius, radius, paint);
		// 绘制进度
		paint.setColor(progressColor);

		canvas.drawRoundRect(progressRect, radius, radius, paint);

		// 绘制进度百分比
		textPaint.setColor(Color.WHITE);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(ScreenUtils.spToPx(context, 10f));
		String text = String.valueOf((int) (progressRatio * 100) + "%");
		float text_width = textPaint.measureText(text);
		// The label is centered horizontally and sits on a baseline 2 px above the bottom edge.
		canvas.drawText(String.valueOf((int) (progressRatio * 100) + "%"), (viewWidth - text_width) / 2, viewHeight - 2,
				textPaint);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// An UNSPECIFIED width yields 0; the height uses the spec only in EXACTLY mode and is
		// otherwise a fixed 10 dp.
		if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
			this.viewWidth = widthSize;
		} else {
			this.viewWidth = 0;
		}

		if (heightMode != MeasureSpec.AT_MOST && heightMode != MeasureSpec.UNSPECIFIED) {
			this.viewHeight = heightSize;
		} else {
			this.viewHeight = dpToPx(10);
		}

		widthMeasureSpec = MeasureSpec.makeMeasureSpec(this.viewWidth, MeasureSpec.EXACTLY);
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(this.viewHeight, MeasureSpec.EXACTLY);

		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
	}

	public void setCurrentCount(float CurrentCount) {
		// Values above maxCount are clamped, e.g. maxCount 50 and a value of 80 stores 50, which
		// draws 100%.
		this.currentCount = CurrentCount > maxCount ? maxCount : CurrentCount;
		invalidate();
	}

	public void setMaxCount(float count) {
		this.maxCount = count;
	}

	/**
	 * Only used while currentCount and maxCount are both 0; the label multiplies it by 100, so it
	 * is read as a fraction.
	 */
	public void setProgressValue(float progressValue) {
		this.progressValue = progressValue;
		invalidate();
	}

}
