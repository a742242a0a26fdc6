/*
 * Draws its text tilted 45 degrees counter-clockwise about the view's centre by rotating the
 * canvas before the normal TextView drawing.
 */
package com.elsavia.giftdaily.home.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class RotateTextView extends TextView {

	public RotateTextView(Context context) {
		super(context);
	}

	public RotateTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RotateTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The rotation must come before super.onDraw, so that the text is drawn onto the already
		// turned canvas.
		canvas.rotate(-45, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
		super.onDraw(canvas);
	}

}
