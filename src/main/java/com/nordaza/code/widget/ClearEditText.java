/*
 * Shows a clear icon in the right compound-drawable slot only while the field has focus and
 * contains text. The icon is updated on every text change and focus change, and releasing a touch
 * over that slot empties the field.
 */
package com.nordaza.code.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有内容时右侧显示清除图标，点击清空
 */
public class ClearEditText extends EditText {

	private Drawable clearDrawable;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
		showClear(false);
	}

	private void showClear(boolean visible) {
		Drawable[] d = getCompoundDrawables();
		// The left, top and bottom drawables are kept, and only the right slot is replaced.
		setCompoundDrawables(d[0], d[1], visible ? clearDrawable : null, d[3]);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int after) {
		super.onTextChanged(text, start, before, after);
		// The null check covers text changes that arrive before init has set the icon, such as
		// during the superclass constructor.
		if (clearDrawable != null) {
			showClear(hasFocus() && text.length() > 0);
		}
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previous) {
		super.onFocusChanged(focused, direction, previous);
		showClear(focused && getText().length() > 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The hit area is everything to the right of the width minus the total right padding,
		// which includes the icon. Checking slot 2 means a touch there does nothing while the icon
		// is hidden. Returning true skips normal touch handling for that release.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight()) {
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}
}
