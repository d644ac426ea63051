/*
 * Holds the given BaseActivity and implements both dialog callbacks as empty methods, so either
 * button press has no effect.
 */
package com.nordaza.code.base;

import com.nordaza.code.widget.DialogManager;

class ActivityDialogListenerB implements DialogManager.DialogCallback {
    final BaseActivity activity;

    ActivityDialogListenerB(BaseActivity baseActivity) {
		this.activity = baseActivity;
	}

	@Override
	public void clickOk(String text) {
	}

	@Override
	public void clickCancel() {
	}
}
