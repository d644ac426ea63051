/*
 * Dialog callback whose two handlers do nothing, so presses are ignored.
 */
package com.nordaza.code.base;

import com.nordaza.code.widget.DialogManager;

final class SilentDialogListener implements DialogManager.DialogCallback {
	@Override
	public void clickOk(String text) {
	}

	@Override
	public void clickCancel() {
	}
}
