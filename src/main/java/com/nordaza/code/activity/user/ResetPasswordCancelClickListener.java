/*
 * Cancel click on the reset screen: it sends 1106 with false through setResultBack and finishes.
 * 1106 matches the request code used when this screen is opened.
 */
package com.nordaza.code.activity.user;

import android.view.View;

class ResetPasswordCancelClickListener implements View.OnClickListener {
    final ForgetResetPasswordActivity activity;

    ResetPasswordCancelClickListener(ForgetResetPasswordActivity forgetresetpasswordactivity) {
        activity = forgetresetpasswordactivity;
    }

    @Override
    public void onClick(View view) {
        activity.setResultBack(1106, false);
        activity.finish();
    }
}
