/*
 * Click handler that closes the AboutActivity it was given by calling finish, whichever view was
 * clicked.
 */
package com.nordaza.code.activity.service;

import android.view.View;

class AboutCloseListener implements View.OnClickListener {
    private final AboutActivity activity;

    AboutCloseListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View src) {
        activity.finish();
    }
}
