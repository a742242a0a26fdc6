/*
 * Reads the same two ratio attributes as the scaling image view and forces an exact size while
 * measuring, so children are laid out inside a box whose height is computed from its width.
 */
package com.elsavia.giftdaily.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.elsavia.giftdaily.R;

/**
 * RelativeLayout whose height follows its width by a fixed ratio.
 */
public class RectangleLayout extends RelativeLayout {

	private int widthRatio = 1;
	private int heightRatio = 1;

	public RectangleLayout(final Context context) {
		super(context);
	}

	public RectangleLayout(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		readAttributes(attrs);
	}

	public RectangleLayout(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(attrs);
	}

	private void readAttributes(AttributeSet attrs) {
		// Uses the image view's styleable, so indices 0 and 1 are that styleable's width and
		// height ratio parts, each defaulting to 1.
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RScaleSmartImageView);
		widthRatio = a.getInteger(0, 1);
		heightRatio = a.getInteger(1, 1);
		a.recycle();
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		final int width = getDefaultSize(0, widthMeasureSpec);
		final int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);

		int widthSpec = getMeasuredWidth();
		// Integer math: a 720-pixel width with widthRatio 2 and heightRatio 1 gives 360, and
		// widthRatio must be nonzero.
		int heightSpec = widthSpec * heightRatio / widthRatio;
		widthSpec = MeasureSpec.makeMeasureSpec(widthSpec,
				MeasureSpec.EXACTLY);
		heightSpec = MeasureSpec.makeMeasureSpec(heightSpec,
				MeasureSpec.EXACTLY);
		// Both specs are EXACTLY, so RelativeLayout takes exactly this size and measures its
		// children against it.
		super.onMeasure(widthSpec, heightSpec);
	}
}
