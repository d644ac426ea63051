/*
 * On click, shows a toast and starts CurrentChangeNameActivity from the person screen. The person
 * screen is not finished, so it stays beneath the new screen.
 */
package com.nordaza.code.activity.service;

import android.content.Intent;
import android.view.View;

import com.nordaza.code.util.ToastUtil;

class CurrentEditClickListener implements View.OnClickListener {
    private final CurrentPersonActivity activity;

    CurrentEditClickListener(CurrentPersonActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        ToastUtil.toast("编辑指定用户");
        Intent intent = new Intent(this.activity, CurrentChangeNameActivity.class);
        this.activity.startActivity(intent);
    }
}
