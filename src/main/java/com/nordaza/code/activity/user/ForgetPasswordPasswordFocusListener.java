/*
 * Shows the mobile-number clear button only while its field has focus and is non-empty, and hides
 * it otherwise; it reads mobileInput and mobileClean from the activity.
 */
package com.nordaza.code.activity.user;

import android.view.View;

/** 手机号焦点变化监听事件 */
class ForgetPasswordPasswordFocusListener implements View.OnFocusChangeListener {
	final ForgetPasswordActivity activity;

	ForgetPasswordPasswordFocusListener(ForgetPasswordActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Both the empty-but-focused case and the lost-focus case set GONE, so the button is
		// visible in exactly one state.
		if (hasFocus) {
			if (activity.mobileInput.getText().toString().length() > 0) {
				activity.mobileClean.setVisibility(View.VISIBLE);
			} else {
				activity.mobileClean.setVisibility(View.GONE);
			}
		} else {
			activity.mobileClean.setVisibility(View.GONE);
		}
	}
}
