/*
 * A dialog callback that keeps a reference to a BaseActivity and does nothing on either button.
 */
package com.nordaza.code.base;

import com.nordaza.code.widget.DialogManager;

class ActivityDialogListenerA implements DialogManager.DialogCallback {
    final BaseActivity activity;

    ActivityDialogListenerA(BaseActivity activity) {
		this.activity = activity;
	}
	@Override
	public void clickOk(String text) {
	}

	@Override
	public void clickCancel() {
	}
}
