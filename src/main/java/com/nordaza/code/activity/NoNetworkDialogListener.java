/*
 * Callback for the service screen's no-network hint; both OK and cancel return without changing
 * the screen.
 */
package com.nordaza.code.activity;

import com.nordaza.code.widget.DialogManager;

class NoNetworkDialogListener implements DialogManager.DialogCallback {
	final ServiceActivity activity;

	NoNetworkDialogListener(ServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void clickOk(String message) {
	}

	@Override
	public void clickCancel() {
	}
}
