/*
 * Click handler that closes the QuestionActivity it was constructed with by calling finish on it.
 */
package com.nordaza.code.activity.service;

import android.view.View;

class QuestionCloseListener implements View.OnClickListener {
    private final QuestionActivity activity;

    QuestionCloseListener(QuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
