/*
 * Shows the user-name clear button only while the user-name field has focus and holds text, and
 * hides it in every other case.
 */
package com.nordaza.code.activity.user;

import android.view.View;

/** 账户焦点变化监听事件 */
class ForgetPasswordIdFocusListener implements View.OnFocusChangeListener {
	final ForgetPasswordActivity activity;

	ForgetPasswordIdFocusListener(ForgetPasswordActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Regaining focus re-evaluates the text, so a field that was emptied elsewhere never shows
		// a clear button.
		if (hasFocus) {
			if (activity.usernameInput.getText().toString().length() > 0) {
				activity.usernameClean.setVisibility(View.VISIBLE);
			} else {
				activity.usernameClean.setVisibility(View.GONE);
			}
		} else {
			activity.usernameClean.setVisibility(View.GONE);
		}
	}
}
