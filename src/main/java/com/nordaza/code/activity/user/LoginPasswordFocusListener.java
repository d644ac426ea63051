/*
 * Shows the password field's clear button on focus gain only when the trimmed text is non-empty,
 * and hides it whenever focus leaves.
 */
package com.nordaza.code.activity.user;

import android.view.View;

class LoginPasswordFocusListener implements View.OnFocusChangeListener {
    final LoginActivity activity;

    LoginPasswordFocusListener(LoginActivity loginactivity) {
        activity = loginactivity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // On focus gain with an empty field, the button's visibility is left unchanged.
            if (activity.passwordEdit.getText().toString().trim().length() > 0) {
                activity.clearPasswordButton.setVisibility(View.VISIBLE);
            }
        } else {
            activity.clearPasswordButton.setVisibility(View.GONE);
        }
    }
}
