package com.nordaza.code.activity;

import com.nordaza.code.widget.DialogManager;

class BuyConfirmListener implements DialogManager.DialogCallback {
	final BaseSplashActivity activity;

	BuyConfirmListener(BaseSplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void clickOk(String message) {
	}

	@Override
	public void clickCancel() {
	}
}
