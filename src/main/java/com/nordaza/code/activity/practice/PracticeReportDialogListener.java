/*
 * Dialog callback in which confirming closes the report and asks for a redo from question 0. The
 * exit type is ignored, and cancelling does nothing.
 */
package com.nordaza.code.activity.practice;

import com.nordaza.code.widget.DialogManager;

/**
 * 确定重做
 */
class PracticeReportDialogListener implements DialogManager.DialogCallback {
    final PracticeReportActivity activity;

    PracticeReportDialogListener(PracticeReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void clickOk(String exitType) {
        activity.finishWithResult(true, 0, 0);
    }

    @Override
    public void clickCancel() {
    }
}
