/*
 * Click handler that finishes the CurrentChangePhoneActivity it holds, closing the phone change
 * screen whichever view was clicked.
 */
package com.nordaza.code.activity.service;

import android.view.View;

class ChangePhoneCloseListener implements View.OnClickListener {
    private final CurrentChangePhoneActivity activity;

    ChangePhoneCloseListener(CurrentChangePhoneActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        activity.finish();
    }
}
