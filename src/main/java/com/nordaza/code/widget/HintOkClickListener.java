/*
 * OK handler for the hint dialog: it sends clickOk("0") to a non-null callback, then closes
 * currentDialog through the manager.
 */
package com.nordaza.code.widget;

import android.view.View;

class HintOkClickListener implements View.OnClickListener {
	final DialogManager manager;
	final DialogManager.DialogCallback callback;

	HintOkClickListener(DialogManager manager, DialogManager.DialogCallback callback) {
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
