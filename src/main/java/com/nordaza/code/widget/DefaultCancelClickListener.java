/*
 * Cancel-button handler for showDialog. It first calls clickCancel on a non-null callback, then
 * closes whatever dialog is in the manager's currentDialog slot.
 */
package com.nordaza.code.widget;

import android.view.View;

class DefaultCancelClickListener implements View.OnClickListener {
	final DialogManager manager;
	final DialogManager.DialogCallback callback;

	DefaultCancelClickListener(DialogManager manager, DialogManager.DialogCallback callback) {
		this.manager = manager;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		if (callback != null) {
			callback.clickCancel();
		}
		manager.dismissDialog(true);
	}
}
