/*
 * Cancel click on the register screen: it reports request code 1107 with false through
 * setResultBack and then finishes, so the result is recorded before the screen closes.
 */
package com.nordaza.code.activity.user;

import android.view.View;

class RegisterCancelClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    RegisterCancelClickListener(RegisterActivity registeractivity) {
        activity = registeractivity;
    }

    @Override
    public void onClick(View view) {
        activity.setResultBack(1107, false);
        activity.finish();
    }
}
