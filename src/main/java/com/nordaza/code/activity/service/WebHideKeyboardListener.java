package com.nordaza.code.activity.service;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class WebHideKeyboardListener implements View.OnClickListener {
    private final WebActivity activity;

    WebHideKeyboardListener(WebActivity activity) {
        this.activity = activity;
    }

    public void onClick(View paramView)
    {
        InputMethodManager localInputMethodManager = (InputMethodManager)paramView.getContext().getSystemService("input_method");
        localInputMethodManager.hideSoftInputFromWindow(paramView.getApplicationWindowToken(), 0);
        activity.onBackAction();
    }
}
