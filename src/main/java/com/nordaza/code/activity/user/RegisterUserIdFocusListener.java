/*
 * Toggles the register screen's user-id clear button as focus changes: it is shown on focus gain
 * when text exists and hidden on focus loss.
 */
package com.nordaza.code.activity.user;

import android.view.View;

class RegisterUserIdFocusListener implements View.OnFocusChangeListener {
    final RegisterActivity activity;

    RegisterUserIdFocusListener(RegisterActivity registeractivity) {
        activity = registeractivity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // Unlike the login fields, this text is not trimmed, so spaces alone show the button.
            if (activity.userIdEdit.getText().toString().length() > 0) {
                activity.clearUserIdButton.setVisibility(View.VISIBLE);
            }
        } else {
            activity.clearUserIdButton.setVisibility(View.GONE);
        }
    }
}
