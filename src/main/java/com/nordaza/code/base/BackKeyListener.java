/*
 * Dialog key listener that, when built with backEnabled true, consumes the back key by calling the
 * activity's dismissLoading; otherwise it returns false, so the dialog handles keys as usual.
 */
package com.nordaza.code.base;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {

	private final TitleBarActivity activity;
	private final boolean backEnabled;

	BackKeyListener(TitleBarActivity activity, boolean backEnabled) {
		this.activity = activity;
		this.backEnabled = backEnabled;
	}

	@Override
	public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
		if (keyCode == KeyEvent.KEYCODE_BACK && backEnabled) {
			activity.dismissLoading();
			return true;
		}
		return false;
	}
}
