package com.nordaza.code.activity.service;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class WebHideKeyboardListener implements View.OnClickListener {
    private final WebActivity activity;

    WebHideKeyboardListener(WebActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService("input_method");
        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        activity.onBackAction();
    }
}
