/*
 * Dialog callback whose OK and cancel handlers are both empty, so the dialog's input text and the
 * held activity are never used.
 */
package com.nordaza.code.activity.user;

import com.nordaza.code.widget.DialogManager;

class LoginDialogListener implements DialogManager.DialogCallback {
    final LoginActivity activity;

    LoginDialogListener(LoginActivity loginactivity) {
        activity = loginactivity;
    }

    @Override
    public void clickOk(String input) {
    }

    @Override
    public void clickCancel() {
    }
}
