/*
 * Dialog callback for the report screen whose OK and cancel handlers both return without any
 * action.
 */
package com.nordaza.code.activity;

import com.nordaza.code.widget.DialogManager;

class ReportDialogListener implements DialogManager.DialogCallback {
	final ReportActivity activity;

	ReportDialogListener(ReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void clickOk(String message) {
	}

	@Override
	public void clickCancel() {
	}
}
