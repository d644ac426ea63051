/*
 * Back-key handler for the hint dialog. Back closes currentDialog and is consumed even if nothing
 * was showing; other keys return false and go to the dialog's default handling.
 */
package com.nordaza.code.widget;

import android.content.DialogInterface;
import android.view.KeyEvent;

class HintBackKeyListener implements DialogInterface.OnKeyListener {
	final DialogManager manager;

	HintBackKeyListener(DialogManager manager) {
		this.manager = manager;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean stopPropagation = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			manager.dismissDialog(true);
		} else {
			stopPropagation = false;
		}
		return stopPropagation;
	}
}
