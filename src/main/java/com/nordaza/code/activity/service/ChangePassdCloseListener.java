/*
 * Click handler that finishes the CurrentChangePassdActivity passed in at construction, closing
 * the password change screen.
 */
package com.nordaza.code.activity.service;

import android.view.View;

class ChangePassdCloseListener implements View.OnClickListener {
    private final CurrentChangePassdActivity activity;

    ChangePassdCloseListener(CurrentChangePassdActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        activity.finish();
    }
}
