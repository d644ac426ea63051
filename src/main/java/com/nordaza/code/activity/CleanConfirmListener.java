/*
 * Confirm callback for the delete-books dialog on the service screen: OK starts clearing and shows
 * a toast, and cancel does nothing.
 */
package com.nordaza.code.activity;

import com.nordaza.code.util.ToastUtil;
import com.nordaza.code.widget.DialogManager;

class CleanConfirmListener implements DialogManager.DialogCallback {
	final ServiceActivity activity;

	CleanConfirmListener(ServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void clickOk(String message) {
		activity.startClearing();
		ToastUtil.toast("删除课本");
	}

	@Override
	public void clickCancel() {
	}
}
