package com.nordaza.code.activity;

import com.nordaza.code.widget.DialogManager;

class DownloadConfirmListener implements DialogManager.DialogCallback {
	final BaseSplashActivity activity;

	DownloadConfirmListener(BaseSplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void clickOk(String message) {
	}

	@Override
	public void clickCancel() {
	}
}
