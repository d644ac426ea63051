/*
 * Passes dialog callbacks to whichever BaseActivity listener type the wrapped object implements.
 * OK calls onPositiveButtonClick on an OnNegativeOrPositiveButtonClickListener, or otherwise
 * onNegativeButtonClick on an OnNegativeButtonClickListener. Cancel reaches only the first type.
 * exitType is ignored, null is passed as the view, and any other object gets no call.
 */
package com.nordaza.code.widget;

import com.nordaza.code.base.BaseActivity;

/**
 * Lets the dialogs report to the button-listener types of BaseActivity.
 */
class DialogCallbackAdapter implements DialogManager.DialogCallback {

	final Object listener;

	DialogCallbackAdapter(Object listener) {
		this.listener = listener;
	}

	@Override
	public void clickOk(String exitType) {
		if (listener instanceof BaseActivity.OnNegativeOrPositiveButtonClickListener) {
			((BaseActivity.OnNegativeOrPositiveButtonClickListener) listener).onPositiveButtonClick(null);
		} else if (listener instanceof BaseActivity.OnNegativeButtonClickListener) {
			((BaseActivity.OnNegativeButtonClickListener) listener).onNegativeButtonClick(null);
		}
	}

	@Override
	public void clickCancel() {
		if (listener instanceof BaseActivity.OnNegativeOrPositiveButtonClickListener) {
			((BaseActivity.OnNegativeOrPositiveButtonClickListener) listener).onNegativeButtonClick(null);
		}
	}
}
