/*
 * Answers the payment status dialog. Cancel always closes the web screen; OK closes it only when
 * PayDialogHelper reports a payment in progress, as set by the payment callback URL.
 */
package com.nordaza.code.activity.service;

import com.nordaza.code.activity.purchase.PayDialogHelper;
import com.nordaza.code.widget.DialogManager;

class WebPayDialogListener implements DialogManager.DialogCallback {
    private final WebActivity activity;

    WebPayDialogListener(WebActivity activity) {
        this.activity = activity;
    }

    public void clickOk(String paramString)
    {
        PayDialogHelper.getInstance();
        if (PayDialogHelper.isPaying())
            activity.finish();
    }

    public void clickCancel()
    {
        activity.finish();
    }
}
