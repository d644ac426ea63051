/*
 * Click handler that finishes the QuestionDetailActivity it holds, closing the question detail
 * screen on any click.
 */
package com.nordaza.code.activity.service;

import android.view.View;

class QuestionDetailCloseListener implements View.OnClickListener {
    private final QuestionDetailActivity activity;

    QuestionDetailCloseListener(QuestionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
