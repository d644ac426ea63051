/*
 * Closes the choose-book activity on click and changes no other state.
 */
package com.nordaza.code.activity.study;

import android.view.View;

class ChooseBookBackListener implements View.OnClickListener {
    final ChooseBookActivity activity;

    ChooseBookBackListener(ChooseBookActivity chooseBookActivity) {
        this.activity = chooseBookActivity;
    }

    public void onClick(View v) {
        this.activity.finish();
    }
}
