/*
 * Draws a full grey ring and, on top of it, a coloured arc that starts at twelve o'clock and runs
 * clockwise. Each setter stores its value and invalidates the view, so the next onDraw uses the
 * new value.
 */
package com.nordaza.code.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条：灰色圆环上按 progress/max 画出彩色弧
 */
public class AbCircleProgressBar extends View {

	private int max = 100;
	private int progress = 0;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public AbCircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMax(int max) {
		this.max = max;
		invalidate();
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The stroke is a twelfth of the shorter side but at least 4 px; a 120x96 view gets 8 px.
		// The oval is inset by half the stroke so the ring is not clipped at the edges.
		float stroke = Math.max(4f, Math.min(getWidth(), getHeight()) / 12f);
		oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(0xFFDDDDDD);
		canvas.drawArc(oval, 0, 360, false, paint);
		// When max is 0 or less only the grey ring is drawn, which avoids dividing by zero.
		// Progress is capped at max, so 150 of 100 sweeps 360 degrees, and 25 of 100 sweeps 90.
		if (max > 0) {
			paint.setColor(0xFF5ECFB9);
			canvas.drawArc(oval, -90, 360f * Math.min(progress, max) / max, false, paint);
		}
	}
}
