/*
 * Draws the 27 index letters in equal slices of the view's height and maps the vertical position
 * of a touch to one of them. A letter is reported to the listener once, when the finger enters its
 * slice. Lifting or cancelling the touch clears the highlight.
 */
package com.nordaza.code.widget.listviewutils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** Side bar with the letters # and A-Z; touching a letter reports it. */
public class BladeView extends View {
	public interface OnLetterSelectedListener {
		void onLetterSelected(String letter);
	}

	private static final String LETTERS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnLetterSelectedListener listener;
	/**
	 * Index of the highlighted letter, or -1 when no finger is down. onDraw colours this letter,
	 * and onTouchEvent compares against it so that staying inside one slice reports nothing new.
	 */
	private int selected = -1;

	public BladeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnItemClickListener(OnLetterSelectedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = (float) getHeight() / LETTERS.length();
		paint.setTextSize(h * 0.8f);
		for (int i = 0; i < LETTERS.length(); i++) {
			paint.setColor(i == selected ? Color.BLUE : Color.DKGRAY);
			canvas.drawText(LETTERS.substring(i, i + 1), getWidth() / 2f, h * (i + 1) - h * 0.2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			selected = -1;
		} else if (getHeight() > 0) {
			// The touch height is scaled to a slice index. For example, a height of 540 and y of
			// 45 give 45*27/540 = 2.25, which becomes index 2, the letter B. Indexes outside 0..26
			// are ignored.
			int index = (int) (event.getY() * LETTERS.length() / getHeight());
			if (index >= 0 && index < LETTERS.length() && index != selected) {
				selected = index;
				if (listener != null) {
					listener.onLetterSelected(LETTERS.substring(index, index + 1));
				}
			}
		}
		invalidate();
		return true;
	}
}
