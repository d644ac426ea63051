/*
 * Click listener that hands the press straight to the activity's authorizeQq method, whichever
 * view was clicked.
 */
package com.nordaza.code.activity.user;

import android.view.View;

class LoginButtonClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginButtonClickListener(LoginActivity loginactivity) {
        activity = loginactivity;
    }

    @Override
    public void onClick(View view) {
        activity.authorizeQq();
    }
}
