/*
 * Keeps the first reset-password field's clear button in step with focus. On focus gain it is
 * shown only if the field holds text and hidden otherwise; on focus loss it is always hidden.
 */
package com.nordaza.code.activity.user;

import android.view.View;

class ResetFirstFieldFocusListener implements View.OnFocusChangeListener {
    final ForgetResetPasswordActivity activity;

    ResetFirstFieldFocusListener(ForgetResetPasswordActivity forgetresetpasswordactivity) {
        activity = forgetresetpasswordactivity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            if (activity.passwordInput.getText().toString().length() > 0) {
                activity.passwordClean.setVisibility(View.VISIBLE);
            } else {
                activity.passwordClean.setVisibility(View.GONE);
            }
        } else {
            activity.passwordClean.setVisibility(View.GONE);
        }
    }
}
