/*
 * Button handler of the network-error dialog; it closes currentDialog, and does nothing when it is
 * already closed.
 */
package com.nordaza.code.widget;

import android.view.View;

class TextDialogCloseClickListener implements View.OnClickListener {
	final DialogManager manager;

	TextDialogCloseClickListener(DialogManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(View v) {
		manager.dismissDialog(true);
	}
}
