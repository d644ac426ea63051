/*
 * Shows the phone clear button when the phone field gains focus with text, and hides it whenever
 * focus leaves.
 */
package com.nordaza.code.activity.user;

import android.view.View;

/** 手机号焦点监听 */
class RegisterPhoneFocusListener implements View.OnFocusChangeListener {
	final RegisterActivity activity;

	RegisterPhoneFocusListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// An empty field on focus keeps the button's current visibility; it is hidden only on
		// blur.
		if (hasFocus) {
			if (activity.phoneEdit.getText().toString().length() > 0) {
				activity.clearPhoneButton.setVisibility(View.VISIBLE);
			}
		} else {
			activity.clearPhoneButton.setVisibility(View.GONE);
		}
	}
}
