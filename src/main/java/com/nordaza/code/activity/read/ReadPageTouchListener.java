/*
 * Touch listener that does nothing and returns false, leaving every touch to the view it is set
 * on.
 */
package com.nordaza.code.activity.read;

import android.view.MotionEvent;
import android.view.View;

class ReadPageTouchListener implements View.OnTouchListener {

	final ReadActivity activity;

	ReadPageTouchListener(ReadActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		return false;
	}
}
