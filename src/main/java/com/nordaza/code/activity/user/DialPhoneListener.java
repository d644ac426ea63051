package com.nordaza.code.activity.user;

import android.content.Intent;
import android.net.Uri;

import com.nordaza.code.widget.DialogManager;

/**
 * On OK, places a call to a fixed number. Cancel does nothing.
 */
class DialPhoneListener implements DialogManager.DialogCallback {
    final ForgetPasswordActivity activity;

    DialPhoneListener(ForgetPasswordActivity forgetpasswordactivity) {
        activity = forgetpasswordactivity;
    }

    @Override
    public void clickOk(String input) {
        // Starting ACTION_CALL can throw, for example without call permission. The failure is only
        // logged.
        try {
            Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:4000000000"));
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clickCancel() {
    }
}
