/*
 * Dialog callback for the splash screen where only the cancel button has an effect: it shows the
 * purchase toast.
 */
package com.nordaza.code.activity;

import com.nordaza.code.util.ToastUtil;
import com.nordaza.code.widget.DialogManager;

class PurchaseCancelListener implements DialogManager.DialogCallback {
	final BaseSplashActivity activity;

	PurchaseCancelListener(BaseSplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void clickOk(String message) {
	}

	@Override
	public void clickCancel() {
		ToastUtil.toast("购买");
	}
}
