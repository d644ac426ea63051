/*
 * Button handler of the text dialog; it closes currentDialog and ignores the returned result.
 */
package com.nordaza.code.widget;

import android.view.View;

class TextDialogClickListener implements View.OnClickListener {
	final DialogManager manager;

	TextDialogClickListener(DialogManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(View v) {
		manager.dismissDialog(true);
	}
}
