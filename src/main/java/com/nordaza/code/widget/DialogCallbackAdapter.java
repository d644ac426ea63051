package com.nordaza.code.widget;

import com.nordaza.code.base.BaseActivity;

/**
 * Lets the dialogs report to the button-listener types of BaseActivity and HintDialog.
 */
class DialogCallbackAdapter implements DialogManager.DialogCallback {

	final Object listener;
	/** For two-button legacy dialogs, whose right (cancel-slot) button is the confirming one. */
	final boolean okOnCancel;

	DialogCallbackAdapter(Object listener, boolean okOnCancel) {
		this.listener = listener;
		this.okOnCancel = okOnCancel;
	}

	@Override
	public void clickOk(String exitType) {
		if (listener instanceof BaseActivity.OnNegativeOrPositiveButtonClickListener) {
			((BaseActivity.OnNegativeOrPositiveButtonClickListener) listener).onPositiveButtonClick(null);
		} else if (listener instanceof BaseActivity.OnNegativeButtonClickListener) {
			((BaseActivity.OnNegativeButtonClickListener) listener).onNegativeButtonClick(null);
		} else if (listener instanceof HintDialog.DialogCallBack && !okOnCancel) {
			((HintDialog.DialogCallBack) listener).ok();
		}
	}

	@Override
	public void clickCancel() {
		if (listener instanceof BaseActivity.OnNegativeOrPositiveButtonClickListener) {
			((BaseActivity.OnNegativeOrPositiveButtonClickListener) listener).onNegativeButtonClick(null);
		} else if (listener instanceof HintDialog.DialogCallBack && okOnCancel) {
			((HintDialog.DialogCallBack) listener).ok();
		}
	}
}
