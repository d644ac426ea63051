/*
 * Dialog callback for the splash screen: OK only shows the delete-books toast without clearing
 * anything, and cancel does nothing.
 */
package com.nordaza.code.activity;

import com.nordaza.code.util.ToastUtil;
import com.nordaza.code.widget.DialogManager;

class DeleteBookConfirmListener implements DialogManager.DialogCallback {
	final BaseSplashActivity activity;

	DeleteBookConfirmListener(BaseSplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void clickOk(String message) {
		ToastUtil.toast("删除课本");
	}

	@Override
	public void clickCancel() {
	}
}
