/*
 * Click listener that closes the forgot-password screen by finishing its activity.
 */
package com.nordaza.code.activity.user;

import android.view.View;

class ForgetPasswordBackClickListener implements View.OnClickListener {
    final ForgetPasswordActivity activity;

    ForgetPasswordBackClickListener(ForgetPasswordActivity forgetpasswordactivity) {
        activity = forgetpasswordactivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
