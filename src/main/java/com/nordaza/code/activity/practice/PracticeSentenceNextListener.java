/*
 * Click handler whose only action is calling openReport on the practice sentence activity.
 */
package com.nordaza.code.activity.practice;

import android.view.View;

/**
 * 成绩单
 */
class PracticeSentenceNextListener implements View.OnClickListener {
    final PracticeSentenceActivity activity;

    PracticeSentenceNextListener(PracticeSentenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openReport();
    }
}
