/*
 * Shows the password clear button when the password field gains focus with text, and hides it on
 * focus loss.
 */
package com.nordaza.code.activity.user;

import android.view.View;

/** 注册主密码焦点监听 */
class RegisterPasswordFocusListener implements View.OnFocusChangeListener {
	final RegisterActivity activity;

	RegisterPasswordFocusListener(RegisterActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Gaining focus with an empty field changes nothing; only losing focus hides the button.
		if (hasFocus) {
			if (activity.passwordEdit.getText().toString().length() > 0) {
				activity.clearPasswordButton.setVisibility(View.VISIBLE);
			}
		} else {
			activity.clearPasswordButton.setVisibility(View.GONE);
		}
	}
}
