/*
 * Click handler that closes the CurrentPersonActivity it was given by calling finish on it.
 */
package com.nordaza.code.activity.service;

import android.view.View;

class CurrentCloseListener implements View.OnClickListener {
    private final CurrentPersonActivity activity;

    CurrentCloseListener(CurrentPersonActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        activity.finish();
    }
}
