/*
 * Dialog callback that places a phone call to one fixed number when OK is pressed, and falls back
 * to the dialer screen if the direct call fails; cancel does nothing.
 */
package com.nordaza.code.activity.user;

import android.content.Intent;
import android.net.Uri;

import com.nordaza.code.widget.DialogManager;

class DialPhoneListener implements DialogManager.DialogCallback {
    final ForgetPasswordActivity activity;

    DialPhoneListener(ForgetPasswordActivity forgetpasswordactivity) {
        activity = forgetpasswordactivity;
    }

    @Override
    public void clickOk(String input) {
        // Starting ACTION_CALL can throw, for example without call permission. The dialer is then
        // opened with the number instead.
        try {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // The dialer fallback has its own try block, so a device with no app for ACTION_DIAL
            // logs the error instead of crashing.
            try {
                activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000")));
            } catch (Exception dialException) {
                dialException.printStackTrace();
            }
        }
    }

    @Override
    public void clickCancel() {
    }
}
