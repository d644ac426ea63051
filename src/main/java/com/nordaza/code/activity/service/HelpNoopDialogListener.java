/*
 * Another HelpActivity dialog callback with empty OK and cancel handlers, for dialogs whose
 * buttons need no action here.
 */
package com.nordaza.code.activity.service;

import com.nordaza.code.widget.DialogManager;

class HelpNoopDialogListener implements DialogManager.DialogCallback {
    private final HelpActivity activity;

    HelpNoopDialogListener(HelpActivity activity) {
        this.activity = activity;
    }

    public void clickOk(String input) {
    }

    public void clickCancel() {
    }
}
