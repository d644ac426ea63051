/*
 * After each edit to the register screen's password field, toggles its clear button on the trimmed
 * content and has the activity update the register button's state.
 */
package com.nordaza.code.activity.user;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class RegisterPasswordTextWatcher implements TextWatcher {
	final RegisterActivity activity;

	RegisterPasswordTextWatcher(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.clearPasswordButton.setVisibility(s.toString().trim().length() > 0 ? View.VISIBLE : View.GONE);
		// Runs on every edit, so the register button also reacts when this field is emptied.
		activity.updateRegisterButtonState();
	}
}
