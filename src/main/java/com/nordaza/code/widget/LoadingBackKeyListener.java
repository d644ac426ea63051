/*
 * Back-key handler for the loading dialog. When backDismissEnabled is set, back closes
 * loadingDialog and consumes the key. Other keys, or back while it is disabled, return false and
 * reach the dialog's default handling.
 */
package com.nordaza.code.widget;

import android.content.DialogInterface;
import android.view.KeyEvent;

class LoadingBackKeyListener implements DialogInterface.OnKeyListener {
	final DialogManager manager;
	final boolean backDismissEnabled;

	LoadingBackKeyListener(DialogManager manager, boolean backDismissEnabled) {
		this.manager = manager;
		this.backDismissEnabled = backDismissEnabled;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean stopPropagation = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && backDismissEnabled) {
			manager.dismissLoadingDialog(true);
		} else {
			stopPropagation = false;
		}
		return stopPropagation;
	}
}
