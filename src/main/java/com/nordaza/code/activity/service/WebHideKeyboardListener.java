/*
 * Title-bar click handler that hides the soft keyboard for the clicked view's window. It then runs
 * WebActivity.onBackAction, which closes the page or asks about payment.
 */
package com.nordaza.code.activity.service;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class WebHideKeyboardListener implements View.OnClickListener {
    private final WebActivity activity;

    WebHideKeyboardListener(WebActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        activity.onBackAction();
    }
}
