/*
 * Shows the login account field's clear button on focus gain only when the trimmed text is
 * non-empty, and hides it whenever focus leaves.
 */
package com.nordaza.code.activity.user;

import android.view.View;

class LoginAccountFocusListener implements View.OnFocusChangeListener {
    final LoginActivity activity;

    LoginAccountFocusListener(LoginActivity loginactivity) {
        activity = loginactivity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // Because the text is trimmed, a field holding only spaces keeps the button hidden.
            if (activity.userIdEdit.getText().toString().trim().length() > 0) {
                activity.clearUserIdButton.setVisibility(View.VISIBLE);
            }
        } else {
            activity.clearUserIdButton.setVisibility(View.GONE);
        }
    }
}
