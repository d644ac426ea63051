/*
 * Dialog callback for HelpActivity in which both the OK and cancel handlers are empty, so choosing
 * either runs no code here.
 */
package com.nordaza.code.activity.service;

import com.nordaza.code.widget.DialogManager;

class HelpEmptyDialogListener implements DialogManager.DialogCallback {
    private final HelpActivity activity;

    HelpEmptyDialogListener(HelpActivity activity) {
        this.activity = activity;
    }

    public void clickOk(String input) {
    }

    public void clickCancel() {
    }
}
