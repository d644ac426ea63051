/*
 * Forwards a click to the practice sentence activity's exitWithResult, so any view given this
 * listener closes the practice screen with its result.
 */
package com.nordaza.code.activity.practice;

import android.view.View;

class PracticeSentenceExitListener implements View.OnClickListener {
    final PracticeSentenceActivity activity;

    PracticeSentenceExitListener(PracticeSentenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitWithResult();
    }
}
