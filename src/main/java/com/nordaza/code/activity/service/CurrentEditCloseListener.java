/*
 * Click handler that finishes the CurrentChangeNameActivity it holds, closing the name edit screen
 * on any click.
 */
package com.nordaza.code.activity.service;

import android.view.View;

class CurrentEditCloseListener implements View.OnClickListener {
    private final CurrentChangeNameActivity activity;

    CurrentEditCloseListener(CurrentChangeNameActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        activity.finish();
    }
}
