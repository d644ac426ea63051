/*
 * Click handler that finishes the CurrentChangeNameActivity it was built with, closing that screen
 * whichever view was clicked.
 */
package com.nordaza.code.activity.service;

import android.view.View;

class ChangeNameCloseListener implements View.OnClickListener {
    private final CurrentChangeNameActivity activity;

    ChangeNameCloseListener(CurrentChangeNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
