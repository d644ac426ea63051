/*
 * Applies the first reset field's rule to the confirm field and its clear button: shown on focus
 * gain only when text is present, hidden otherwise and on focus loss.
 */
package com.nordaza.code.activity.user;

import android.view.View;

class ResetSecondFieldFocusListener implements View.OnFocusChangeListener {
    final ForgetResetPasswordActivity activity;

    ResetSecondFieldFocusListener(ForgetResetPasswordActivity forgetresetpasswordactivity) {
        activity = forgetresetpasswordactivity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            if (activity.confirmInput.getText().toString().length() > 0) {
                activity.confirmClean.setVisibility(View.VISIBLE);
            } else {
                activity.confirmClean.setVisibility(View.GONE);
            }
        } else {
            activity.confirmClean.setVisibility(View.GONE);
        }
    }
}
