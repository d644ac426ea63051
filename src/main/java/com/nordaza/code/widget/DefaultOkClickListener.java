/*
 * OK-button handler for showDialog. A non-null callback gets clickOk with exit type "0", then
 * currentDialog is closed; with a null callback it only closes.
 */
package com.nordaza.code.widget;

import android.view.View;

class DefaultOkClickListener implements View.OnClickListener {
	final DialogManager manager;
	final DialogManager.DialogCallback callback;

	DefaultOkClickListener(DialogManager manager, DialogManager.DialogCallback callback) {
		this.manager = manager;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		if (callback != null) {
			callback.clickOk("0");
		}
		manager.dismissDialog(true);
	}
}
