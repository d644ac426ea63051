/*
 * Shows the confirm-password clear button when that field gains focus with text, and hides it when
 * focus is lost.
 */
package com.nordaza.code.activity.user;

import android.view.View;

/** 确认密码焦点监听 */
class RegisterConfirmFocusListener implements View.OnFocusChangeListener {
	final RegisterActivity activity;

	RegisterConfirmFocusListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// A focused empty field leaves the button as it was, unlike the forget-password listeners,
		// which force it hidden.
		if (hasFocus) {
			if (activity.confirmPasswordEdit.getText().toString().length() > 0) {
				activity.clearConfirmButton.setVisibility(View.VISIBLE);
			}
		} else {
			activity.clearConfirmButton.setVisibility(View.GONE);
		}
	}
}
